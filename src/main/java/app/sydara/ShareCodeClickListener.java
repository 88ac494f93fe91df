/*
 * Handles the two clicks on a share code usage row for the adapter that owns it, and the parameter
 * order of the constructor chooses the behaviour. Kind 0 (usage before tag) is used for the action
 * button: it calls the adapter's onActionClick handler first, then marks the badge key read. Kind
 * 1 (tag before usage) is used for the whole row: it marks the key read first, then calls
 * onRowClick when that handler is set. Neither kind marks the key read when the adapter has no
 * badge store.
 */
package app.sydara;

import android.view.View;

import com.daldevan.master.ShareCodeUsageHandler;
import com.daldevan.master.models.data.ShareCodeUsageResponse;

import app.launch.BadgeManager;

import kotlin.jvm.internal.Intrinsics;

public final class ShareCodeClickListener implements View.OnClickListener {
    public final ShareCodeUsageResponse usage;
    public final ShareCodeUsageAdapter owner;
    public final String tag;
    /**
     * Fixed at 0 or 1 by whichever constructor ran.
     */
    public final int kind;

    public ShareCodeClickListener(ShareCodeUsageAdapter owner, ShareCodeUsageResponse usage, String tag) {
        this.kind = 0;
        this.owner = owner;
        this.usage = usage;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                ShareCodeUsageAdapter this_0 = (ShareCodeUsageAdapter)this.owner;
                Intrinsics.checkNotNullParameter(this_0, "this$0");
                ShareCodeUsageResponse usage = (ShareCodeUsageResponse)this.usage;
                String tag = (String)this.tag;
                // The tag is the badge key built during binding; a null tag throws here before any
                // handler runs.
                Intrinsics.checkNotNullParameter(tag, "$tag");
                this_0.onActionClick.invoke(usage);
                BadgeManager badgeStore = this_0.badgeStore;
                if (badgeStore != null) {
                    badgeStore.markAsRead(tag);
                }
                return;
            default:
                ShareCodeUsageAdapter this_2 = (ShareCodeUsageAdapter)this.owner;
                Intrinsics.checkNotNullParameter(this_2, "this$0");
                String tag2 = (String)this.tag;
                Intrinsics.checkNotNullParameter(tag2, "$tag");
                ShareCodeUsageResponse usage2 = (ShareCodeUsageResponse)this.usage;
                BadgeManager badgeStore2 = this_2.badgeStore;
                // Marked read before the row handler runs, the reverse of the order used in kind
                // 0.
                if (badgeStore2 != null) {
                    badgeStore2.markAsRead(tag2);
                }
                ShareCodeUsageHandler onRowClick = this_2.onRowClick;
                if (onRowClick != null) {
                    onRowClick.invoke(usage2);
                }
                return;
        }
    }

    public ShareCodeClickListener(ShareCodeUsageAdapter owner, String tag, ShareCodeUsageResponse usage) {
        this.kind = 1;
        this.owner = owner;
        this.tag = tag;
        this.usage = usage;
    }
}
