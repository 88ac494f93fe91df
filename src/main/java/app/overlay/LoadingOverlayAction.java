/*
 * Shows a loading placeholder inside a floating overlay when called with a true flag, then hands
 * the rest of the work to a coroutine. The callback receives a Boolean flag, a String and an
 * anchor View, and does nothing when the flag is false. When the flag is true, it resets the
 * live-stream coordinator and resizes the float tagged "K2PathContainer". If the root view and the
 * anchor both exist, it also sizes the loading card, stamps and refills the content container with
 * a spinner and a label, and launches LoadingOverlayCoroutine with that stamp.
 */
package app.overlay;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.master.R;

import kotlin.Unit;
import coroutines.CoroutineUtils;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class LoadingOverlayAction extends Lambda implements Function3 {
    public final ContextWrapper context;
    public final View rootView;
    public final MappingData mapping;
    public final boolean showHints;

    public LoadingOverlayAction(ContextWrapper contextWrapper, View view, MappingData mappingData, boolean showHints) {
        // The 3 passed to the base matches the three arguments that invoke unpacks, in order:
        // flag, text, anchor.
        super(3);
        this.context = contextWrapper;
        this.rootView = view;
        this.mapping = mappingData;
        this.showHints = showHints;
    }

    @Override
    public final Object invoke(Object shownArg, Object messageArg, Object anchorArg) {
        boolean shown = ((Boolean) shownArg).booleanValue();
        String message = (String) messageArg;
        View view = (View) anchorArg;
        if (shown) {
            Object state = OverlayState.INSTANCE;
            // The coordinator is reset and the float resized even when the root view or the anchor
            // is null. Only the card rebuild below depends on them.
            LiveStreamController.getCoordinator().reset();
            ContextWrapper context = this.context;
            OverlayHelper.updateFloatSize(context, "K2PathContainer");
            View rootView = this.rootView;
            if (rootView != null && view != null) {
                View cardView = rootView.findViewById(R.id.loading_card);
                Intrinsics.checkNotNullExpressionValue(cardView, "findViewById(...)");
                LinearLayout loadingCard = (LinearLayout) cardView;
                int width = OverlayHelper.getScreenSize(context).getWidth();
                // The card is capped at 480dp but never wider than the screen. For example, a
                // 1080px-wide screen at density 3 gives 480dp = 1440px, so the width becomes
                // 1080px.
                loadingCard.getLayoutParams().width = Math.min(width, OverlayHelper.dpToPx(context, 480));
                CoroutineScope scope = LoadingOverlayScope.scope;
                LinearLayout currentLoadingContent = (LinearLayout) rootView.findViewById(R.id.currentLoadingContent);
                // Each call takes a fresh nanoTime, and a later call overwrites the tag with its
                // own value, so the stamp always identifies the most recent invocation. The
                // coroutine receives this same value.
                long nanoTime = System.nanoTime();
                // The tag marks which request owns the current loading content.
                currentLoadingContent.setTag(R.id.currentLoadingContent, nanoTime);
                // Clearing first leaves at most one placeholder in the container, even if this
                // runs again before earlier content is replaced.
                currentLoadingContent.removeAllViews();
                Context contentContext = currentLoadingContent.getContext();
                LinearLayout loadingLayout = new LinearLayout(contentContext);
                loadingLayout.setOrientation(LinearLayout.VERTICAL);
                loadingLayout.setGravity(Gravity.CENTER);
                // Converts 24dp to pixels with rounding. At density 2.75, 24 × 2.75 = 66, plus 0.5
                // gives 66.5, truncated to 66px top and bottom.
                int padding = (int) ((contentContext != null ? 24 * contentContext.getResources().getDisplayMetrics().density : 24) + 0.5f);
                loadingLayout.setPadding(0, padding, 0, padding);
                loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ProgressBar progressBar = new ProgressBar(contentContext);
                progressBar.setIndeterminate(true);
                TextView textView = new TextView(contentContext);
                textView.setText(contentContext.getString(R.string.loading_text));
                textView.setTextColor(contentContext.getColor(android.R.color.white));
                textView.setGravity(Gravity.CENTER);
                // Uses the same dp-to-pixel rounding for a 12dp gap above the label. At density 2,
                // 12 × 2 + 0.5 = 24.5, which becomes 24px.
                textView.setPadding(0, (int) (12 * contentContext.getResources().getDisplayMetrics().density + 0.5f), 0, 0);
                loadingLayout.addView(progressBar);
                loadingLayout.addView(textView);
                currentLoadingContent.addView(loadingLayout);
                // The coroutine runs on the shared LoadingOverlayScope scope and receives the
                // container with its stamp, plus the anchor, mapping and hint flag captured when
                // this callback was built.
                CoroutineUtils.launch(LoadingOverlayScope.scope, null, new LoadingOverlayCoroutine(rootView, currentLoadingContent, nanoTime, view, mapping, showHints, null), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
