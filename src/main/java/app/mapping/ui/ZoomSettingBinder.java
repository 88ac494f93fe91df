/*
 * Writes one value from a zoom settings control into a ZoomIo, then asks
 * MappingViewHelper.drawZoom to redraw it on the zoom view. Kind 0 takes a ZoomPositionType, kind
 * 1 the radius, kind 2 the offset and any other kind the angle. The last three arrive as Numbers
 * converted to float. Every branch stores before drawing, so the drawing sees the new value.
 */
package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.mapping.key.ZoomPositionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ZoomSettingBinder extends Lambda implements Function1 {
    // 0: position type, 1: radius, 2: offset, otherwise: angle
    public final int kind;
    public final ZoomIo $zoomIo;
    /**
     * The view that drawZoom is called with after every change.
     */
    public final View $zoomView;

    public ZoomSettingBinder(ZoomIo zoomIo, View view, int kind2) {
        super(1);
        this.kind = kind2;
        this.$zoomIo = zoomIo;
        this.$zoomView = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ZoomPositionType zoomPositionType = (ZoomPositionType) obj;
                // A null position type is rejected before the ZoomIo is changed.
                Intrinsics.checkNotNullParameter(zoomPositionType, "mode");
                ZoomIo zoomIo = this.$zoomIo;
                zoomIo.positionType = zoomPositionType;
                View view = this.$zoomView;
                MappingViewHelper.drawZoom(view, zoomIo);
                return Unit.INSTANCE;
            case 1:
                // Any Number is accepted; an Integer 30 becomes 30.0f.
                float floatValue = ((Number) obj).floatValue();
                ZoomIo zoomIo2 = this.$zoomIo;
                zoomIo2.radius = floatValue;
                View view2 = this.$zoomView;
                MappingViewHelper.drawZoom(view2, zoomIo2);
                return Unit.INSTANCE;
            case 2:
                float floatValue2 = ((Number) obj).floatValue();
                ZoomIo zoomIo3 = this.$zoomIo;
                zoomIo3.offset = floatValue2;
                View view3 = this.$zoomView;
                MappingViewHelper.drawZoom(view3, zoomIo3);
                return Unit.INSTANCE;
            default:
                float floatValue3 = ((Number) obj).floatValue();
                ZoomIo zoomIo4 = this.$zoomIo;
                zoomIo4.angle = floatValue3;
                View view4 = this.$zoomView;
                MappingViewHelper.drawZoom(view4, zoomIo4);
                return Unit.INSTANCE;
        }
    }
}
