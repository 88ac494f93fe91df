/*
 * Handles three kinds of share-code usage events for ShareCodeUsageActivity, picked by kind:
 * copying a code to the clipboard, opening app settings for a usage, and applying a page of usage
 * results to the activity's list and views. The argument is untyped and cast per kind, so callers
 * must pass a ShareCodeUsageResponse for kinds 0 and 1 and a Result of ShareCodeUsageListResponse
 * for any other kind.
 */
package com.daldevan.master

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.daldevan.master.models.data.ShareCodeUsageListResponse
import com.daldevan.master.models.data.ShareCodeUsageResponse
import kotlin.jvm.internal.Lambda

class ShareCodeUsageHandler(@JvmField val activity: ShareCodeUsageActivity, @JvmField val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("Share Code", (p1 as ShareCodeUsageResponse).shareCodeCode))
                Toast.makeText(activity, activity.getString(R.string.upload_copied), Toast.LENGTH_SHORT).show()
            }
            1 -> {
                p1 as ShareCodeUsageResponse
                // packageName falls back to configPackageName when it is null or empty. For
                // example, an empty packageName with configPackageName "a.b" opens settings for
                // "a.b"; if both are empty, nothing starts.
                val packageName = p1.packageName.let {
                    if (it.isNullOrEmpty()) p1.configPackageName else p1.packageName
                }
                if (!packageName.isNullOrEmpty()) Intent(activity, AppDetailSettingsActivity::class.java).apply {
                    putExtra("app_package", packageName)
                    putExtra("share_code", p1.shareCodeCode)
                    activity.startActivity(this)
                }
            }
            else -> {
                (p1 as Result<ShareCodeUsageListResponse>).onSuccess { data ->
                    activity.currentPage = data.count
                    // Results are appended to the list the adapter shows, so each page adds to
                    // what is already loaded; currentPage keeps the server's total.
                    activity.usageList.addAll(data.results)
                    activity.usageAdapter.apply {
                        usages = activity.usageList
                        notifyDataSetChanged()
                    }
                    // Emptiness is checked on the accumulated list, so the empty message shows
                    // only while no page has added any usage.
                    if (activity.usageList.isEmpty()) {
                        activity.noShareCodeUsageText.visibility = View.VISIBLE
                        activity.shareCodeUsageRecyclerView.visibility = View.GONE
                        activity.noShareCodeUsageText.text = activity.getString(R.string.no_share_code)
                    } else {
                        activity.noShareCodeUsageText.visibility = View.GONE
                        activity.shareCodeUsageRecyclerView.visibility = View.VISIBLE
                    }
                }.onFailure { error ->
                    Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                }
                // The paging flag is cleared after both success and failure, so a failed page does
                // not leave it set.
                activity.pagingActive = false
            }
        }
    }
}
