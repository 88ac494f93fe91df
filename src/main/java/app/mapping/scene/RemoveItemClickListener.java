/*
 * Deletes one entry from a CommandListAdapter when its button is clicked. It removes the entry,
 * refreshes the whole list, then runs the adapter's action callback so the owner learns of the
 * change. Every kind value, 0 through 6 and any other, runs these same three steps.
 */
package app.mapping.scene;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveItemClickListener implements View.OnClickListener {
   public final int kind;
   public final CommandListAdapter adapter;
   public final int position;

   /**
    * The position is fixed here, when the listener is created, and is not read again at click
    * time.
    */
   public RemoveItemClickListener(CommandListAdapter adapter, int position, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      // Kind only selects among branches that behave identically, so its value does not change the
      // outcome.
      switch (this.kind) {
         case 0:
            CommandListAdapter adapter0 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter0, "this$0");
            // Removes by index because position is an int; whatever item sits at that index at
            // click time is the one removed, and an index past the end throws before the refresh
            // and callback run.
            adapter0.items.remove(this.position);
            // Refreshes every row rather than signalling a single removal, so all rows below are
            // rebound with their new positions.
            adapter0.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter0.actionCallback).invoke();
            return;
         case 1:
            CommandListAdapter adapter1 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter1, "this$0");
            adapter1.items.remove(this.position);
            adapter1.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter1.actionCallback).invoke();
            return;
         case 2:
            CommandListAdapter adapter2 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter2, "this$0");
            adapter2.items.remove(this.position);
            adapter2.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter2.actionCallback).invoke();
            return;
         case 3:
            CommandListAdapter adapter3 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter3, "this$0");
            adapter3.items.remove(this.position);
            adapter3.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter3.actionCallback).invoke();
            return;
         case 4:
            CommandListAdapter adapter4 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter4, "this$0");
            adapter4.items.remove(this.position);
            adapter4.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter4.actionCallback).invoke();
            return;
         case 5:
            CommandListAdapter adapter5 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter5, "this$0");
            adapter5.items.remove(this.position);
            adapter5.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter5.actionCallback).invoke();
            return;
         case 6:
            CommandListAdapter adapter6 = this.adapter;
            Intrinsics.checkNotNullParameter(adapter6, "this$0");
            adapter6.items.remove(this.position);
            adapter6.notifyDataSetChanged();
            ((StateCallbackInvoker)adapter6.actionCallback).invoke();
            return;
         default:
            CommandListAdapter adapterDefault = this.adapter;
            Intrinsics.checkNotNullParameter(adapterDefault, "this$0");
            adapterDefault.items.remove(this.position);
            adapterDefault.notifyDataSetChanged();
            ((StateCallbackInvoker)adapterDefault.actionCallback).invoke();
      }
   }
}
