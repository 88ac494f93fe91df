/*
 * Builds the review helper on the IO dispatcher; if that throws any Exception, it logs the error
 * and shows the prompter's review dialog instead.
 */
package app.core

import android.app.Activity
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runReviewRequest(reviewPrompter: BadgeStore, activity: Activity) {
    try {
        withContext(Dispatchers.IO) {
            ReviewCoroutineHelper(reviewPrompter, activity)
        }
    } catch (e: Exception) {
        Logger2.c("In-app review failed, falling back to dialog", e)
        reviewPrompter.showReviewDialog(activity)
    }
}
