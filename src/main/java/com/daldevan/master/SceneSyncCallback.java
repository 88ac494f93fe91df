/*
 * Two-argument callback that passes a scene list and the active scene name to one of two hosts on
 * a CoreService. Kinds 0 and 2 update stateHost through updateScenes, while kind 1 and every other
 * kind update auxHost. Each branch casts and null-checks both arguments, then swaps their order,
 * since the callback receives the list first while both host methods take the name first.
 */
package com.daldevan.master;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class SceneSyncCallback extends Lambda implements Function2 {
    public final int kind;
    public final CoreService service;

    public SceneSyncCallback(CoreService coreService, int i) {
        super(2);
        this.kind = i;
        this.service = coreService;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;

        switch (this.kind) {
            case 0: {
                // A first argument that is not a List, or a second that is not a String, fails
                // these casts with ClassCastException before any host is touched.
                List strings = (List) obj;
                String s = (String) obj2;
                Intrinsics.checkNotNullParameter(strings, "scenes");
                Intrinsics.checkNotNullParameter(s, "activeSceneName");
                this.service.stateHost.updateScenes(s, strings);
                obj3 = Unit.INSTANCE;
                return obj3;
            }
            case 1: {
                List scenes = (List) obj;
                String s = (String) obj2;
                // The null-check labels differ between branches, but the checks are the same: a
                // null list or name throws NullPointerException.
                Intrinsics.checkNotNullParameter(scenes, "strings");
                Intrinsics.checkNotNullParameter(s, "s");
                this.service.auxHost.update(s, scenes);
                obj3 = Unit.INSTANCE;
                return obj3;
            }
            case 2: {
                List list2 = (List) obj;
                String activeSceneName = (String) obj2;
                Intrinsics.checkNotNullParameter(list2, "scenes");
                Intrinsics.checkNotNullParameter(activeSceneName, "activeSceneName");
                this.service.stateHost.updateScenes(activeSceneName, list2);
                obj3 = Unit.INSTANCE;
                return obj3;
            }
            default: {
                List scenes = (List) obj;
                String activeSceneName = (String) obj2;
                Intrinsics.checkNotNullParameter(scenes, "strings");
                Intrinsics.checkNotNullParameter(activeSceneName, "s");
                this.service.auxHost.update(activeSceneName, scenes);
                obj3 = Unit.INSTANCE;
                return obj3;
            }
        }
    }
}
