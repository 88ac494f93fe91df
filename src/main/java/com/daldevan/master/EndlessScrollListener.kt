/*
 * Decides when to request another page of a RecyclerView list for one of two host screens. The
 * secondary constructors set screenType and host together, and onScrolled branches on screenType
 * and casts host to the matching activity, so the primary constructor alone leaves host null and
 * no page may be triggered until it is set. Paging state lives in previousTotal, currentPage and
 * loading: onScrolled resets it when the list shrinks, clears loading when new items arrive, and
 * sets it again after each request.
 */
package com.daldevan.master

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.account.SessionStore

/** Requests the next page of a list once the user scrolls within five items of its end. */
class EndlessScrollListener(val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    var previousTotal = 0
    var currentPage = 1
    /**
     * Starts true, so nothing is requested until itemCount first grows past previousTotal.
     */
    var loading = true
    var screenType = 0
    var host: BaseActivity? = null

    constructor(
        cloudMappingFilesActivity: CloudMappingFilesActivity,
        layoutManager: RecyclerView.LayoutManager?
    ) : this(layoutManager as LinearLayoutManager) {
        screenType = 0
        host = cloudMappingFilesActivity
    }

    constructor(
        shareCodeUsageActivity: ShareCodeUsageActivity,
        layoutManager: RecyclerView.LayoutManager?
    ) : this(layoutManager as LinearLayoutManager) {
        screenType = 1
        host = shareCodeUsageActivity
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val itemCount = layoutManager.B()
        val visiblePosition = layoutManager.K0()
        // A shrunken list restarts paging at page 1; an empty one keeps loading true until items
        // arrive.
        if (itemCount < previousTotal) {
            currentPage = 1
            previousTotal = itemCount
            if (itemCount == 0) {
                loading = true
            }
        }
        // New items ended the pending load: with previousTotal 20 and itemCount 40, loading turns
        // false and previousTotal becomes 40.
        if (loading && itemCount > previousTotal) {
            loading = false
            previousTotal = itemCount
        }
        // Fires within five items of the end: with itemCount 40, visiblePosition 36 gives 41 > 40
        // and triggers, while 35 gives 40 and does not.
        if (!loading && visiblePosition + 5 > itemCount) {
            // currentPage advances even when the host's guard below skips the request.
            val page = currentPage + 1
            currentPage = page
            when (screenType) {
                0 -> {
                    val cloudMappingFilesActivity = host as CloudMappingFilesActivity
                    // selectionEnabled serves as the busy flag and is set before the request; the
                    // request runs only while mappingFiles.size is below selectedPosition.
                    if (SessionStore.isLoggedIn(cloudMappingFilesActivity)
                        && !cloudMappingFilesActivity.selectionEnabled
                        && cloudMappingFilesActivity.mappingFiles.size < cloudMappingFilesActivity.selectedPosition
                    ) {
                        cloudMappingFilesActivity.selectionEnabled = true
                        cloudMappingFilesActivity.mappingViewModel.applyResolutionWithId(
                            cloudMappingFilesActivity, null, page, cloudMappingFilesActivity.pageSize, null
                        )
                    }
                }
                else -> {
                    val shareCodeUsageActivity = host as ShareCodeUsageActivity
                    if (SessionStore.isLoggedIn(shareCodeUsageActivity)
                        && !shareCodeUsageActivity.loading
                        && shareCodeUsageActivity.shareCodes.size < shareCodeUsageActivity.page
                    ) {
                        shareCodeUsageActivity.loading = true
                        shareCodeUsageActivity.mappingViewModel.resetDisplay(
                            shareCodeUsageActivity, page, shareCodeUsageActivity.pageSize
                        )
                    }
                }
            }
            // Set whether or not a request was made, so the next page waits for itemCount to grow
            // again.
            loading = true
        }
    }
}
