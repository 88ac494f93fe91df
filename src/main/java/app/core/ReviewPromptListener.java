/*
 * Dialog click listener for a review prompt that records the user's choice in BadgeStore's
 * preferences. Type 0 stores the current time under last_review_request_time, and any other type
 * sets user_dismissed_review to true. apply() updates memory at once but writes to disk
 * asynchronously.
 */
package app.core;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ReviewPromptListener implements DialogInterface.OnClickListener {
    public final BadgeStore this$0;
    public final int type;

    public ReviewPromptListener(BadgeStore badgeStore, int i) {
        this.type = i;
        this.this$0 = badgeStore;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            // The stored time is System.currentTimeMillis, so any reader must compare it against
            // the same wall clock.
            case 0:
                BadgeStore badgeStore = this.this$0;
                U5.j_2.e(badgeStore, "this$0");
                ((SharedPreferences) badgeStore.prefs).edit().putLong("last_review_request_time", System.currentTimeMillis()).apply();
                return;
            default:
                BadgeStore badgeStore2 = this.this$0;
                U5.j_2.e(badgeStore2, "this$0");
                ((SharedPreferences) badgeStore2.prefs).edit().putBoolean("user_dismissed_review", true).apply();
                return;
        }
    }
}
