package com.daldevan.base.utils;

import android.os.Build;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/** Brands on which in-app wireless pairing (option 1) is not offered. */
public final class BrandUtils {
    /** Lower-case brand names. The tree names none, so the set is empty. */
    public static final Set<String> RESTRICTED_BRANDS = Collections.emptySet();

    private BrandUtils() {
    }

    public static boolean isRestricted() {
        String brand = Build.BRAND;
        return brand != null && RESTRICTED_BRANDS.contains(brand.toLowerCase(Locale.ROOT));
    }
}
