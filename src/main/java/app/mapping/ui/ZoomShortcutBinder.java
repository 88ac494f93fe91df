/*
 * Stores a newly chosen Shortcut as the zoom-in or zoom-out key of a ZoomIo and updates the button
 * that shows it. The label is built in two steps. First, OverlayHelper.formatKeyLabel formats the
 * shortcut's display name using the zoom view's context. Then Hashing.withPrefix combines it with
 * the prefix MappingViewBinder.getTriggerPrefix gives for that shortcut. Both kinds follow the
 * same steps and differ only in which field they write.
 */
package app.mapping.ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.ZoomIo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;
import app.util.Hashing;

public final class ZoomShortcutBinder extends Lambda implements Function1 {
    // 0 sets the zoom-in shortcut, anything else the zoom-out shortcut
    public final int kind;
    /**
     * Button whose text is replaced with the new shortcut's label.
     */
    public final MaterialButton $button;
    public final ZoomIo $zoomIo;
    public final View $zoomView;

    public ZoomShortcutBinder(ZoomIo zoomIo, MaterialButton materialButton, View view, int kind2) {
        super(1);
        this.kind = kind2;
        this.$zoomIo = zoomIo;
        this.$button = materialButton;
        this.$zoomView = view;
    }

    @Override
    public final Object invoke(Object obj) {
        // The shared fields are read into locals once, ahead of the switch, since both branches
        // use all of them.
        Unit unit = Unit.INSTANCE;
        MaterialButton materialButton = this.$button;
        View view = this.$zoomView;
        ZoomIo zoomIo = this.$zoomIo;
        switch (this.kind) {
            case 0:
                Shortcut shortcut = (Shortcut) obj;
                // A null shortcut is rejected before the ZoomIo or the button changes, so the two
                // stay in step.
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                zoomIo.zoomIn = shortcut;
                // The zoom view supplies the context for formatting; that context must be
                // non-null.
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String showName = shortcut.getShowName();
                Intrinsics.checkNotNullExpressionValue(showName, "getShowName(...)");
                String formatKeyLabel = OverlayHelper.formatKeyLabel(context, showName);
                materialButton.setText(Hashing.withPrefix(formatKeyLabel, MappingViewBinder.getTriggerPrefix(shortcut)));
                return unit;
            default:
                Shortcut shortcut2 = (Shortcut) obj;
                Intrinsics.checkNotNullParameter(shortcut2, "shortcut");
                zoomIo.zoomOut = shortcut2;
                Context context2 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                String showName2 = shortcut2.getShowName();
                Intrinsics.checkNotNullExpressionValue(showName2, "getShowName(...)");
                String formatKeyLabel2 = OverlayHelper.formatKeyLabel(context2, showName2);
                materialButton.setText(Hashing.withPrefix(formatKeyLabel2, MappingViewBinder.getTriggerPrefix(shortcut2)));
                return unit;
        }
    }
}
