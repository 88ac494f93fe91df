/*
 * Saved state that adds a float value and an int step count after its superstate. The Parcel
 * constructor reads the nested superstate with this class's loader, then reads value and steps in
 * the order writeToParcel wrote them, so the two methods must change together.
 */
package ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ValueSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ValueSavedState> CREATOR = new k.a_2(27);
    public float value;
    public int steps;

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeFloat(this.value);
        parcel.writeInt(this.steps);
    }

    /**
     * Nests the given SliderSavedState as this state's superstate.
     */
    public ValueSavedState(SliderSavedState sliderSavedState) {
        super(sliderSavedState);
    }

    public ValueSavedState(Parcel parcel) {
        super(parcel.readParcelable(ValueSavedState.class.getClassLoader()));
        this.value = parcel.readFloat();
        this.steps = parcel.readInt();
    }
}
