/*
 * Shows a list of scenes, one row per scene. Each row has a display name, a default badge, an
 * active marker, and remove and rename buttons. The adapter keeps the scene list and the active
 * scene name, which updateScenes replaces together and then rebinds every row. Row and rename
 * clicks go to SceneActionListener, and an OK on the remove confirmation passes the scene to
 * onItemDeleted.
 */
package app.mapping.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.mapping.SceneData;
import com.daldevan.master.FloatActionHandler;

import app.overlay2.FloatPrompts;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SceneListAdapter extends RecyclerView.Adapter {
   /**
    * The list is held by reference, so changes to it made outside show up at the next bind.
    */
   public List scenes;
   /**
    * Starts as Scene1 and is compared with each scene's sceneName to decide which row shows the
    * active marker.
    */
   public String activeSceneName;
   public final FloatActionHandler onItemSelected;
   public final FloatActionHandler onItemDeleted;
   public final FloatActionHandler onItemRenamed;

   public SceneListAdapter(List<SceneData> scenes, FloatActionHandler onItemSelected, FloatActionHandler onItemDeleted, FloatActionHandler onItemRenamed) {
      this.scenes = scenes;
      this.activeSceneName = "Scene1";
      this.onItemSelected = onItemSelected;
      this.onItemDeleted = onItemDeleted;
      this.onItemRenamed = onItemRenamed;
   }

   @Override
   public int getItemCount() {
      return this.scenes.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SceneViewHolder vh = (SceneViewHolder)holder;
      SceneData scene = (SceneData)this.scenes.get(position);
      String description = scene.sceneDescription;
      View itemView = vh.itemView;
      String displayText;
      // A null or empty description both fall through to the generated label.
      if (description != null && description.length() != 0) {
         displayText = scene.sceneDescription;
      } else {
         // Fall back to a localized label followed by the scene number
         Context context = itemView.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
         String sceneName = scene.sceneName;
         Intrinsics.checkNotNullExpressionValue(sceneName, "sceneName");
         // Deletes every case-sensitive occurrence of Scene, so Scene3 becomes 3, and a name
         // without that word is kept whole.
         String sceneNumber = kotlin.text.StringsKt.replace(sceneName, "Scene", "", false);
         displayText = U5.i_2.m(context.getString(2131886973), " ", sceneNumber);
      }

      vh.descriptionText.setText(displayText);
      // A non-default scene's badge is GONE, so it takes up no space in the row.
      int badgeVisibility = scene.isDefault ? 0 : 8;
      vh.defaultBadge.setVisibility(badgeVisibility);
      // The marker is INVISIBLE rather than GONE on inactive rows, so it keeps its space and every
      // row's layout stays the same width.
      int markerVisibility = !Intrinsics.areEqual(scene.sceneName, this.activeSceneName) ? 4 : 0;
      vh.activeMarker.setVisibility(markerVisibility);
      // A new listener is set on every bind, so a recycled row always acts on the scene it
      // currently shows.
      itemView.setOnClickListener(new SceneActionListener(this, scene, 0));
      // Remove asks first: OK in the clear-scene confirmation hands the scene to onItemDeleted.
      vh.removeButton.setOnClickListener(view -> FloatPrompts.showConfirmation(itemView.getContext(),
            itemView.getContext().getString(2131886280), () -> {
               // Runs only after the user confirms; cancelling the prompt leaves the list as it
               // was.
               this.onItemDeleted.invoke(scene);
               return Unit.INSTANCE;
            }));
      vh.renameButton.setOnClickListener(new SceneActionListener(this, scene, 1));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Inflates without attaching, because RecyclerView adds the row itself while the parent
      // still supplies the layout parameters.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493008, parent, false);
      Intrinsics.checkNotNull(itemView);
      return new SceneViewHolder(itemView);
   }

   public final void updateScenes(String newActiveSceneName, List newScenes) {
      Intrinsics.checkNotNullParameter(newScenes, "newScenes");
      Intrinsics.checkNotNullParameter(newActiveSceneName, "newActiveSceneName");
      this.scenes = newScenes;
      // An empty name keeps the earlier active scene, so callers can replace the list without
      // changing the marker.
      if (newActiveSceneName.length() > 0) {
         this.activeSceneName = newActiveSceneName;
      }

      // Rebinds all rows, because both the list and the marker may have changed.
      this.notifyDataSetChanged();
   }
}
