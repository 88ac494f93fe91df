/*
 * Rewrites the text of one label in the floating label container and resizes it to fit, using
 * string arguments parsed as integers. Kind 0 updates the label whose view id is
 * RenderState.lastIndex from a three-number state. Any other kind looks up a TapProfileLabel by
 * arg0 in RenderState.cache, picks a name by index and re-centers the label on its stored center
 * point. Both paths stop silently when the float view, container or label is missing. A
 * non-numeric argument throws NumberFormatException before any view is touched.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.overlay2.RenderState;
import app.overlay2.TapProfileLabel;
import app.service.SyncManager;

public final class LabelTextUpdater implements Function0 {
    public final String arg0;
    public final String arg1;
    public final String arg2;
    public final int kind;

    public LabelTextUpdater(int i, String str, String str2, String str3) {
        this.kind = i;
        this.arg0 = str;
        this.arg1 = str2;
        this.arg2 = str3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                SyncManager.getDisplayCache();
                int parseInt = Integer.parseInt(this.arg0);
                int parseInt1 = Integer.parseInt(this.arg1);
                int parseInt2 = Integer.parseInt(this.arg2);
                // -1 means no label is selected, so nothing is updated.
                if (RenderState.lastIndex != -1) {
                    View floatView = EasyFloat.Companion.getFloatView("K2LabelContainer");
                    if (floatView != null) {
                        View container = (FrameLayout) floatView.findViewById(2131296824);
                        if (container != null) {
                            TextView label = (TextView) container.findViewById(RenderState.lastIndex);
                            if (label != null) {
                                String s;
                                // A zero third value always shows Off in white, whatever the other
                                // two values are.
                                if (parseInt2 == 0) {
                                    label.setTextColor(container.getContext().getColor(android.R.color.white));
                                    s = "Off";
                                } else {
                                    label.setTextColor(container.getContext().getColor(2131100371));
                                    if (parseInt1 == 2) {
                                        s = "On - " + parseInt2;
                                    } else if (parseInt1 > 2) {
                                        parseInt++;
                                        parseInt1--;
                                        s = new StringBuilder("[").append(parseInt).append("/").append(parseInt1)
                                                .append("] ").append(parseInt2).toString();
                                    } else {
                                        s = "";
                                    }
                                }
                                // 3dp padding converted to pixels
                                Context context = container.getContext();
                                // Without a context, density is taken as 1, giving 3 px.
                                int padding = context != null
                                        ? (int) (3 * context.getResources().getDisplayMetrics().density + 0.5F)
                                        : (int) (3 + 0.5F);
                                label.setText(s);
                                // measure(0, 0) passes UNSPECIFIED specs, so the result is the
                                // text's natural size.
                                label.measure(0, 0);
                                int measuredWidth = label.getMeasuredWidth();
                                int measuredHeight = label.getMeasuredHeight();
                                // The width is the measured text plus three paddings; at density 2
                                // the padding is 6 px, so a 100 px text gets width 118.
                                label.setLayoutParams(new FrameLayout.LayoutParams(padding * 3 + measuredWidth,
                                        measuredHeight, 51));
                            }
                        }
                    }
                }
                return null;
            }
            default: {
                SyncManager.getDisplayCache();
                int parseInt = Integer.parseInt(this.arg1);
                int parseInt1 = Integer.parseInt(this.arg2);
                // Here arg0 is the cache key, arg1 the zero-based name index and arg2 the total
                // shown after the slash.
                TapProfileLabel profileLabel = (TapProfileLabel) RenderState.cache.get(this.arg0);
                if (profileLabel != null) {
                    View floatView = EasyFloat.Companion.getFloatView("K2LabelContainer");
                    if (floatView != null) {
                        View container = (FrameLayout) floatView.findViewById(2131296824);
                        if (container != null) {
                            TextView label = (TextView) container.findViewById(profileLabel.textViewId);
                            if (label != null) {
                                Object suffixes = profileLabel.names;
                                // An index outside the names list yields null and falls back to a
                                // counter; index 3 with arg2 5 gives "[4/5]". A blank name in
                                // range leaves only baseText.
                                String s = (String) (parseInt >= 0 && parseInt <= CollectionsKt.getLastIndex((List) suffixes)
                                        ? ((List) suffixes).get(parseInt) : null);
                                if (s == null) {
                                    parseInt++;
                                    s = "[" + parseInt + "/" + parseInt1 + "]";
                                }
                                // 3dp padding converted to pixels
                                Context context = container.getContext();
                                int padding = context != null
                                        ? (int) (3 * context.getResources().getDisplayMetrics().density + 0.5F)
                                        : (int) (3 + 0.5F);
                                String baseText = profileLabel.baseText;
                                label.setText(!StringsKt.isBlank(s) ? baseText + " " + s : baseText);
                                label.measure(0, 0);
                                int measuredWidth = label.getMeasuredWidth();
                                int measuredHeight = label.getMeasuredHeight();
                                int width = padding * 3 + measuredWidth;
                                label.setLayoutParams(new FrameLayout.LayoutParams(width, measuredHeight, 51));
                                // Position is set after sizing, so the new width centers the
                                // label; with centerX 500 and width 118, x becomes 441.
                                label.setX(profileLabel.centerX - width / 2.0F);
                                label.setY(profileLabel.centerY - measuredHeight / 2.0F);
                            }
                        }
                    }
                }
                return null;
            }
        }
    }
}
