/*
 * Caches the title, subtitle, icon, delete button and divider views of one preset row, looked up
 * once by id, along with the ContentAdapter that created it.
 */
package app.sydara;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PresetViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconView;
    public final ImageButton deleteButton;
    public final View divider;
    /**
     * Keeps the owning adapter reachable from the holder; the views are not null-checked, so a
     * layout without one of the ids leaves that field null.
     */
    public final ContentAdapter owner;

    public PresetViewHolder(ContentAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.titleText = itemView.findViewById(2131296873);
        this.subtitleText = itemView.findViewById(2131297437);
        this.iconView = itemView.findViewById(2131296573);
        this.deleteButton = itemView.findViewById(2131296594);
        this.divider = itemView.findViewById(2131297472);
    }
}
