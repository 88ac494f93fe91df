/*
 * Drives paged loading for a RecyclerView: each scroll event checks whether the list has grown
 * since the last request and, once the last visible item is near the end, asks the host screen's
 * view model for the next page. The listener keeps its own page counter, last-seen item count and
 * loading flag. It also reads and sets the host's own paging flag, so the two sides together keep
 * a page from being requested twice. The host must be attached through one of the secondary
 * constructors before scroll events arrive, because onScrolled casts it by hostType.
 */
package com.daldevan.master

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.SessionStore

class InfiniteScrollListener(layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    /**
     * Advanced before each request and reset to 1 when the list shrinks.
     */
    var currentPage = 1
    /**
     * Item count recorded when the last page arrived; growth beyond it ends the waiting state.
     */
    var previousTotal = 0

    /**
     * Starts true, so nothing is requested until the first page has arrived.
     */
    var loading = true
    val layoutManager: LinearLayoutManager = layoutManager

    /**
     * 0 sends requests through CloudMappingFilesActivity, any other value through
     * ShareCodeUsageActivity.
     */
    var hostType = 0
    /**
     * lateinit: it must be assigned before the first scroll event, as both secondary constructors
     * do.
     */
    lateinit var host: BaseActivity

    constructor(activity: CloudMappingFilesActivity, layoutManager: RecyclerView.LayoutManager) : this(
        layoutManager as LinearLayoutManager
    ) {
        this.hostType = 0
        this.host = activity
    }

    constructor(activity: ShareCodeUsageActivity, layoutManager: RecyclerView.LayoutManager) : this(
        layoutManager as LinearLayoutManager
    ) {
        this.hostType = 1
        this.host = activity
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val activity = host
        val totalItemCount = this.layoutManager.itemCount
        val lastVisibleItem = this.layoutManager.findLastVisibleItemPosition()
        // A smaller count means the list was reloaded, so paging restarts at 1; an empty list
        // waits for fresh data before requesting again.
        if (totalItemCount < this.previousTotal) {
            this.currentPage = 1
            this.previousTotal = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // Example: previousTotal 20, loading true, count now 40, so loading becomes false and
        // previousTotal becomes 40.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        // Request the next page once the last visible item is within five of the end.
        if (!loading && lastVisibleItem + 5 > totalItemCount) {
            // Example: with 40 items and last visible position 36, 36 + 5 = 41 > 40 triggers the
            // request for page currentPage + 1.
            val nextPage = currentPage + 1
            currentPage = nextPage
            if (hostType != 0) {
                if (SessionStore.isLoggedIn(activity)) {
                    val shareActivity = activity as ShareCodeUsageActivity
                    // A request goes out only when the host is not already paging and its list
                    // size is below its own currentPage.
                    if (!shareActivity.pagingActive && shareActivity.usageList.size < shareActivity.currentPage) {
                        shareActivity.pagingActive = true
                        shareActivity.mappingViewModel.loadShareCodeUsages(
                            shareActivity,
                            nextPage,
                            shareActivity.pageSize
                        )
                    }
                }
            } else {
                if (SessionStore.isLoggedIn(activity)) {
                    val cloudActivity = activity as CloudMappingFilesActivity
                    if (!cloudActivity.isLoading && cloudActivity.mappingFiles.size < cloudActivity.currentPage) {
                        cloudActivity.isLoading = true
                        cloudActivity.mappingViewModel.loadMappingFiles(
                            cloudActivity,
                            null,
                            nextPage,
                            cloudActivity.PAGE_SIZE,
                            null
                        )
                    }
                }
            }
            // Loading stays true until the count grows past previousTotal again, even if the
            // host's guard sent no request.
            loading = true
        }
    }

}
