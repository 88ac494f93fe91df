/*
 * Finds one image button by id when the holder is created and keeps it; an absent view throws at
 * once.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class IconButtonViewHolder extends RecyclerView.ViewHolder {
   public final ImageButton button;

   public IconButtonViewHolder(View itemView) {
      super(itemView);
      View found = itemView.findViewById(2131296558);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.button = (ImageButton)found;
   }
}
