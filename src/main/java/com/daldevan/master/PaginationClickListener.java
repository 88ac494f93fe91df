/*
 * Handles the page buttons of a cloud list dialog in AppDetailSettingsActivity by moving one page
 * forward or back through loadCloudPage. Neither kind changes any page state itself. Each one
 * reads the shared holders to decide whether a load may start, then passes all of them on to
 * loadCloudPage together with the target page.
 */
package com.daldevan.master;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 is the "next page" listener and kind 1 is the "previous page" listener. They share IntRef
 * and BooleanRef holders with loadCloudPage, so the page, loading and serial state stays the same
 * across both buttons and the loader.
 */
public final class PaginationClickListener implements View.OnClickListener {
    public final AppDetailSettingsActivity activity;
    /**
     * Kotlin Ref holders wrap a mutable element, so a change to element through any reference is
     * seen by every listener and every call that shares the same holder.
     */
    public final BooleanRef hasNextPage;
    public final BooleanRef isLoading;
    public final IntRef currentPage;
    public final IntRef pendingPage;
    public final IntRef expectedSerial;
    public final IntRef totalCount;
    public final LinearLayout paginationLayout;
    public final TextView pageIndicator;
    public final Button prevPageButton;
    public final Button nextPageButton;
    /**
     * The constructor used decides this value: the first constructor sets 0 and the second sets 1.
     * onClick treats any non-zero value as the previous-page branch.
     */
    public final int kind;

    /**
     * The argument order here differs from the second constructor's. Swapping the two BooleanRef
     * arguments would make next-page clicks test the wrong flag.
     */
    public PaginationClickListener(BooleanRef booleanRef, BooleanRef booleanRef2, IntRef intRef, IntRef intRef2, IntRef intRef3, AppDetailSettingsActivity appDetailSettingsActivity, IntRef intRef4, LinearLayout linearLayout, TextView textView, Button button, Button button2) {
        this.kind = 0;
        this.hasNextPage = booleanRef;
        this.isLoading = booleanRef2;
        this.currentPage = intRef;
        this.pendingPage = intRef2;
        this.expectedSerial = intRef3;
        this.activity = appDetailSettingsActivity;
        this.totalCount = intRef4;
        this.paginationLayout = linearLayout;
        this.pageIndicator = textView;
        this.prevPageButton = button;
        this.nextPageButton = button2;
    }

