/*
 * Routes clicks on the app detail settings screen to one of four actions, chosen by the integer
 * kind given at construction. The actions are: launching a background load job, opening the cloud
 * mapping files screen, requesting the next page of cloud configs, or validating and applying a
 * share code. Everything read or changed (loading flag, page counter, filter, request id, views,
 * view model) lives on the held activity, so this listener keeps no state beyond its kind.
 */
package com.daldevan.master;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DialogUtils;
import app.core.ExecutorHolder;
import coroutine.CoroutineUtils;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.entitlement.MappingViewModel;
import app.entitlement.VipStatusStore;

import com.daldevan.base.model.AppValue;

import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public final class AppDetailClickListener implements View.OnClickListener {
    public final AppDetailSettingsActivity activity;

    public AppDetailClickListener(AppDetailSettingsActivity appDetailSettingsActivity, int i) {
        this.kind = i;
        this.activity = appDetailSettingsActivity;
    }

    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own cases, and any other value falls to
     * the share-code branch.
     */
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppDetailSettingsActivity appDetailSettingsActivity = this.activity;
        switch (kind) {
            case 0:
                int i = AppDetailSettingsActivity.DEFAULT_MODE;
                // Starts AppDetailLoadJob in a new scope on the background dispatcher, so the
                // click returns at once.
                CoroutineUtils.launch(CoroutineUtils.createScope(Dispatchers.background), null, new AppDetailLoadJob(appDetailSettingsActivity, null), 3);
                return;
            case 1:
                Intrinsics.checkNotNullParam(appDetailSettingsActivity, "this$0");
                appDetailSettingsActivity.startActivity(new Intent(appDetailSettingsActivity, (Class<?>) CloudMappingFilesActivity.class));
                return;
            case 2:
                // isLoading blocks a second page request while one is in flight. Nothing in this
                // branch clears it, so later clicks do nothing until something else resets it.
                if (!appDetailSettingsActivity.isLoading && !appDetailSettingsActivity.isLoading) {
                    appDetailSettingsActivity.isLoading = true;
                    // The page is incremented before the request, so the request asks for the
                    // following page; e.g. from page 1 a click requests page 2.
                    appDetailSettingsActivity.page++;
                    TextView textView = appDetailSettingsActivity.loadMoreButton;
                    if (textView == null) {
                        Intrinsics.throwUninitialized("loadMoreButton");
                        throw null;
                    }
                    // The button is disabled and relabelled before the request starts, which also
                    // stops repeat taps at the view level.
                    textView.setEnabled(false);
                    TextView textView2 = appDetailSettingsActivity.loadMoreButton;
                    if (textView2 == null) {
                        Intrinsics.throwUninitialized("loadMoreButton");
                        throw null;
                    }
                    textView2.setText(appDetailSettingsActivity.getString(2131886631));
                    MappingViewModel mappingViewModel = appDetailSettingsActivity.mappingViewModel;
                    if (mappingViewModel == null) {
                        Intrinsics.throwUninitialized("mappingViewModel");
                        throw null;
                    }
                    AppValue appValue = appDetailSettingsActivity.app;
                    if (appValue == null) {
                        Intrinsics.throwUninitialized("app");
                        throw null;
                    }
                    String str = appValue.appName;
                    String str2 = appValue.packageName;
                    int i4 = appDetailSettingsActivity.page;
                    String filter = appDetailSettingsActivity.filter;
                    // The id returned by loadCloudConfigs overwrites requestId, so the activity
                    // always holds the id of the latest page request.
                    appDetailSettingsActivity.requestId = mappingViewModel.loadCloudConfigs(appDetailSettingsActivity, str, i4, filter, str2);
                    return;
                }
                return;
            default:
                VipStatusStore vipStatusStore = VipStatusStore.instance;
                // Share codes are for VIP users only. Non-VIP users get the upgrade prompt, and
                // the code field is never read.
                if (!VipStatusStore.isVip(appDetailSettingsActivity)) {
                    ExecutorService executor = ExecutorHolder.executor;
                    DialogUtils.promptUpgrade(appDetailSettingsActivity);
                    return;
                }
                EditText editText = appDetailSettingsActivity.shareCodeEditText;
                if (editText == null) {
                    Intrinsics.throwUninitialized("shareCodeEditText");
                    throw null;
                }
                // Surrounding whitespace is trimmed before validation, so a code pasted with
                // trailing spaces still passes.
                String shareCode = StringsKt.trim(editText.getText().toString()).toString();
                int length = shareCode.length();
                boolean started = false;
                // Share codes are 8 to 16 letters or digits
                if (8 <= length && length < 17) {
                    // The pattern's * would also accept an empty string, but the length check
                    // above has already ruled that out. E.g. "AB12cd34" (8 chars) passes, while
                    // "AB-12cd34" fails on the hyphen and ends at the toast.
                    Pattern compile = Pattern.compile("^[a-zA-Z0-9]*$");
                    Intrinsics.checkNotNullValue(compile, "compile(...)");
                    if (compile.matcher(shareCode).matches()) {
                        // A valid code is handed to the activity as AppDetailAction kind 2,
                        // together with the trimmed code.
                        appDetailSettingsActivity.runAction(new AppDetailAction(appDetailSettingsActivity, 2, shareCode));
                        started = true;
                    }
                }
                // A bad length and a bad character both end here with the same toast.
                if (!started) {
                    Toast.makeText(appDetailSettingsActivity, appDetailSettingsActivity.getString(2131886532), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
