/*
 * Observes the input devices the engine reports (LiveDataHolder.dataTwo) for DevicesActivity. An
 * empty or missing list shows the empty message; otherwise only the external devices are handed to
 * the list's adapter.
 */
package com.daldevan.master;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.overlay.DeviceClassifier;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListObserver implements Observer {
    public final DevicesActivity activity;

    public DeviceListObserver(DevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        List devices = (List) value;
        boolean empty = devices == null || devices.isEmpty();
        activity.findViewById(R.id.empty_message).setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.devices_recycler_view).setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) return;
        // A list of only internal devices leaves the list empty.
        ArrayList<Object> externalDevices = new ArrayList<>();
        for (Object device : devices) {
            if (((DeviceClassifier) device).isExternalDevice()) {
                externalDevices.add(device);
            }
        }
        ((AsyncListDiffer) activity.adapter.data).submitList(externalDevices);
    }
}
