/*
 * Wraps one AppListTypeToken entry with two mutable hash sets, outbound and inbound, both empty at
 * construction.
 */
package app.di;

import java.util.HashSet;

public final class ComponentSet {

    public final HashSet outbound = new HashSet();

    public final HashSet inbound = new HashSet();

    public final AppListTypeToken entry;

    public ComponentSet(AppListTypeToken entry) {
        this.entry = entry;
    }
}
