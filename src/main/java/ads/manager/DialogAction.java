/*
 * A single dialog click listener whose behaviour is chosen by actionType, with target cast to a
 * different type in each case; a mismatched pair throws ClassCastException on click. Case 0 calls
 * e() on its target and dismisses the dialog, case 1 acts on a PermissionManager's list, case 2
 * runs a confirm callback, and any other value invokes an ActionLambda.
 */
package ads.manager;

import android.content.DialogInterface;

import com.google.android.gms.internal.measurement.J1_2;
import com.daldevan.master.models.data.User;

import java.util.Iterator;

import app.account.SessionStore;

import core.PermissionEntry;
import app.core.PermissionManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogAction implements DialogInterface.OnClickListener {
    public final Object target;
    public final int actionType;

    public DialogAction(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.actionType) {
            case 0:
                J1_2 dialogTarget = (J1_2) this.target;
                dialogTarget.e();
                dialog.dismiss();
                return;
            case 1:
                PermissionManager manager = (PermissionManager) this.target;
                Intrinsics.checkNotNullParameter(manager, "this$0");
                // Finds the first entry marked selected; when none is selected, nothing happens.
                Iterator it = manager.items.iterator();
                Object found;
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    Object next = it.next();
                    if (((PermissionEntry) next).selected) {
                        found = next;
                        break;
                    }
                }
                PermissionEntry item = (PermissionEntry) found;
                // When the selected entry's check returns false, a SessionStore flag for the
                // manager's activity is reset to false.
                if (item != null && !(Boolean) ((Function0) item.check).invoke()) {
                    User user = SessionStore.user;
                    SessionStore.INSTANCE.setStep2XiaomiFlag(manager.activity, false);
                }
                return;
            case 2:
                Function0 confirmCallback = (Function0) this.target;
                Intrinsics.checkNotNullParameter(confirmCallback, "$onConfirm");
                confirmCallback.invoke();
                return;
            default:
                ((app.util.ActionLambda) this.target).invoke();
                return;
        }
    }
}
