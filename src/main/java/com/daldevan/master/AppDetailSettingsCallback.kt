/*
 * Handles clicks and results for the app detail settings screen in one callback class, where the
 * integer branch decides how the incoming value is cast and handled. The list adapters get
 * instances with branches 0, 1 and 2, so row taps come back into this class. Network and
 * view-model results arrive through branches 3 to 11. Most handlers first check VIP status through
 * SessionStore, then show a dialog, save a downloaded mapping, or update the activity's list views
 * and paging fields. The save dialog in branch 9 creates mutable boxes that its radio group, page
 * buttons, list observer and save button all share.
 */
package com.daldevan.master

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.models.data.GenerateShareCodeResponse
import com.daldevan.master.models.data.GenerateShareCodesResponse
import com.daldevan.master.models.data.MappingConfigListResponse
import com.daldevan.master.models.data.MappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName
import com.daldevan.master.models.data.PresetMappingConfigsResponse
import app.core.CoreServiceStarter
import app.sydara.MappingFileAdapter
import app.account.SessionStore
import adapters.PresetListAdapter
import store.PositionStore
import app.launch.ToastHelper
import app.util3.AppUtils
import kotlin.jvm.internal.Ref

/**
 * Each instance is fixed to one branch when it is built, so the same class can serve as several
 * differently typed callbacks. A wrong pairing of branch and value type fails with a
 * ClassCastException at the cast in invoke.
 */
