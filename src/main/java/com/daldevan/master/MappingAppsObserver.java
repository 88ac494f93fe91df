/*
 * Rebuilds EditMappingAppsActivity's app list each time the observed list changes. Each change
 * creates a new AppListAdapter, stores it on the activity and attaches it to the
 * RecyclerView. The list size then decides whether the permission hint and the add-app card are
 * shown.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapters.AppListAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class MappingAppsObserver implements Observer {
    public final EditMappingAppsActivity activity;
    public final RecyclerView recyclerView;

    public MappingAppsObserver(EditMappingAppsActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object value) {
        List bindingHint = (List) value;
        EditMappingAppsActivity activity = this.activity;
        RecyclerView recyclerView = this.recyclerView;

        // A null list throws here instead of producing an empty adapter.
        Intrinsics.checkNotNull(bindingHint);
        AppListAdapter bindActionKey = new AppListAdapter(
                bindingHint,
                new EditMappingAppsActivity.AppCheckListener(activity));
        // Replaces any earlier adapter on both the activity and the RecyclerView.
        activity.adapter = bindActionKey;
        recyclerView.setAdapter(bindActionKey);
        AppListAdapter adapter =
                activity.adapter;
        // Example: with 3 apps the permission layout shows, noAppsTextView is hidden, the add-app
        // card appears and the hint is also shown as a toast; with 5 or more apps only the card is
        // hidden.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Few apps listed: hint that a permission is missing
        if (adapter.apps.size() < 5) {
            ((TextView) activity.findViewById(R.id.permissionTextView)).setText(
                    activity.getString(
                            R.string.mapping_permission_descriptor));
            ((LinearLayout) activity.findViewById(R.id.permissionLayout)).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.noAppsTextView)).setVisibility(View.GONE);

            activity.findViewById(R.id.addAppCard).setVisibility(View.VISIBLE);

            Toast.makeText(activity, activity.getString(R.string.mapping_permission_descriptor),
                    Toast.LENGTH_LONG).show();
        } else activity.findViewById(R.id.addAppCard).setVisibility(View.GONE);
    }
}
