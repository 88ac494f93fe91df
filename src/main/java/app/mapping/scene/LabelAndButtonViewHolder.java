/*
 * Keeps a row's label and image button, found by id when the holder is built.
 * SceneSelectItemClickListener writes the chosen scene name into this label.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LabelAndButtonViewHolder extends RecyclerView.ViewHolder {
   public final TextView label;
   public final ImageButton button;

   public LabelAndButtonViewHolder(View itemView) {
      super(itemView);
      // An absent label id throws here, before the button lookup runs.
      View found = itemView.findViewById(2131297208);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.label = (TextView)found;
      found = itemView.findViewById(2131296558);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.button = (ImageButton)found;
   }
}
