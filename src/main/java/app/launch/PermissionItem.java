/*
 * One row of the home screen's permission dialog: its title (also the name callers ask for), a
 * short description, the check that tells whether it is granted, the request that asks for it,
 * and whether the user may switch it off again (only the Xiaomi power saving row).
 */
package app.launch;

import kotlin.jvm.functions.Function0;

public final class PermissionItem {
    public final String name;
    public final String description;
    public final Function0<Boolean> check;
    public final Function0<?> request;
    public final boolean revocable;

    public PermissionItem(String name, String description, Function0<Boolean> check, Function0<?> request, boolean revocable) {
        this.name = name;
        this.description = description;
        this.check = check;
        this.request = request;
        this.revocable = revocable;
    }
}
