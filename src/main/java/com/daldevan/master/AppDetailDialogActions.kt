/*
 * Runs one of twelve callback behaviours for the app detail screen, picked by the fixed kind given
 * at construction; any kind outside 0–11 falls through to the same error handler as kind 3. Some
 * kinds check membership and minimum version before opening delete or publish dialogs. Others
 * unpack Result values, some wrapped in OneShotResult, into toasts, dialogs or list updates. Kinds
 * 10 and 11 build RecyclerView adapters whose row callbacks are new instances of this class with
 * kinds 2, 0 and 1, so one class serves both the list loaders and their row actions. Kind 9 builds
 * an upload dialog whose listeners, observer and page loader share mutable Ref holders.
 */
package com.daldevan.master

import app.account.OneShotResult
import app.account.SessionStore
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.sydara.ContentAdapter
import app.sydara.MappingFileAdapter
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.models.data.GenerateShareCodeResponse
import com.daldevan.master.models.data.GenerateShareCodesResponse
import com.daldevan.master.models.data.MappingConfigListResponse
import com.daldevan.master.models.data.MappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName
import com.daldevan.master.models.data.PresetMappingConfigsResponse
import app.core.SupportUtils
import kotlin.jvm.internal.Ref
import app.overlay2.FloatManager
import app.overlay2.OverlayHelper
import app.util3.AppUtils

