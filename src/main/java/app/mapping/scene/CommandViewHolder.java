/*
 * Holds a command row's label and delete button, each found by id once per holder. The delete
 * button uses the same id as the buttons in the other holders here.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CommandViewHolder extends RecyclerView.ViewHolder {
   public final TextView label;
   public final ImageButton deleteButton;

   public CommandViewHolder(View itemView) {
      super(itemView);
      View found = itemView.findViewById(2131297163);
      // The null check throws immediately when the layout lacks the label, so a wrong layout fails
      // at creation, not later at bind time.
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.label = (TextView)found;
      found = itemView.findViewById(2131296558);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.deleteButton = (ImageButton)found;
   }
}
