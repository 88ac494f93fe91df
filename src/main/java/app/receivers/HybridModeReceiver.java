package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.overlay2.FloatManager;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.master.KeymapFileStore;

/**
 * The settings panel's receiver of HYBRID_MODE_STATUS_CHANGED: shows the new state (the isOn
 * extra, else the stored global config) on the hybrid-mode label as ON or OFF, and keeps the
 * manager's global config in step, so a later save from the panel does not write the old state
 * back.
 */
public final class HybridModeReceiver extends BroadcastReceiver {
    public final View view;
    public final FloatManager manager;

    public HybridModeReceiver(View view, FloatManager manager) {
        super();
        this.view = view;
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.daldevan.master.HYBRID_MODE_STATUS_CHANGED".equals(intent.getAction())) {
            return;
        }
        boolean isOn = intent.getBooleanExtra("isOn", KeymapFileStore.loadGlobalConfig().hybridMode);
        GlobalConfig config = manager.globalConfig;
        if (config != null) {
            config.hybridMode = isOn;
        }
        TextView hybridStatus = (TextView) view.findViewById(2131296762);
        if (hybridStatus != null) {
            hybridStatus.setText(isOn ? "ON" : "OFF");
        }
    }
}
