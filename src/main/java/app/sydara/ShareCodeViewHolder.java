/*
 * Caches the seven views of one share code usage row, found once by id when the holder is created,
 * so ShareCodeUsageAdapter can rebind them without searching the layout again.
 */
package app.sydara;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.master.utils.BadgeContainer;

public final class ShareCodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView codeText;
    public final TextView updatedLabel;
    public final TextView appNameText;
    public final TextView lastUsedText;
    public final ImageView iconView;
    public final ImageButton actionButton;
    /**
     * During binding it is tagged with the row's badge key and, when the adapter has a badge store
     * and an activity, it observes and shows that key's badge.
     */
    public final BadgeContainer badgeContainer;
    /**
     * Binding reads the badge store, the activity and the row handler through this owner.
     */
    public final ShareCodeUsageAdapter owner;

    public ShareCodeViewHolder(ShareCodeUsageAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.codeText = itemView.findViewById(2131297254);
        this.updatedLabel = itemView.findViewById(2131296967);
        this.appNameText = itemView.findViewById(2131296377);
        this.lastUsedText = itemView.findViewById(2131297446);
        this.iconView = itemView.findViewById(2131296376);
        this.actionButton = itemView.findViewById(2131296509);
        this.badgeContainer = itemView.findViewById(2131296510);
    }
}
