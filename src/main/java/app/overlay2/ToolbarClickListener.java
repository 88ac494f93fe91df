/*
 * Click handler for the float toolbar, where action is fixed at construction and picks what a
 * click does. Action 0 collapses the toolbar and 1 expands it. Every other value logs a
 * "click_tab" stats event named after a panel, then opens that panel. FloatBarBuildCallback
 * creates one listener per toolbar control, with codes 0 to 5.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import app.core.ExecutorHolder;
import app.stats.StatsHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class ToolbarClickListener implements View.OnClickListener {
    public final FloatManager manager;
    public final int action;

    public ToolbarClickListener(FloatManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    /**
     * Each branch null-checks manager first, so a listener built with a null manager throws when
     * clicked rather than when constructed.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                Intrinsics.checkNotNullParameter(manager, "$manager");
                FloatBarUtils.collapseToolbar(manager);
            }
            case 1 -> {
                Intrinsics.checkNotNullParameter(manager, "$manager");
                FloatBarUtils.expandToolbar(manager, true);
            }
            case 2 -> {
                Intrinsics.checkNotNullParameter(manager, "$manager");
                ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;
                // The panel branches read the context from the clicked view v; no view is
                // captured.
                Context context = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                StatsHelper.logEvent(context, "float", "click_tab", "K2EditScenes");
                FloatBarUtils.openPanel(manager, "K2EditScenes");
            }
            case 3 -> {
                Intrinsics.checkNotNullParameter(manager, "$manager");
                ExecutorService backgroundExecutor2 = ExecutorHolder.backgroundExecutor;
                Context context2 = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                StatsHelper.logEvent(context2, "float", "click_tab", "K2AddKey");
                FloatBarUtils.openPanel(manager, "K2AddKey");
            }
            case 4 -> {
                Intrinsics.checkNotNullParameter(manager, "$manager");
                ExecutorService backgroundExecutor3 = ExecutorHolder.backgroundExecutor;
                Context context3 = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                StatsHelper.logEvent(context3, "float", "click_tab", "K2KeyList");
                FloatBarUtils.openPanel(manager, "K2KeyList");
            }
            // Any action other than 0 to 4 lands here and opens "K2Settings".
            // FloatBarBuildCallback passes 5 for this case.
            default -> {
                Intrinsics.checkNotNullParameter(manager, "$manager");
                ExecutorService backgroundExecutor4 = ExecutorHolder.backgroundExecutor;
                Context context4 = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                StatsHelper.logEvent(context4, "float", "click_tab", "K2Settings");
                FloatBarUtils.openPanel(manager, "K2Settings");
            }
        }
    }
}