// Callbacks used by the app detail screen; [kind] selects which one this instance runs.
internal class AppDetailDialogActions(
    private val activity: AppDetailSettingsActivity,
    private val kind: Int
) : Function1<Any, Unit> {
    /**
     * Each branch casts value to the type its caller is expected to pass. A mismatched kind and
     * value fails with a ClassCastException instead of being ignored.
     */
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val item = value as MappingConfigResponse
                // Configs that require a newer app than 0.4.129 are rejected.
                when {
                    // For cloud configs the membership check runs first. An inactive member gets
                    // showPrivacyDialog even when the version would also fail.
                    !SessionStore.isVipActive(activity) -> SupportUtils.showPrivacyDialog(activity)
                    // For example, minVersion "0.4.130" compares greater than "0.4.129" and gets
                    // showPermissionDialog. "0.4.129" itself compares equal, so it reaches the
                    // delete dialog.
                    AppUtils.compareVersions(item.minVersion, "0.4.129") > 0 -> SupportUtils.showPermissionDialog(activity)
                    else -> activity.showDeleteDialog { activity.deleteCloudMappingFile(item) }
                }
            }
            1 -> {
                val item = value as MappingConfigResponse
                // Returns before inflating anything, so non-members never see the publish dialog.
                if (!SessionStore.isVipActive(activity)) {
                    SupportUtils.showPrivacyDialog(activity)
                    return
                }
                val v = activity.layoutInflater.inflate(R.layout.dialog_publish_mapping, null as ViewGroup?)
                val group = v.findViewById<RadioGroup>(R.id.releaseChannelRadioGroup)
                val cancelBtn = v.findViewById<Button>(R.id.cancel_btn)
                val confirmBtn = v.findViewById<Button>(R.id.ok_btn)
                // A null membership, or isBeta false or null, leaves the beta button at its layout
                // visibility.
                if (SessionStore.getMembership(activity)?.isBeta == true) {
                    v.findViewById<RadioButton>(R.id.betaChannelBtn).visibility = View.VISIBLE
                }
                val builder = AlertDialog.Builder(activity).setView(v).create()
                // The radio group and dialog are handed over so publishMappingToCloudDirectly can
                // read the chosen channel and close the dialog itself.
                confirmBtn.setOnClickListener { activity.publishMappingToCloudDirectly(item, group, builder) }
                cancelBtn.setOnClickListener { builder.dismiss() }
                builder.show()
            }
            2 -> {
                val item = value as PresetMappingConfigResponse
                // Preset configs use the reverse order: the version check comes first, and
                // membership is only checked when item.isVip is true. Free presets can be deleted
                // without an active membership.
                when {
                    AppUtils.compareVersions(item.minVersion, "0.4.129") > 0 -> SupportUtils.showPermissionDialog(activity)
                    item.isVip && !SessionStore.isVipActive(activity) -> SupportUtils.showPrivacyDialog(activity)
                    else -> activity.showDeleteDialog { activity.deletePresetMappingFile(item) }
                }
            }
            3 -> AppDetailSettingsActivity.handleErrorResult(activity, value as Result<*>)
            // The handler runs only when take() returns non-null, and the taken value must be a
            // Result.
            4 -> (value as OneShotResult<*>).take()?.let {
                AppDetailSettingsActivity.handleConfigResult(activity, it as Result<*>)
            }
            5 -> (value as OneShotResult<*>).take()?.let {
                val bundle = it as Result<*>
                // The installed toast is shown before configData is checked, so a success with
                // null configData shows the toast but saves nothing.
                bundle.onSuccess { success ->
                    val item = success as PresetMappingConfigResponseWithPackageName
                    SupportUtils.showToastRes(activity, R.string.toast_installed)
                    item.response.configData?.let { data ->
                        KeymapFileStore.getInstance().saveUserMapping(item.packageName, data)
                        FloatManager.getInstance().reload()
                    }
                }
                bundle.onFailure { e ->
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            6 -> (value as OneShotResult<*>).take()?.let {
                val bundle = it as Result<*>
                // The shared config handler runs for both outcomes. The share code field is only
                // cleared on success, so a failed code stays in the field for editing.
                AppDetailSettingsActivity.handleConfigResult(activity, bundle)
                if (bundle.isSuccess) {
                    activity.shareCodeEditText.setText("")
                    activity.shareCodeEditText.clearFocus()
                    (activity.getSystemService("input_method") as InputMethodManager)
                        .hideSoftInputFromWindow(activity.shareCodeEditText.windowToken, 0)
                }
            }
            7 -> {
                val obj = value as Result<*>
                obj.onSuccess { a ->
                    activity.showTextDialog((a as GenerateShareCodeResponse).shareCode, false)
                }
                obj.onFailure { e ->
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            8 -> {
                val obj = value as Result<*>
                obj.onSuccess { a ->
                    activity.showTextDialog((a as GenerateShareCodesResponse).shareCodes.joinToString("\n"), true)
                }
                obj.onFailure { e ->
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            9 -> {
                val userFileName = value as String
                // Same membership gate as kind 1: non-members get the privacy dialog and no upload
                // dialog is built.
                if (!SessionStore.isVipActive(activity)) {
                    SupportUtils.showPrivacyDialog(activity)
                    return
                }
                val store = KeymapFileStore.getInstance()
                val pkg = activity.app.packageName
                // When userFileName equals the name buildUserFileName gives for this package, the
                // data is read from "user.json". Any other name is read under its own file name.
                val isCurrentUserMapping = userFileName == store.buildUserFileName(pkg)
                val urlData =
                    if (isCurrentUserMapping) ConfigStore.getInstance().loadMapping(pkg, "user.json")
                    else ConfigStore.getInstance().loadMapping(pkg, userFileName)
                val builder = AlertDialog.Builder(activity)
                val content = activity.layoutInflater.inflate(R.layout.dialog_upload_mapping, null as ViewGroup?)
                val radioGroup = content.findViewById<RadioGroup>(R.id.accessControlRadioGroup)
                val nameEdit = content.findViewById<EditText>(R.id.mappingNameEdit)
                val uploadBtn = content.findViewById<Button>(R.id.uploadButton)
                val cancelBtn = content.findViewById<Button>(R.id.cancel_btn)
                val paginationLayout = content.findViewById<LinearLayout>(R.id.paginationLayout)
                val prevPageBtn = content.findViewById<Button>(R.id.prevPage)
                val nextPageBtn = content.findViewById<Button>(R.id.nextPage)
                val pageNumText = content.findViewById<TextView>(R.id.pageNum)
                // Shared state of the dialog's listeners and the mapping list observer.
                val isNewMapping = Ref.BooleanRef()
                isNewMapping.element = true
                val currentPage = Ref.IntRef()
                currentPage.element = 1
                val pageCount = Ref.IntRef()
                pageCount.element = 1
                val totalCount = Ref.IntRef()
                val isLoading = Ref.BooleanRef()
                val hasLoaded = Ref.BooleanRef()
                val requestSeq = Ref.IntRef()
                // The name field is prefilled from the profile name stored for userFileName.
                nameEdit.setText(OverlayHelper.getUserProfileName(activity, userFileName))
                // The custom option is created in code with a generated id and a null tag. Any
                // other buttons in the group come from the list observer.
                val customBtnId = View.generateViewId()
                val customBtn = RadioButton(activity)
                customBtn.text = activity.getString(R.string.label_custom)
                customBtn.id = customBtnId
                customBtn.tag = null as Any?
                val lp = RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                lp.setMargins(0, 8, 0, 8)
                radioGroup.addView(customBtn, lp)
                // The button is checked before the listener is attached, so this first check does
                // not reach MappingRadioListener.
                customBtn.isChecked = true
                val channelListener = MappingRadioListener(radioGroup, isNewMapping, nameEdit, activity, userFileName)
                radioGroup.setOnCheckedChangeListener(channelListener)
                val dialog = builder.setView(content).create()
                // The observer gets the dialog, all shared Refs and the pagination views, so
                // incoming pages can add radio buttons using the same layout params and update the
                // page controls.
                val observer = MappingListObserver(
                    dialog, requestSeq, hasLoaded, currentPage, pageCount, totalCount, isLoading, radioGroup,
                    customBtn, isNewMapping, nameEdit, activity, userFileName, lp, paginationLayout, pageNumText,
                    prevPageBtn, nextPageBtn
                )
                // The observer is tied to the activity's lifecycle, not the dialog's. The dismiss
                // listener below receives this same observer instance.
                activity.mappingViewModel.myMappingConfigs.observe(activity, observer)
                val prevPageListener = PaginationClickListener(
                    currentPage,
                    hasLoaded,
                    pageCount,
                    requestSeq,
                    activity,
                    totalCount,
                    paginationLayout,
                    pageNumText,
                    prevPageBtn,
                    nextPageBtn,
                    isLoading
                )
                prevPageBtn.setOnClickListener(prevPageListener)
                // Same shared state as the previous-page listener, but the constructor arguments
                // are given in a different order, starting with isLoading.
                val nextPageListener = PaginationClickListener(
                    isLoading,
                    hasLoaded,
                    currentPage,
                    pageCount,
                    requestSeq,
                    activity,
                    totalCount,
                    paginationLayout,
                    pageNumText,
                    prevPageBtn,
                    nextPageBtn
                )
                nextPageBtn.setOnClickListener(nextPageListener)
                // The save listener captures urlData as read when the dialog opened, together with
                // the radio group and isNewMapping flag, to decide how the upload is sent.
                val saveListener = MappingSaveListener(nameEdit, urlData, activity, isNewMapping, radioGroup, dialog, userFileName)
                uploadBtn.setOnClickListener(saveListener)
                cancelBtn.setOnClickListener { dialog.dismiss() }
                // Dismissing by the cancel button, after saving, or any other way goes through
                // this listener.
                val dismissListener = DismissHandler(activity, observer, 0)
                dialog.setOnDismissListener(dismissListener)
                dialog.show()
                // Page 1 is requested only after the dialog is shown, with the same Refs and views
                // the pagination listeners use.
                AppDetailSettingsActivity.loadPage(
                    hasLoaded, pageCount, requestSeq, activity, totalCount, paginationLayout, pageNumText,
                    currentPage, prevPageBtn, nextPageBtn, isLoading, 1
                )
            }
            10 -> {
                // Unlike kinds 4–6, this reads result directly instead of through take().
                val bundle = (value as OneShotResult<*>).result as Result<*>
                bundle.onSuccess { a ->
                    val configs = (a as PresetMappingConfigsResponse).configs
                    val visible = ArrayList<PresetMappingConfigResponse>()
                    // For example, configs with isShow values [true, false, true] leave two
                    // entries in the list.
                    for (cfg in configs) {
                        // Only configs with isShow set are listed; if none are left, the public
                        // section is set to GONE.
                        if (cfg.isShow) visible.add(cfg)
                    }
                    if (visible.isEmpty()) {
                        activity.publicMappingFilesLayout.visibility = View.GONE
                    } else {
                        activity.publicMappingFilesLayout.visibility = View.VISIBLE
                        activity.publicMappingFilesRecyclerView.layoutManager = LinearLayoutManager(activity)
                        val adapter = ContentAdapter(
                            visible,
                            AppDetailDialogActions(activity, 2)
                        )
                        activity.publicMappingFilesRecyclerView.adapter = adapter
                        AppDetailSettingsActivity.scrollToTop(activity.publicMappingFilesRecyclerView)
                        // Public presets register a kind 1 refresher, while the cloud list in kind
                        // 11 uses kind 0.
                        val refresher = RecyclerRefresher(activity, 1)
                        adapter.registerAdapterDataObserver(refresher)
                    }
                }
                bundle.onFailure { e ->
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            11 -> {
                val pair = value as Pair<*, *>
                val requestId = (pair.first as Number).toInt()
                val bundle = pair.second as Result<*>
                // Responses of outdated requests are ignored.
                if (requestId != activity.mappingRequestId) {
                    return
                }
                bundle.onSuccess { a1 ->
                    val response = a1 as MappingConfigListResponse
                    activity.loading = false
                    activity.totalPages = response.count
                    // Page 1 replaces appList and builds a new adapter. Later pages append to both
                    // appList and the existing adapter's list.
                    if (activity.currentPage == 1) {
                        activity.appList = response.results
                        if (response.results.isEmpty()) {
                            activity.noCloudMappingFilesText.visibility = View.VISIBLE
                            activity.cloudMappingFilesRecyclerView.visibility = View.GONE
                            activity.loadMoreButton.visibility = View.GONE
                            activity.noCloudMappingFilesText.text = activity.getString(R.string.message_no_mapping)
                        } else {
                            activity.noCloudMappingFilesText.visibility = View.GONE
                            activity.cloudMappingFilesRecyclerView.visibility = View.VISIBLE
                            activity.cloudMappingFilesRecyclerView.layoutManager = LinearLayoutManager(activity)
                            // Row callbacks are kind 0 for delete and kind 1 for publish. true and
                            // Callbacks.defaultMappingAction are passed as they stand.
                            val adapter = MappingFileAdapter(
                                response.results,
                                true,
                                AppDetailDialogActions(
                                    activity,
                                    0
                                ),
                                AppDetailDialogActions(
                                    activity,
                                    1
                                ),
                                Callbacks.defaultMappingAction
                            )
                            // The adapter is stored so later pages can append to it instead of
                            // building a new one.
                            activity.cloudAdapter = adapter
                            activity.cloudMappingFilesRecyclerView.adapter = adapter
                            AppDetailSettingsActivity.scrollToTop(activity.cloudMappingFilesRecyclerView)
                            val refresher = RecyclerRefresher(activity, 0)
                            adapter.registerAdapterDataObserver(refresher)
                        }
                    } else {
                        activity.appList = activity.appList.plus(response.results)
                        val adapter = activity.cloudAdapter
                        // If no adapter was stored, only appList grows and the visible list stays
                        // unchanged.
                        if (adapter != null) {
                            val combined = adapter.mappingFiles.plus(response.results)
                            adapter.mappingFiles = combined
                            adapter.notifyDataSetChanged()
                        }
                        AppDetailSettingsActivity.scrollToTop(activity.cloudMappingFilesRecyclerView)
                    }
                    // totalPages holds response.count, compared with the number of loaded items.
                    // For example, with count 25, after 10 items the load-more button is shown and
                    // enabled; at 25 it is hidden.
                    if (activity.appList.size < activity.totalPages) {
                        activity.loadMoreButton.visibility = View.VISIBLE
                        activity.loadMoreButton.text = activity.getString(R.string.button_load_more)
                        activity.loadMoreButton.isEnabled = true
                    } else {
                        activity.loadMoreButton.visibility = View.GONE
                    }
                }
                bundle.onFailure { e ->
                    activity.loading = false
                    // On failure, currentPage steps back one page but never below 1, and the
                    // load-more button is re-enabled with its normal label.
                    if (activity.currentPage > 1) {
                        activity.currentPage--
                    }
                    activity.loadMoreButton.text = activity.getString(R.string.button_load_more)
                    activity.loadMoreButton.isEnabled = true
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            else -> AppDetailSettingsActivity.handleErrorResult(activity, value as Result<*>)
        }
    }
}
