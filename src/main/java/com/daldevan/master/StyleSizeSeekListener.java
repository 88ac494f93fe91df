/*
 * Applies StyleActivity's seek bars live to the previews of the mapper labels, the label text, the
 * cursor image and the crosshair image. Every branch turns bar progress into an offset by
 * subtracting 5, so progress 5 is neutral and lower progress gives negative offsets. Each branch
 * then updates its preview, shows the offset, stores it in PrefsStore under its own key, and
 * copies it into a static field (CoreServiceGate, or CursorCacheKt for cursor opacity).
 * SyncManager refresh is called last.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.overlay2.FloatManager;
import app.runtime.CursorCacheKt;
import app.service.CoreServiceGate;
import app.service.SyncManager;
import app.prefs.PrefsStore;

public final class StyleSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StyleActivity activity;
    /**
     * 0 is mapper size, 1 mapper text size, 2 label text size, 3 cursor size, 4 cursor opacity and
     * 5 crosshair size; any other value is crosshair opacity.
     */
    public final int kind;

    public StyleSizeSeekListener(StyleActivity styleActivity, int i) {
        this.kind = i;
        this.activity = styleActivity;
    }

    private final void ignoreBar1(SeekBar seekBar) {
    }

    private final void ignoreBar10(SeekBar seekBar) {
    }

    private final void ignoreBar11(SeekBar seekBar) {
    }

    private final void ignoreBar12(SeekBar seekBar) {
    }

    private final void ignoreBar13(SeekBar seekBar) {
    }

    private final void ignoreBar14(SeekBar seekBar) {
    }

    private final void ignoreBar2(SeekBar seekBar) {
    }

    private final void ignoreBar3(SeekBar seekBar) {
    }

    private final void ignoreBar4(SeekBar seekBar) {
    }

    private final void ignoreBar5(SeekBar seekBar) {
    }

    private final void ignoreBar6(SeekBar seekBar) {
    }

    private final void ignoreBar7(SeekBar seekBar) {
    }

    private final void ignoreBar8(SeekBar seekBar) {
    }

    private final void ignoreBar9(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        StyleActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // i2 is the offset doubled. For example, progress 8 gives offset 3, so the four
                // small labels get size 54 and the big label gets 3 * 3 + 72 = 81, while progress
                // 5 leaves them at 48 and 72.
                int i2 = (i - 5) * 2;
                TextView textView = activity.small1MapperTextView;
                // Each view is a lateinit field on the activity. Reading one before it is set
                // throws UninitializedPropertyAccessException, so this listener must only receive
                // changes after the activity has bound its views; the throw null after it is never
                // reached.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small1MapperTextView");
                    throw null;
                }
                TextView textView2 = activity.small2MapperTextView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small2MapperTextView");
                    throw null;
                }
                TextView textView3 = activity.small3MapperTextView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small3MapperTextView");
                    throw null;
                }
                TextView textView4 = activity.small4MapperTextView;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small4MapperTextView");
                    throw null;
                }
                // The four small labels share one size and are resized in a fixed list order.
                for (TextView textView5 : (List<TextView>) CollectionsKt.listOf(new TextView[]{textView, textView2, textView3, textView4})) {
                    StyleActivity.resizeTextView(textView5, i2 + 48);
                }
                TextView bigTextView = activity.bigMapperTextView;
                if (bigTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bigMapperTextView");
                    throw null;
                }
                StyleActivity.resizeTextView(bigTextView, ((i - 5) * 3) + 72);
                TextView mapperSize = activity.mapperSizeText;
                if (mapperSize == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mapperSizeText");
                    throw null;
                }
                // The text view shows the raw offset, such as -2 at progress 3, not the derived
                // size.
                mapperSize.setText(String.valueOf(i - 5));
                // The offset is kept in two places: the prefs entry persists it, and the static
                // field holds the same value in memory. Both are written before the refresh call.
                PrefsStore.INSTANCE.putInt(activity, i - 5, "mapperSizeOffset");
                // Each branch writes a different CoreServiceGate field: mapper size uses
                // namesEqualCounter, text size mapperTextSizeOffset, label size blockCount, cursor
                // size retryCount, crosshair size stopCount and crosshair opacity restartCount.
                CoreServiceGate.namesEqualCounter = i - 5;
                Object obj = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
            case 1:
                // setTextSize takes sp here. Big and small1 get 16 plus the offset, small2 12,
                // small3 10 and small4 8 plus the offset. For example, progress 2 gives offset -3,
                // so the sizes are 13, 13, 9, 7 and 5 sp.
                int i3 = i - 5;
                float f = i3;
                TextView textView12 = activity.bigMapperTextView;
                if (textView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bigMapperTextView");
                    throw null;
                }
                float f1 = 16.0f + f;
                textView12.setTextSize(f1);
                TextView textView13 = activity.small1MapperTextView;
                if (textView13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small1MapperTextView");
                    throw null;
                }
                textView13.setTextSize(f1);
                TextView textView14 = activity.small2MapperTextView;
                if (textView14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small2MapperTextView");
                    throw null;
                }
                textView14.setTextSize(12.0f + f);
                TextView textView15 = activity.small3MapperTextView;
                if (textView15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small3MapperTextView");
                    throw null;
                }
                textView15.setTextSize(10.0f + f);
                TextView textView16 = activity.small4MapperTextView;
                if (textView16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("small4MapperTextView");
                    throw null;
                }
                textView16.setTextSize(f + 8.0f);
                TextView textView17 = activity.mapperTextSizeText;
                if (textView17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeText");
                    throw null;
                }
                textView17.setText(String.valueOf(i3));
                PrefsStore.INSTANCE.putInt(activity, i3, "mapperTextSizeOffset");
                CoreServiceGate.mapperTextSizeOffset = i3;
                Object obj1 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
            case 2:
                // The label preview is 12 sp plus the offset, so progress 9 gives 16 sp.
                int i4 = i - 5;
                float f2 = i4;
                TextView textView6 = activity.labelTextView;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labelTextView");
                    throw null;
                }
                textView6.setTextSize(f2 + 12.0f);
                TextView textView7 = activity.labelTextSizeText;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeText");
                    throw null;
                }
                textView7.setText(String.valueOf(i - 5));
                PrefsStore.INSTANCE.putInt(activity, i - 5, "labelTextSizeOffset");
                CoreServiceGate.blockCount = i - 5;
                Object obj2 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
            case 3:
                ImageView imageView = activity.selectedCursorImageView;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
                    throw null;
                }
                // Cursor preview size grows by 3 per step from 20 at progress 5; progress 10 gives
                // 35 and progress 0 gives 5.
                StyleActivity.resizeImageView(imageView, ((i - 5) * 3) + 20);
                TextView textView8 = activity.cursorSizeText;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cursorSizeText");
                    throw null;
                }
                textView8.setText(String.valueOf(i - 5));
                PrefsStore.INSTANCE.putInt(activity, i - 5, "cursorSizeOffset");
                CoreServiceGate.retryCount = i - 5;
                Object obj3 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
            case 4:
                View view = activity.selectedCursorImageView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
                    throw null;
                }
                // Opacity rises by 0.06 per step from 0.7 at progress 5; progress 10 gives 1.0 and
                // progress 0 gives 0.4.
                view.setAlpha((i - 5) * 0.06f + 0.7f);
                TextView textView9 = activity.cursorOpacityText;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cursorOpacityText");
                    throw null;
                }
                textView9.setText(String.valueOf(i - 5));
                PrefsStore.INSTANCE.putInt(activity, i - 5, "cursorOpacityOffset");
                // The cursor float reads its cached opacity offset from CursorCacheKt.
                CursorCacheKt.setStartCount(i - 5);
                Object obj4 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
            case 5:
                ImageView imageView2 = activity.selectedCrosshairImageView;
                if (imageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
                    throw null;
                }
                // Crosshair preview size grows by 4 per step from 24; progress 0 gives 4 and
                // progress 10 gives 44.
                StyleActivity.resizeImageView(imageView2, ((i - 5) * 4) + 24);
                TextView textView10 = activity.crosshairSizeText;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeText");
                    throw null;
                }
                textView10.setText(String.valueOf(i - 5));
                PrefsStore.INSTANCE.putInt(activity, i - 5, "crosshairSizeOffset");
                CoreServiceGate.stopCount = i - 5;
                Object obj5 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
            default:
                View view2 = activity.selectedCrosshairImageView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
                    throw null;
                }
                // Crosshair opacity uses a smaller step than the cursor: 0.05 per step from 0.75,
                // so progress 10 gives 1.0 and progress 0 gives 0.5.
                view2.setAlpha((i - 5) * 0.05f + 0.75f);
                TextView textView11 = activity.crosshairOpacityText;
                if (textView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacityText");
                    throw null;
                }
                textView11.setText(String.valueOf(i - 5));
                PrefsStore.INSTANCE.putInt(activity, i - 5, "crosshairOpacityOffset");
                CoreServiceGate.restartCount = i - 5;
                Object obj6 = FloatManager.Companion;
                SyncManager.getInstance().refresh();
                break;
        }
    }

    /**
     * No kind reacts to touch start or stop; all the work happens in onProgressChanged on each
     * change.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
        }
    }
}
