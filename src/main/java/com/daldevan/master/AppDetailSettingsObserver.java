/*
 * Keeps one of the app detail screen's lists scrolled to its top when its adapter's data changes:
 * kind 0 the cloud files, kind 1 the public presets, kind 2 the local files.
 */
package com.daldevan.master;

import androidx.recyclerview.widget.RecyclerView;

public final class AppDetailSettingsObserver extends RecyclerView.AdapterDataObserver {
    public final AppDetailSettingsActivity activity;
    public final int kind;

    public AppDetailSettingsObserver(AppDetailSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private RecyclerView list() {
        switch (kind) {
            case 0:
                return activity.cloudMappingFilesRecyclerView;
            case 1:
                return activity.sharedMappingFilesRecyclerView;
            default:
                return activity.localMappingFilesRecyclerView;
        }
    }

    @Override
    public void onChanged() {
        AppDetailSettingsActivity.scrollToTop(list());
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        AppDetailSettingsActivity.scrollToTop(list());
    }
}
