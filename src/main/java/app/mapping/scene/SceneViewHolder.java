/*
 * Finds the five views of a scene row once by id: the description text, default badge, active
 * marker, and remove and rename buttons. SceneListAdapter sets their text, visibility and click
 * listeners on each bind.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SceneViewHolder extends RecyclerView.ViewHolder {
   public final TextView descriptionText;
   /**
    * A text view, so its visibility can be switched between shown and gone per scene.
    */
   public final TextView defaultBadge;
   /**
    * Only its visibility is changed by the adapter, between visible and invisible.
    */
   public final ImageView activeMarker;
   public final ImageButton removeButton;
   public final ImageButton renameButton;

   public SceneViewHolder(View itemView) {
      super(itemView);
      // Each lookup throws on an absent id, so the adapter can use all five fields without null
      // checks.
      View found = itemView.findViewById(2131297206);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.descriptionText = (TextView)found;
      found = itemView.findViewById(2131296796);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.defaultBadge = (TextView)found;
      found = itemView.findViewById(2131296345);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.activeMarker = (ImageView)found;
      found = itemView.findViewById(2131296471);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.removeButton = (ImageButton)found;
      found = itemView.findViewById(2131297250);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.renameButton = (ImageButton)found;
   }
}
