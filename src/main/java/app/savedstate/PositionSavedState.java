/*
 * Saved view state that adds a name string and an integer position to the superclass state,
 * created from parcels by a shared SavedStateCreator.
 */
package app.savedstate;

import app.parcel.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class PositionSavedState extends AbsSavedState {
    public static final Parcelable.Creator<PositionSavedState> CREATOR = new SavedStateCreator(13);
    public final String name;
    public final int position;

    /**
     * Reads in the order writeToParcel writes: superclass state, then name, then position.
     * Changing either order corrupts the restored state.
     */
    public PositionSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.name = parcel.readString();
        this.position = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.name);
        parcel.writeInt(this.position);
    }
}
