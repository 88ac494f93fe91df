package app.mapping.scene;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click listener of a key row's button (kind 0) and info icon (kind 1) in the add-key panel.
 * Kind 0 hands the row's mapping type to the adapter's actionCallback, as a tap on the row does;
 * kind 1 hands it to changeListener, which shows the type's info. A null callback is ignored.
 */
public final class MappingKeyItemClickListener implements View.OnClickListener {
   public final KeyListAdapter owner;
   public final MappingKeyItem mappingKey;
   public final int kind;

   public MappingKeyItemClickListener(KeyListAdapter owner, MappingKeyItem mappingKey, int kind) {
      this.owner = owner;
      this.mappingKey = mappingKey;
      this.kind = kind;
   }

   @Override
   public void onClick(View view) {
      Function1 callback = kind == 0 ? owner.actionCallback : owner.changeListener;
      if (callback != null) {
         callback.invoke(mappingKey.mappingItemType);
      }
   }
}
