package app.overlay2;

import android.view.View;
import android.widget.EditText;

import com.daldevan.base.mapping.PositionData;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import app.service.SyncManager;

import kotlin.jvm.functions.Function1;

/**
 * Opens the full-screen location picker for a position edited in an x and a y field (kind 1 of
 * ResolutionInputListener).
 */
public final class PositionPickerClickListener implements View.OnClickListener {
    public final View view;
    public final EditText xInput;
    public final EditText yInput;
    public final PositionData position;
    public final Function1 listener;
    public final PositionData referencePosition;

    public PositionPickerClickListener(View view, EditText xInput, EditText yInput, PositionData position, Function1 listener, PositionData referencePosition) {
        this.view = view;
        this.xInput = xInput;
        this.yInput = yInput;
        this.position = position;
        this.listener = listener;
        this.referencePosition = referencePosition;
    }

    @Override
    public void onClick(View v) {
        // All three float groups are hidden before the picker is shown, and this handler does
        // not show them again.
        FloatManager manager = SyncManager.getFloatManager();
        OverlayHelper.hideFloats(manager.toolFloats);
        OverlayHelper.hideFloats(manager.mainFloats);
        OverlayHelper.hideFloats(manager.extraFloats);
        FloatViewBinder binder = new FloatViewBinder(this.view, this.xInput, this.yInput, this.position, this.listener, this.referencePosition);
        // Full-screen picker at 0,0 that cannot be dragged and accepts text input.
        EasyFloat.Companion.with(this.view.getContext()).setLayout(2131492963, binder)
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
