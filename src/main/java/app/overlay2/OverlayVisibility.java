/*
 * Counts the tracked views that are on screen. From that count, the float manager's build state,
 * stored verification results and a resolved tier, it picks a runtime mode number and passes it to
 * LiveStreamController. refreshState does nothing unless an app context exists and the service is
 * running.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import com.daldevan.master.K2App;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.context.K2AppContext;
import app.service.SyncManager;
import app.stats.LiveStreamController;
import kotlin.jvm.internal.Intrinsics;

public abstract class OverlayVisibility {
    public static final Set trackedViews;
    public static final Set pendingViews;

    static {
        // newSetFromMap over an IdentityHashMap compares views by reference, so two views that are
        // equal under equals still count separately.
        Set views=Collections.newSetFromMap(new IdentityHashMap<>());
        Intrinsics.checkNotNullExpressionValue(views,"newSetFromMap(...)");
        trackedViews=views;
        Set others=Collections.newSetFromMap(new IdentityHashMap<>());
        Intrinsics.checkNotNullExpressionValue(others,"newSetFromMap(...)");
        pendingViews=others;
    }

    public static void refreshState() {
        int n=countVisibleViews()>0?1:0;
        K2App instance=K2App.instance;
        Context ctx=K2AppContext.get();
        if(ctx!=null&&SyncManager.isServiceRunning(ctx)) {
            Integer runtimeMode=LiveStreamController.readModeSetting(ctx);
            int tier=LiveStreamController.resolveTier(ctx);
            int mode=0;
            // A stored mode of 0 skips every check and applies mode 0; a null or any other value
            // goes on to choose.
            if(runtimeMode==null||runtimeMode.intValue()!=0) {
                Object companion=FloatManager.Companion;
                FloatManager manager=SyncManager.floatManager();
                // The state is read under the manager's lock, and BUILDING or RESETTING gives mode
                // 1.
                synchronized(manager) {
                    if(manager.state==BuildState.BUILDING||manager.state==BuildState.RESETTING) {
                        mode=1;
                    }
                }
                // Mode 1 also wins when at least one tracked view is shown.
                if(mode!=0||n!=0) {
                    mode=1;
                }
                else {
                    LinkedHashMap verifications=LiveStreamController.readVerification(ctx);
                    LinkedHashMap known=new LinkedHashMap<>();
                    for(Map.Entry entry : (Set<Map.Entry>)verifications.entrySet()) {
                        // Only entries whose result is not "unknown" take part, so an empty
                        // remainder rules out the all-visible path.
                        if(!((ChannelVerification)entry.getValue()).result.equals("unknown")) {
                            known.put(entry.getKey(),entry.getValue());
                        }
                    }
                    // every channel with a known result was seen visible at least twice
                    boolean allVisible=!known.isEmpty();
                    for(ChannelVerification verification : (Collection<ChannelVerification>)known.values()) {
                        if(!verification.result.equals("visible")||verification.visibleCount<2) {
                            allVisible=false;
                            break;
                        }
                    }
                    // Checks run in order: all known channels visible gives 5, stored mode 2 with
                    // tier 1 gives 4, tier 2 gives 3, tier 1 gives 2, otherwise 5. For example,
                    // stored mode 2 and tier 1 with one "visible" entry at visibleCount 1 gives 4.
                    if(allVisible) {
                        mode=5;
                    }
                    else if(runtimeMode!=null&&runtimeMode.intValue()==2&&tier==1) {
                        mode=4;
                    }
                    else if(tier==2) {
                        mode=3;
                    }
                    else if(tier==1) {
                        mode=2;
                    }
                    else {
                        mode=5;
                    }
                }
            }
            LiveStreamController.applyRuntimeMode(ctx,mode);
        }
    }

    public static int countVisibleViews() {
        int seen=0;
        Set views=OverlayVisibility.trackedViews;
        if(views!=null&&views.isEmpty()) return 0;
        // A view whose isShown throws is counted as shown; the counter goes negative only after
        // wrapping past Integer.MAX_VALUE, which raises ArithmeticException.
        for(View view : (Set<View>)views) {
            boolean shown;
            try {
                shown=view.isShown();
            }
            catch(Throwable unused) {
                shown=true;
            }
            if(shown) {
                seen++;
                if(seen<0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        return seen;
    }
}
