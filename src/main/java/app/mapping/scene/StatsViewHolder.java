/*
 * Holds a stats row's three text views, each found by id once when the holder is built. The value
 * text shares its id with the caption in CaptionAndButtonViewHolder.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class StatsViewHolder extends RecyclerView.ViewHolder {
   public final TextView nameText;
   public final TextView valueText;
   public final TextView extraText;

   public StatsViewHolder(View itemView) {
      super(itemView);
      View found = itemView.findViewById(2131297111);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.nameText = (TextView)found;
      found = itemView.findViewById(2131297114);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.valueText = (TextView)found;
      // An absent id throws here, so all three fields are set once construction finishes.
      found = itemView.findViewById(2131296555);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.extraText = (TextView)found;
   }
}
