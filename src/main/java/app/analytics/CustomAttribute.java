/*
 * Holds one user or custom attribute for parcel transport: a key, a timestamp, an optional label
 * and a long, double or string value. The all-fields constructor copies each value directly,
 * except that type 1 moves a float into the double slot. The value-based constructor always sets
 * type 2 and picks the slot from the value's runtime class. getValue and writeToParcel read those
 * slots back out.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CustomAttribute extends parcel.SafeParcelBase {
  public static final Parcelable.Creator<CustomAttribute> CREATOR = new ads.IndexedCreator(13);
  public final int type;
  public final String key;
  public final long timestamp;
  public final Long longValue;
  public final Double doubleValue;
  public final String stringValue;
  public final String label;

  public CustomAttribute(int type, String key, long timestamp, Long longValue, Float floatValue, String stringValue, String label, Double doubleValue) {
    this.type = type;
    this.key = key;
    this.timestamp = timestamp;
    this.longValue = longValue;
    // Type 1 carries its number as a float, which is widened into doubleValue (1.5f becomes 1.5).
    // For type 1 the doubleValue argument is dropped, and for every other type the floatValue
    // argument is dropped.
    if (type == 1) {
      this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
    } else {
      this.doubleValue = doubleValue;
    }
    this.stringValue = stringValue;
    this.label = label;
  }

  public CustomAttribute(UserAttributeData data) {
    // Passes the attribute's name as the key and its origin as the label.
    this(data.timestamp, data.value, data.name, data.origin);
  }

  public CustomAttribute(long timestamp, Object value, String key, String label) {
    // The key is checked before any field is assigned, so a rejected key leaves no half-built
    // object.
    checks.Require.notEmpty(key);
    Double d;
    this.type = 2;
    this.key = key;
    this.timestamp = timestamp;
    this.label = label;
    // A null value is allowed and leaves all three value slots null, so getValue later returns
    // null.
    if (value == null) {
      this.longValue = null;
      this.doubleValue = null;
      this.stringValue = null;
      return;
    }
    if (value instanceof Long) {
      this.longValue = (Long)value;
      this.doubleValue = null;
      this.stringValue = null;
      return;
    }
    if (value instanceof String) {
      this.longValue = null;
      this.doubleValue = null;
      this.stringValue = (String)value;
      return;
    }
    if (value instanceof Double) {
      this.longValue = null;
      d = (Double)value;
      this.doubleValue = d;
      this.stringValue = null;
      return;
    }
    // Only Long, String and Double are accepted. Boxed Integer or Float values, for example, fall
    // through to here.
    throw new IllegalArgumentException("User attribute given of un-supported type");
  }

  /**
   * Checks the slots in a fixed order, long first, then double, then string, and returns the first
   * non-null one. If several are set, as the all-fields constructor allows, the long wins.
   */
  public final Object getValue() {
    Object object;
    Long storedLong = this.longValue;
    if (storedLong != null)
      return storedLong; 
    Double storedDouble = this.doubleValue;
    if (storedDouble != null)
      return storedDouble; 
    String str = this.stringValue;
    if (str != null) {
      object = str;
    } else {
      object = null;
    } 
    return object;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.t(parcel, 20293);
    SafeParcelWriter.s(parcel, 1, 4);
    parcel.writeInt(this.type);
    SafeParcelWriter.n(parcel, 2, this.key);
    SafeParcelWriter.s(parcel, 3, 8);
    parcel.writeLong(this.timestamp);
    // The raw long and double writes happen only when the slot is non-null, so a missing number
    // adds nothing for ids 4 and 8. The string and label go through the same call whether or not
    // they are null.
    Long storedLong = this.longValue;
    if (storedLong != null) {
      SafeParcelWriter.s(parcel, 4, 8);
      parcel.writeLong(storedLong.longValue());
    } 
    SafeParcelWriter.n(parcel, 6, this.stringValue);
    SafeParcelWriter.n(parcel, 7, this.label);
    Double storedDouble = this.doubleValue;
    if (storedDouble != null) {
      SafeParcelWriter.s(parcel, 8, 8);
      parcel.writeDouble(storedDouble.doubleValue());
    } 
    SafeParcelWriter.u(parcel, start);
  }
}
