/*
 * Coroutine body that opens an app. It first has the bridge client update its mapping apps, then
 * tries the package's launch intent through PackageManager. If that gives nothing or throws, it
 * sends a startApp command over the bridge. create and invoke follow the SuspendLambda pattern:
 * each run gets a fresh instance with the same context and app.
 */
package app.sydara;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.overlay.BridgeClientHandler;

import com.daldevan.base.model.AppValue;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchAppContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final AppValue appValue;

    public LaunchAppContinuation(Context context, AppValue $appValue, Continuation $completion) {
        super(2, $completion);
        this.context = context;
        this.appValue = $appValue;
    }
    
    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new LaunchAppContinuation(this.context, this.appValue, $completion);
    }
    
    @Override
    public final Object invokeSuspend(Object $result) {
        // Runs before either launch attempt, on the coroutine's thread, which is the IO dispatcher
        // when started from AppViewHolder.launchApp.
        BridgeClientHandler.mainInstance.updateMappingApps();

        String packageName = this.appValue.packageName;
        Context context = this.context;
        PackageManager packageManager = context.getPackageManager();

        boolean launched = false;
        // launched becomes true only after startActivity returns; a null intent or any exception
        // leaves it false.
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                launched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No launch intent available locally: ask the bridge to start the app.
        if (!launched) {
            String packageName1 = this.appValue.packageName;
            // The command is a two-key map, command=startApp plus packageName, which the bridge's
            // jsonHelper turns into JSON before dispatch.
            HashMap<String, Object> command = new HashMap<>();
            command.put("command", "startApp");
            command.put("packageName", packageName1);
            String serializedCommand = BridgeClientHandler.mainInstance.jsonHelper.toJson(command);
            BridgeClientHandler.mainInstance.dispatchCommand(serializedCommand);
        }
        return Unit.INSTANCE;
    }
    
    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke runs invokeSuspend directly on the new instance and returns Unit without
        // suspending.
        LaunchAppContinuation continuation = (LaunchAppContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }
}
