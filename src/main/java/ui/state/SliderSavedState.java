/*
 * View saved state carrying two progress values, a list of marks, a scale and a locked flag.
 * writeToParcel appends them after the superclass data in a fixed order, with the flag written as
 * a one-element boolean array. Any reader must consume them in that same order and form.
 */
package ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class SliderSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SliderSavedState> CREATOR = new k.a_2(26);
    public float progressX;
    public float progressY;
    public ArrayList marks;
    public float scale;
    public boolean isLocked;

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeFloat(this.progressX);
        parcel.writeFloat(this.progressY);
        parcel.writeList(this.marks);
        parcel.writeFloat(this.scale);
        parcel.writeBooleanArray(new boolean[]{this.isLocked});
    }

    public SliderSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SliderSavedState(Parcel parcel) {
        super(parcel);
    }
}
