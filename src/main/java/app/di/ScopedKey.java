/*
 * Immutable key pairing a Key2 with a nullable flag; equals and hashCode both cover the two
 * fields, so the same Key2 with different flags counts as two distinct map keys.
 */
package app.di;

public final class ScopedKey {

    public final Key2 key;

    public final boolean nullable;

    public ScopedKey(Key2 key, boolean nullable) {
        this.key = key;
        this.nullable = nullable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScopedKey) {
            ScopedKey other = (ScopedKey) obj;
            if (other.key.equals(this.key) && other.nullable == this.nullable) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.nullable).hashCode();
    }
}
