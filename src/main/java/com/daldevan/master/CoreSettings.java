package com.daldevan.master;

/**
 * CoreRuntime under the name the service-side callers use. There is one object: getInstance
 * returns the same instance CoreRuntime.getInstance does, and every member is inherited.
 */
public final class CoreSettings extends CoreRuntime {
    CoreSettings() {
    }

    public static CoreSettings getInstance() {
        return (CoreSettings) CoreRuntime.getInstance();
    }
}
