/*
 * Handles the user's answer to the settings screen's live-stream self-test question. results holds
 * the result codes ("pass", "blackbox", "visible") in the order of the dialog's items. The answer
 * ends the open self-test (CoreService records it); when a channel was under test, a toast says
 * what the answer means and the status views are refreshed.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.widget.Toast;

import app.overlay2.ChannelVerification;
import app.prefs.PrefsStore;
import app.stats.LiveStreamController;

public final class SelfTestResultListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String[] results;

    public SelfTestResultListener(SettingsActivity activity, String[] results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String result = results[which];
        // The channel is read before the self-test ends, since ending it clears the field.
        String channel = activity.liveStreamChannel;
        activity.endLiveStreamSelfTest(result);
        if (channel == null) return;
        String message;
        if (result.equals("pass")) {
            message = activity.getString(2131886609);
        } else if (result.equals("blackbox")) {
            // An out-of-range stored mode counts as 0 and is cached as such.
            Integer mode = LiveStreamController.cachedMode;
            if (mode == null) {
                Integer stored = PrefsStore.getInt(activity, 0, "live_stream_mode_v1");
                mode = stored != null && stored >= 0 && stored <= 2 ? stored : 0;
                LiveStreamController.cachedMode = mode;
            }
            message = activity.getString(mode == 2 ? R.string.live_stream_blackbox_recorded : R.string.live_stream_blackbox);
        } else {
            // This answer is one more sighting on top of the stored ones: the second confirms.
            ChannelVerification stored = (ChannelVerification) LiveStreamController.readVerification(activity).get(channel);
            int count = (stored != null ? stored.visibleCount : 0) + 1;
            message = activity.getString(count >= 2 ? R.string.live_stream_confirmed : R.string.live_stream_self_test_failed);
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.refreshStatusViews();
    }
}
