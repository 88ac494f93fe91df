/*
 * View holder for one mapping row that finds its two texts, two images and three image buttons
 * once at construction and keeps the MappingFileAdapter that created it.
 */
package app.sydara;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.master.R;

/**
 * Holds the views of one mapping row. The app icon comes from mapping_icon2 and the input-type
 * icon from mapping_icon, while the three buttons are edit, share and delete.
 */
public final class MappingViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stored so code that holds the holder can reach its adapter; the constructor only saves it.
     */
    public final MappingFileAdapter owner;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView iconView;
    public final ImageView rightIcon;
    public final ImageButton primaryButton;
    public final ImageButton secondaryButton;
    public final ImageButton deleteButton;

    public MappingViewHolder(MappingFileAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        // Lookups run on itemView, so the inflated layout must have every id with the matching
        // widget type: a missing id leaves the field null, and a mismatched type throws
        // ClassCastException when the holder is created.
        View title_text = itemView.findViewById(R.id.mapping_name);
        this.titleText = (TextView) title_text;
        
        View description_text = itemView.findViewById(R.id.mapping_desc);
        this.descriptionText = (TextView) description_text;
        
        View icon_view = itemView.findViewById(R.id.mapping_icon2);
        this.iconView = (ImageView) icon_view;
        
        View right_icon = itemView.findViewById(R.id.mapping_icon);
        this.rightIcon = (ImageView) right_icon;
        
        View primary_button = itemView.findViewById(R.id.edit_btn);
        this.primaryButton = (ImageButton) primary_button;
        
        View secondary_button = itemView.findViewById(R.id.share_btn);
        this.secondaryButton = (ImageButton) secondary_button;

        View delete_button = itemView.findViewById(R.id.delete_btn);
        this.deleteButton = (ImageButton) delete_button;
    }
}
