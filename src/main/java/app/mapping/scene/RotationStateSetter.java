/*
 * Writes one field of a RotationState each time it is called. The idx given at construction picks
 * which field: 0 sets the loop type, and any other value sets the loop interval.
 */
package app.mapping.scene;

import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.mapping.key.cmd.MacroLoopType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RotationStateSetter extends Lambda implements Function1 {
   public final int idx;
   public final RotationState state;

   public RotationStateSetter(RotationState state, int idx) {
      super(1);
      this.idx = idx;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.idx) {
         case 0:
            // A null mode is rejected by the check on the next line, before the state is touched.
            MacroLoopType mode = (MacroLoopType)value;
            Intrinsics.checkNotNullParameter(mode, "mode");
            this.state.loopType = mode;
            break;
         default:
            // Any Number is accepted and converted with intValue, so a long or a fraction is
            // truncated to an int.
            int it = ((Number)value).intValue();
            this.state.loopInterval = it;
      }

      return Unit.INSTANCE;
   }
}
