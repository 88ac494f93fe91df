/*
 * Fills in the "K2Confirmation" dialog once its float has been created. If creation fails it does
 * nothing. Otherwise it makes sure the service locator is set up, asks OverlayHelper to update
 * that float, sets the message text from a string resource, and wires the cancel and yes buttons.
 * The created view may be null, so every lookup is guarded and missing widgets are skipped.
 */
package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.stats.ServiceLocator;

import com.daldevan.master.ActionClickListener;
import com.daldevan.master.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ConfirmDialogCallback extends Lambda implements Function3 {
    public final ContextWrapper context;
    public final FloatManager manager;
    public final View view;

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        boolean presented = (Boolean) object;
        String failure = (String)object2;
        View dialogView = (View)object3;
        {
            if (!presented) {
                return Unit.INSTANCE;
            }
                Object lock = CursorManager.LOCK;
                ServiceLocator serviceLocator = ServiceLocator.get();
                serviceLocator.ensureInitialized();
                OverlayHelper.updateFloat(context, "K2Confirmation");
                TextView msgTextView = null;
                String string = null;
                if (dialogView != null) {
                    msgTextView = (TextView) dialogView.findViewById(R.id.tvDialogMsg);
                }
                if (msgTextView != null) {
                    // The message comes from the manager's context, not the dialog's. If that
                    // context is null, the text is set to an empty string rather than left
                    // unchanged.
                    Context applicationContext = manager.context;
                    if (applicationContext != null) {
                        string = applicationContext.getString(R.string.mapping_keymap_confirmation_msg);
                    }
                    if (string == null) {
                        string = "";
                    }
                    msgTextView.setText(string);
                }
                Button btnCancelDialog = null;
                if (dialogView != null) {
                    Button cancelButton = dialogView.findViewById(R.id.btnCancelDialog);
                    // The instanceof test also skips a missing view, since null fails it.
                    if (cancelButton instanceof Button) {
                        btnCancelDialog = (Button) cancelButton;
                    }
                }
                if (btnCancelDialog != null) {
                    // Cancel passes the captured view, not the dialog view, to SwitchClickListener
                    // with code 3. Yes uses ActionClickListener with code 4.
                    btnCancelDialog.setOnClickListener(new SwitchClickListener(view, 0x3));
                }
                if (dialogView != null) {
                    Button btnYesDialog = dialogView.findViewById(R.id.btnYesDialog);
                    if (btnYesDialog instanceof Button) {
                        Button buttonLike = btnYesDialog;
                        buttonLike.setOnClickListener(new ActionClickListener(0x4));
                    }
                }
            return Unit.INSTANCE;
        }
    }

    public ConfirmDialogCallback(ContextWrapper contextWrapper, FloatManager floatManager, View view2) {
        super(3);
        this.context = contextWrapper;
        this.manager = floatManager;
        this.view = view2;
    }
}
