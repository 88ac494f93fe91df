/*
 * Handles a pick in the recoil level popup list. It stores the picked row index as the command's
 * level, shows that level's text in the row, and closes the popup.
 */
package app.mapping.scene;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

import com.daldevan.base.mapping.key.cmd.RecoilCommand;

public final class RecoilLevelItemClickListener implements AdapterView.OnItemClickListener {
   public final RecoilCommand command;
   public final TextAndButtonViewHolder holder;
   /**
    * Must be in the same order as the popup's rows, because the clicked position indexes it
    * directly.
    */
   public final List levels;
   public final ListPopupWindow popup;

   public RecoilLevelItemClickListener(RecoilCommand command, TextAndButtonViewHolder holder, List levels, ListPopupWindow popup) {
      this.command = command;
      this.holder = holder;
      this.levels = levels;
      this.popup = popup;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int level, long id) {
      // The level is the row index from 0; for example, picking the third row sets level 2 and
      // shows levels.get(2).
      this.command.level = level;
      this.holder.text.setText((CharSequence)this.levels.get(level));
      // Dismissing last means the popup stays open if the lookup above throws.
      this.popup.dismiss();
   }
}
