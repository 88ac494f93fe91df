/*
 * Handles the result of creating the pair floating window. On success it reports the created view,
 * moves the window to the stored offsets and, if a launch is still pending, schedules it after 250
 * ms; on failure it shows a warning toast.
 */
package com.daldevan.master

import android.view.View
import android.widget.Toast
import com.lzf.easyfloat.EasyFloat
import logging.AppLogger

/**
 * Callback for pair window creation.
 */
class PairWindowCallback(
    val service: PairService,
    val offsetX: Int,
    val offsetY: Int
) : Function3<Boolean, String?, View?, Unit> {
    
    override fun invoke(isCreated: Boolean, msg: String?, view: View?) {
        AppLogger.info("PairService showPairWindow createResult isCreated=$isCreated reason=$msg")
        
        if (isCreated) {
            service.notifyState("created", view)
            EasyFloat.updateFloat(service.windowTag, offsetX, offsetY)
            // Runs only while a launch is pending and has not happened yet, so it does not fire
            // twice.
            if (service.hasPendingLaunch && !service.launched) {
                service.handler.postDelayed(PairServiceTask(service, 1), 250L)
            }
        } else {
            Toast.makeText(service, R.string.warning_support_app, Toast.LENGTH_LONG).show()
        }
    }
}
