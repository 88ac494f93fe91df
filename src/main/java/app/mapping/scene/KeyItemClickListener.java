package app.mapping.scene;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Kind 15 of the merged ActionClickListener2, moved from it: a tap on a key row of the add-key
 * panel hands the row's mapping type to the adapter's actionCallback. Header rows, an unbound
 * holder and a null callback are ignored.
 */
public final class KeyItemClickListener implements View.OnClickListener {
   public final KeyListAdapter adapter;
   public final KeyItemViewHolder holder;

   public KeyItemClickListener(KeyListAdapter adapter, KeyItemViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      int position = holder.getBindingAdapterPosition();
      // -1 is RecyclerView.NO_POSITION: the holder is not bound to an item.
      if (position == -1) {
         return;
      }
      Object item = adapter.items.get(position);
      if (item instanceof KeyItem) {
         Function1 callback = adapter.actionCallback;
         if (callback != null) {
            callback.invoke(((KeyItem) item).getMappingKey().mappingItemType);
         }
      }
   }
}
