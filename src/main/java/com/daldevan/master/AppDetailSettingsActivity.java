/*
 * Shows the mapping settings for one installed app, found by the package name in the launch
 * intent. It lists three kinds of mapping in separate RecyclerViews: local files, cloud files and
 * shared mappings. Local files are read straight from CoreRuntime and reloaded on every resume.
 * Cloud, shared and action results arrive as LiveData on AppActionViewModel, and each is handed to
 * a callback or listener object built with an integer selector. The static paging helpers take Ref
 * holders so that one set of loading, page and count values is shared between callers. Every
 * handler reads activity.app, so it must be set in onCreate first.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.models.data.MappingConfigResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import adapter.AppDetailSettingsAdapter;
import app.di.Analytics;
import kotlin.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import receiver.FloatStatusReceiver;
import store.PositionStore;
import app.launch.ToastHelper;
import app.account.AppActionViewModel;
import app.account.LiveDataHolder;
import app.core.CoreServiceStarter;
import app.sydara.MappingFileAdapter;
import app.account.SessionStore;

public final class AppDetailSettingsActivity extends BaseActivity {
    public static final int NO_REQUEST = 0;
    public ImageView appIcon;
    public TextView appNameTextView;
    // 云控映射文件列表 View
    public RecyclerView cloudMappingFilesRecyclerView;

    public EditText shareCodeEditText;
    public boolean loadingMore;
    /**
     * Holds the id returned by enqueueTask for the most recent first-page cloud request; it is
     * overwritten whenever page 1 is requested again.
     */
    public int cloudRequestId;
    public RecyclerView localMappingFilesRecyclerView;

    public Button startAppButton;
    public Button useShareCodeButton;
    public TextView noCloudMappingFilesText;
    public AppActionViewModel mappingViewModel;
    public TextView packageNameTextView;

    // 分页控制组件
    public LinearLayout pageControlLayout;
    public AppDetailSettingsAdapter localMappingAdapter;
    public Button loadMoreButton;
    public FloatStatusReceiver mappingFileChangedReceiver;
    /**
     * After a reset this becomes Collections.emptyList(), which is immutable, so code that grows
     * the list must assign a new list rather than add to it.
     */
    public List<?> cloudMappingFiles = new ArrayList<>();
    public AppValue app;
    public MappingFileAdapter cloudMappingAdapter;
    public RecyclerView sharedMappingFilesRecyclerView;
    /**
     * Used both as the request page size and as the divisor in the page-count math in
     * updatePageControls.
     */
    public final int pageSize = 5;
    /**
     * Pages are 1-based; a reset always returns to 1.
     */
    public int currentPage = 1;
    public int totalPages;

    /**
     * The result is either the MappingConfigResponse itself or a kotlin Result.Failure. On success
     * the toast always shows, but the config is saved under the app's package and observers are
     * notified only when the response carries config data.
     */
    public static final void onMappingConfigResult(AppDetailSettingsActivity activity, Object result) {
        if (!(result instanceof Result.Failure)) {
            MappingConfigResponse response = (MappingConfigResponse) result;
            ToastHelper.show(activity, R.string.config_download_success);
            MappingConfigData configData = response.getConfigData();
            if (configData != null) {
                CoreRuntime.instance().saveMapping(activity.app.packageName, configData);
                CoreServiceStarter.notifyMappingFileChanged(activity, activity.app.packageName, "cloudConfigApplied");
            }
        }
        // Only a Failure yields an error here, so the success branch above and the error toast
        // below never both run.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success the cloud list state is cleared before page 1 is requested again. The old adapter
     * is detached and the list, empty text and load-more button are hidden, so no stale entries
     * stay visible while the reload is pending.
     */
    public static final void onCloudOperationResult(AppDetailSettingsActivity activity, Object result) {
        if (!(result instanceof Result.Failure)) {
            ToastHelper.show(activity, R.string.operation_success);
            // 重置云控列表并重新加载第一页
            activity.currentPage = 1;
            activity.cloudMappingFiles = Collections.emptyList();
            activity.cloudMappingAdapter = null;
            activity.loadingMore = false;
            activity.cloudMappingFilesRecyclerView.setAdapter(null);
            activity.cloudMappingFilesRecyclerView.setVisibility(View.GONE);
            activity.noCloudMappingFilesText.setVisibility(View.GONE);
            activity.loadMoreButton.setVisibility(View.GONE);
            // The new request id replaces cloudRequestId, so the id from the earlier load is no
            // longer the current one.
            activity.cloudRequestId = activity.mappingViewModel.enqueueTask(activity, activity.app.appName, 1, activity.pageSize, activity.app.packageName);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail_settings);
        this.mappingViewModel = new ViewModelProvider(this).get(AppActionViewModel.class);
        // Initialize views
        this.appIcon = findViewById(R.id.app_icon);
        this.appNameTextView = findViewById(R.id.app_name);
        this.packageNameTextView = findViewById(R.id.package_name);
        this.startAppButton = findViewById(R.id.button_start_app);
        this.localMappingFilesRecyclerView = findViewById(R.id.local_mapping_files);
        this.cloudMappingFilesRecyclerView = findViewById(R.id.cloud_mapping_files);
        this.sharedMappingFilesRecyclerView = findViewById(R.id.shared_mapping_files);
        this.noCloudMappingFilesText = findViewById(R.id.no_cloud_mapping_files);
        this.pageControlLayout = findViewById(R.id.page_control);
        this.shareCodeEditText = findViewById(R.id.share_code);
        this.useShareCodeButton = findViewById(R.id.use_share_code);
        //云控继续加载
        this.loadMoreButton = findViewById(R.id.load_more_button);
        // Without the "app_package" extra, or with no matching app in AppSettings, onCreate
        // returns after binding views. app then stays null and no listener, observer or receiver
        // is registered; refreshLocalMappings and onDestroy both tolerate that state.
        String packageName = getIntent().getStringExtra("app_package");
        if (packageName == null) return;
        List<AppValue> apps = (List<AppValue>) LiveDataHolder.instance.dataThree.getValue();
        // The installed apps list (dataThree); a null list is treated as empty, and the first app whose package name matches is
        // used; Objects.equals also copes with a null packageName.
        AppValue app = (apps == null ? Collections.<AppValue>emptyList() : apps).stream().filter(app2 -> Objects.equals(app2.packageName, packageName)).findFirst().orElse(null);
        if (app == null) return;
        this.app = app;
        this.appNameTextView.setText(app.appName);
        this.packageNameTextView.setText(this.app.packageName);
        // An empty iconPath falls back to the default icon; otherwise the path is taken as
        // relative to CoreRuntime's baseDir, and Glide decodes it at 256x256.
        if (!this.app.iconPath.isEmpty()) {
            String iconFile = CoreRuntime.instance().baseDir + "/" + this.app.iconPath;
            Glide.with((FragmentActivity) this).load(iconFile).override(256, 256).into(this.appIcon);
        } else {
            this.appIcon.setImageResource(R.drawable.ic_app_default_foreground);
        }
        String shareCode = getIntent().getStringExtra("share_code");
        // The optional "share_code" extra only pre-fills the input; a null or empty value leaves
        // the field untouched.
        if (shareCode != null && !shareCode.isEmpty()) {
            this.shareCodeEditText.setText(shareCode);
        }
        this.startAppButton.setOnClickListener(new AppDetailSettingsClickListener(this, 0));
        List<String> mappingFiles = CoreRuntime.instance().loadMappings(packageName);
        String shareCodeFile = CoreRuntime.instance().loadShare(packageName);
        AppDetailSettingsCallback appActionCallback = new AppDetailSettingsCallback(this, 9);
        this.localMappingAdapter = new AppDetailSettingsAdapter(packageName, mappingFiles, shareCodeFile, appActionCallback);
        this.localMappingFilesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.localMappingFilesRecyclerView.setAdapter(this.localMappingAdapter);
        // The scroll is posted, so it runs after the adapter has been attached and laid out.
        scrollToTop(this.localMappingFilesRecyclerView);
        if (this.localMappingAdapter != null) {
            AppDetailSettingsObserver observer = new AppDetailSettingsObserver(this, 2);
            this.localMappingAdapter.registerAdapterDataObserver(observer);
        }
        // 监听本地映射文件变更广播
        this.mappingFileChangedReceiver = new FloatStatusReceiver(this, 2);
        // Registration is paired with the unregister in onDestroy; the receiver is the only thing
        // here that outlives the lifecycle-bound observers.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mappingFileChangedReceiver, new IntentFilter("com.daldevan.master.MAPPING_FILE_CHANGED"));
        ((ImageButton) findViewById(R.id.button_go_back)).setOnClickListener(new AppDetailSettingsClickListener(this, 1));
        this.mappingViewModel.configsLiveData.observe(this, new AppDetailSettingsCallback(this, 10)::invoke);
        this.mappingViewModel.openMapping(this, this.app.appName, this.app.packageName);
        this.mappingViewModel.cloudMappingList.observe(this, new AppDetailSettingsCallback(this, 11)::invoke);
        // 加载更多按钮点击事件
        this.loadMoreButton.setOnClickListener(new AppDetailSettingsClickListener(this, 2));
        // The first cloud page is requested only after privacy consent; otherwise no request is
        // made and the empty-state text shows the privacy tip instead.
        if (!SessionStore.isPrivacyAgreed(this)) {
            this.noCloudMappingFilesText.setText(getString(R.string.service_privacy_tip));
        } else {
            this.cloudRequestId = this.mappingViewModel.enqueueTask(this, this.app.appName, 1, this.pageSize, this.app.packageName);
        }
        // The result LiveData are tied to this activity's lifecycle, so they need no manual
        // removal in onDestroy.
        this.mappingViewModel.uploadResult.observe(this, new AppDetailSettingsCallback(this, 3)::invoke);
        this.mappingViewModel.downloadLiveData.observe(this, new AppDetailSettingsCallback(this, 5)::invoke);
        this.mappingViewModel.shareCodeUseResult.observe(this, new AppDetailSettingsCallback(this, 6)::invoke);
        this.mappingViewModel.shareCodeResult.observe(this, new AppDetailSettingsCallback(this, 7)::invoke);
        this.mappingViewModel.shareCodesResult.observe(this, new AppDetailSettingsCallback(this, 8)::invoke);
        this.useShareCodeButton.setOnClickListener(new AppDetailSettingsClickListener(this, 3));
        Analytics.track(this, "appDetail", "showed", 1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate returned early, so unregistering is skipped then.
        if (this.mappingFileChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mappingFileChangedReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads local files each time the screen comes to the foreground, which picks up files
        // changed while another screen was showing.
        refreshLocalMappings();
    }

    // === 从云控拉取指定页数据 ===
    public static final void loadCloudPage(Ref.BooleanRef loading, Ref.IntRef pendingPage, Ref.IntRef lastRequestId,
            AppDetailSettingsActivity activity, Ref.IntRef totalCount, LinearLayout layout, TextView pageInfo,
            Ref.IntRef currentPage, Button prevButton, Button nextButton, Ref.BooleanRef hasMore, int page) {
        // A call made while a page is still loading is dropped. Nothing here clears loading, so
        // the code that receives the page must reset it, or every later call returns at once.
        if (loading.element) return;
        loading.element = true;
        pendingPage.element = page;
        // loading is already true at this point, so both page buttons are drawn disabled while the
        // request runs.
        updatePageControls(totalCount, activity, layout, pageInfo, currentPage, prevButton, loading, nextButton, hasMore);
        AppActionViewModel viewModel = activity.mappingViewModel;
        String appName = activity.app.appName;
        String packageName = activity.app.packageName;
        // requestSeq on the shared ViewModel is bumped on every call. Each launched task therefore
        // carries a larger id than any earlier one, and lastRequestId keeps the newest.
        int requestId = viewModel.requestSeq + 1;
        viewModel.requestSeq = requestId;
        // The page is loaded in the ViewModel's scope, which ties the request to the ViewModel
        // rather than to this activity instance.
        viewModel.loadCloudPage(activity, appName, packageName, page, activity.pageSize, requestId);
        lastRequestId.element = requestId;
    }

    // === 分页按钮状态刷新 ===
    public static final void updatePageControls(Ref.IntRef totalCount, AppDetailSettingsActivity activity, LinearLayout layout,
            TextView pageInfo, Ref.IntRef currentPage, Button prevButton, Ref.BooleanRef loading, Button nextButton,
            Ref.BooleanRef hasMore) {
        int total = totalCount.element;
        // Ceiling division, with at least one page: 12 items at 5 per page give (12 + 4) / 5 = 3
        // pages, while 0 or 5 items give 1 page and the controls are hidden.
        int totalPages = total > 0 ? (total + activity.pageSize - 1) / activity.pageSize : 1;
        if (totalPages <= 1) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // 页码信息显示
        pageInfo.setText(activity.getString(R.string.page_info, currentPage.element, totalPages));
        // 上一页按钮
        prevButton.setEnabled(currentPage.element > 1 && !loading.element);
        // INVISIBLE rather than GONE keeps the button's space, so the page text does not shift on
        // page 1.
        prevButton.setVisibility(currentPage.element > 1 ? View.VISIBLE : View.INVISIBLE);
        // 下一页按钮
        nextButton.setEnabled(hasMore.element && !loading.element);
        nextButton.setVisibility(hasMore.element ? View.VISIBLE : View.INVISIBLE);
    }

    public static void scrollToTop(RecyclerView recyclerView) {
        // Posting defers the scroll until pending layout and data changes have been applied, so it
        // targets the new contents.
        recyclerView.post(() -> recyclerView.smoothScrollToPosition(0));
    }

    // 本地映射刷新接口
    public final void refreshLocalMappings() {
        // Does nothing until onCreate has found the app.
        if (this.app == null) return;
        AppDetailSettingsAdapter localAdapter = this.localMappingAdapter;
        if (localAdapter != null) {
            List<String> localMappingFiles = CoreRuntime.instance().loadMappings(this.app.packageName);
            String shareCode = CoreRuntime.instance().loadShare(this.app.packageName);
            // The adapter's fields are replaced in place and the whole list is rebound, since
            // notifyDataSetChanged gives no item-level change data.
            localAdapter.mappingFiles = localMappingFiles;
            localAdapter.shareCode = shareCode;
            localAdapter.notifyDataSetChanged();
        }
        scrollToTop(this.localMappingFilesRecyclerView);
    }

    public final void showDeleteConfirmDialog(final Function0<?> callback) {
        // 创建 AlertDialog.Builder 对象
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // The title includes the label for the share stored for this package, so app must be set
        // before this dialog is shown.
        String message = getString(R.string.share_code_dialog_title) + " " + PositionStore.label(this, CoreRuntime.instance().loadShare(this.app.packageName));

        // 设置对话框的标题和消息
        android.app.AlertDialog dialog = builder.setTitle(message).setMessage(getString(R.string.delete_tip)).setPositiveButton(R.string.det_DELETE, (d, which) -> callback.invoke()).setNegativeButton(R.string.det_CANCEL, null)  // Simply dismiss the dialog on cancel
                .create();

        // AlertDialog creates its buttons only once it is shown, so the colours are set after
        // show(); getButton would return null before it.
        dialog.show();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.fluent_danger_red700));
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.fluent_silver500));
    }

    public final void showShareCodeDialog(final String shareCodeValue, final boolean isPreview) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_code, null);
        TextView shareCode = dialogView.findViewById(R.id.share_code_text);
        Button copyButton = dialogView.findViewById(R.id.copy_share_code);
        shareCode.setText(shareCodeValue);

        if (isPreview) {
            // setTextSize(float) uses sp units, so preview codes are drawn at 12sp.
            shareCode.setTextSize(12f);
        }
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        shareCode.setOnClickListener(new ShareCodeClickListener(isPreview, this, shareCodeValue));

        // The copy listener receives isPreview as well as the code, so preview and non-preview
        // dialogs can act differently on copy.
        copyButton.setOnClickListener(new ShareCodeClickListener(isPreview, this, shareCodeValue));

        dialog.show();
    }

}
