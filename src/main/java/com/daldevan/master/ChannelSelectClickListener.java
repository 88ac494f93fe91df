/*
 * Handles a pick from a list dialog on the settings screen: channels holds the choices and the
 * clicked index selects one. Action 0 applies a numeric mode through LiveStreamController and shows a
 * toast for two of the result ordinals. Any other action starts a live-stream self-test for a
 * string channel and then asks the user how it turned out.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.core.CoreServiceStarter;
import app.stats.LiveStreamController;
import app.core.ExecutorHolder;
import app.launch.ToastHelper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class ChannelSelectClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;
    public final List channels;

    public ChannelSelectClickListener(SettingsActivity settingsActivity, List list, int i) {
        this.action = i;
        this.activity = settingsActivity;
        this.channels = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        List list = this.channels;
        SettingsActivity settingsActivity = this.activity;
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                // Here the list items must be Numbers, while the default branch needs Strings; the
                // action decides which type applies. Ordinals 2 and 3 each get their own toast,
                // other results show none, and the status views refresh in every case.
                int ordinal = LiveStreamController.requestMode(settingsActivity, ((Number) list.get(i)).intValue()).ordinal();
                if (ordinal == 2) {
                    ExecutorService executorService = ExecutorHolder.executor;
                    ToastHelper.showToast(settingsActivity, 2131886618);
                } else if (ordinal == 3) {
                    ExecutorService executorService = ExecutorHolder.executor;
                    ToastHelper.showToast(settingsActivity, 2131886594);
                }
                settingsActivity.refreshStatusViews();
                return;
            default:
                String str = (String) list.get(i);
                // A new UUID identifies this self-test run. It is stored on the activity only
                // after startAction succeeds, so a failed start keeps the previous session id and
                // channel.
                String uuid = UUID.randomUUID().toString();
                Bundle bundle = new Bundle();
                bundle.putString("extra_live_stream_session_id", uuid);
                bundle.putString("extra_live_stream_channel", str);
                if (!CoreServiceStarter.sendAction(settingsActivity, "com.daldevan.master.action.LIVE_STREAM_SELFTEST_START", "liveStreamSelfTest", bundle)) {
                    ExecutorService executorService = ExecutorHolder.executor;
                    ToastHelper.showToast(settingsActivity, 2131886602);
                    return;
                }
                settingsActivity.liveStreamSessionId = uuid;
                settingsActivity.liveStreamChannel = str;
                // The three labels match, by index, the result codes pass, blackbox and visible
                // given to SelfTestResultListener, so both arrays must keep the same order.
                // Cancelling the dialog and pressing the negative button each go to their own
                // listener.
                String[] strArr = {settingsActivity.getString(2131886597), settingsActivity.getString(2131886596), settingsActivity.getString(2131886598)};
                String[] strArr2 = {"pass", "blackbox", "visible"};
                new AlertDialog.Builder(settingsActivity).setTitle(2131886595).setMessage(2131886603).setItems((CharSequence[]) strArr, new SelfTestResultListener(settingsActivity, strArr2)).setOnCancelListener(new SettingsCancelListener(settingsActivity)).setNegativeButton(2131886259, new SettingsDialogClickListener(settingsActivity, 2)).show();
                return;
        }
    }
}