class AppDetailSettingsCallback(
    private val activity: AppDetailSettingsActivity,
    private val branch: Int
) : (Any?) -> Unit {

    /**
     * Casts the value to the type its branch expects. There is no type check first, so the caller
     * must pass the matching type.
     */
    override fun invoke(value: Any?) {
        val g = activity
        when (branch) {
            0 -> {
            val response = value as MappingConfigResponse

            // Applying a cloud config needs active VIP status. The version check only runs for
            // users who pass this check.
            if (!SessionStore.hasActiveVip(g)) {
                ToastHelper.showLoginPrompt(g)
            } else if (AppUtils.compareVersions(response.minVersion, "0.4.132") > 0) {
                // Minimum app version is compared part by part as numbers
                ToastHelper.showVersionPrompt(g)
            } else {
                // Mode 0 marks a cloud config for the apply task. The preset branch passes 1 with
                // a preset response.
                g.showDeleteConfirmDialog(ConfigApplyTask(g, 0, response))
            }
        }
            1 -> {
            val response = value as MappingConfigResponse
            val g1 = activity
            if (!SessionStore.hasActiveVip(g1)) {
                ToastHelper.showLoginPrompt(g1)
            } else {
                val dialogBuilder = AlertDialog.Builder(g1)
                val dialogView =
                    g1.layoutInflater.inflate(R.layout.dialog_upload_mapping_file, null)

                val uidGroup: RadioGroup = dialogView.findViewById(R.id.uid_group)
                val Cancel: Button = dialogView.findViewById(R.id.Cancel)
                val Enter: Button = dialogView.findViewById(R.id.Enter)

                val membership = SessionStore.getMembership(g1)
                // The test-user upload target is hidden in the layout and is only shown to members
                // whose membership is flagged beta.
                if (membership != null && membership.isBeta) {
                    val testUser: RadioButton = dialogView.findViewById(R.id.test_user)
                    testUser.visibility = View.VISIBLE
                }

                dialogBuilder.setView(dialogView)
                val dialog = dialogBuilder.create()

                // Mode 0 is passed to CloudStrategyClickListener. The listener reads the checked uid
                // option and gets the dialog so it can close it.
                Enter.setOnClickListener(CloudStrategyClickListener(uidGroup, g1, response, dialog, 0))

                Cancel.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
            2 -> {
            val response = value as PresetMappingConfigResponse
            // For presets the version gate comes before the VIP gate. Non-VIP presets skip the
            // login check completely.
            if (AppUtils.compareVersions(response.minVersion, "0.4.132") > 0) {
                ToastHelper.showVersionPrompt(g)
            } else if (response.isVip && !SessionStore.hasActiveVip(g)) {
                ToastHelper.showLoginPrompt(g)
            } else {
                g.showDeleteConfirmDialog(ConfigApplyTask(g, 1, response))
            }
        }
            3 -> {
            val apiResult = value as Result<MappingConfigResponse>
            // Branch 3 and the else branch do the same thing: both pass the result to
            // onCloudOperationResult.
            apiResult.onSuccess { AppDetailSettingsActivity.onCloudOperationResult(g, it) }
                .onFailure { Toast.makeText(g, it.message, Toast.LENGTH_LONG).show() }
        }
            4 -> {
            val t = value as Result<MappingConfigResponse>
            t.onSuccess { AppDetailSettingsActivity.onMappingConfigResult(g, it) }
                .onFailure { Toast.makeText(g, it.message, Toast.LENGTH_LONG).show() }
        }
            5 -> {
            val t = value as Result<PresetMappingConfigResponseWithPackageName>
            run {
                t.onSuccess { w ->
                    ToastHelper.showMessage(g, R.string.downloadCompleted)
                    val configData = w.response.configData
                    // The completion toast is shown even when configData is null. The mapping is
                    // saved and the settings are reloaded only when data is present.
                    if (configData != null) {
                        CoreRuntime.instance().saveMapping(w.packageName, configData)
                        // The core is told right after saveMapping, so it picks up the mapping file
                        // that was just written for this package.
                        CoreServiceStarter.notifyMappingFileChanged(g, w.packageName, "presetDownloaded")
                    }
                }
                t.onFailure { err ->
                    Toast.makeText(g, err.message, Toast.LENGTH_LONG).show()
                }
            }
        }
            6 -> {
            val t = value as Result<MappingConfigResponse>
            run {
                // onMappingConfigResult saves the file; a failure is shown as a toast. The extra
                // steps below run only on success: they clear the share code field and close the
                // keyboard.
                t.onFailure { Toast.makeText(g, it.message, Toast.LENGTH_LONG).show() }
                t.onSuccess {
                    AppDetailSettingsActivity.onMappingConfigResult(g, it)
                    g.shareCodeEditText.setText("")
                    g.shareCodeEditText.clearFocus()
                    val inputMethodManager =
                        g.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hiding the soft input needs the field's window token. Clearing focus alone
                    // does not close the keyboard.
                    inputMethodManager.hideSoftInputFromWindow(g.shareCodeEditText.windowToken, 0)
                }
            }
        }
            7 -> {
            val apiResult = value as Result<GenerateShareCodeResponse>
            apiResult.onSuccess { inner ->
                g.showShareCodeDialog(inner.shareCode, false)
            }
            apiResult.onFailure { err ->
                Toast.makeText(g, err.message, Toast.LENGTH_LONG).show()
            }
        }
            8 -> {
            val apiResult = value as Result<GenerateShareCodesResponse>
            apiResult.onSuccess { inner ->
                g.showShareCodeDialog(inner.shareCodes.joinToString(separator = "\n"), true)
            }
            apiResult.onFailure { err ->
                Toast.makeText(g, err.message, Toast.LENGTH_LONG).show()
            }
        }
            9 -> {
            val selectedFileName = value as String
            val g1 = activity
            if (!SessionStore.hasActiveVip(g1)) {
                ToastHelper.showLoginPrompt(g1)
            } else {
                val id = g1.app.packageName

                // The user's own mapping is always read from user.json, whatever display name
                // userFileName returns. Any other selection is read by its own file name.
                val mappingConfigData =
                    if (selectedFileName == CoreRuntime.instance().userFileName(id))
                        ConfigStore.getInstance().readMapping(id, "user.json")
                    else ConfigStore.getInstance().readMapping(id, selectedFileName)

                val dialogBuilder = AlertDialog.Builder(g1)
                val dialogView =
                    g1.layoutInflater.inflate(R.layout.dialog_save_mapping_file, null)

                val fileGroup: RadioGroup = dialogView.findViewById(R.id.file_group)
                val fileNameEditText: EditText = dialogView.findViewById(R.id.fileNameEditText)
                val btnNewFile: Button = dialogView.findViewById(R.id.btnNewFile)
                val Cancel: Button = dialogView.findViewById(R.id.Cancel)
                val paginationControlLayout: LinearLayout =
                    dialogView.findViewById(R.id.paginationControlLayout)
                val btnPreviousPage: Button = dialogView.findViewById(R.id.btnPreviousPage)
                val btnNextPage: Button = dialogView.findViewById(R.id.btnNextPage)
                val tvCurrentPage: TextView = dialogView.findViewById(R.id.tvCurrentPage)

                // State shared by the listeners of the paginated file list
                val isNewFile = Ref.BooleanRef()
                isNewFile.element = true
                val currentPage = Ref.IntRef()
                currentPage.element = 1
                val totalPages = Ref.IntRef()
                totalPages.element = 1
                val totalCount = Ref.IntRef()
                val isLoading = Ref.BooleanRef()
                val isLoaded = Ref.BooleanRef()
                val requestId = Ref.IntRef()

                // The name field starts with the stored display name for the selected file, as
                // returned by PositionStore.label.
                fileNameEditText.setText(
                    PositionStore.label(
                        g1,
                        selectedFileName
                    )
                )

                // The "no choice" button gets a generated id and a null tag. A null tag tells it
                // apart from the cloud entries that MappingListListener adds to the same group.
                val noChoiceId = View.generateViewId()
                val myRadioButton = RadioButton(g1)
                myRadioButton.text = g1.getString(R.string.no_choice)
                myRadioButton.id = noChoiceId
                myRadioButton.tag = null
                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // The 8 px top and bottom margins are kept in layoutParams. The same object goes
                // to MappingListListener so the rows it adds are spaced the same way.
                layoutParams.setMargins(0, 8, 0, 8)
                fileGroup.addView(myRadioButton, layoutParams)
                // It is checked before the change listener is attached, so this first selection
                // does not trigger FileChoiceListener.
                myRadioButton.isChecked = true

                fileGroup.setOnCheckedChangeListener(
                    MappingRadioListener(
                        fileGroup,
                        isNewFile,
                        fileNameEditText,
                        g1,
                        selectedFileName
                    )
                )

                dialogBuilder.setView(dialogView)
                val dialog = dialogBuilder.create()

                val mappingConfigListResponseObserver =
                    MappingListObserver(
                        dialog,
                        requestId,
                        isLoaded,
                        currentPage,
                        totalPages,
                        totalCount,
                        isLoading,
                        fileGroup,
                        myRadioButton,
                        isNewFile,
                        fileNameEditText,
                        g1,
                        selectedFileName,
                        layoutParams,
                        paginationControlLayout,
                        tvCurrentPage,
                        btnPreviousPage,
                        btnNextPage
                    )
                // The observer is tied to the activity's lifecycle, not the dialog's. If the
                // dismiss listener below did not remove it, it would keep getting list pages after
                // the dialog closes.
                g1.mappingViewModel.dispatcher.observe(g1, mappingConfigListResponseObserver)

                val btnPreviousPageListener =
                    PaginationClickListener(
                        currentPage,
                        isLoaded,
                        totalPages,
                        requestId,
                        g1,
                        totalCount,
                        paginationControlLayout,
                        tvCurrentPage,
                        btnPreviousPage,
                        btnNextPage,
                        isLoading
                    )
                // Both page buttons are built from the same shared boxes and views. One is built
                // with isLoading first and one with it last, so each goes to a different
                // PageButtonListener constructor.
                btnPreviousPage.setOnClickListener(btnPreviousPageListener)

                val btnNextPageListener =
                    PaginationClickListener(
                        isLoading,
                        isLoaded,
                        currentPage,
                        totalPages,
                        requestId,
                        g1,
                        totalCount,
                        paginationControlLayout,
                        tvCurrentPage,
                        btnPreviousPage,
                        btnNextPage
                    )
                btnNextPage.setOnClickListener(btnNextPageListener)

                val enterClickListener =
                    MappingSaveClickListener(
                        fileNameEditText,
                        mappingConfigData,
                        g1,
                        isNewFile,
                        fileGroup,
                        dialog,
                        selectedFileName
                    )
                // The save action is attached to btnNewFile. It reads isNewFile and the checked
                // radio to choose between saving as a new cloud file and replacing the chosen one.
                btnNewFile.setOnClickListener(enterClickListener)


                Cancel.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.setOnDismissListener {
                    g1.mappingViewModel.dispatcher.removeObserver(
                        mappingConfigListResponseObserver
                    )
                }
                dialog.show()

                // The first page is requested only after the observer and all listeners are
                // attached and the dialog is shown. The final argument asks for page 1.
                AppDetailSettingsActivity.loadCloudPage(
                    isLoaded,
                    totalPages,
                    requestId,
                    g1,
                    totalCount,
                    paginationControlLayout,
                    tvCurrentPage,
                    currentPage,
                    btnPreviousPage,
                    btnNextPage,
                    isLoading,
                    1
                )
            }

        }
            10 -> {
            val t = value as Result<PresetMappingConfigsResponse>
            t.onSuccess { w ->
                val list = w.configs.filter { it.isShow }
                if (list.isEmpty()) {
                    g.sharedMappingFilesRecyclerView.setVisibility(View.GONE)
                } else {
                    g.sharedMappingFilesRecyclerView.setVisibility(View.VISIBLE)
                    g.sharedMappingFilesRecyclerView.setLayoutManager(LinearLayoutManager(g))
                    // Rows get a branch-2 callback, so tapping a preset runs the version and VIP
                    // checks above.
                    val adapter = PresetListAdapter(list, AppDetailSettingsCallback(g, 2))
                    g.sharedMappingFilesRecyclerView.setAdapter(adapter)
                    AppDetailSettingsActivity.scrollToTop(g.sharedMappingFilesRecyclerView)

                    // AppDetailSettingsObserver gets kind 1 here and kind 0 for the cloud list, so one helper
                    // class serves both lists.
                    val observer: RecyclerView.AdapterDataObserver = AppDetailSettingsObserver(g, 1)
                    adapter.registerAdapterDataObserver(observer)
                }
            }
            t.onFailure { err ->
                Toast.makeText(g, err.message, Toast.LENGTH_LONG).show()
            }
        }
            11 -> {
            val pair = value as Pair<Int, Result<MappingConfigListResponse>>
            val requestId = pair.first
            val w = pair.second
            // A response is handled only if its request id still matches the activity's
            // cloudRequestId. Responses to older or replaced requests are dropped without any
            // message.
            if (requestId == g.cloudRequestId) {
                w.onSuccess { response ->
                    g.loadingMore = false
                    // response.count is stored in totalPages, and further down it is compared with
                    // the number of loaded entries.
                    g.totalPages = response.count
                    // Page 1 replaces the list and builds a new adapter. Later pages append to
                    // both the activity's list and the adapter's items.
                    if (g.currentPage == 1) {
                        g.cloudMappingFiles = response.results
                        if (response.results.isEmpty()) {
                            // 0 and 8 are View.VISIBLE and View.GONE. An empty first page shows
                            // the "no cloud files" text and hides the list and the load-more
                            // button.
                            g.noCloudMappingFilesText.setVisibility(View.VISIBLE)
                            g.cloudMappingFilesRecyclerView.setVisibility(View.GONE)
                            g.loadMoreButton.setVisibility(View.GONE)
                            g.noCloudMappingFilesText
                                .setText(g.getString(R.string.noCloudMappingFiles))
                        } else {
                            g.noCloudMappingFilesText.setVisibility(View.GONE)
                            g.cloudMappingFilesRecyclerView.setVisibility(View.VISIBLE)
                            g.cloudMappingFilesRecyclerView.setLayoutManager(LinearLayoutManager(g))
                            // The adapter gets a branch-0 callback (apply) and a branch-1 callback
                            // (upload). It is kept in cloudMappingAdapter so later pages can
                            // append to it.
                            val adapter2 = MappingFileAdapter(
                                response.results,
                                true,
                                AppDetailSettingsCallback(g, 0),
                                AppDetailSettingsCallback(g, 1),
                                MappingCallbacks.DEFAULT_ACTION
                            )
                            g.cloudMappingAdapter = adapter2
                            g.cloudMappingFilesRecyclerView.setAdapter(adapter2)

                            AppDetailSettingsActivity.scrollToTop(g.cloudMappingFilesRecyclerView)
                            val observer2: RecyclerView.AdapterDataObserver =
                                AppDetailSettingsObserver(g, 0)
                            adapter2.registerAdapterDataObserver(observer2)
                        }
                    } else {
                        g.cloudMappingFiles = g.cloudMappingFiles + response.results
                        val adapter3 = g.cloudMappingAdapter
                        if (adapter3 != null) {
                            // Appending builds a new list and then calls notifyDataSetChanged, so
                            // every row is redrawn.
                            adapter3.mappingFiles = adapter3.mappingFiles + response.results
                            adapter3.notifyDataSetChanged()
                        }
                        AppDetailSettingsActivity.scrollToTop(g.cloudMappingFilesRecyclerView)
                    }
                    // Load more stays visible while fewer entries are loaded than the stored
                    // count. Example: count 45 with 40 loaded shows the button, and 45 loaded
                    // hides it.
                    if (g.cloudMappingFiles.size < g.totalPages) {
                        g.loadMoreButton.setVisibility(View.VISIBLE)
                        g.loadMoreButton.setText(g.getString(R.string.loadMore))
                        g.loadMoreButton.setEnabled(true)
                    } else {
                        g.loadMoreButton.setVisibility(View.GONE)
                    }
                }
                w.onFailure { err ->
                    g.loadingMore = false
                    if (g.currentPage > 1) {
                        // A failed load-more rolls currentPage back, so the next tap asks for the
                        // same page again. Page 1 is never lowered below 1.
                        g.currentPage -= 1
                    }
                    g.loadMoreButton.setText(g.getString(R.string.loadMore))
                    g.loadMoreButton.setEnabled(true)
                    Toast.makeText(g, err.message, Toast.LENGTH_LONG).show()
                }
            }
        }
            else -> {
            val apiResult = value as Result<MappingConfigResponse>
            apiResult.onSuccess { AppDetailSettingsActivity.onCloudOperationResult(g, it) }
                .onFailure { Toast.makeText(g, it.message, Toast.LENGTH_LONG).show() }
        }
        }
    }
}
