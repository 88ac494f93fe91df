/*
 * Runs a settings screen where seven seek bars set signed offsets for mapper box size, mapper text
 * size, label text size, cursor size and opacity, and crosshair size and opacity, each previewed
 * live on sample views. onCreate binds every view, gives each bar the range 0 to 10, restores each
 * saved offset from a static cache or from preferences, then derives preview sizes, text sizes and
 * alpha values from progress minus 5 before it attaches any listener. Two grids of built-in images
 * plus two buttons choose the cursor and crosshair images. pickImage opens the system document
 * picker and records which image the result is for, saveBitmap writes an image to app storage, and
 * the two load methods show a saved image with Glide's caches bypassed. onDestroy clears pending
 * Glide loads on both preview image views.
 */
package com.daldevan.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.sydara.StyleImageAdapter;
import app.context.K2AppContext;
import app.core.ExecutorHolder;
import app.overlay2.CursorManager;
import app.overlay2.OverlayHelper;
import app.prefs.PrefsStore;
import app.runtime.CursorCacheKt;
import app.service.CoreServiceGate;
import app.stats.ServiceLocator;
import app.stats.StatsHelper;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every view field below stays null until onCreate binds it, and each read goes through a check
 * that throws when the field is still unset, so any method that touches a view must run after
 * onCreate has bound it.
 */
public final class StyleActivity extends BaseActivity {
    public static final int STABLE = 0;
    /**
     * The seven seek bars pair by name with the TextViews below them; each TextView shows the
     * bar's progress minus 5, the signed offset from -5 to 5.
     */
    public SeekBar mapperSizeSeekBar;
    public SeekBar mapperTextSizeSeekBar;
    public SeekBar labelTextSizeSeekBar;
    public TextView mapperSizeText;
    public TextView mapperTextSizeText;
    public TextView labelTextSizeText;
    /**
     * Preview boxes: one big and four small mapper views are resized by the mapper size bar and
     * have their text sized by the mapper text size bar, while labelTextView follows the label
     * text size bar.
     */
    public TextView bigMapperTextView;
    public TextView small1MapperTextView;
    public TextView small2MapperTextView;
    public TextView small3MapperTextView;
    public TextView small4MapperTextView;
    public TextView labelTextView;
    public SeekBar cursorSizeSeekBar;
    public TextView cursorSizeText;
    /**
     * Shows the chosen cursor image; its side length follows the cursor size bar and its alpha
     * follows the cursor opacity bar.
     */
    public ImageView selectedCursorImageView;
    public SeekBar cursorOpacitySeekBar;
    public TextView cursorOpacityText;
    public SeekBar crosshairSizeSeekBar;
    public TextView crosshairSizeText;
    /**
     * Shows the chosen crosshair image, sized and faded by the two crosshair bars in the same way.
     */
    public ImageView selectedCrosshairImageView;
    public SeekBar crosshairOpacitySeekBar;
    public TextView crosshairOpacityText;
    /**
     * Set only in onCreate; pickImage throws if it is called before that.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Twelve drawable ids fill the cursor grid; the first entry is also what the preview shows
     * when no cursor image path is saved.
     */
    public final List cursorImageIds = CollectionsKt.listOf(new Integer[]{2131230925, 2131230914, 2131230915, 2131230922, 2131230913, 2131230916,
            2131230917, 2131230918, 2131230919, 2131230920, 2131230921, 2131230923});
    /**
     * Eight drawable ids fill the crosshair grid; the first entry is also the crosshair preview's
     * fallback.
     */
    public final List crosshairImageIds = CollectionsKt.listOf(new Integer[]{2131230990, 2131230906, 2131230907, 2131230908, 2131230909, 2131230910,
            2131230911, 2131230912});
    /**
     * Remembers which image the current picker round trip is for; it starts as "cursor" and
     * pickImage replaces it on each call.
     */
    public String pendingImageTarget = "cursor";

    // Seek bars run from 0 to 10 with 5 as the neutral middle; progress - 5 is the stored offset.
    public static void initSeekBar(SeekBar bar) {
        // The maximum is set before any setProgress call, so a restored progress is clamped into 0
        // to 10.
        bar.setMax(10);
        // Progress 5 means offset 0 until a saved value is applied.
        bar.setProgress(5);
    }

