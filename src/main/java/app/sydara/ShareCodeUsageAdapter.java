/*
 * Shows one row per share code usage record: the code, an "updated" label, an app name, a relative
 * last-used time, the app icon and an unread badge. Binding looks up the row's package name in the
 * installed app list held by LiveDataHolder. That lookup supplies the icon and decides whether the
 * whole row is clickable. A key derived from the share code ties the row to the optional
 * BadgeManager. Both click paths go through ShareCodeClickListener, which marks that key read and
 * calls one of the two handlers given to the constructor.
 */
package app.sydara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.daldevan.base.model.AppValue;
import com.daldevan.master.KeymapFileStore;
import com.daldevan.master.ShareCodeUsageActivity;
import com.daldevan.master.ShareCodeUsageHandler;
import com.daldevan.master.models.data.ShareCodeUsageResponse;

import app.launch.BadgeManager;
import app.account.LiveDataHolder;
import app.stats.RuntimeHelper;
import app.util.Hashing;
import app.text.Strings;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ShareCodeUsageAdapter extends RecyclerView.Adapter {
    /**
     * Backing list of ShareCodeUsageResponse entries, indexed directly by bind position.
     */
    public ArrayList usages;
    public final ShareCodeUsageHandler onActionClick;
    /**
     * Optional: when null, no badge is observed or set, and clicks skip marking the key read.
     */
    public final BadgeManager badgeStore;
    /**
     * Optional: when null, rows are never made clickable.
     */
    public final ShareCodeUsageHandler onRowClick;
    /**
     * Needed together with badgeStore for the badge to be observed and set.
     */
    public final ShareCodeUsageActivity activity;

    public ShareCodeUsageAdapter(
            ArrayList shareCodeUsages,
            ShareCodeUsageHandler onActionClick,
            ShareCodeUsageHandler onRowClick,
            BadgeManager badgeStore,
            ShareCodeUsageActivity activity) {
        super();
        Intrinsics.checkNotNullParameter(shareCodeUsages, "shareCodeUsages");
        usages = shareCodeUsages;
        this.onActionClick = onActionClick;
        this.onRowClick = onRowClick;
        this.badgeStore = badgeStore;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(2131493009, parent, false);
        Intrinsics.checkNotNull(view);
        return new ShareCodeViewHolder(this, view);
    }

    @Override
    public final int getItemCount() {
        return usages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareCodeViewHolder holder2 = (ShareCodeViewHolder) holder;
        ShareCodeUsageResponse usage = (ShareCodeUsageResponse) usages.get(position);
        Intrinsics.checkNotNullParameter(usage, "shareCodeUsage");
        holder2.codeText.setText(usage.getShareCodeCode());
        // The label shows (0 is View.VISIBLE, 8 is View.GONE) only when the config changed after
        // the last use. For example, configUpdatedAt 500 with usedAt 300 shows it, while a
        // configUpdatedAt of 0 always hides it.
        int updatedVisibility = usage.getConfigUpdatedAt() > 0 && usage.getConfigUpdatedAt() > usage.getUsedAt() ? 0 : 8;
        holder2.updatedLabel.setVisibility(updatedVisibility);
        // the config's app name is only used when neither app name nor package name is set
        String appName = usage.getAppName();
        // Otherwise the usage's own app name wins, then its package name; a null config app name
        // shows as an empty string.
        String displayName =
                appName == null || appName.length() == 0
                        ? (usage.getPackageName() == null
                                                || usage.getPackageName().length() == 0
                        ? (appName = usage.getConfigAppName()) == null ? "" : appName
                        : usage.getPackageName())
                        : (appName = usage.getAppName()) == null ? "" : appName;
        holder2.appNameText.setText(displayName);
        View itemView = holder2.itemView;
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        String lastUsed = RuntimeHelper.formatRelativeTime(context, usage.getUsedAt());
        holder2.lastUsedText.setText(lastUsed);
        // Falls back to the config's package name when the usage has none; this value drives both
        // the icon lookup and the row click below.
        String packageName =
                usage.getPackageName() == null
                                        || usage.getPackageName().length() == 0
                                ? usage.getConfigPackageName()
                                : usage.getPackageName();
        List emptyList = EmptyList.INSTANCE;
        ImageView iconView = holder2.iconView;
        // Takes the first installed app whose package name matches; a null app list is treated as
        // empty.
        if (packageName != null && packageName.length() != 0) {
            List appList = (List) LiveDataHolder.instance.dataThree.getValue();
            if (appList == null) appList = emptyList;
            Iterator iterator = appList.iterator();
            Object matchingApp = null;
            do {
                if (!iterator.hasNext()) {
                    matchingApp = null;
                    break;
                }
                Object app = iterator.next();
                if (Intrinsics.areEqual(((AppValue)app).packageName, packageName)) {
                    matchingApp = app;
                    break;
                }
            } while (true);
            AppValue appValue = (AppValue) matchingApp;
            if (appValue != null) {
                String iconPath = appValue.iconPath;
                Intrinsics.checkNotNullExpressionValue(iconPath, "iconPath");
                // Loads the icon file from under the install apps directory at 256 by 256. An
                // empty icon path, an unmatched package and a missing package name all show the
                // same fallback drawable.
                if (iconPath.length() > 0) {
                    String iconUrl =
                            Strings.joinPath(
                                    KeymapFileStore.getInstance().installAppsDirPath,
                                    "/",
                                    appValue.iconPath);
                    Glide.with(holder2.itemView.getContext()).load(iconUrl).override(256, 256).into(holder2.iconView);
                } else {
                    iconView.setImageResource(2131231050);
                }
            } else {
                iconView.setImageResource(2131231050);
            }
        } else {
            iconView.setImageResource(2131231050);
        }
        // The badge key is a fixed prefix plus the share code, so rows with the same code share
        // one badge state. The key is also stored as the container's tag and handed to both click
        // listeners.
        String usageKey = Hashing.buildKey("share_code_usage_", usage.getShareCodeCode());
        holder2.badgeContainer.setTag(usageKey);
        if (holder2.owner.badgeStore != null) {
            if (holder2.owner.activity != null) {
                holder2.badgeContainer.observeBadge(
                        holder2.owner.activity, holder2.owner.badgeStore);
                // Records the config update time under the key before the badge state is read,
                // using the same "changed after last use" rule as the updated label.
                if (usage.getConfigUpdatedAt() > 0 && usage.getConfigUpdatedAt() > usage.getUsedAt()) {
                    holder2.owner.badgeStore.updateBadgeTimestamp(usage.getConfigUpdatedAt(), usageKey);
                }
                holder2.badgeContainer.setBadge(holder2.owner.badgeStore.getBadgeState(usageKey));
            }
        }
        // Rebuilt on every bind so it carries this row's usage and key.
        holder2.actionButton.setOnClickListener(new ShareCodeClickListener(holder2.owner, usage, usageKey));
        // The row becomes clickable only when the package name is non-empty, that app is in the
        // installed list and onRowClick is set. Every other case ends by clearing the click
        // listener, which a recycled holder needs so a listener from an earlier row does not stay
        // attached.
        if (packageName != null && packageName.length() != 0) {
            List intentApps = (List) LiveDataHolder.instance.dataThree.getValue();
            if (intentApps == null) intentApps = emptyList;
            label62: {
                if (intentApps instanceof Collection) {
                    // An empty app list skips the search and falls through to the clearing code at
                    // the end.
                    if (((Collection)intentApps).isEmpty()) break label62;
                }
                Iterator iterator = intentApps.iterator();
                do {
                    if (!iterator.hasNext()) {
                        itemView.setClickable(false);
                        itemView.setOnClickListener(null);
                        return;
                    }
                } while (!Intrinsics.areEqual(((AppValue)iterator.next()).packageName, packageName));
                if (holder2.owner.onRowClick != null) {
                    itemView.setClickable(true);
                    itemView.setOnClickListener(new ShareCodeClickListener(holder2.owner, usageKey, usage));
                    return;
                }
            }
        }
        itemView.setClickable(false);
        itemView.setOnClickListener(null);
    }
}
