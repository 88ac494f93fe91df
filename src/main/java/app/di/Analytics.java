package app.di;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.stats.StatsHelper;
import logging.Logger2;

/** Usage statistics ({@link StatsHelper}) under the name some screens use. */
public final class Analytics extends StatsHelper {
    private Analytics() {
    }

    /** Records the click and opens the tutorial video link in a browser or video app. */
    public static void openVideoTutorial(Context context, String link) {
        logEvent(context, "home", "video_tutorial", link);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            Logger2.error("openVideoTutorial failed for " + link, e);
        }
    }
}
