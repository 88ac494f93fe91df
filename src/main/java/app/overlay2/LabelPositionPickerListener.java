package app.overlay2;

import android.view.View;
import android.widget.TextView;

import com.daldevan.base.mapping.PositionData;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import app.service.SyncManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Opens the full-screen location picker for a position shown in a label (kind 2 of
 * MultiActionClickListener). holder keeps the position later clicks start from.
 */
public final class LabelPositionPickerListener implements View.OnClickListener {
    public final View view;
    public final Ref.ObjectRef holder;
    public final TextView textView;
    public final Function1 positionCallback;
    public final PositionData defaultValue;

    public LabelPositionPickerListener(View view, Ref.ObjectRef holder, TextView textView, Function1 positionCallback, PositionData defaultValue) {
        this.view = view;
        this.holder = holder;
        this.textView = textView;
        this.positionCallback = positionCallback;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onClick(View v) {
        FloatManager floatManager = SyncManager.getFloatManager();
        // All three overlay float groups are hidden first so the full-screen picker is the only
        // one showing.
        OverlayHelper.hideFloats(floatManager.overlayFloatTag);
        OverlayHelper.hideFloats(floatManager.editorFloatTag);
        OverlayHelper.hideFloats(floatManager.menuFloatTag);
        // The picker fills the screen, cannot be dragged and uses the "K2LocationPicker" tag.
        EasyFloat.Companion.with(this.view.getContext())
                .setLayout(2131492963, new PositionInvokeListener(this.view, this.holder, this.textView, this.positionCallback, this.defaultValue))
                .setDragEnable(false)
                .setLocation(0, 0)
                .setMatchParent(true, true)
                .setAnimator(null)
                .hasEditText(true)
                .setImmersionStatusBar(true)
                .setShowPattern(ShowPattern.BACKGROUND)
                .setTag("K2LocationPicker")
                .show();
    }
}
