/*
 * Saved view state that holds one text string on top of the superclass state.
 */
package app.savedstate;

import app.parcel.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class TextSavedState extends AbsSavedState {
    public static final Parcelable.Creator<TextSavedState> CREATOR = new SavedStateCreator(12);
    public String text;

    public TextSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.text = parcel.readString();
    }

    /**
     * Used when saving; text stays null until the caller sets it, and Parcel.writeString accepts
     * null.
     */
    public TextSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Superclass state goes first, matching the read order of the parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeString(this.text);
    }
}
