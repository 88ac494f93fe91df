/*
 * Shows a list of apps the user can check for mapping and keeps the checked set in
 * checkedAppsList, pushing it to AppStore, CoreRuntime and the bridge each time it changes.
 * onCreate starts the runtime in the background and wires three observers: the app list, a config
 * lookup whose single matching preset is downloaded, and the download result, which saves the
 * config and notifies the service. A check goes through AppCheckListener, which adds the first app
 * at once, while any later app is added only via RewardedAdCallback.onAdClosed after an ad or
 * notice dialog. openSydaRa stamps a badge time and may request configs for the package.
 */
package com.daldevan.master

import adapters.AppListAdapter
import app.core.CoreServiceStarter
import ads.manager.AdCallback
import ads.AdCallbackDialogListener
import ads.manager.AdManager
import ads.NegativeButtonListener
import ads.ShowRewardedAdListener
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldevan.base.model.AppValue
import com.daldevan.master.models.data.AdType
import app.launch.BadgeManager
import com.daldevan.master.BaseActivity
import app.overlay.BridgeClientHandler
import com.daldevan.base.utils.ConfigStore
import helpers.AnalyticsLogger
import helpers.DeferredTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.account.SessionStore
import viewmodel.AppStore
import app.account.K2ViewModel
import app.account.AppActionViewModel

