/*
 * Looks up a row's two image buttons once, when the holder is built, and keeps them in final
 * fields for binding code to use directly.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ActionPairViewHolder extends RecyclerView.ViewHolder {
   public final ImageButton primaryButton;
   public final ImageButton secondaryButton;

   public ActionPairViewHolder(View itemView) {
      super(itemView);
      View found = itemView.findViewById(2131296558);
      // Checks the lookup at once, so a layout without this id throws here rather than leaving a
      // null in the final field.
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.primaryButton = (ImageButton)found;
      found = itemView.findViewById(2131297106);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.secondaryButton = (ImageButton)found;
   }
}
