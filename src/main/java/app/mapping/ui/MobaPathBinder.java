package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.MobaStick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stores one MobaStick setting that changes its path overlay and draws the path again: 0
 * isPrivateCancel, 1 the cancel position, 2 the radius, 3 and 4 the x and y offset.
 */
public final class MobaPathBinder extends Lambda implements Function1 {
    public final MobaStick stick;
    public final View pathView;
    public final int kind;

    public MobaPathBinder(MobaStick mobaStick, View pathView, int kind) {
        super(1);
        this.stick = mobaStick;
        this.pathView = pathView;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.stick.isPrivateCancel = ((Boolean) obj).booleanValue();
                break;
            case 1:
                PositionData position = (PositionData) obj;
                Intrinsics.checkNotNullParameter(position, "it");
                this.stick.cancelPosition = position;
                break;
            case 2:
                this.stick.radius = ((Number) obj).floatValue();
                break;
            case 3:
                this.stick.offset.x = ((Number) obj).floatValue();
                break;
            default:
                this.stick.offset.y = ((Number) obj).floatValue();
                break;
        }
        // The value is stored first, because the draw reads it back from the stick.
        StickPanelBinder.drawStickPath(this.pathView, this.stick);
        return Unit.INSTANCE;
    }
}
