/*
 * Value object for a dependency on a Key2, with an int kind (1 required, 0 optional, anything else
 * set) and an int injection style (0 direct, 1 provider, 2 deferred), as toString decodes them.
 * Equality and hashing cover all three fields.
 */
package app.di;

public final class Dependency {

    public final Key2 key;

    public final int type;

    public final int dependencyType;

    public Dependency(Class anInterface, int type, int dependencyType) {
        this(Key2.of(anInterface), type, dependencyType);
    }

    public Dependency(Key2 key, int type, int dependencyType) {
        this.key = key;
        this.type = type;
        this.dependencyType = dependencyType;
    }

    /**
     * Shortcut for a required (type 1), direct (injection 0) dependency on the given class.
     */
    public static Dependency required(Class t) {
        return new Dependency(t, 1, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof Dependency)) {
            Dependency output = (Dependency) obj;
            if (this.key.equals(output.key) && this.type == output.type && this.dependencyType == output.dependencyType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the three fields with the 1000003 multiply-xor pattern, so dependencies that are
        // equal also hash equally, as equals requires.
        return ((((this.key.hashCode() ^ 1000003) * 1000003) ^ this.type) * 1000003) ^ this.dependencyType;
    }

    @Override
    public String toString() {
        String injectionName;
        StringBuilder sb = new StringBuilder("Dependency{anInterface=");
        sb.append(this.key);
        sb.append(", type=");
        int type = this.type;
        // Any type other than 1 or 0 prints as set.
        sb.append(type == 1 ? "required" : type == 0 ? "optional" : "set");
        sb.append(", injection=");
        int injection = this.dependencyType;
        if (injection == 0) {
            injectionName = "direct";
        } else if (injection != 1) {
            if (injection == 2) {
                injectionName = "deferred";
            } else {
                // Injection values outside 0 to 2 are rejected here, so toString throws for them
                // rather than printing anything.
                throw new AssertionError("Unsupported injection: " + injection);
            }
        } else {
            injectionName = "provider";
        }
        sb.append(injectionName);
        sb.append("}");
        return sb.toString();
    }
}
