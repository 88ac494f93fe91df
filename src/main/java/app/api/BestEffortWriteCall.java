/*
 * Runs one remote method against the client held by a ClientRequest and reports its outcome
 * through a CompletionSource. The constructor rejects methods flagged to auto-resolve missing
 * features, and the required features come straight from the registration. In execute, a
 * DeadObjectException escapes to the caller. Any other RemoteException becomes a failed Status,
 * and runtime errors fail the completion directly. putResult records the completion in the
 * builder's pending map and attaches a listener to its task.
 */
package app.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

import callbacks.CompletionListener;
import calls.RemoteMethod;
import config.ConfigBuilder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.Feature;
import mapping.ExceptionMapper;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BestEffortWriteCall extends SceneHolder {

    public final TaskCompletionSource completion;

    public final ExceptionMapper callback;

    public final RemoteMethod registration;

    public BestEffortWriteCall(RemoteMethod registration, TaskCompletionSource completion, ExceptionMapper callback) {
        // Passes 2 as the type value kept in ApiCall.type.
        super(2);
        this.completion = completion;
        this.registration = registration;
        this.callback = callback;
        // The fields are assigned first, but the throw means the caller never receives an instance
        // built around an auto-resolving method.
        if (registration.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean autoResolvesFeatures(ClientRequest clientRequest) {
        // The constructor refuses true, so this reports false for every method it accepted.
        return this.registration.autoResolve;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientRequest clientRequest) {
        return (Feature[]) this.registration.features;
    }

    @Override
    public final void onFailure(Status status) {
        TaskCompletionSource completion = this.completion;
        this.callback.getClass();
        // A non-null c selects the resolvable subclass, and every other status gets a plain
        // ApiException.
        ApiException exception = status.c != null ? new ResolvableApiException(status) : new ApiException(status);
        completion.setException(exception);
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        this.completion.setException(runtimeException);
    }

    @Override
    public final void execute(ClientRequest clientRequest) throws DeadObjectException {
        try {
            RemoteMethod registration = this.registration;
            registration.invoke(clientRequest.client, this.completion);
        } catch (DeadObjectException e) {
            // This is rethrown without touching the completion, so the caller that receives it
            // must decide what happens to the call.
            throw e;
        } catch (RemoteException e) {
            // Other remote errors become a status with code 19 and fail the completion through
            // onFailure.
            onFailure(ApiCall.statusFromRemoteException(e));
        } catch (RuntimeException e) {
            this.completion.setException(e);
        }
    }

    @Override
    public final void putResult(ConfigBuilder configBuilder, boolean value) {
        ((Map) configBuilder.pending).put(this.completion, Boolean.valueOf(value));
        CompletionListener listener = new CompletionListener(4, configBuilder, this.completion, false);
        this.completion.task.addListener(listener);
    }
}
