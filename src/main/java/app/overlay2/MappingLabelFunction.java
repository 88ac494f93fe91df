/*
 * One Function1 object serves many call sites. switchingField is fixed at construction and picks
 * which branch of invoke runs, and each branch casts the single argument to the type that site
 * expects. Branches 0 and 2 react to a chosen mapping item type by possibly opening an info dialog
 * and return Unit. Every other branch turns an enum or list item into a display label, either by
 * reading a string through the view's Context or by delegating to a MappingViewBinder helper.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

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
import com.daldevan.base.mapping.key.cmd.MacroLoopType;

import app.mapping.scene.MappingItemType;
import app.mapping.ui.MultiProfileItem;
import app.mapping.ui.TapListItem;
import app.mapping.ui.TapModeItem;
import app.overlay.DeviceClassifier;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MappingLabelFunction extends Lambda implements Function1 {
   /**
    * Selects the branch of invoke. Values 0 to 20 have their own case, and any other value falls
    * to the zoom position branch, which casts its argument to ZoomPositionType.
    */
   public final int switchingField;
   /**
    * Used only to obtain a Context. Each branch calls getContext on it at invoke time rather than
    * caching the result.
    */
   public final View view;

   public MappingLabelFunction(View view, int switchingField) {
      // Declares an arity of one, matching the single argument Function1 passes to invoke.
      super(1);
      this.switchingField = switchingField;
      this.view = view;
   }

   @Override
   public final Object invoke(Object input) {
      // The argument type must suit the branch; for example, passing a TapMode to an instance
      // built with switchingField 1 fails the cast immediately.
      switch (switchingField) {
         case 0: {
            MappingItemType itemType = (MappingItemType)input;
            // A null argument throws here, before any dialog is opened or string is read.
            Intrinsics.checkNotNullParameter(itemType, "mappingItemType");
            // Only some item types have an info dialog; they are selected by enum ordinal.
            switch (itemType.ordinal()) {
               // Each listed ordinal opens a confirmation dialog with its own string resource, and
               // unlisted ordinals such as 16 do nothing. Because selection is by ordinal, adding
               // or reordering enum constants changes which types get which dialog.
               case 14: {
                  // The Context is fetched at the moment of the call, so the dialog uses whatever
                  // the view is attached to then.
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131887034);
                  break;
               }
               case 15: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886181);
                  break;
               }
               case 22: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886843);
                  break;
               }
               case 23: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886286);
                  break;
               }
               case 24: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886845);
                  break;
               }
               case 25: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886200);
                  break;
               }
               case 27: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886398);
                  break;
               }
               case 28: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886640);
                  break;
               }
               case 29: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886969);
                  break;
               }
               // Types without an info dialog fall through silently, and the branch still returns
               // Unit.
               default:
                  break;
            }

            // Returns Unit because Function1 must yield a value even though this branch only has
            // an effect.
            return Unit.INSTANCE;
         }
         case 1: {
            PollingRateLimit it = (PollingRateLimit)input;
            Intrinsics.checkNotNullParameter(it, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            String label;
            // The four fixed rates get literal labels that need no resource lookup, and only
            // NoLimit is read from the view's resources. For example, Hz500 yields the text 500Hz.
            switch (it) {
               case NoLimit:
                  label = ctx.getString(2131886818);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               case Hz1000:
                  label = "1000Hz";
                  break;
               case Hz500:
                  label = "500Hz";
                  break;
               case Hz250:
                  label = "250Hz";
                  break;
               case Hz125:
                  label = "125Hz";
                  break;
               // Reached only if the enum gains a constant not listed here, in which case it
               // throws instead of returning a blank label.
               default:
                  throw new NoWhenBranchMatchedException();
            }

            return label;
         }
         // Same dialog selection as branch 0, with the same ordinals and resources. A change to
         // one list has to be copied to the other for both call sites to behave alike.
         case 2: {
            MappingItemType itemType = (MappingItemType)input;
            Intrinsics.checkNotNullParameter(itemType, "mappingItemType");
            // Only some item types have an info dialog; they are selected by enum ordinal.
            switch (itemType.ordinal()) {
               case 14: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131887034);
                  break;
               }
               case 15: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886181);
                  break;
               }
               case 22: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886843);
                  break;
               }
               case 23: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886286);
                  break;
               }
               case 24: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886845);
                  break;
               }
               case 25: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886200);
                  break;
               }
               case 27: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886398);
                  break;
               }
               case 28: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886640);
                  break;
               }
               case 29: {
                  Context context = this.view.getContext();
                  Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                  OverlayHelper.showConfirmationDialog(context, 2131886969);
                  break;
               }
               default:
                  break;
            }

            return Unit.INSTANCE;
         }
         case 3: {
            // The label comes from MappingViewBinder.getTriggerTypeName, given the view's Context.
            TriggerType tt = (TriggerType)input;
            Intrinsics.checkNotNullParameter(tt, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getTriggerTypeName(ctx, tt);
         }
         case 4: {
            MacroLoopType mt = (MacroLoopType)input;
            Intrinsics.checkNotNullParameter(mt, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            String label;
            // Hold and Release each map to their own string resource, and any other loop type
            // throws.
            switch (mt) {
               case Hold:
                  label = ctx.getString(2131886666);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               case Release:
                  label = ctx.getString(2131886667);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               default:
                  throw new NoWhenBranchMatchedException();
            }

            return label;
         }
         case 5: {
            OffsetCorrectionMode correctionMode = (OffsetCorrectionMode)input;
            Intrinsics.checkNotNullParameter(correctionMode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            String label;
            // Each axis choice (OnlyX, OnlyY, BothXY) reads its own resource string; any other
            // value throws.
            switch (correctionMode) {
               case OnlyX:
                  label = ctx.getString(2131887301);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               case OnlyY:
                  label = ctx.getString(2131887304);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               case BothXY:
                  label = ctx.getString(2131887303);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               default:
                  throw new NoWhenBranchMatchedException();
            }

            return label;
         }
         // Branches 6, 7, 10 and 11 have identical bodies, each labelling a RecenterMode through
         // MappingViewBinder, so several selectors can share one labelling rule.
         case 6: {
            RecenterMode rm = (RecenterMode)input;
            Intrinsics.checkNotNullParameter(rm, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getRecenterModeName(ctx, rm);
         }
         case 7: {
            RecenterMode mode = (RecenterMode)input;
            Intrinsics.checkNotNullParameter(mode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getRecenterModeName(ctx, mode);
         }
         case 8: {
            // Unlike the other branches, this one does not null-check its argument, so a null
            // DeviceClassifier fails with a NullPointerException on the field access.
            DeviceClassifier dc = (DeviceClassifier)input;
            // An empty showName falls back to a resource string, so a device without a name still
            // gets a visible label. Any non-empty name, even one made only of spaces, is used as
            // is.
            String name = dc.deviceValue.showName.length() == 0
               ? this.view.getContext().getString(2131886812)
               : dc.deviceValue.showName;
            Intrinsics.checkNotNullExpressionValue(name, "ifEmpty(...)");
            return name;
         }
         // Branches 9, 16 and 18 share one body, which labels a SwipeMode through
         // MappingViewBinder.
         case 9: {
            SwipeMode mode = (SwipeMode)input;
            Intrinsics.checkNotNullParameter(mode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getSwipeModeName(ctx, mode);
         }
         case 10: {
            RecenterMode mode = (RecenterMode)input;
            Intrinsics.checkNotNullParameter(mode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getRecenterModeName(ctx, mode);
         }
         case 11: {
            RecenterMode mode = (RecenterMode)input;
            Intrinsics.checkNotNullParameter(mode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getRecenterModeName(ctx, mode);
         }
         // Branches 12 and 13 label a MobaMode the same way.
         case 12: {
            MobaMode mobaMode = (MobaMode)input;
            Intrinsics.checkNotNullParameter(mobaMode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getMobaModeName(ctx, mobaMode);
         }
         case 13: {
            MobaMode mobaMode = (MobaMode)input;
            Intrinsics.checkNotNullParameter(mobaMode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getMobaModeName(ctx, mobaMode);
         }
         // Branches 14 and 17 label a StickType the same way.
         case 14: {
            StickType st = (StickType)input;
            Intrinsics.checkNotNullParameter(st, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getStickTypeName(ctx, st);
         }
         case 15: {
            SwipeDirection sd = (SwipeDirection)input;
            Intrinsics.checkNotNullParameter(sd, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            String label;
            // Each label joins a start text and an end text with an arrow. The resource used for
            // Fixed in the zoom position branch marks a fixed end, and the one used for Mouse
            // marks a mouse end. For example, MouseToFixed gives the Mouse text, then " -> ", then
            // the Fixed text, while MouseOffset ends with a third resource.
            switch (sd) {
               case FixedToFixed:
                  label = ctx.getString(2131886448) + " -> " + ctx.getString(2131886448);
                  break;
               case MouseToFixed:
                  label = ctx.getString(2131886723) + " -> " + ctx.getString(2131886448);
                  break;
               case FixedToMouse:
                  label = ctx.getString(2131886448) + " -> " + ctx.getString(2131886723);
                  break;
               case MouseOffset:
                  label = ctx.getString(2131886723) + " -> " + ctx.getString(2131886819);
                  break;
               default:
                  throw new NoWhenBranchMatchedException();
            }

            return label;
         }
         case 16: {
            SwipeMode mode = (SwipeMode)input;
            Intrinsics.checkNotNullParameter(mode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getSwipeModeName(ctx, mode);
         }
         case 17: {
            StickType st = (StickType)input;
            Intrinsics.checkNotNullParameter(st, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getStickTypeName(ctx, st);
         }
         case 18: {
            SwipeMode mode = (SwipeMode)input;
            Intrinsics.checkNotNullParameter(mode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getSwipeModeName(ctx, mode);
         }
         case 19: {
            // The list mixes tap mode entries with the single MultiProfileItem instance. Tap modes
            // are labelled by their mode, and the shared instance reads its own resource string.
            TapListItem it = (TapListItem)input;
            Intrinsics.checkNotNullParameter(it, "it");
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            if (it instanceof TapModeItem tapModeItem) {
               var scope = CoroutineScopes.appScope;
               return MappingViewBinder.getTapModeName(ctx, tapModeItem.mode);
            } else if (Intrinsics.areEqual(it, MultiProfileItem.instance)) {
               String label = ctx.getString(2131887060);
               Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
               return label;
            } else {
               throw new NoWhenBranchMatchedException();
            }
         }
         // Labels a bare TapMode through the same helper that branch 19 uses for a TapModeItem, so
         // both lists show matching text.
         case 20: {
            TapMode tapMode = (TapMode)input;
            Intrinsics.checkNotNullParameter(tapMode, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            return MappingViewBinder.getTapModeName(ctx, tapMode);
         }
         // Any switchingField outside 0 to 20 lands here. Fixed and Mouse read the same resources
         // as the fixed and mouse ends of the swipe direction labels.
         default: {
            ZoomPositionType pt = (ZoomPositionType)input;
            Intrinsics.checkNotNullParameter(pt, "it");
            var scope = CoroutineScopes.appScope;
            Context ctx = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            String label;
            switch (pt) {
               case Fixed:
                  label = ctx.getString(2131886448);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               case Mouse:
                  label = ctx.getString(2131886723);
                  Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                  break;
               default:
                  throw new NoWhenBranchMatchedException();
            }

            return label;
         }
      }
   }
}
