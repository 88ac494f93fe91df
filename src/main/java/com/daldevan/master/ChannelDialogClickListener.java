/*
 * Acts on the item picked from a channel list dialog, in one of two ways chosen by mode. In mode 0
 * it closes the dialog, asks LiveStreamController for the picked channel, may show a toast
 * depending on the result, and then refreshes the activity's live stream status. In any other mode
 * it starts a live stream self-test for the picked channel through CoreServiceStarter under a new
 * session id. If that action is accepted, it records the session on the activity and opens a
 * follow-up dialog offering three outcomes.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.core.CoreServiceStarter;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.stats.LiveStreamController;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public final class ChannelDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;

    /**
     * Holds Number elements in mode 0 and String elements otherwise; the dialog's index i is used
     * directly, so the list order must match the order of the shown items.
     */
    public final List channels;

    public ChannelDialogClickListener(SettingsActivity activity, List channels, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        List visibleChannels = channels;
        SettingsActivity settingsActivity = activity;
        switch (mode) {
            case 0:
                di.dismiss();
                int channel = ((Number) visibleChannels.get(i)).intValue();
                // Only the ordinal of the result is checked: ordinals 2 and 3 each get their own
                // toast, other values get none, and the status refresh below runs in every case.
                int ord = LiveStreamController.requestMode(settingsActivity, channel).ordinal();
                if (ord != 2) {
                    if (ord == 3) {
                        ExecutorService executorService2 = SettingsLauncherState.executor;
                        SupportUtils.showToastText(settingsActivity, 2131886594);
                    }
                } else {
                    ExecutorService executorService3 = SettingsLauncherState.executor;
                    SupportUtils.showToastText(settingsActivity, 2131886618);
                }
                settingsActivity.updateLiveStreamStatus();
                return;
            default:
                String channel2 = (String) visibleChannels.get(i);
                // A fresh random id is made on each click, so two self-tests started one after
                // another never share a session id.
                String uuid = UUID.randomUUID().toString();
                Bundle extras = new Bundle();
                extras.putString("extra_live_stream_session_id", uuid);
                extras.putString("extra_live_stream_channel", channel2);
                AtomicLong requestCounter = CoreServiceStarter.requestCounter;
                // When the action is refused, a toast is shown and the activity's pending session
                // and channel keep their earlier values.
                if (!CoreServiceStarter.sendAction(settingsActivity, "com.daldevan.master.action.LIVE_STREAM_SELFTEST_START", "liveStreamSelfTest", extras)) {
                    ExecutorService executorService7 = SettingsLauncherState.executor;
                    SupportUtils.showToastText(settingsActivity, 2131886602);
                    return;
                } else {
                    // The session and channel are stored only after the action was accepted, and
                    // before the follow-up dialog opens.
                    settingsActivity.pendingSessionId = uuid;
                    settingsActivity.pendingChannel = channel2;
                    // The three item labels are in the same order as the tags passed to
                    // DialogActionListener, so item k maps to tag k; for example, the second item
                    // maps to "blackbox".
                    new AlertDialog.Builder(settingsActivity).setTitle(2131886595).setMessage(2131886603).setItems(new String[]{settingsActivity.getString(2131886597), settingsActivity.getString(2131886596), settingsActivity.getString(2131886598)}, new DialogActionListener(settingsActivity, 4, new String[]{"pass", "blackbox", "visible"})).setOnCancelListener(new SettingsCancelListener(settingsActivity)).setNegativeButton(2131886259, new SettingsDialogClickListener(settingsActivity, 2)).show();
                    return;
                }
        }
    }
}
