package app.callback;

import com.daldevan.master.ConnectionClickListener;
import com.lzf.easyfloat.interfaces.OnPermissionResult;

/** Kind 6: the overlay permission answer for the wizard's step 1; granted moves the guide on. */
public final class PermissionResultCallback implements OnPermissionResult {
    public final ConnectionClickListener listener;
    public final int kind;

    public PermissionResultCallback(ConnectionClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void permissionResult(boolean isOpen) {
        if (isOpen) listener.activity.showStep(listener.activity.resolveCurrentStep());
    }
}
