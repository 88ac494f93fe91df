/*
 * Holds a key row's icon, title, remove button and status icon, each found once by id. The
 * constructor also wires the whole row's click to a listener that gets both the owning adapter and
 * this holder.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class KeyItemViewHolder extends RecyclerView.ViewHolder {
   public final ImageView icon;
   public final TextView title;
   public final ImageButton removeButton;
   public final ImageView statusIcon;
   public final KeyListAdapter owner;

   public KeyItemViewHolder(KeyListAdapter owner, View itemView) {
      super(itemView);
      // The owner is stored before the lookups and handed to the row listener. The listener is set
      // once in the constructor rather than on every bind, so a recycled holder keeps it.
      this.owner = owner;
      View found = itemView.findViewById(2131296764);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.icon = (ImageView)found;
      found = itemView.findViewById(2131297392);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.title = (TextView)found;
      found = itemView.findViewById(2131296349);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.removeButton = (ImageButton)found;
      // Each lookup throws on an absent id, so every field is non-null when the listener is
      // attached.
      found = itemView.findViewById(2131296781);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.statusIcon = (ImageView)found;
      // The whole row gets the click listener (ActionClickListener2 kind 15, moved to
      // KeyItemClickListener), and it is given this holder along with the owner.
      itemView.setOnClickListener(new KeyItemClickListener(owner, this));
   }
}
