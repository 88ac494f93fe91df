/*
 * Stores values that arrive through invoke into a shared Kotlin ObjectRef, so every holder of the
 * same ref sees each update. The kind is fixed at construction and picks both the expected
 * argument type and the update. Kinds 0, 1 and 4 replace the element, kinds 2 and 3 edit the
 * CrosshairData inside it, and every other kind parses a text line.
 */
package app.overlay2;

import com.daldevan.base.mapping.CrosshairData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

/**
 * Setter over a shared holder, where kind selects how the argument is stored into holder.element.
 */
public final class ConfigUpdateLambda extends Lambda implements Function1 {
    public final int kind;
    public final ObjectRef holder;

    @Override
    public final Object invoke(Object object) {
        switch(kind) {
            case 0: {
                Shortcut it = (Shortcut) object;
                Intrinsics.checkNotNullParameter(it, "it");
                holder.element = it;
                return Unit.INSTANCE;
            }
            case 1: {
                String hardwareId = (String) object;
                Intrinsics.checkNotNullParameter(hardwareId, "it");
                holder.element = hardwareId;
                return Unit.INSTANCE;
            }
            case 2: {
                // Kinds 2 and 3 change the CrosshairData already in holder.element instead of replacing
                // it, so holder.element must hold one.
                boolean visible = ((Boolean) object).booleanValue();
                ((CrosshairData) holder.element).isVisible = visible;
                return Unit.INSTANCE;
            }
            case 3: {
                PositionData it = (PositionData) object;
                Intrinsics.checkNotNullParameter(it, "it");
                ((CrosshairData) holder.element).position = new PositionData(Math.max(0.0F, it.x), Math.max(0.0F, it.y));
                return Unit.INSTANCE;
            }
            case 4: {
                TriggerType triggerType = (TriggerType) object;
                Intrinsics.checkNotNullParameter(triggerType, "mode");
                holder.element = triggerType;
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 4 treats the argument as a text line. Lines that fail the
            // "Hardware" check leave holder.element unchanged.
            default:
                String updated = (String) object;
                Intrinsics.checkNotNullParameter(updated, "line");
                String hardwareId;
                // The prefix match is case-sensitive, so a line starting with "hardware" is
                // ignored.
                if (StringsKt.startsWith(updated, "Hardware", false)) {
                    // Only the second piece after splitting on ':' is kept. "Hardware: abc" gives
                    // "abc" after trimming, and "Hardware: a:b" gives "a". The line needs at least
                    // one ':' for get(1) to find a piece.
                    hardwareId = (String) StringsKt.split(updated, new String[]{":"}, false, 0).get(1);
                    holder.element = StringsKt.trim(hardwareId).toString();
                }
                return Unit.INSTANCE;
        }
    }

    public ConfigUpdateLambda(ObjectRef mmValue, int kind) {
        super(1);
        this.kind = kind;
        this.holder = mmValue;
    }
}