class EditMappingAppsActivity : BaseActivity() {
    companion object {
        /**
         * Stamps the badge time under the key "app_detail_" plus the package name, then may call
         * openMapping, whose answer arrives in configsLiveData observed in onCreate; it reads
         * mappingViewModel, so it must run only after onCreate has set it.
         */
        fun openSydaRa(activity: EditMappingAppsActivity, value: AppValue) {
            val usageTracker = BadgeManager.getInstance(activity)
            usageTracker.updateBadgeTimestamp(System.currentTimeMillis(), "app_detail_" + value.packageName)
            CoreRuntime.getInstance()
            // The presets are looked up only for packages that have no keymap folder yet.
            if (!ConfigStore.isPackageInstalled(value.packageName)) {
                activity.mappingViewModel.openMapping(activity, value.appName, value.packageName)
            }
        }

        @JvmStatic
        fun saveCheckedApps(activity: EditMappingAppsActivity) {
            // Writes the list to three places in order: a postValue to AppStore, a synchronous
            // save in CoreRuntime, and a bridge update that runs later on the IO dispatcher, so
            // this method returns before the bridge is updated.
            AppStore.appData.postValue(activity.checkedAppsList)
            CoreRuntime.getInstance().saveMappedApps(activity.checkedAppsList)
            CoroutineScope(Dispatchers.IO).launch {
                BridgeClientHandler.mainInstance.updateMappingApps()
            }
        }
    }
    /**
     * Replaced by a new list on every change, never mutated in place; it is seeded from AppStore
     * in onCreate and read by the listener and the callback.
     */
    lateinit var checkedAppsList: List<AppValue>
    lateinit var viewModel: K2ViewModel
    lateinit var mappingViewModel: AppActionViewModel
    lateinit var adapter: AppListAdapter
    lateinit var loadingProgressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_games)
        setTitle(R.string.title_edit_games_activity)

        loadingProgressBar = findViewById(R.id.loadingProgressBar)
        // Stays visible until the completion lambda of DeferredTask hides it, and that hide goes
        // through runOnUiThread.
        loadingProgressBar.visibility = View.VISIBLE

        val btn = findViewById<View>(R.id.btnGoToSettings)
        btn.setOnClickListener(EditMappingClickListener(this, 0))

        DeferredTask.run({
            CoreRuntime.start(this)
        }, {
            runOnUiThread {
                loadingProgressBar.visibility = View.GONE
            }
        })

        // A null AppStore value gives an empty list, so the first app the user checks is added
        // without any ad dialog.
        checkedAppsList = AppStore.appData.value ?: emptyList()
        viewModel = ViewModelProvider(this).get(K2ViewModel::class.java)
        mappingViewModel = ViewModelProvider(this).get(AppActionViewModel::class.java)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val tvDoNotShowAgain = findViewById<TextView>(R.id.tvDoNotShowAgain)
        // Wraps the layout's own text in underline tags; the one-argument Html.fromHtml is
        // deprecated, hence the suppression.
        val content = "<u>" + tvDoNotShowAgain.text + "</u>"
        @Suppress("DEPRECATION")
        tvDoNotShowAgain.text = Html.fromHtml(content)
        tvDoNotShowAgain.setOnClickListener(EditMappingClickListener(this, 1))

        val sharedPreferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        // With no stored value the default is true, so the message is shown.
        val showNotification = sharedPreferences.getBoolean("showNoAppsNotification", true)

        if (showNotification) {
            findViewById<LinearLayout>(R.id.tvNoAppsMessage).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.tvNoAppsMessage).visibility = View.GONE
        }

        viewModel.repository.dataThree.observe(this, MappingAppsObserver(this, recyclerView))


        val liveData = mappingViewModel.configsLiveData
        liveData.observe(this) {
            // Failed results and empty config lists are ignored here without any message.
            it.getOrNull()?.let { response ->
                if (response.configs.isNotEmpty()) {
                    val isVip = SessionStore.isVipActive(this)
                    // download directly only when exactly one preset fits the user's VIP state
                    val vipConfigs = response.configs.filter { config -> config.isVip == isVip }
                    // For example, with configs marked VIP, free, free, a non-VIP user gets two
                    // matches and nothing is downloaded, while a VIP user gets one match and that
                    // uuid is downloaded.
                    if (vipConfigs.size == 1) {
                        mappingViewModel.downloadConfig(this, vipConfigs[0].uuid, response.packageName)
                    }
                }
            }
        }

        mappingViewModel.downloadLiveData.observe(this) { result ->
            result.getOrNull()?.also {
                val message = getString(R.string.download_finish)
                // The toast is skipped when the string resource is empty.
                if (message.isNotEmpty()) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }

                // When configData is null, the finish toast still shows but nothing is saved and
                // the service is not notified.
                it.response.configData?.also { configData ->
                    CoreRuntime.saveMappingConfig(it.packageName, configData)

                    // The service reloads the floats only when the response carried config data
                    // that was saved.
                    CoreServiceStarter.notifyMappingFileChanged(this, it.packageName, "presetDownloaded")
                }
            }
            // A failed download shows the exception message as a long toast.
            result.exceptionOrNull()?.also {
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * When an app is checked and is already in the list, nothing is added but the list is still
     * saved. When the list is empty the app is added directly. Otherwise every branch returns
     * before the save, and the add happens in RewardedAdCallback.onAdClosed.
     */
    class AppCheckListener(private val activity: EditMappingAppsActivity) : AppListAdapter.CheckListener {
        override fun onAppChecked(value: AppValue, isChecked: Boolean) {
            if (isChecked) {
                if (activity.checkedAppsList.none { it.packageName == value.packageName }) {
                    if (activity.checkedAppsList.isNotEmpty()) {
                        // only show ads if user open mapping for the second games
                        val adManager = AdManager.instance
                            ?: throw IllegalStateException("AdManager is not initialized, call initialize() first.")
                        val callback = RewardedAdCallback(activity, value)
                        // With ads disabled this block is skipped, and the code below adds the app
                        // immediately through onAdClosed, with no dialog.
                        if (adManager.adsEnabled) {
                            try {
                                val spot = adManager.getAdSpot("add_mapping_apps_rewarded")
                                Logger.debug(
                                    "AdManager showRewardedAdIfAvailable: " + spot.id + "[" + spot.type + "] on: " +
                                        activity.componentName.className
                                )
                                val context = adManager.context
                                // A spot whose type is not REWARDED skips straight to the no-ad
                                // notice dialog.
                                if (spot.type == AdType.REWARDED) {
                                    AnalyticsLogger.logEvent(
                                        activity,
                                        "rewarded_request",
                                        "spot" to "add_mapping_apps_rewarded",
                                        "adType" to spot.type.toString(),
                                        "adContainer" to activity.componentName.className
                                    )
                                    if (adManager.isAdAvailable("add_mapping_apps_rewarded", spot)) {
                                        Logger.debug(
                                            "AdManager showRewardedAdIfAvailable isAdAvailable: " + spot.id + "[" +
                                                spot.type + "] on: " + activity.componentName.className
                                        )
                                        try {
                                            // The early return leaves the add to the callback
                                            // passed to ShowRewardedAdListener, so the app joins
                                            // the list only when onAdClosed runs.
                                            val builder = AlertDialog.Builder(activity)
                                            val string = context.getString(R.string.default_vip_feature_trial_with_ad)
                                            val dialog = builder.setMessage(string)
                                                .setPositiveButton(
                                                    R.string.ok,
                                                    ShowRewardedAdListener(adManager, activity, callback)
                                                )
                                                .setNegativeButton(R.string.no, NegativeButtonListener()).create()
                                            dialog.show()
                                            // Dialog buttons exist only after show(), so the
                                            // colours are set after it.
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                                .setTextColor(activity.getColor(R.color.md_theme_dark_primary))
                                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                                .setTextColor(activity.getColor(R.color.md_theme_dark_outline))
                                            return
                                        } catch (e: Exception) {
                                            Logger.log(5, "AdManager showRewardedAdIfAvailable dialog exception", e)
                                            // If the dialog cannot be built or shown, the app is
                                            // added directly instead.
                                            callback.onAdClosed()
                                            return
                                        }
                                    }
                                }
                                Logger.debug(
                                    "AdManager showRewardedAdIfAvailable noAdAvailable: " + spot.id + "[" +
                                        spot.type + "] on: " + activity.componentName.className
                                )
                                try {
                                    val builder = AlertDialog.Builder(activity)
                                    val string = context.getString(R.string.default_vip_feature_trial_with_no_ad)
                                    // The notice dialog has only a positive button, which hands
                                    // the same callback to AdCallbackDialogListener.
                                    val dialog = builder.setMessage(string)
                                        .setPositiveButton(R.string.ok, AdCallbackDialogListener(callback, 0)).create()
                                    dialog.show()
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                        .setTextColor(activity.getColor(R.color.md_theme_dark_primary))
                                    return
                                } catch (e: Exception) {
                                    Logger.log(5, "AdManager showRewardedAdIfAvailable noAd dialog exception", e)
                                    callback.onAdClosed()
                                    return
                                }
                            } catch (e: Exception) {
                                // Any other failure, for example getAdSpot throwing, is logged and
                                // falls through to onAdClosed below, so the app is still added.
                                Logger.log(5, "AdManager showRewardedAdIfAvailable general exception", e)
                            }
                        }
                        callback.onAdClosed()
                        return
                    } else {
                        activity.checkedAppsList = activity.checkedAppsList + value
                        openSydaRa(activity, value)
                    }
                }
            } else {
                // Removes every entry with this package name; unchecking shows no ad and does not
                // call openSydaRa.
                activity.checkedAppsList = activity.checkedAppsList.filter { it.packageName != value.packageName }
            }
            // Reached on uncheck, on the first app, and when the checked app was already present.
            saveCheckedApps(activity)
        }
    }

    /**
     * Only onAdClosed changes state, while onAdShowed, onAdClicked and onAdFailedToShow do
     * nothing, so the app is added only when a close is reported.
     */
    class RewardedAdCallback(private val activity: EditMappingAppsActivity, private val value: AppValue) : AdCallback {
        override fun onAdShowed() {
        }

        override fun onAdClosed() {
            Logger.debug("AdManager showRewardedAdIfAvailable onClosed")
            // There is no duplicate check here because the listener checked before showing the
            // dialog. The list is saved before openSydaRa, the reverse of the order used for the
            // first app.
            activity.checkedAppsList = activity.checkedAppsList + value
            saveCheckedApps(activity)
            openSydaRa(activity, value)
        }

        fun onAdClicked() {
        }

        override fun onAdFailedToShow() {
        }
    }
}
