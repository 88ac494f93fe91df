package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AdManager's ad timing, kept in the "ad_cooldown" preferences: the honey time (no ads until the
 * engine has been activated and honeyTime has passed since; the activation screens store that
 * time), the global cooldown after any ad (lastShownKey) and each spot's own cooldown (the time
 * stored under the spot id).
 */
public final class AdCooldownTracker {
    public final SharedPreferences prefs;
    /** The same preferences as prefs; the activation screens read them under this name. */
    public final SharedPreferences preferences;
    /** When the engine was first activated; the honey time runs from it. */
    public final String honeyStartKey = "honey_start_time";
    /** The same key as honeyStartKey; the activation screens write it under this name. */
    public final String key = honeyStartKey;
    /** When any ad was last shown; the global cooldown runs from it. */
    public final String lastShownKey = "last_ad_shown_time";
    public final long globalCoolDownTime;
    public final long honeyTime;

    public AdCooldownTracker(Context context, long globalCoolDownTime, long honeyTime) {
        this.prefs = context.getSharedPreferences("ad_cooldown", Context.MODE_PRIVATE);
        this.preferences = prefs;
        this.globalCoolDownTime = globalCoolDownTime;
        this.honeyTime = honeyTime;
    }

    /** True when the spot's own cooldown and the global cooldown after the last ad have both passed. */
    public boolean isCooldownOver(long spotCoolDownTime, String spotId) {
        long now = System.currentTimeMillis();
        return now - prefs.getLong(spotId, 0L) >= spotCoolDownTime
                && now - prefs.getLong(lastShownKey, 0L) >= globalCoolDownTime;
    }
}
