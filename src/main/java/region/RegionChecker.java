package region;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Works out once, at the launch screen, whether the user is in mainland China (SIM or network
 * country, else the locale); the home screen then picks the China or global tutorial link.
 */
public final class RegionChecker {
    private static volatile boolean inChina;

    private RegionChecker() {
    }

    /** countryCode overrides the detection; null detects it from the device. */
    public static void check(Context context, String countryCode) {
        String country = countryCode;
        if (country == null || country.isEmpty()) {
            TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
            if (telephony != null) {
                country = telephony.getSimCountryIso();
                if (country == null || country.isEmpty()) {
                    country = telephony.getNetworkCountryIso();
                }
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        inChina = "cn".equalsIgnoreCase(country);
    }

    public static boolean shouldMaskEncodedPackageName() {
        return inChina;
    }
}
