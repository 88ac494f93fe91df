/*
 * Reacts only to changes of the IABTCF_TCString preference, by logging the change and calling
 * b(500L) on host.v.
 */
package app.analytics;

import android.content.SharedPreferences;

import K3.H0_2;
import K3.m_2;

public final class TcStringListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public H0_2 host;

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        H0_2 host = this.host;
        // host must be assigned first: getClass() throws on null for every key, whether it matches
        // or not.
        host.getClass();
        if ("IABTCF_TCString".equals(key))
        {
            host.o().o.g("IABTCF_TCString change picked up in listener.");
            m_2 v = host.v;
            s3.B_2.h(v);
            v.b(500L);
        }
    }
}
