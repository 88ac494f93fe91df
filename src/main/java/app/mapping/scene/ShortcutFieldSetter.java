/*
 * Writes one field of a ShortcutCommand each time it is called, chosen by the idx given at
 * construction. With 0, the value is taken as the shortcut action; with any other idx, it is taken
 * as the shortcut itself.
 */
package app.mapping.scene;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.cmd.ShortcutAction;
import com.daldevan.base.mapping.key.cmd.ShortcutCommand;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShortcutFieldSetter extends Lambda implements Function1 {
   public final int idx;
   public final ShortcutCommand command;

   public ShortcutFieldSetter(ShortcutCommand command, int idx) {
      super(1);
      this.idx = idx;
      this.command = command;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.idx) {
         case 0:
            ShortcutAction mode = (ShortcutAction)value;
            // Rejects a null action before it is stored; the other branch checks its value the
            // same way.
            Intrinsics.checkNotNullParameter(mode, "mode");
            this.command.action = mode;
            break;
         default:
            Shortcut it = (Shortcut)value;
            Intrinsics.checkNotNullParameter(it, "it");
            this.command.shortcut = it;
      }

      return Unit.INSTANCE;
   }
}
