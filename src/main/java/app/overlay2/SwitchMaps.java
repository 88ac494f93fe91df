/*
 * Builds fourteen static lookup tables, one per mapping enum, each turning a constant's ordinal()
 * into a fixed small number starting at 1. Each table is sized to its enum's values() length at
 * class initialization, so any constant not listed stays 0. Every assignment sits in its own try,
 * so a constant missing from the enum at runtime throws NoSuchFieldError, which is caught and
 * leaves that slot 0 while the rest of the table still fills. All tables are filled once, in the
 * static initializer, before any of them can be read.
 */
package app.overlay2;

import com.daldevan.base.mapping.PollingRateLimit;
import com.daldevan.base.mapping.TriggerType;
import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.OffsetCorrectionMode;
import com.daldevan.base.mapping.key.RecenterMode;
import com.daldevan.base.mapping.key.StickType;
import com.daldevan.base.mapping.key.SwipeDirection;
import com.daldevan.base.mapping.key.SwipeMode;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.ZoomPositionType;
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch;
import com.daldevan.base.mapping.key.cmd.MacroLoopType;
import com.daldevan.base.mapping.key.cmd.ShortcutAction;

/**
 * Has only static members and is abstract, so it is used through its fields rather than through
 * instances.
 */
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$com$daldevan$base$mapping$TriggerType;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$RecenterMode;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$OffsetCorrectionMode;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandAimingType;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandSwitch;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$ShortcutAction;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroLoopType;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$MobaMode;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$StickType;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$TapMode;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$SwipeDirection;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$ZoomPositionType;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$key$SwipeMode;
    public static final int[] $SwitchMap$com$daldevan$base$mapping$PollingRateLimit;

    static {
        // Indexed by ordinal: triggerTypes[TriggerType.Short.ordinal()] is 2, Sync gives 1, Long
        // gives 3, and any other constant gives 0.
        int[] triggerTypes = new int[TriggerType.values().length];
        try {
            // If TriggerType lacks Sync at runtime, this field access throws NoSuchFieldError; the
            // empty catch keeps the slot at 0 and moves on to Short.
            triggerTypes[TriggerType.Sync.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            triggerTypes[TriggerType.Short.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            triggerTypes[TriggerType.Long.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // The field is assigned only after all three entries have been tried, so it never refers
        // to a partly filled table.
        $SwitchMap$com$daldevan$base$mapping$TriggerType = triggerTypes;
        // Default 1, Nonstop 2, Stop 3, Legacy 4, numbered in the order of the tries.
        int[] recenterModes = new int[RecenterMode.values().length];
        try {
            recenterModes[RecenterMode.Default.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            recenterModes[RecenterMode.Nonstop.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            recenterModes[RecenterMode.Stop.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            recenterModes[RecenterMode.Legacy.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$RecenterMode = recenterModes;
        // OnlyX 1, OnlyY 2, BothXY 3; the numbers are literals rather than ordinals, so reordering
        // the enum does not change them.
        int[] offsetCorrectionModes = new int[OffsetCorrectionMode.values().length];
        try {
            offsetCorrectionModes[OffsetCorrectionMode.OnlyX.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            offsetCorrectionModes[OffsetCorrectionMode.OnlyY.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            offsetCorrectionModes[OffsetCorrectionMode.BothXY.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$OffsetCorrectionMode = offsetCorrectionModes;
        // On 1 and Off 2, whatever the ordinals of On and Off happen to be.
        int[] aimingTypes = new int[MacroCommandAimingType.values().length];
        try {
            aimingTypes[MacroCommandAimingType.On.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            aimingTypes[MacroCommandAimingType.Off.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandAimingType = aimingTypes;
        // Same numbering as the aiming table, but kept in a separate array because
        // MacroCommandSwitch is a different enum.
        int[] commandSwitches = new int[MacroCommandSwitch.values().length];
        try {
            commandSwitches[MacroCommandSwitch.On.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            commandSwitches[MacroCommandSwitch.Off.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroCommandSwitch = commandSwitches;
        // DownAndUp 1, Down 2, Up 3; any ShortcutAction constant not listed reads as 0, which
        // differs from every listed value.
        int[] shortcutActions = new int[ShortcutAction.values().length];
        try {
            shortcutActions[ShortcutAction.DownAndUp.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            shortcutActions[ShortcutAction.Down.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            shortcutActions[ShortcutAction.Up.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$cmd$ShortcutAction = shortcutActions;
        // Hold 1, Release 2.
        int[] loopTypes = new int[MacroLoopType.values().length];
        try {
            loopTypes[MacroLoopType.Hold.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            loopTypes[MacroLoopType.Release.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$cmd$MacroLoopType = loopTypes;
        // Targeted 1, Instant 2, Free 3; MobaMode.Instant here and SwipeMode.Instant below belong
        // to different enums with separate tables, so sharing the name causes no clash.
        int[] mobaModes = new int[MobaMode.values().length];
        try {
            mobaModes[MobaMode.Targeted.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mobaModes[MobaMode.Instant.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mobaModes[MobaMode.Free.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$MobaMode = mobaModes;
        // LStick 1, RStick 2; any other StickType constant reads 0.
        int[] stickTypes = new int[StickType.values().length];
        try {
            stickTypes[StickType.LStick.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stickTypes[StickType.RStick.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$StickType = stickTypes;
        // Five tap modes: Sync 1, Interval 2, Single 3, Long 4, SingleOnDown 5. TapMode.Sync and
        // TriggerType.Sync both map to 1, but in different arrays.
        int[] tapModes = new int[TapMode.values().length];
        try {
            tapModes[TapMode.Sync.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tapModes[TapMode.Interval.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tapModes[TapMode.Single.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tapModes[TapMode.Long.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            tapModes[TapMode.SingleOnDown.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$TapMode = tapModes;
        // FixedToFixed 1, MouseToFixed 2, FixedToMouse 3, MouseOffset 4.
        int[] swipeDirections = new int[SwipeDirection.values().length];
        try {
            swipeDirections[SwipeDirection.FixedToFixed.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            swipeDirections[SwipeDirection.MouseToFixed.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            swipeDirections[SwipeDirection.FixedToMouse.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            swipeDirections[SwipeDirection.MouseOffset.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$SwipeDirection = swipeDirections;
        // Fixed 1, Mouse 2.
        int[] zoomPositionTypes = new int[ZoomPositionType.values().length];
        try {
            zoomPositionTypes[ZoomPositionType.Fixed.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            zoomPositionTypes[ZoomPositionType.Mouse.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$ZoomPositionType = zoomPositionTypes;
        // Instant 1, SwipeThenHold 2, HoldThenSwipe 3.
        int[] swipeModes = new int[SwipeMode.values().length];
        try {
            swipeModes[SwipeMode.Instant.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            swipeModes[SwipeMode.SwipeThenHold.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            swipeModes[SwipeMode.HoldThenSwipe.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$daldevan$base$mapping$key$SwipeMode = swipeModes;
        // NoLimit 1, then Hz1000 2, Hz500 3, Hz250 4, Hz125 5, following the order of the tries.
        int[] pollingRateLimits = new int[PollingRateLimit.values().length];
        try {
            pollingRateLimits[PollingRateLimit.NoLimit.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pollingRateLimits[PollingRateLimit.Hz1000.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pollingRateLimits[PollingRateLimit.Hz500.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pollingRateLimits[PollingRateLimit.Hz250.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pollingRateLimits[PollingRateLimit.Hz125.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // Last table. The values() calls sit outside the try blocks, so a failure there other than
        // NoSuchFieldError, such as a missing enum class, stops the whole class from initializing.
        $SwitchMap$com$daldevan$base$mapping$PollingRateLimit = pollingRateLimits;
    }
}
