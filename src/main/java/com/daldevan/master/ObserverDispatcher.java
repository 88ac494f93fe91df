/*
 * A single observer class whose b method routes each emitted value to one of five handlers chosen
 * by kind, with target holding the object the handler acts on. Kind 0 renders an activation state
 * on a ConnectionActivity, and kind 1 refreshes a DevicesActivity list with its external devices.
 * Kind 2 closes a HybridModeTestActivity when a flag turns false, kind 3 forwards a boolean to a
 * function, and any other kind sets a badge on a matching BadgeContainer. Callers must pair kind
 * with a target and values of the matching types, or the casts in b throw ClassCastException.
 */
package com.daldevan.master;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activation.ActivationState;
import app.sydara.DeviceListAdapter;
import app.core.BadgeIndicator;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.overlay.BridgeClientHandler;
import app.overlay.DeviceClassifier;
import com.daldevan.master.utils.BadgeContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ObserverDispatcher implements androidx.lifecycle.F_2 {

    public final Object target;
    public final int kind;

    public ObserverDispatcher(KeyEvent.Callback view, int i) {
        this.kind = i;
        this.target = view;
    }

    /**
     * Always uses kind 3, the case that invokes the function with the boolean value.
     */
    public ObserverDispatcher(T5.l function) {
        this.kind = 3;
        this.target = (U5.k_2) function;
    }


    @Override
    public final void b(Object obj) {
        Object value = this.target;
        switch(this.kind) {
            case 0:
                ((ConnectionActivity) value).renderActivationState((ActivationState) obj);
                return;
            case 1:
                List sorted = (List) obj;
                DevicesActivity devicesActivity = (DevicesActivity) value;
                // Null and empty lists both show the empty message and hide the recycler. The
                // adapter is left untouched in that case, so it keeps its previous items.
                if (sorted == null || sorted.isEmpty()) {
                    ((TextView) devicesActivity.findViewById(R.id.empty_message)).setVisibility(0);
                    ((RecyclerView) devicesActivity.findViewById(R.id.devices_recycler_view)).setVisibility(8);
                } else {
                    ((TextView) devicesActivity.findViewById(R.id.empty_message)).setVisibility(8);
                    ((RecyclerView) devicesActivity.findViewById(R.id.devices_recycler_view)).setVisibility(0);
                    Iterable iterable = (Iterable) sorted;
                    // Only external devices are kept, so a non-empty input with no external device
                    // shows the recycler holding an empty list.
                    ArrayList<Object> externalDevices = new ArrayList<>();
                    for (Object next : iterable) {
                        if (((DeviceClassifier) next).isExternalDevice()) {
                            externalDevices.add(next);
                        }
                    }
                    DeviceListAdapter deviceListAdapter = devicesActivity.adapter;
                    if (deviceListAdapter == null) {
                        U5.j_2.j("adapter");
                        throw null;
                    }
                    y0.d_2 differ = (y0.d_2) deviceListAdapter.items;
                    // differ.g is incremented, and the new value is passed to K3.n1 together with
                    // the old and new lists.
                    int generation = differ.g + 1;
                    differ.g = generation;
                    ArrayList current = differ.e;
                    // externalDevices is always a freshly built list, so this check never skips
                    // the update.
                    if (externalDevices != current) {
                        // With no previous list, the new list and an unmodifiable view of it are
                        // stored directly, and differ.a.c is called with 0 and the new size.
                        // Otherwise K3.n1 runs on the executor at differ.b.a.
                        if (current == null) {
                            differ.e = externalDevices;
                            differ.f = Collections.unmodifiableList(externalDevices);
                            int size = externalDevices.size();
                            differ.a.c(0, size);
                            differ.a();
                        } else {
                            differ.b.a.execute(new K3.n1(differ, current, externalDevices, generation));
                        }
                    }
                }
                return;
            case 2:
                Boolean state = (Boolean) obj;
                int initialStep = HybridModeTestActivity.initialStepIndex;
                HybridModeTestActivity hybridModeTestActivity = (HybridModeTestActivity) value;
                // Unboxing makes a null value throw here. Only a false value while the activity is
                // active shows the readMore17 toast, stops BridgeClientHandler's main instance and
                // finishes the activity.
                if (!state && hybridModeTestActivity.active) {
                    ExecutorService executorService = SettingsLauncherState.executor;
                    String string = hybridModeTestActivity.getString(R.string.readMore17);
                    U5.j_2.d(string, "getString(...)");
                    SupportUtils.showToastMessage(hybridModeTestActivity, string);
                    BridgeClientHandler.mainInstance.setRunning(false);
                    hybridModeTestActivity.finish();
                }
                return;
            case 3:
                boolean enabled = (Boolean) obj;
                ((T5.l) (U5.k_2) value).invoke(enabled ? true: false);
                return;
            default:
                G5.f_2 pair = (G5.f_2) obj;
                int defaultIndex = BadgeContainer.DEFAULT_INDEX;
                BadgeContainer container = (BadgeContainer) value;
                U5.j_2.e(container, "this$0");
                // pair.a is read as a String and pair.b as a BadgeIndicator. The badge is applied
                // only when U5.j_2.a(tag, container.getTag()) is true, so values meant for other
                // containers are ignored.
                String tag = (String) pair.a;
                BadgeIndicator badge = (BadgeIndicator) pair.b;
                if (U5.j_2.a(tag, container.getTag())) {
                    container.setBadge(badge);
                }
        }
    }
}
