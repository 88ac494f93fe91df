/*
 * Kotlin no-argument action for EditMappingAppsActivity, chosen by caseIndex: 0 starts CoreRuntime
 * with the activity, and any other value posts ActivityTask kind 9 to the UI thread.
 */
package com.daldevan.master;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tasks.ActivityTask;

public final class EditMappingAppsAction extends Lambda implements Function0 {
    public final int caseIndex;
    public final EditMappingAppsActivity activity;

    public EditMappingAppsAction(EditMappingAppsActivity activity, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0: {
                CoreRuntime runtime = CoreRuntime.getInstance();
                EditMappingAppsActivity activity = this.activity;
                // CoreRuntime.start is a static call; the instance fetched above is only touched
                // through getClass.
                runtime.getClass();
                CoreRuntime.start(activity);
                return Unit.INSTANCE;
            }

            default: {
                Activity activity = this.activity;
                // runOnUiThread lets this action be invoked from any thread.
                activity.runOnUiThread(new ActivityTask(activity, 9));
                return Unit.INSTANCE;
            }
        }
    }
}
