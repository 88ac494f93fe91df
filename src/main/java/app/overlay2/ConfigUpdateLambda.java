package app.overlay2;

import com.daldevan.base.mapping.CrosshairData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Setter over a shared holder, where kind selects how the argument is stored into holder.b.
 */
public final class ConfigUpdateLambda extends Lambda implements Function1 {
    public final int kind;
    public final G5.a_2 holder;

    @Override
    public final Object invoke(Object object) {
        switch(kind) {
            case 0: {
                Shortcut it = (Shortcut) object;
                Intrinsics.e(it, "it");
                holder.b = it;
                return Unit.INSTANCE;
            }
            case 1: {
                String hardwareId = (String) object;
                Intrinsics.e(hardwareId, "it");
                holder.b = hardwareId;
                return Unit.INSTANCE;
            }
            case 2: {
                // Kinds 2 and 3 change the CrosshairData already in holder.b instead of replacing
                // it, so holder.b must hold one.
                boolean visible = ((Boolean) object).booleanValue();
                ((CrosshairData) holder.b).isVisible = visible;
                return Unit.INSTANCE;
            }
            case 3: {
                PositionData it = (PositionData) object;
                Intrinsics.e(it, "it");
                ((CrosshairData) holder.b).position = new PositionData(Math.max(0.0F, it.x), Math.max(0.0F, it.y));
                return Unit.INSTANCE;
            }
            case 4: {
                TriggerType triggerType = (TriggerType) object;
                Intrinsics.e(triggerType, "mode");
                holder.b = triggerType;
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 4 treats the argument as a text line. Lines that fail the
            // "Hardware" check leave holder.b unchanged.
            default:
                String updated = (String) object;
                Intrinsics.e(updated, "line");
                String hardwareId;
                if (a6.o.y(updated, "Hardware", false)) {
                    hardwareId = (String) a6.g_2.P(updated, new String[]{":"}).get(1);
                    holder.b = a6.g_2.V(hardwareId).toString();
                }
                return Unit.INSTANCE;
        }
    }

    public ConfigUpdateLambda(G5.a_2 mmValue, int kind) {
        super(1);
        this.kind = kind;
        this.holder = mmValue;
    }
}
