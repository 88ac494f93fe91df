/*
 * Receives a picked integer for one row of a RecoilLevelAdapter and writes it into one of that
 * adapter's two parallel lists, chosen by the idx given at construction. After each write, the
 * adapter's onSelect listener, if one is set, gets both lists.
 */
package app.mapping.scene;

import java.util.ArrayList;

import app.mapping.ui.RecoilLevelAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ListItemIntUpdater extends Lambda implements Function1 {
   public final int idx;
   public final CommandViewHolder holder;
   public final RecoilLevelAdapter state;

   /**
    * The kind argument fixes which list is written: 0 selects the items list, and any other value
    * selects the values list.
    */
   public ListItemIntUpdater(CommandViewHolder holder, RecoilLevelAdapter state, int kind) {
      super(1);
      this.idx = kind;
      this.holder = holder;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.idx) {
         case 0:
            int index = ((Number)value).intValue();
            // The position is read at call time, not when the updater was made, so it follows the
            // row as it moves; -1 means the holder is unbound, and then nothing is written.
            int position = this.holder.getBindingAdapterPosition();
            if (position != -1) {
               RecoilLevelAdapter state = this.state;
               // For example, with kind 0, value 3 and the holder at position 2, items becomes 3
               // at index 2, and then onSelect receives items and values.
               state.items.set(position, index);

               Function2 listener = state.onSelect;
               if (listener != null) {
                  listener.invoke(state.items, state.values);
               }
            }
            break;
         default:
            // This branch differs only in its target list: values is set at the holder's current
            // position.
            int shape = ((Number)value).intValue();
            int shapePosition = this.holder.getBindingAdapterPosition();
            if (shapePosition != -1) {
               RecoilLevelAdapter state = this.state;
               (state.values).set(shapePosition, shape);
               Function2 listener = state.onSelect;
               if (listener != null) {
                  listener.invoke(state.items, state.values);
               }
            }
            break;
      }

      return Unit.INSTANCE;
   }
}
