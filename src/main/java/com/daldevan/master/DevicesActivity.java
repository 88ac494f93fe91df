/*
 * Shows input devices in a list that is filled from the devices data of K2ViewModel's repository,
 * observed through DeviceListObserver. Once the activity is created, it asks CoreRuntime to load
 * the input devices, and again each time the engine reports its input devices changed
 * (INPUT_DEVICES_UPDATED, sent from CoreService's process) while the screen is open. The single
 * menu item opens a confirmation dialog: its positive button is handled by DialogButtonListener,
 * and its negative button only closes it.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.K2ViewModel;
import app.sydara.DeviceListAdapter;
import app.launch.BackgroundExecutors;
import app.di.Analytics;
import compat.ContextCompat;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.concurrent.ExecutorService;

public final class DevicesActivity extends BaseActivity {
    public static final int defaultMode;
    public DeviceListAdapter adapter;
    public K2ViewModel viewModel;
    /** Loads the list again when the engine reports that its input devices changed. */
    public final BroadcastReceiver devicesUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CoreRuntime.getInstance().loadInputDevices(DevicesActivity.this);
        }
    };

    static {
        defaultMode = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492896);
        setTitle(2131887083);
        this.viewModel = new ViewModelProvider(this).get(K2ViewModel.class);
        this.adapter = new DeviceListAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(2131296575);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
        // dataTwo holds the input devices the engine reports.
        this.viewModel.repository.dataTwo.observe(this, new DeviceListObserver(this));
        CoreRuntime.getInstance().loadInputDevices(this);
        ContextCompat.registerReceiver(this, devicesUpdatedReceiver, new IntentFilter("com.daldevan.master.INPUT_DEVICES_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ExecutorService executorService = BackgroundExecutors.executor;
        Analytics.track(this, "devices", "showed", 1);
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(devicesUpdatedReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623937, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than this one is passed to the superclass.
        if (menuItem.getItemId() != 2131296318) {
            return super.onOptionsItemSelected(menuItem);
        }
        AlertDialog create = new AlertDialog.Builder(this).setMessage(getString(2131886193)).setPositiveButton(2131887305, (dialog, which) -> BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClearOfflineDevicesCoroutine(2, null))).setNegativeButton(2131886801, null).create();
        create.show();
        // AlertDialog creates its buttons only when it is shown, so getButton for positive (-1)
        // and negative (-2) must come after show().
        create.getButton(-1).setTextColor(getColor(2131100389));
        create.getButton(-2).setTextColor(getColor(2131100387));
        return true;
    }
}
