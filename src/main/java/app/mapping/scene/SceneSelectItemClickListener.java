/*
 * Handles a pick in the scene popup. The chosen display name is mapped back to its scene key
 * through a key-to-name map, and that key is stored in the SwitchSceneCommand. The label then
 * shows the name and the popup closes.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.daldevan.base.mapping.key.cmd.SwitchSceneCommand;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SceneSelectItemClickListener implements AdapterView.OnItemClickListener {
   /**
    * Must be in the popup's row order, because the clicked position indexes it.
    */
   public final List sceneNames;
   /**
    * Maps scene keys to display names. It is searched by value, so iteration follows insertion
    * order.
    */
   public final LinkedHashMap sceneKeyMap;
   public final LabelAndButtonViewHolder holder;
   public final ListPopupWindow popup;
   public final SwitchSceneCommand command;

   public SceneSelectItemClickListener(List sceneNames, LinkedHashMap sceneKeyMap, LabelAndButtonViewHolder holder, ListPopupWindow popup, SwitchSceneCommand command) {
      this.sceneNames = sceneNames;
      this.sceneKeyMap = sceneKeyMap;
      this.holder = holder;
      this.popup = popup;
      this.command = command;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      List names = this.sceneNames;
      LinkedHashMap keyMap = this.sceneKeyMap;
      LabelAndButtonViewHolder holder = this.holder;
      ListPopupWindow popup = this.popup;
      SwitchSceneCommand command = this.command;
      String selected = (String)names.get(position);
      // A linear search: the first entry whose name equals the pick wins, so if two keys share a
      // name, the one inserted first is used.
      Iterator iterator = keyMap.entrySet().iterator();
      Object match;

      // Find the scene key whose display name was picked
      while(true) {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         Object candidate = iterator.next();
         // For example, with a map of Scene1 to Home and Scene2 to Fight, picking Fight stops at
         // the second entry and gives the key Scene2.
         if (Intrinsics.areEqual(((Map.Entry)candidate).getValue(), selected)) {
            match = candidate;
            break;
         }
      }

      Map.Entry entry = (Map.Entry)match;
      String sceneKey = null;
      if (entry != null) {
         sceneKey = (String)entry.getKey();
      }

      // When no name matches, the command keeps its earlier scene, but the label below still shows
      // the picked name.
      if (sceneKey != null) {
         command.sceneName = sceneKey;
      }

      holder.label.setText(selected);
      popup.dismiss();
   }
}