    public static void resizeImageView(ImageView view, int size) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so size is in dp; the pixel result is truncated
        // to int, for example 20 dp gives 40 px at density 2.0 and 30 px at density 1.5.
        int sizePx = (int) TypedValue.applyDimension(1, size, view.getResources().getDisplayMetrics());
        // Width and height get the same value, so the view becomes a square; this needs non-null
        // layout params, which views inflated from a layout have.
        view.getLayoutParams().width = sizePx;
        view.getLayoutParams().height = sizePx;
        // Editing the layout params object in place does not relayout the view by itself, so a
        // layout pass is requested here.
        view.requestLayout();
    }

    /**
     * Converts dp to pixels the same way as resizeImageView; the mapper previews are square boxes
     * whose side follows the mapper size bar.
     */
    public static void resizeTextView(TextView view, int size) {
        int sizePx = (int) TypedValue.applyDimension(1, size, view.getResources().getDisplayMetrics());
        view.getLayoutParams().width = sizePx;
        view.getLayoutParams().height = sizePx;
        view.requestLayout();
    }

    public final void pickImage(String target) {
        // Stored before the launch so the value is already in place when the picker result comes
        // back; a second call before the result arrives overwrites the first target.
        pendingImageTarget = target;
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        ActivityResultLauncher<Intent> launcher = imagePickerLauncher;
        // The launcher exists only after onCreate has registered it; otherwise the check below
        // throws.
        if (launcher != null) {
            launcher.launch(intent, null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("imagePickerLauncher");
            throw null;
        }
    }

    public final String saveBitmap(String fileName, Bitmap bitmap) {
        try {
            // The file goes into the app's private files directory; saving again under the same
            // name replaces the earlier image, which is why the load methods skip Glide's caches.
            File file = new File(getFilesDir(), fileName);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(format, 100, stream);
            }
            // The try-with-resources block has closed the stream by this point, so the image is
            // fully written before its path is returned.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void loadCrosshairImage(String path) {
        // The path may come from saveBitmap or from preferences; Glide.with(this) ties the load to
        // this activity's lifecycle.
        File file = new File(path);
        // The file keeps its name when a new image is saved, so neither cache may serve the old
        // one.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(file).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The target view must have been bound by onCreate before this method runs.
        ImageView view = selectedCrosshairImageView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
            throw null;
        }
        // Loading into the view replaces any load still pending on it, so only the latest chosen
        // image ends up shown.
        requestBuilder.into(view);
    }

    public final void loadCursorImage(String path) {
        // Same flow as loadCrosshairImage, with the cursor preview as the target.
        File file = new File(path);
        // The file keeps its name when a new image is saved, so neither cache may serve the old
        // one.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(file).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        ImageView view = selectedCursorImageView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
            throw null;
        }
        // As with the crosshair, a newer call replaces any load still pending on the cursor
        // preview.
        requestBuilder.into(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, since every lookup below resolves
        // inside it.
        setContentView(2131492907);
        setTitle(2131887087);
        // Each lookup is checked for null and then cast, so a missing id fails here at startup
        // rather than on first use.
        View cursorSizeView = findViewById(2131296538);
        Intrinsics.checkNotNullExpressionValue(cursorSizeView, "findViewById(...)");
        cursorSizeSeekBar = (SeekBar) cursorSizeView;
        View cursorSizeTextView = findViewById(2131296539);
        Intrinsics.checkNotNullExpressionValue(cursorSizeTextView, "findViewById(...)");
        cursorSizeText = (TextView) cursorSizeTextView;
        View cursorOpacityView = findViewById(2131296536);
        Intrinsics.checkNotNullExpressionValue(cursorOpacityView, "findViewById(...)");
        cursorOpacitySeekBar = (SeekBar) cursorOpacityView;
        View cursorOpacityTextView = findViewById(2131296537);
        Intrinsics.checkNotNullExpressionValue(cursorOpacityTextView, "findViewById(...)");
        cursorOpacityText = (TextView) cursorOpacityTextView;
        View cursorImageView = findViewById(2131297236);
        Intrinsics.checkNotNullExpressionValue(cursorImageView, "findViewById(...)");
        selectedCursorImageView = (ImageView) cursorImageView;
        // initSeekBar runs after binding and before the restore phase, so the maximum of 10 is
        // already set when restored progress values are applied.
        SeekBar cursorSizeBar = cursorSizeSeekBar;
        if (cursorSizeBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorSizeSeekBar");
            throw null;
        }
        initSeekBar(cursorSizeBar);
        SeekBar cursorOpacityBar = cursorOpacitySeekBar;
        if (cursorOpacityBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorOpacitySeekBar");
            throw null;
        }
        initSeekBar(cursorOpacityBar);
        // The crosshair bars follow the same bind-then-initialize order as the cursor bars.
        View crosshairSizeView = findViewById(2131296526);
        Intrinsics.checkNotNullExpressionValue(crosshairSizeView, "findViewById(...)");
        crosshairSizeSeekBar = (SeekBar) crosshairSizeView;
        View crosshairSizeTextView = findViewById(2131296527);
        Intrinsics.checkNotNullExpressionValue(crosshairSizeTextView, "findViewById(...)");
        crosshairSizeText = (TextView) crosshairSizeTextView;
        View crosshairOpacityView = findViewById(2131296524);
        Intrinsics.checkNotNullExpressionValue(crosshairOpacityView, "findViewById(...)");
        crosshairOpacitySeekBar = (SeekBar) crosshairOpacityView;
        View crosshairOpacityTextView = findViewById(2131296525);
        Intrinsics.checkNotNullExpressionValue(crosshairOpacityTextView, "findViewById(...)");
        crosshairOpacityText = (TextView) crosshairOpacityTextView;
        View crosshairImageView = findViewById(2131297235);
        Intrinsics.checkNotNullExpressionValue(crosshairImageView, "findViewById(...)");
        selectedCrosshairImageView = (ImageView) crosshairImageView;
        SeekBar crosshairSizeBar = crosshairSizeSeekBar;
        if (crosshairSizeBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeSeekBar");
            throw null;
        }
        initSeekBar(crosshairSizeBar);
        SeekBar crosshairOpacityBar = crosshairOpacitySeekBar;
        if (crosshairOpacityBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacitySeekBar");
            throw null;
        }
        initSeekBar(crosshairOpacityBar);
        // Mapper and label bars and their value labels are bound next, followed by the preview
        // text views.
        View mapperSizeView = findViewById(2131296869);
        Intrinsics.checkNotNullExpressionValue(mapperSizeView, "findViewById(...)");
        mapperSizeSeekBar = (SeekBar) mapperSizeView;
        View mapperTextSizeView = findViewById(2131296871);
        Intrinsics.checkNotNullExpressionValue(mapperTextSizeView, "findViewById(...)");
        mapperTextSizeSeekBar = (SeekBar) mapperTextSizeView;
        View labelTextSizeView = findViewById(2131296825);
        Intrinsics.checkNotNullExpressionValue(labelTextSizeView, "findViewById(...)");
        labelTextSizeSeekBar = (SeekBar) labelTextSizeView;
        View mapperSizeTextView = findViewById(2131296870);
        Intrinsics.checkNotNullExpressionValue(mapperSizeTextView, "findViewById(...)");
        mapperSizeText = (TextView) mapperSizeTextView;
        View mapperTextSizeTextView = findViewById(2131296872);
        Intrinsics.checkNotNullExpressionValue(mapperTextSizeTextView, "findViewById(...)");
        mapperTextSizeText = (TextView) mapperTextSizeTextView;
        View labelTextSizeTextView = findViewById(2131296826);
        Intrinsics.checkNotNullExpressionValue(labelTextSizeTextView, "findViewById(...)");
        labelTextSizeText = (TextView) labelTextSizeTextView;
        View bigMapperView = findViewById(2131296399);
        Intrinsics.checkNotNullExpressionValue(bigMapperView, "findViewById(...)");
        bigMapperTextView = (TextView) bigMapperView;
        View small1View = findViewById(2131297284);
        Intrinsics.checkNotNullExpressionValue(small1View, "findViewById(...)");
        small1MapperTextView = (TextView) small1View;
        View small2View = findViewById(2131297285);
        Intrinsics.checkNotNullExpressionValue(small2View, "findViewById(...)");
        small2MapperTextView = (TextView) small2View;
        View small3View = findViewById(2131297286);
        Intrinsics.checkNotNullExpressionValue(small3View, "findViewById(...)");
        small3MapperTextView = (TextView) small3View;
        View small4View = findViewById(2131297287);
        Intrinsics.checkNotNullExpressionValue(small4View, "findViewById(...)");
        small4MapperTextView = (TextView) small4View;
        View labelView = findViewById(2131296827);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        labelTextView = (TextView) labelView;
        SeekBar mapperSizeBar = mapperSizeSeekBar;
        if (mapperSizeBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperSizeSeekBar");
            throw null;
        }
        initSeekBar(mapperSizeBar);
        SeekBar mapperTextSizeBar = mapperTextSizeSeekBar;
        if (mapperTextSizeBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeSeekBar");
            throw null;
        }
        initSeekBar(mapperTextSizeBar);
        SeekBar labelSizeBar = labelTextSizeSeekBar;
        if (labelSizeBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeSeekBar");
            throw null;
        }
        initSeekBar(labelSizeBar);
        // Restore phase: each bar's progress is its saved offset plus 5; for example a stored -2
        // gives progress 3, and a stored 8 gives 13, which the bar clamps to 10.
        ProgressBar mapperSizeProgress = mapperSizeSeekBar;
        if (mapperSizeProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperSizeSeekBar");
            throw null;
        }
        // The cached value (CoreServiceGate, and CursorCacheKt for the cursor opacity) wins over
        // preferences. On a cache miss the preference is read with default 0 and written back into
        // the cache, so later screens skip the read. A null read leaves the cache empty and uses 0.
        Number cachedMapperSize = CoreServiceGate.namesEqualCounter;
        // namesEqualCounter is the cache paired with the "mapperSizeOffset" preference.
        int mapperSizeValue;
        if (cachedMapperSize != null) {
            mapperSizeValue = cachedMapperSize.intValue();
        } else {
            Integer stored = PrefsStore.INSTANCE.getInt(this, 0, "mapperSizeOffset");
            if (stored != null) {
                CoreServiceGate.namesEqualCounter = stored;
                mapperSizeValue = stored;
            } else {
                mapperSizeValue = 0;
            }
        }
        // Shifts the offset into bar progress, so offset 0 lands on the centre position 5.
        mapperSizeValue += 5;
        mapperSizeProgress.setProgress(mapperSizeValue);
        ProgressBar mapperTextSizeProgress = mapperTextSizeSeekBar;
        if (mapperTextSizeProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeSeekBar");
            throw null;
        }
        // mapperTextSizeOffset is the cache paired with the "mapperTextSizeOffset" preference.
        Number cachedMapperTextSize = CoreServiceGate.mapperTextSizeOffset;
        int mapperTextSizeValue;
        if (cachedMapperTextSize != null) {
            mapperTextSizeValue = cachedMapperTextSize.intValue();
        } else {
            Integer stored = PrefsStore.INSTANCE.getInt(this, 0, "mapperTextSizeOffset");
            if (stored != null) {
                CoreServiceGate.mapperTextSizeOffset = stored;
                mapperTextSizeValue = stored;
            } else {
                mapperTextSizeValue = 0;
            }
        }
        mapperTextSizeValue += 5;
        mapperTextSizeProgress.setProgress(mapperTextSizeValue);
        ProgressBar labelSizeProgress = labelTextSizeSeekBar;
        if (labelSizeProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeSeekBar");
            throw null;
        }
        // blockCount is the cache paired with the "labelTextSizeOffset" preference.
        Number cachedLabelSize = CoreServiceGate.blockCount;
        int labelSizeValue;
        if (cachedLabelSize != null) {
            labelSizeValue = cachedLabelSize.intValue();
        } else {
            Integer stored = PrefsStore.INSTANCE.getInt(this, 0, "labelTextSizeOffset");
            if (stored != null) {
                CoreServiceGate.blockCount = stored;
                labelSizeValue = stored;
            } else {
                labelSizeValue = 0;
            }
        }
        labelSizeValue += 5;
        labelSizeProgress.setProgress(labelSizeValue);
        ProgressBar cursorSizeProgress = cursorSizeSeekBar;
        if (cursorSizeProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorSizeSeekBar");
            throw null;
        }
        // retryCount is the cache paired with the "cursorSizeOffset" preference.
        Number cachedCursorSize = CoreServiceGate.retryCount;
        int cursorSizeValue;
        if (cachedCursorSize != null) {
            cursorSizeValue = cachedCursorSize.intValue();
        } else {
            Integer stored = PrefsStore.INSTANCE.getInt(this, 0, "cursorSizeOffset");
            if (stored != null) {
                CoreServiceGate.retryCount = stored;
                cursorSizeValue = stored;
            } else {
                cursorSizeValue = 0;
            }
        }
        cursorSizeValue += 5;
        cursorSizeProgress.setProgress(cursorSizeValue);
        ProgressBar cursorOpacityProgress = cursorOpacitySeekBar;
        if (cursorOpacityProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorOpacitySeekBar");
            throw null;
        }
        // CursorCacheKt's start count is the cache paired with the "cursorOpacityOffset"
        // preference.
        Number cachedCursorOpacity = CursorCacheKt.getStartCount();
        int cursorOpacityValue;
        if (cachedCursorOpacity != null) {
            cursorOpacityValue = cachedCursorOpacity.intValue();
        } else {
            Integer stored = PrefsStore.INSTANCE.getInt(this, 0, "cursorOpacityOffset");
            if (stored != null) {
                CursorCacheKt.setStartCount(stored);
                cursorOpacityValue = stored;
            } else {
                cursorOpacityValue = 0;
            }
        }
        cursorOpacityValue += 5;
        cursorOpacityProgress.setProgress(cursorOpacityValue);
        ProgressBar crosshairSizeProgress = crosshairSizeSeekBar;
        if (crosshairSizeProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeSeekBar");
            throw null;
        }
        // Crosshair offsets come from OverlayHelper rather than the caches read directly for the
        // five bars above.
        crosshairSizeProgress.setProgress(OverlayHelper.getCrosshairSizeOffset(this) + 5);
        ProgressBar crosshairOpacityProgress = crosshairOpacitySeekBar;
        if (crosshairOpacityProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacitySeekBar");
            throw null;
        }
        // The crosshair opacity offset uses the same plus-5 shift; a value outside -5 to 5 is
        // clamped by the bar.
        crosshairOpacityProgress.setProgress(OverlayHelper.getCrosshairOpacityOffset(this) + 5);
        // The labels read the progress back instead of the raw offset, so they show the clamped
        // value; a stored 8 is shown as 5.
        TextView mapperSizeLabel = mapperSizeText;
        if (mapperSizeLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperSizeText");
            throw null;
        }
        ProgressBar mapperSizeBar2 = mapperSizeSeekBar;
        if (mapperSizeBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperSizeSeekBar");
            throw null;
        }
        mapperSizeLabel.setText(String.valueOf(mapperSizeBar2.getProgress() - 5));
        TextView mapperTextSizeLabel = mapperTextSizeText;
        if (mapperTextSizeLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeText");
            throw null;
        }
        ProgressBar mapperTextSizeBar2 = mapperTextSizeSeekBar;
        if (mapperTextSizeBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeSeekBar");
            throw null;
        }
        mapperTextSizeLabel.setText(String.valueOf(mapperTextSizeBar2.getProgress() - 5));
        TextView labelSizeLabel = labelTextSizeText;
        if (labelSizeLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeText");
            throw null;
        }
        ProgressBar labelSizeBar2 = labelTextSizeSeekBar;
        if (labelSizeBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeSeekBar");
            throw null;
        }
        labelSizeLabel.setText(String.valueOf(labelSizeBar2.getProgress() - 5));
        TextView cursorSizeLabel = cursorSizeText;
        if (cursorSizeLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorSizeText");
            throw null;
        }
        ProgressBar cursorSizeBar2 = cursorSizeSeekBar;
        if (cursorSizeBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorSizeSeekBar");
            throw null;
        }
        cursorSizeLabel.setText(String.valueOf(cursorSizeBar2.getProgress() - 5));
        TextView cursorOpacityLabel = cursorOpacityText;
        if (cursorOpacityLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorOpacityText");
            throw null;
        }
        ProgressBar cursorOpacityBar2 = cursorOpacitySeekBar;
        if (cursorOpacityBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorOpacitySeekBar");
            throw null;
        }
        cursorOpacityLabel.setText(String.valueOf(cursorOpacityBar2.getProgress() - 5));
        TextView crosshairSizeLabel = crosshairSizeText;
        if (crosshairSizeLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeText");
            throw null;
        }
        ProgressBar crosshairSizeBar2 = crosshairSizeSeekBar;
        if (crosshairSizeBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeSeekBar");
            throw null;
        }
        crosshairSizeLabel.setText(String.valueOf(crosshairSizeBar2.getProgress() - 5));
        TextView crosshairOpacityLabel = crosshairOpacityText;
        if (crosshairOpacityLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacityText");
            throw null;
        }
        ProgressBar crosshairOpacityBar2 = crosshairOpacitySeekBar;
        if (crosshairOpacityBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacitySeekBar");
            throw null;
        }
        crosshairOpacityLabel.setText(String.valueOf(crosshairOpacityBar2.getProgress() - 5));
        // Preview phase: each size and alpha below is computed from progress minus 5, so the
        // previews match the clamped offsets shown in the labels.
        TextView small1View2 = small1MapperTextView;
        if (small1View2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small1MapperTextView");
            throw null;
        }
        TextView small2View2 = small2MapperTextView;
        if (small2View2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small2MapperTextView");
            throw null;
        }
        TextView small3View2 = small3MapperTextView;
        if (small3View2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small3MapperTextView");
            throw null;
        }
        TextView small4View2 = small4MapperTextView;
        if (small4View2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small4MapperTextView");
            throw null;
        }
        for (TextView smallView : (List<TextView>) CollectionsKt.listOf(new TextView[]{small1View2, small2View2, small3View2, small4View2})) {
            ProgressBar mapperSizeBar3 = mapperSizeSeekBar;
            if (mapperSizeBar3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapperSizeSeekBar");
                throw null;
            }
            // Each small box side is offset times 2 plus 48 dp, so offsets -5, 0 and 5 give 38, 48
            // and 58 dp.
            resizeTextView(smallView, (mapperSizeBar3.getProgress() - 5) * 2 + 48);
        }
        TextView bigView = bigMapperTextView;
        if (bigView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bigMapperTextView");
            throw null;
        }
        ProgressBar mapperSizeBar4 = mapperSizeSeekBar;
        if (mapperSizeBar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperSizeSeekBar");
            throw null;
        }
        // The big box side is offset times 3 plus 72 dp, from 57 dp at -5 to 87 dp at 5.
        resizeTextView(bigView, (mapperSizeBar4.getProgress() - 5) * 3 + 72);
        ProgressBar mapperTextSizeBar3 = mapperTextSizeSeekBar;
        if (mapperTextSizeBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeSeekBar");
            throw null;
        }
        // One text offset is added to all five mapper previews; setTextSize(float) uses sp units.
        float baseTextSize = mapperTextSizeBar3.getProgress() - 5;
        TextView bigView2 = bigMapperTextView;
        if (bigView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bigMapperTextView");
            throw null;
        }
        // The base sizes are 16 sp for the big view and the first small view, then 12, 10 and 8
        // sp; at offset -5 the last small view drops to 3 sp, and at 5 it reaches 13 sp.
        bigView2.setTextSize(16.0f + baseTextSize);
        TextView small1View3 = small1MapperTextView;
        if (small1View3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small1MapperTextView");
            throw null;
        }
        small1View3.setTextSize(16.0f + baseTextSize);
        TextView small2View3 = small2MapperTextView;
        if (small2View3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small2MapperTextView");
            throw null;
        }
        small2View3.setTextSize(12.0f + baseTextSize);
        TextView small3View3 = small3MapperTextView;
        if (small3View3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small3MapperTextView");
            throw null;
        }
        small3View3.setTextSize(10.0f + baseTextSize);
        TextView small4View3 = small4MapperTextView;
        if (small4View3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("small4MapperTextView");
            throw null;
        }
        small4View3.setTextSize(8.0f + baseTextSize);
        ProgressBar labelSizeBar3 = labelTextSizeSeekBar;
        if (labelSizeBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeSeekBar");
            throw null;
        }
        float labelTextSize = labelSizeBar3.getProgress() - 5;
        TextView labelView2 = labelTextView;
        if (labelView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextView");
            throw null;
        }
        // The label's base size is 12 sp, so its range is 7 to 17 sp.
        labelView2.setTextSize(12.0f + labelTextSize);
        ImageView cursorImageView2 = selectedCursorImageView;
        if (cursorImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
            throw null;
        }
        ProgressBar cursorSizeBar3 = cursorSizeSeekBar;
        if (cursorSizeBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorSizeSeekBar");
            throw null;
        }
        // The cursor side is offset times 3 plus 20 dp, from 5 dp at -5 to 35 dp at 5.
        resizeImageView(cursorImageView2, (cursorSizeBar3.getProgress() - 5) * 3 + 20);
        ImageView cursorImageView3 = selectedCursorImageView;
        if (cursorImageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
            throw null;
        }
        ProgressBar cursorOpacityBar3 = cursorOpacitySeekBar;
        if (cursorOpacityBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorOpacitySeekBar");
            throw null;
        }
        // Alpha starts at 0.7 and moves 0.05 per step, from 0.45 at -5 to 0.95 at 5, so the cursor
        // preview never becomes fully opaque.
        cursorImageView3.setAlpha((cursorOpacityBar3.getProgress() - 5) * 0.05f + 0.7f);
        ImageView crosshairImageView2 = selectedCrosshairImageView;
        if (crosshairImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
            throw null;
        }
        ProgressBar crosshairSizeBar3 = crosshairSizeSeekBar;
        if (crosshairSizeBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeSeekBar");
            throw null;
        }
        // The crosshair side is offset times 4 plus 24 dp, from 4 dp at -5 to 44 dp at 5.
        resizeImageView(crosshairImageView2, (crosshairSizeBar3.getProgress() - 5) * 4 + 24);
        ImageView crosshairImageView3 = selectedCrosshairImageView;
        if (crosshairImageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
            throw null;
        }
        ProgressBar crosshairOpacityBar3 = crosshairOpacitySeekBar;
        if (crosshairOpacityBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacitySeekBar");
            throw null;
        }
        // The crosshair alpha base is 0.75, giving 0.5 at -5 and exactly 1.0 at 5.
        crosshairImageView3.setAlpha((crosshairOpacityBar3.getProgress() - 5) * 0.05f + 0.75f);
        SeekBar mapperSizeListenerBar = mapperSizeSeekBar;
        if (mapperSizeListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperSizeSeekBar");
            throw null;
        }
        // Listeners are attached only after the restore and preview steps, so the setProgress
        // calls above fire no callbacks; the indices 0 to 6 identify the bars in the order mapper
        // size, mapper text size, label size, cursor size, cursor opacity, crosshair size and
        // crosshair opacity.
        mapperSizeListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 0));
        SeekBar mapperTextSizeListenerBar = mapperTextSizeSeekBar;
        if (mapperTextSizeListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapperTextSizeSeekBar");
            throw null;
        }
        mapperTextSizeListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 1));
        SeekBar labelSizeListenerBar = labelTextSizeSeekBar;
        if (labelSizeListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelTextSizeSeekBar");
            throw null;
        }
        labelSizeListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 2));
        SeekBar cursorSizeListenerBar = cursorSizeSeekBar;
        if (cursorSizeListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorSizeSeekBar");
            throw null;
        }
        cursorSizeListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 3));
        SeekBar cursorOpacityListenerBar = cursorOpacitySeekBar;
        if (cursorOpacityListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cursorOpacitySeekBar");
            throw null;
        }
        cursorOpacityListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 4));
        SeekBar crosshairSizeListenerBar = crosshairSizeSeekBar;
        if (crosshairSizeListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairSizeSeekBar");
            throw null;
        }
        crosshairSizeListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 5));
        SeekBar crosshairOpacityListenerBar = crosshairOpacitySeekBar;
        if (crosshairOpacityListenerBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("crosshairOpacitySeekBar");
            throw null;
        }
        crosshairOpacityListenerBar.setOnSeekBarChangeListener(new StyleSizeSeekListener(this, 6));
        // The cursor grid receives the cursor id list and a CursorImageSaver with index 0, while
        // the crosshair grid below receives index 1.
        RecyclerView cursorList = (RecyclerView) findViewById(2131297199);
        Button cursorButton = (Button) findViewById(2131296415);
        // The span count is not in the code; 4 lays out both lists (12 and 8 images) in full rows.
        cursorList.setLayoutManager(new GridLayoutManager(this, 4));
        cursorList.setAdapter(new StyleImageAdapter(cursorImageIds, new CursorImageSaver(this, 0)));
        // The button listener index is 0 for the cursor and 1 for the crosshair, matching the
        // saver indices.
        cursorButton.setOnClickListener(new StyleClickListener(this, 0));
        RecyclerView crosshairList = (RecyclerView) findViewById(2131297198);
        Button crosshairButton = (Button) findViewById(2131296414);
        crosshairList.setLayoutManager(new GridLayoutManager(this, 4));
        crosshairList.setAdapter(new StyleImageAdapter(crosshairImageIds, new CursorImageSaver(this, 1)));
        crosshairButton.setOnClickListener(new StyleClickListener(this, 1));
        Object cursorManager = CursorManager.Companion;
        // Falls back to the application context when the service locator has none yet.
        Context appContext = ServiceLocator.getInstance().context();
        // cursorPath stays null when neither context is available, which leads to the built-in
        // fallback image.
        String cursorPath;
        if (appContext == null) {
            K2App app = K2App.instance;
            appContext = K2AppContext.getContext();
            if (appContext == null) {
                cursorPath = null;
            } else {
                cursorPath = PrefsStore.getString(appContext, "cursor_image_path");
            }
        } else {
            cursorPath = PrefsStore.getString(appContext, "cursor_image_path");
        }
        // A saved path is shown through Glide; otherwise the preview shows a built-in drawable.
        if (cursorPath != null) {
            loadCursorImage(cursorPath);
        } else {
            ImageView cursorFallback = selectedCursorImageView;
            if (cursorFallback == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
                throw null;
            }
            // This is the same id as the first entry of cursorImageIds.
            cursorFallback.setImageResource(2131230925);
        }
        // unit acts as a flag: it stays non-null after a crosshair load and is set to null when no
        // path is stored, which selects the fallback below.
        Unit unit = Unit.INSTANCE;
        // The crosshair path is read with the activity as context and with the key
        // "crosshairPath", unlike the cursor lookup above.
        String crosshairPath = PrefsStore.getString(this, "crosshairPath");
        if (crosshairPath != null) {
            loadCrosshairImage(crosshairPath);
        } else {
            unit = null;
        }
        if (unit == null) {
            ImageView crosshairFallback = selectedCrosshairImageView;
            if (crosshairFallback == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
                throw null;
            }
            // This is the same id as the first entry of crosshairImageIds.
            crosshairFallback.setImageResource(2131230990);
        }
        // Registered during onCreate because the Activity Result API needs callers registered
        // before the activity starts; pickImage depends on this field being set.
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new StyleImagePickCallback(this));
        ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;
        // Logs one "style" / "showed" event on each onCreate, recreations included.
        StatsHelper.logEventValue(this, "style", "showed", 1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // clear cancels any load still in flight for the view and frees what Glide holds for it,
        // so a late result does not land on a destroyed screen.
        RequestManager requestManager = Glide.with(getApplicationContext());
        ImageView view = selectedCursorImageView;
        // Both image views must have been bound; if onCreate stopped before binding them, the
        // check throws here.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCursorImageView");
            throw null;
        }
        requestManager.clear(view);
        RequestManager requestManager2 = Glide.with(getApplicationContext());
        ImageView view2 = selectedCrosshairImageView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedCrosshairImageView");
            throw null;
        }
        requestManager2.clear(view2);
    }
}
