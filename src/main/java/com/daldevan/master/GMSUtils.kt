package com.daldevan.master

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/** Whether Google Play Services can be used, for the sign-in screen's Google row. */
object GMSUtils {
    /** Only SUCCESS counts as available; an exception from the check is logged and gives false. */
    suspend fun isAvailable(context: Context): Boolean = withContext(Dispatchers.Default) {
        try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            Logger2.error("Error checking Google Play Services: " + e.message)
            false
        }
    }
}
