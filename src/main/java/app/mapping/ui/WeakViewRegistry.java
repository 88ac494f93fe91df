/*
 * Holds a shared MacroTemplates instance and a static weak-keyed map.
 */
package app.mapping.ui;

import java.util.WeakHashMap;

public abstract class WeakViewRegistry {

    public static final MacroTemplates unitLambda = new MacroTemplates(1);

    public static final WeakHashMap cache = new WeakHashMap<>();
}
