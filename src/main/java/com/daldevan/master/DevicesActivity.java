/*
 * Shows input devices in a list that is filled from the devices data of K2ViewModel's repository,
 * observed through DeviceListObserver. Once the activity is created, it asks CoreRuntime to load
 * the input devices. The single menu item opens a confirmation dialog: its positive button is
 * handled by DialogButtonListener, and its negative button only closes it.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.K2ViewModel;
import app.adapter.DevicesAdapter;
import app.launch.BackgroundExecutors;
import app.di.Analytics;

import java.util.concurrent.ExecutorService;

public final class DevicesActivity extends BaseActivity {
    public static final int defaultMode;
    public DevicesAdapter adapter;
    public K2ViewModel viewModel;

    static {
        defaultMode = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492896);
        setTitle(2131887083);
        this.viewModel = (K2ViewModel) new z1.c_2(this).m(K2ViewModel.class);
        this.adapter = new DevicesAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(2131296575);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(this.adapter);
        this.viewModel.repository.devices.e(this, new DeviceListObserver(this, 1));
        CoreRuntime.getInstance().loadInputDevices(this);
        ExecutorService executorService = BackgroundExecutors.executor;
        Analytics.track(this, "devices", "showed", 1);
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
        AlertDialog create = new AlertDialog.Builder(this).setMessage(getString(2131886193)).setPositiveButton(2131887305, new DialogButtonListener(this)).setNegativeButton(2131886801, null).create();
        create.show();
        // AlertDialog creates its buttons only when it is shown, so getButton for positive (-1)
        // and negative (-2) must come after show().
        create.getButton(-1).setTextColor(getColor(2131100389));
        create.getButton(-2).setTextColor(getColor(2131100387));
        return true;
    }
}
