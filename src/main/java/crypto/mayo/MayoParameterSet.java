/*
 * Four shared constants name the MAYO parameter sets; each instance only carries its name string,
 * and the public constructor lets callers create other names.
 */
package crypto.mayo;

public final class MayoParameterSet {
    public static final MayoParameterSet MAYO_1 = new MayoParameterSet("MAYO_1");
    public static final MayoParameterSet MAYO_2 = new MayoParameterSet("MAYO_2");
    public static final MayoParameterSet MAYO_3 = new MayoParameterSet("MAYO_3");
    public static final MayoParameterSet MAYO_5 = new MayoParameterSet("MAYO_5");

    public final String name;

    public MayoParameterSet(String name) {
        this.name = name;
    }
}
