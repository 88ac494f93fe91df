/*
 * Builds a table once, when the class loads, indexed by MacroCommandAimingType ordinal: Off gives
 * 1, On gives 2 and any other constant stays 0, so a switch can branch on small fixed labels.
 */
package app.mapping.scene;

import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType;

// Maps MacroCommandAimingType ordinals to switch case labels
public abstract class AimingTypeOrdinalMap {
   public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandAimingType;

   static {
      int[] ordinals = new int[MacroCommandAimingType.values().length];
      // If the enum lacks this constant at run time, NoSuchFieldError is caught and the slot keeps
      // 0.
      try {
         ordinals[MacroCommandAimingType.Off.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[MacroCommandAimingType.On.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandAimingType = ordinals;
   }
}
