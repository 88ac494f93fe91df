/*
 * Nine shared Function0 instances, one per kind 0 to 8, whose invoke runs the step chosen by kind.
 * Kind 0 launches IoDispatchCoroutine, kinds 1, 6 and 8 build and return objects, kind 3 loads
 * RenderService and calls a helper, and the rest return Unit, so callers must know which kind they
 * hold before casting the result.
 */
package app.overlay2;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.MappingSerializer;
import com.daldevan.base.mapping.key.cmd.MacroCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandSerializer;

import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartupTask extends Lambda implements Function0 {

    public static final StartupTask MAIN_INIT = new StartupTask(0, 0);

    public static final StartupTask FACTORY = new StartupTask(0, 1);

    public static final StartupTask IDLE = new StartupTask(0, 2);

    public static final StartupTask CACHE_FLUSH = new StartupTask(0, 3);

    public static final StartupTask PASS_THROUGH = new StartupTask(0, 4);

    public static final StartupTask PASS_THROUGH_SECOND = new StartupTask(0, 5);

    public static final StartupTask DEFAULT_LAYOUT = new StartupTask(0, 6);

    public static final StartupTask SERIALIZER_SETUP = new StartupTask(0, 7);

    public static final StartupTask SERVICE_START = new StartupTask(0, 8);

    public final int kind;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                // Inlined coroutine launch with the default context and start mode
                EmptyCoroutineContext context = null;
                IoDispatchCoroutine block = new IoDispatchCoroutine(2, null);
                EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                // 3 & 1 is 1, so context is always EmptyCoroutineContext; 3 & 2 is 2, so start is
                // always 1 and the b6.y_2 branch below builds the coroutine.
                if ((3 & 1) != 0) {
                    context = emptyContext;
                }
                int start;
                if ((3 & 2) != 0) {
                    start = 1;
                } else {
                    start = 2;
                }
                CoroutineContext combined = b6.v_2.f(emptyContext, context, true);
                h6.d_2 defaultDispatcher = b6.C_2.a;
                // The dispatcher is added only when the combined context is not already b6.C_2.a
                // and carries no ContinuationInterceptor, so an interceptor already present is
                // kept.
                if (combined != defaultDispatcher && combined.get(ContinuationInterceptor.Key) == null) {
                    combined = combined.plus(defaultDispatcher);
                }
                b6.a_2 coroutine;
                if (start == 2) {
                    coroutine = new b6.f0_2(combined, block);
                } else {
                    coroutine = new b6.y_2(combined, true, 1);
                }
                coroutine.P(start, coroutine, block);
                return unit;
            }
            case 1:
                // Returns a new RenderComponent on every call, not a cached one.
                return new RenderComponent();
            case 2:
                // Kind 2, like kind 3 after its calls, falls through to the final return of Unit.
                break;
            case 3: {
                // Reading the field forces the class to initialize
                Object service = RenderService.instance;
                v1.d_2.f().b();
                break;
            }
            case 4:
            case 5:
                return unit;
            // Kind 6 (DEFAULT_LAYOUT) registers MappingSerializer for MappingData and
            // MacroCommandSerializer for MacroCommand and returns what builder.a() builds; kind 7
            // (SERIALIZER_SETUP) only returns Unit.
            case 6: {
                e5.m_2 builder = new e5.m_2();
                builder.b(MappingData.class, new MappingSerializer());
                builder.b(MacroCommand.class, new MacroCommandSerializer());
                return builder.a();
            }
            case 7:
                return unit;
            // Kind 8 and any unknown kind build a new RenderService on each call.
            default:
                return new RenderService();
        }
        return unit;
    }

    /**
     * arity is 0 for every shared instance, matching Function0; kind selects the branch in invoke.
     */
    public StartupTask(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
}
