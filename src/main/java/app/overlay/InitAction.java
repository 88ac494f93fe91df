/*
 * A zero-argument action whose kind selects the result. Kind 0 builds a FloatWindowManager, 1
 * refreshes the shared cursor controller, and 2 clears ReadyResult's tier lock and fallback tier.
 * Kind 3 builds a serializer object with the mapping and macro command adapters registered, and
 * any other kind builds a CursorController. The five static instances cover kinds 0 to 4.
 */
package app.overlay;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.MappingSerializer;
import com.daldevan.base.mapping.key.cmd.MacroCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandSerializer;

public final class InitAction extends U5.k_2 implements T5.a_2 {
    public static final InitAction stateFactory;
    public static final InitAction resetAction = new InitAction(0, 1);
    public static final InitAction clearAction = new InitAction(0, 2);
    public static final InitAction serializerAction = new InitAction(0, 3);
    public static final InitAction sessionFactory = new InitAction(0, 4);
    public final int kind;

    static {
        int zero = 0;
        stateFactory = new InitAction(zero, zero);
    }

    public InitAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new FloatWindowManager();
            case 1:
                Object companion = CursorController.Companion;
                ReadyResult.getCursorController().refreshState();
                return G5.l.a;
            case 2:
                ReadyResult.tierLocked = false;
                ReadyResult.fallbackTier = null;
                return G5.l.a;
            case 3:
                e5.m_2 builder = new e5.m_2();
                // Both adapters are registered before a() is called, so the object it returns
                // includes them.
                builder.b(MappingData.class, new MappingSerializer());
                builder.b(MacroCommand.class, new MacroCommandSerializer());
                return builder.a();
            default:
                return new CursorController();
        }
    }
}
