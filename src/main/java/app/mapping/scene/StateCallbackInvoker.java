/*
 * Passes the owning KeyMappingAdapter's rotationStates to that adapter's callback each time it
 * runs. Both idx branches do exactly this, so idx does not change the outcome.
 */
package app.mapping.scene;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateCallbackInvoker extends Lambda implements Function0 {
   public final int idx;
   public final KeyMappingAdapter holder;

   public StateCallbackInvoker(KeyMappingAdapter holder, int idx) {
      super(0);
      this.idx = idx;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      switch (this.idx) {
         case 0:
            // The states are read at call time, so the callback receives the list as it is then.
            this.holder.callback.invoke(this.holder.rotationStates);
            return Unit.INSTANCE;
         default:
            this.holder.callback.invoke(this.holder.rotationStates);
            return Unit.INSTANCE;
      }
   }
}
