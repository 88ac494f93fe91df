/*
 * Routes clicks from the app detail settings screen to one of four actions picked by the mode
 * fixed at construction. Mode 0 launches a LaunchAppCoroutine for the activity on the IO dispatcher. Mode
 * 1 opens CloudMappingFilesActivity. Mode 2 requests the next page of cloud mappings, and every
 * other mode submits a share code. Each action reads and writes state on the one
 * AppDetailSettingsActivity it holds: the paging fields, the view model, the app and the input
 * views. A path that finds one of these unset ends in throw null.
 */
package com.daldevan.master;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AppActionViewModel;
import app.account.SessionStore;
import app.launch.BackgroundExecutor;
import launch.UiMessenger;

import com.daldevan.base.model.AppValue;

import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click handler for the buttons of AppDetailSettingsActivity; the mode selects the action.
 */
public final class AppDetailSettingsClickListener implements View.OnClickListener {

    /**
     * Chosen once in the constructor; 0, 1 and 2 have their own cases and every other value takes
     * the share code path.
     */
    public final int mode;
    public final AppDetailSettingsActivity activity;

    public AppDetailSettingsClickListener(AppDetailSettingsActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        AppDetailSettingsActivity appDetailSettingsActivity = this.activity;
        switch (this.mode) {
            case 0:
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchAppCoroutine(appDetailSettingsActivity, null));
                break;
            case 1:
                Intrinsics.checkNotNullParameter(appDetailSettingsActivity, "this$0");
                appDetailSettingsActivity.startActivity(new Intent(appDetailSettingsActivity, (Class<?>) CloudMappingFilesActivity.class));
                break;
            case 2:
                AppDetailSettingsActivity appDetailSettingsActivity2 = this.activity;

                // loadingMore keeps page requests from overlapping: a tap while it is true does
                // nothing, and this listener only ever sets it to true, never back to false.
                boolean z = appDetailSettingsActivity2.loadingMore;
                if (!z && !z) {
                    appDetailSettingsActivity2.loadingMore = true;
                    // The page number is advanced before the request is made, so with currentPage
                    // at 1 the request asks for page 2 with pageSize items.
                    appDetailSettingsActivity2.currentPage++;

                    View view2 = appDetailSettingsActivity2.loadMoreButton;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadMoreButton");
                        throw null;
                    }
                    // The button is disabled and relabeled before the request starts, so the user
                    // sees the load running and further taps are not delivered while it stays
                    // disabled.
                    view2.setEnabled(false);

                    TextView textView = appDetailSettingsActivity2.loadMoreButton;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadMoreButton");
                        throw null;
                    }
                    textView.setText(appDetailSettingsActivity2.getString(com.daldevan.master.R.string.loading));

                    AppActionViewModel appActionViewModel = appDetailSettingsActivity2.mappingViewModel;
                    if (appActionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                    AppValue appValue = appDetailSettingsActivity2.app;
                    if (appValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    String str = appValue.appName;
                    int i5 = appDetailSettingsActivity2.currentPage;
                    int i6 = appDetailSettingsActivity2.pageSize;
                    // The request is built from the app name, the new page number, the page size
                    // and the package name, and the id that enqueueTask returns is kept in
                    // cloudRequestId.
                    appDetailSettingsActivity2.cloudRequestId = appActionViewModel.enqueueTask(appDetailSettingsActivity2, str, i5, i6, appValue.packageName);
                    break;
                }
                break;
            default:
                // Only users with an active VIP session can submit a share code; others see the
                // VIP required message and nothing else happens.
                boolean zHasActiveVip = SessionStore.hasActiveVip(appDetailSettingsActivity);
                if (!zHasActiveVip) {
                    ExecutorService executorService = BackgroundExecutor.executor;
                    UiMessenger.showVipRequired(appDetailSettingsActivity);
                    break;
                } else {
                    EditText editText = appDetailSettingsActivity.shareCodeEditText;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shareCodeEditText");
                        throw null;
                    }
                    String shareCode = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
                    int length = shareCode.length();
                    // Accepts 8 to 16 characters: a 7 character code fails 8 > length, a 17
                    // character code fails length >= 17, and both show the invalid length toast.
                    if (8 > length || length >= 17) {
                        Toast.makeText(appDetailSettingsActivity, appDetailSettingsActivity.getString(com.daldevan.master.R.string.toast_share_code_invalid_length), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only ASCII letters and digits pass, so a code containing a space or a hyphen
                    // is rejected with the same invalid length toast used for bad lengths.
                    Pattern patternCompile = Pattern.compile("^[a-zA-Z0-9]*$");
                    Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
                    if (!patternCompile.matcher(shareCode).matches()) {
                        Toast.makeText(appDetailSettingsActivity, appDetailSettingsActivity.getString(com.daldevan.master.R.string.toast_share_code_invalid_length), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A valid code is not submitted here. It is wrapped in a ConfigApplyTask with mode
                    // 2 and handed to showDeleteConfirmDialog, so the next step depends on that
                    // dialog.
                    appDetailSettingsActivity.showDeleteConfirmDialog(new ConfigApplyTask(appDetailSettingsActivity, 2, shareCode));
                    return;
                }
        }
    }
}
