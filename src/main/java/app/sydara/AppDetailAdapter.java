/*
 * RecyclerView adapter that shows each AppValue as an item_app row with name, package name, a
 * Glide-loaded icon, a launch button and a badge. Each bind attaches fresh click listeners that
 * carry the holder and the AppValue. The badge is keyed by a tag built from the package name and
 * read from the shared BadgeManager under the given LifecycleOwner.
 */
package app.sydara;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.BadgeManager;
import app.util.Hashing;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.KeymapFileStore;
import com.daldevan.master.R;

import java.util.List;

public final class AppDetailAdapter extends RecyclerView.Adapter {
    /**
     * Raw list; each element is cast to AppValue on bind, so any other element type fails there.
     */
    public final List apps;

    public final int placeholderIconRes;

    public final BadgeManager badgeSource;

    public final LifecycleOwner lifecycleOwner;

    public AppDetailAdapter(List apps, BadgeManager badgeSource, LifecycleOwner lifecycleOwner) {
        this.apps = apps;
        this.placeholderIconRes = R.drawable.baseline_sports_esports_24;
        this.badgeSource = badgeSource;
        this.lifecycleOwner = lifecycleOwner;
    }
    @Override
    public int getItemCount() {
        return this.apps.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        AppValue value = (AppValue) this.apps.get(position);

        holder.nameText.setText(value.appName);
        holder.packageText.setText(value.packageName);

        String iconPath = value.iconPath;
        AppDetailAdapter adapter = holder.adapter;
        // An empty iconPath shows the fixed placeholder; otherwise Glide gets the string U5.i_2.m
        // returns for the store base directory, "/" and the icon path. The catch only covers
        // exceptions thrown while the request is set up. The 256x256 override caps the decoded
        // size.
        if(iconPath.length() > 0) {
            String fullIconUrl = U5.i_2.m(KeymapFileStore.getInstance().baseDir, "/", value.iconPath);
            try {
                RequestManager with = Glide.with(holder.itemView.getContext());
                with.as(Drawable.class)
                        .load(fullIconUrl).override(256, 256)
                        .into(holder.iconView);
            } catch (Exception e) {
                holder.iconView.setImageResource(adapter.placeholderIconRes);
            }
        } else {
            holder.iconView.setImageResource(adapter.placeholderIconRes);
        }

        AppLaunchClickListener actionListener =
                new AppLaunchClickListener(holder, value);
        holder.actionButton.setOnClickListener(actionListener);

        // The same tag goes on the container, is used to look up the current badge state, and is
        // passed to the row click listener, so all three stay tied to this package.
        String tag = Hashing.concat("app_detail_", value.packageName);
        holder.badgeContainer.setTag(tag);
        holder.badgeContainer.observeBadge(adapter.lifecycleOwner, adapter.badgeSource);
        holder.badgeContainer.setBadge(adapter.badgeSource.getBadgeState(tag));

        AppDetailOpenClickListener dialogListener =
                new AppDetailOpenClickListener(holder, value, adapter, tag);
        holder.itemView.setOnClickListener(dialogListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(this, view);
    }
}
