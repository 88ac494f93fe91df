/*
 * Coroutine body that, when run, sets the main bridge client's screen mode to 0 and finishes with
 * Unit without suspending.
 */
package app.overlay2;

import app.overlay.BridgeClientHandler;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public StartupCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failure passed in as the resume value before any side effect, so setScreenMode
      // runs only after a successful start.
      ResultKt.throwOnFailure(result);
      BridgeClientHandler.mainInstance.setScreenMode(0);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Builds a fresh instance for each launch, and the scope value is not stored because the
      // body never reads it.
      return new StartupCoroutine(2, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      // Creates a new coroutine bound to the given continuation and runs its body immediately with
      // Unit as the result.
      StartupCoroutine coroutine = (StartupCoroutine) this.create(scope, (Continuation) p2);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
