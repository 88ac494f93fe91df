/*
 * Holds the check boxes, name and icons of one device row, looked up by id once when the row is
 * created so that DeviceListAdapter binds without further lookups.
 */
package app.sydara;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final ImageView gamepadIcon;
    public final ImageView keyboardIcon;
    public final ImageView mouseIcon;
    public final TextView nameText;
    public final CheckBox offlineCheck;
    public final CheckBox onlineCheck;
    public final CheckBox strictCheck;
    public final ImageView touchIcon;

    /**
     * Each lookup is cast to its field's type, so the layout needs a view of the matching class
     * for every id, or construction throws ClassCastException. A missing id leaves the field null.
     */
    public DeviceViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(2131296572);
        this.nameText = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(2131296793);
        this.onlineCheck = (CheckBox) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(2131296794);
        this.strictCheck = (CheckBox) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(2131296792);
        this.offlineCheck = (CheckBox) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(2131296799);
        this.mouseIcon = (ImageView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(2131296801);
        this.keyboardIcon = (ImageView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(2131296800);
        this.touchIcon = (ImageView) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(2131296806);
        this.gamepadIcon = (ImageView) viewFindViewById8;
    }
}
