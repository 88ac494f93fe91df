/*
 * View holder for an item_app_checkable row that finds the icon, name, package text and checkbox
 * once, so SelectableAppAdapter binds fields instead of searching the view.
 */
package app.sydara;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.master.R;

public final class CheckableAppViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView nameText;
    public final TextView packageText;
    public final CheckBox checkBox;

    public CheckableAppViewHolder(View view) {
        super(view);

        // Each lookup needs the id with a matching widget type: a missing id leaves the field
        // null, and a wrong type throws here.
        View iconViewView = view.findViewById(R.id.icon);
        iconView = (ImageView) iconViewView;

        View nameTextView = view.findViewById(R.id.name);
        nameText = (TextView) nameTextView;

        View packageTextView = view.findViewById(R.id.package_name);
        packageText = (TextView) packageTextView;

        View checkBoxView = view.findViewById(R.id.check_box);
        checkBox = (CheckBox) checkBoxView;
    }
}
