package app.sydara;

import android.content.Intent;
import android.view.View;

import com.daldevan.base.model.AppValue;
import com.daldevan.master.AppDetailSettingsActivity;

/**
 * Kind 3 of the merged com.daldevan.master.DialogClickListener (left out), moved from it: a tap on
 * a game row of the home screen opens that game's detail screen and marks the row's badge seen.
 */
public final class AppDetailOpenClickListener implements View.OnClickListener {
    public final AppViewHolder holder;
    public final AppValue app;
    public final AppDetailAdapter adapter;
    public final String tag;

    public AppDetailOpenClickListener(AppViewHolder holder, AppValue app, AppDetailAdapter adapter, String tag) {
        this.holder = holder;
        this.app = app;
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The package name travels under the "app_package" extra. The badge tag is marked
        // seen only after the activity has been started.
        Intent intent = new Intent(holder.itemView.getContext(), AppDetailSettingsActivity.class);
        intent.putExtra("app_package", app.packageName);
        holder.itemView.getContext().startActivity(intent);
        adapter.badgeSource.markAsRead(tag);
    }
}
