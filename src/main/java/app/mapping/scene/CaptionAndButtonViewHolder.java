/*
 * Keeps a row's caption text view and image button, each found once by id when the holder is
 * built. A missing view throws at once instead of storing null.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CaptionAndButtonViewHolder extends RecyclerView.ViewHolder {
   public final TextView caption;
   public final ImageButton button;

   public CaptionAndButtonViewHolder(View itemView) {
      super(itemView);
      // The caption id matches the one StatsViewHolder uses for its value text, so both row
      // layouts can share that id.
      View found = itemView.findViewById(2131297114);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.caption = (TextView)found;
      found = itemView.findViewById(2131296558);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.button = (ImageButton)found;
   }
}
