package com.daldevan.master;

import android.view.View;

import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.mapping.key.ZoomPositionType;

import app.mapping.ui.MappingViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument default callback of the zoom panel's position spinner (ActionLambda kind 10): puts
 * the position type back to Mouse and redraws the zoom preview.
 */
public final class ZoomPositionCallback extends Lambda<Unit> implements Function0<Unit> {
    public final ZoomIo owner;
    public final int kind;
    public final View payload;

    public ZoomPositionCallback(ZoomIo owner, int kind, View payload) {
        super(0);
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Unit invoke() {
        ZoomIo zoomIo = this.owner;
        // The position type is set before drawing, so drawZoom renders with Mouse.
        zoomIo.positionType = ZoomPositionType.Mouse;
        MappingViewHelper.drawZoom(this.payload, zoomIo);
        return Unit.INSTANCE;
    }
}
