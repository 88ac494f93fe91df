/*
 * Type-4 call that checks the ClientRequest's listener map for an entry under the null key. When
 * there is none, it completes with FALSE. If a null-key entry exists, each path throws
 * ClassCastException. Remote errors become failed statuses. A DeadObjectException is reported as a
 * failure and is also rethrown. putResult records nothing.
 */
package app.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import config.ConfigBuilder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterCall extends SceneHolder {

    public final TaskCompletionSource completion;

    public UnregisterCall(TaskCompletionSource completion) {
        super(4);
        this.completion = completion;
    }

    /**
     * remove runs before the check, so a null-key entry is already gone from the map when the
     * exception is thrown. The completion is set only when no entry existed.
     */
    public final void unregisterListener(ClientRequest clientRequest) throws RemoteException {
        // No registration is expected under the null key.
        if (clientRequest.listeners.remove(null) != null) {
            throw new ClassCastException();
        }
        this.completion.setResult(Boolean.FALSE);
    }

    @Override
    public final boolean autoResolvesFeatures(ClientRequest clientRequest) {
        // Like getRequiredFeatures, this fails only when a null-key entry exists. Otherwise it
        // reports no auto-resolution.
        if (clientRequest.listeners.get(null) != null) {
            throw new ClassCastException();
        }
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientRequest clientRequest) {
        if (clientRequest.listeners.get(null) != null) {
            throw new ClassCastException();
        }
        // Null stands for no required features here, unlike the array returned by
        // BestEffortWriteCall.
        return null;
    }

    @Override
    public final void onFailure(Status status) {
        this.completion.setException(new ApiException(status));
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        this.completion.setException(runtimeException);
    }

    @Override
    public final void execute(ClientRequest clientRequest) throws DeadObjectException {
        try {
            unregisterListener(clientRequest);
        } catch (DeadObjectException e) {
            // Unlike BestEffortWriteCall, this fails the completion first and then rethrows, so
            // the task is settled even if the caller drops the call.
            onFailure(ApiCall.statusFromRemoteException(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiCall.statusFromRemoteException(e));
        } catch (RuntimeException e) {
            this.completion.setException(e);
        }
    }

    /**
     * This does nothing, so the completion never appears in configBuilder.pending.
     */
    @Override
    public final void putResult(ConfigBuilder configBuilder, boolean value) {
    }
}