    /**
     * In this constructor the second argument is stored in hasNextPage and the last in isLoading.
     * What each field holds therefore depends on what the caller passes in these slots, not on the
     * field names.
     */
    public PaginationClickListener(IntRef intRef, BooleanRef booleanRef, IntRef intRef2, IntRef intRef3, AppDetailSettingsActivity appDetailSettingsActivity, IntRef intRef4, LinearLayout linearLayout, TextView textView, Button button, Button button2, BooleanRef booleanRef2) {
        this.kind = 1;
        this.currentPage = intRef;
        this.hasNextPage = booleanRef;
        this.pendingPage = intRef2;
        this.expectedSerial = intRef3;
        this.activity = appDetailSettingsActivity;
        this.totalCount = intRef4;
        this.paginationLayout = linearLayout;
        this.pageIndicator = textView;
        this.prevPageButton = button;
        this.nextPageButton = button2;
        this.isLoading = booleanRef2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BooleanRef dialogHasNextPage = this.hasNextPage;
                // Each captured value is checked for null first. checkNotNullParameter throws
                // NullPointerException naming the captured variable, so a missing holder or view
                // fails here rather than inside loadCloudPage.
                Intrinsics.checkNotNullParameter(dialogHasNextPage, "$dialogHasNextPage");
                BooleanRef isDialogLoading = this.isLoading;
                Intrinsics.checkNotNullParameter(isDialogLoading, "$isDialogLoading");
                IntRef dialogCurrentPage = this.currentPage;
                Intrinsics.checkNotNullParameter(dialogCurrentPage, "$dialogCurrentPage");
                IntRef dialogPendingPage = this.pendingPage;
                Intrinsics.checkNotNullParameter(dialogPendingPage, "$dialogPendingPage");
                IntRef dialogExpectedSerial = this.expectedSerial;
                Intrinsics.checkNotNullParameter(dialogExpectedSerial, "$dialogExpectedSerial");
                AppDetailSettingsActivity this$0 = this.activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                IntRef dialogTotalCount = this.totalCount;
                Intrinsics.checkNotNullParameter(dialogTotalCount, "$dialogTotalCount");
                LinearLayout paginationLayout = this.paginationLayout;
                Intrinsics.checkNotNullParameter(paginationLayout, "$paginationLayout");
                TextView pageIndicator = this.pageIndicator;
                Intrinsics.checkNotNullParameter(pageIndicator, "$pageIndicator");
                Button prevPageButton = this.prevPageButton;
                Intrinsics.checkNotNullParameter(prevPageButton, "$prevPageButton");
                Button nextPageButton = this.nextPageButton;
                Intrinsics.checkNotNullParameter(nextPageButton, "$nextPageButton");
                // A forward load starts only when a next page exists and no load is running. For
                // example, with currentPage 2, hasNextPage true and isLoading false, loadCloudPage
                // is asked for page 3; with hasNextPage false, the tap does nothing.
                if (dialogHasNextPage.element && !isDialogLoading.element) {
                    // Arguments follow loadCloudPage's fixed order: loading flag, pending page,
                    // expected serial, activity, total, layout, indicator, current page, prev and
                    // next buttons, has-next flag, then the target page.
                    AppDetailSettingsActivity.loadCloudPage(isDialogLoading, dialogPendingPage, dialogExpectedSerial, this$0, dialogTotalCount, paginationLayout, pageIndicator, dialogCurrentPage, prevPageButton, nextPageButton, dialogHasNextPage, dialogCurrentPage.element + 1);
                }
                break;
            default:
                IntRef intRef = this.currentPage;
                Intrinsics.checkNotNullParameter(intRef, "$dialogCurrentPage");
                BooleanRef booleanRef = this.hasNextPage;
                Intrinsics.checkNotNullParameter(booleanRef, "$isDialogLoading");
                IntRef intRef2 = this.pendingPage;
                Intrinsics.checkNotNullParameter(intRef2, "$dialogPendingPage");
                IntRef intRef3 = this.expectedSerial;
                Intrinsics.checkNotNullParameter(intRef3, "$dialogExpectedSerial");
                AppDetailSettingsActivity this$02 = this.activity;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                IntRef intRef4 = this.totalCount;
                Intrinsics.checkNotNullParameter(intRef4, "$dialogTotalCount");
                LinearLayout paginationLayout2 = this.paginationLayout;
                Intrinsics.checkNotNullParameter(paginationLayout2, "$paginationLayout");
                TextView pageIndicator2 = this.pageIndicator;
                Intrinsics.checkNotNullParameter(pageIndicator2, "$pageIndicator");
                Button prevPageButton2 = this.prevPageButton;
                Intrinsics.checkNotNullParameter(prevPageButton2, "$prevPageButton");
                Button nextPageButton2 = this.nextPageButton;
                Intrinsics.checkNotNullParameter(nextPageButton2, "$nextPageButton");
                BooleanRef isDialogLoading2 = this.isLoading;
                Intrinsics.checkNotNullParameter(isDialogLoading2, "$dialogHasNextPage");
                // The page number is read once into i, so the guard and the target use the same
                // value.
                int i = intRef.element;
                // Going back needs a page above 1 and a false value in the flag held by
                // hasNextPage. For example, currentPage 3 asks for page 2, while currentPage 1
                // does nothing, so the target is never below 1.
                if (i > 1 && !booleanRef.element) {
                    // This fills loadCloudPage's loading slot from hasNextPage and its has-next slot
                    // from isLoading, matching how the second constructor assigns them.
                    AppDetailSettingsActivity.loadCloudPage(booleanRef, intRef2, intRef3, this$02, intRef4, paginationLayout2, pageIndicator2, intRef, prevPageButton2, nextPageButton2, isDialogLoading2, i - 1);
                }
                break;
        }
    }
}
