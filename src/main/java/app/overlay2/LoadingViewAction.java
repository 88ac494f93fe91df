/*
 * Handles the float window's create result for the path panel. When creation succeeded, it flushes
 * the ServiceLocator, fits K2PathContainer to the screen and sizes the panel. It then replaces the
 * path list's contents with a centered spinner and loading message, and launches PanelBinder on
 * the app scope to fill the list. The list is stamped with a nanoTime value that is also handed to
 * PanelBinder, linking this loading pass to the work it starts.
 */
package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.master.R;

import app.stats.ServiceLocator;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LoadingViewAction extends Lambda implements Function3 {
    public final ContextWrapper context;
    public final View anchorView;
    public final MappingData mapping;
    public final boolean showLoading;

    public LoadingViewAction(ContextWrapper contextWrapper, View view, MappingData mapping, boolean showLoading) {
        super(3);
        this.context = contextWrapper;
        this.anchorView = view;
        this.mapping = mapping;
        this.showLoading = showLoading;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments arrive as the create result: a success flag, a message and the window's view.
        // The message is not read.
        boolean ready = (Boolean) obj;
        String str = (String) obj2;
        View view = (View) obj3;
        if (ready) {
            Object lock = CursorManager.LOCK;
            ServiceLocator.get().flush();
            final ContextWrapper context = this.context;
            OverlayHelper.fitFloatToScreen(context, "K2PathContainer");
            final View anchor = this.anchorView;
            // Without the anchor or the created view there is nothing to fill, so only the screen
            // fit above happens.
            if (anchor != null && view != null) {
                View findViewById = anchor.findViewById(R.id.k2_path_panel);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                LinearLayout panel = (LinearLayout) findViewById;
                int screenWidth = OverlayHelper.getScreenSize(context).getWidth();
                // Panel width is capped at 480 dp. If that converts to 1320 px on a 1080 px
                // screen, the panel is 1080 px wide.
                panel.getLayoutParams().width = Math.min(screenWidth, OverlayHelper.dpToPx(context, 480));
                CoroutineScope appScope = CoroutineScopes.appScope;
                LinearLayout targetView = (LinearLayout) anchor.findViewById(R.id.k2_path_list);
                long currentTime = System.nanoTime();
                // A fresh nanoTime tag replaces any earlier one stored under the list's id, and
                // the same value goes to PanelBinder below.
                targetView.setTag(R.id.k2_path_list, Long.valueOf(currentTime));
                targetView.removeAllViews();
                Context context2 = targetView.getContext();
                LinearLayout container = new LinearLayout(context2);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(17);
                // Vertical padding of 24 dp is rounded to the nearest pixel. At density 2.75, 24 ×
                // 2.75 + 0.5 = 66.5, which truncates to 66.
                container.setPadding(0, context2 != null ? (int)(24 * context2.getResources().getDisplayMetrics().density + 0.5f) : (int) (24 + 0.5f), 0, context2 != null ? (int)(24 * context2.getResources().getDisplayMetrics().density + 0.5f) : (int)(24 + 0.5f));
                container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                ProgressBar progressBar = new ProgressBar(context2);
                progressBar.setIndeterminate(true);
                TextView msg = new TextView(context2);
                msg.setText(context2.getString(R.string.loading_latest_mapping));
                msg.setTextColor(context2.getColor(android.R.color.white));
                msg.setGravity(17);
                msg.setPadding(0, (int)(12 * context2.getResources().getDisplayMetrics().density + 0.5f), 0, 0);
                container.addView(progressBar);
                container.addView(msg);
                targetView.addView(container);
                final MappingData mapping = this.mapping;
                final boolean showLoading = this.showLoading;
                // The binder receives the anchor, the list, the timestamp, the created view, the
                // mapping and the loading flag.
                BuildersKt.launch(appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PanelBinder(anchor, targetView, currentTime, view, mapping, showLoading).invoke(continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
