/*
 * Immutable setting value holding an enabled flag and a token, both copied out of a ConfigBuilder.
 * A shared DEFAULT instance is built once at class load, and equals and hashCode both work over
 * the same two fields, so equal values always hash alike.
 */
package app.setting;

import java.util.Arrays;

import k0.ConfigBuilder;

import q3.Setting;

import com.google.android.gms.common.internal.Objects;

public final class SettingValue implements Setting {

    public static final SettingValue DEFAULT;
    public final boolean enabled;
    public final String token;

    static {
        ConfigBuilder builder = new ConfigBuilder(3, false);
        builder.enabled = Boolean.FALSE;
        DEFAULT = new SettingValue(builder);
    }

    public SettingValue(ConfigBuilder builder) {
        // The cast unboxes builder.enabled into a primitive, so a null there would throw
        // NullPointerException. That is why the static block sets it to FALSE before building
        // DEFAULT.
        this.enabled = (Boolean) builder.enabled;
        this.token = (String) builder.token;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SettingValue)) {
            return false;
        }
        SettingValue other = (SettingValue) obj;
        other.getClass();
        if (Objects.equal(null, null) && this.enabled == other.enabled && Objects.equal(this.token, other.token)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{
                null,
                Boolean.valueOf(this.enabled),
                this.token
        });
    }
}
