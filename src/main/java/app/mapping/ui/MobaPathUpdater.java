package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.Moba;

import app.ui.keymap.MappingPanelBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One Function1 serves the Moba settings that change its preview. The variant picks the field:
 * 0 private cancel switch, 1 cancel position, 2 radius, 3 and 4 the x and y offset, 5 virtual
 * center, 6 to 8 the horizontal, upward and downward virtual radius. Every branch redraws the
 * preview so it matches the data.
 */
public final class MobaPathUpdater extends Lambda implements Function1 {
    public final Moba moba;
    public final View pathView;
    public final int variant;

    public MobaPathUpdater(Moba moba, View pathView, int variant) {
        super(1);
        this.moba = moba;
        this.pathView = pathView;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        Moba moba = this.moba;
        switch (this.variant) {
            case 0:
                moba.isPrivateCancel = (Boolean) obj;
                break;
            case 1:
                moba.cancelPosition = (PositionData) obj;
                break;
            case 2:
                moba.radius = ((Number) obj).floatValue();
                break;
            // The offset is replaced rather than changed in place, keeping the other axis.
            case 3:
                moba.offset = new PositionData(((Number) obj).floatValue(), moba.offset.y);
                break;
            case 4:
                moba.offset = new PositionData(moba.offset.x, ((Number) obj).floatValue());
                break;
            case 5:
                moba.virtualCenter = (PositionData) obj;
                break;
            case 6:
                moba.virtualHorizontalRadius = ((Number) obj).floatValue();
                break;
            case 7:
                moba.virtualUpwardRadius = ((Number) obj).floatValue();
                break;
            default:
                moba.virtualDownwardRadius = ((Number) obj).floatValue();
                break;
        }
        MappingPanelBinder.drawMobaLayout(this.pathView, moba);
        return Unit.INSTANCE;
    }
}
