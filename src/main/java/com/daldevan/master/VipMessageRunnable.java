/*
 * Opens one of three VipActivity dialogs using two strings captured at construction. Kind 0 opens
 * the buy-SN dialog and kind 1 the error dialog, each fed the title and message; any other kind
 * opens the product list.
 */
package com.daldevan.master;

import kotlin.jvm.internal.Intrinsics;

public final class VipMessageRunnable implements Runnable {
    public final int kind;
    public final VipActivity activity;
    public final String title;
    public final String message;

    public VipMessageRunnable(VipActivity vipActivity, String title, String message, int kind) {
        this.kind = kind;
        this.activity = vipActivity;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        String str = this.message;
        String str2 = this.title;
        VipActivity vipActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int marker = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                // Both strings are null-checked before use, so a null title or message throws
                // before any dialog opens.
                Intrinsics.checkNotNullParameter(str2, "$title");
                Intrinsics.checkNotNullParameter(str, "$message");
                vipActivity.showBuySnDialog(str2, str);
                break;
            }
            case 1: {
                int marker = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$title");
                Intrinsics.checkNotNullParameter(str, "$message");
                vipActivity.showErrorDialog(str2, str);
                break;
            }
            // In this branch the title field carries a product ID and message becomes the second
            // argument of showProducts; only title is null-checked here.
            default: {
                int marker = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$productId");
                vipActivity.showProducts(str2, str);
                break;
            }
        }
    }
}
