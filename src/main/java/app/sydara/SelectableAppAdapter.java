/*
 * RecyclerView adapter for picking apps: each non-system AppValue becomes an item_app_checkable
 * row with icon, name, package name and a checkbox. Box state comes from the list in
 * LiveDataHolder.instance.dataFour, matched by package name. Changes go to a kind-0
 * CheckChangeListener that edits the activity reached through controller.
 */
package app.sydara;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.account.LiveDataHolder;
import app.loader.MultiTypeHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.KeymapFileStore;
import com.daldevan.master.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectableAppAdapter extends RecyclerView.Adapter {

    public final ArrayList filteredApps;
    public final int placeholderIconRes;
    public final MultiTypeHolder controller;

    public SelectableAppAdapter(List apps, MultiTypeHolder controller) {
        this.placeholderIconRes = R.drawable.baseline_sports_esports_24;
        this.controller = controller;
        
        // System apps are not offered for selection.
        ArrayList filtered = new ArrayList();
        // Filtering runs once, into a new list, so later changes to apps are not seen, and
        // positions index filteredApps rather than apps.
        for (Object item : (Iterable) apps) {
            if (!((AppValue) item).isSystem) {
                filtered.add(item);
            }
        }
        this.filteredApps = filtered;
    }
    @Override
    public int getItemCount() {
        return this.filteredApps.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckableAppViewHolder checkableAppViewHolder = (CheckableAppViewHolder) holder;
        CompoundButton checkBox = checkableAppViewHolder.checkBox;
        // A recycled holder still carries the listener for its previous app, and setChecked below
        // would fire it for that app, so it is removed first.
        checkBox.setOnCheckedChangeListener(null);
        AppValue app = (AppValue) filteredApps.get(position);

        String iconPath = app.iconPath;
        // Same icon rule as AppDetailAdapter: an empty path or an exception while setting up the
        // request shows the placeholder.
        if (iconPath.length() > 0) {
            String localUrl = U5.i_2.m(KeymapFileStore.getInstance().baseDir, "/", app.iconPath);
            try {
                RequestManager requestManager = Glide.with(checkableAppViewHolder.itemView.getContext());
                requestManager.as(Drawable.class).load(localUrl).override(256, 256).into(checkableAppViewHolder.iconView);
            } catch (Exception e) {
                checkableAppViewHolder.iconView.setImageResource(placeholderIconRes);
            }
        } else {
            checkableAppViewHolder.iconView.setImageResource(placeholderIconRes);
        }

        checkableAppViewHolder.nameText.setText(app.appName);
        checkableAppViewHolder.packageText.setText(app.packageName);

        // A null dataFour value leaves every box unchecked; otherwise a box is checked when any
        // entry shares this package name.
        List checkedApps = (List) LiveDataHolder.instance.dataFour.getValue();
        boolean isChecked = false;
        if(checkedApps != null) {
            for (Object checked : checkedApps) {
                if (Intrinsics.areEqual(((AppValue) checked).packageName, app.packageName)) {
                    isChecked = true;
                    break;
                }
            }
        }

        checkBox.setChecked(isChecked);
        // Attached only after the state is set, so the setChecked call above never triggers an
        // add, a removal or an ad prompt.
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, app));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View base = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_checkable, parent, false);
        return new CheckableAppViewHolder(base);
    }
}
