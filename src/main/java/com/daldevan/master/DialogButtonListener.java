/*
 * Handles a dialog button click, choosing its action from the integer fixed at construction.
 * Action 0 launches BackgroundDispatchCoroutine as a standalone coroutine that is not tied to any
 * parent scope. Every other value, including ones outside 1 to 7, only dismisses the dialog. The
 * action code never changes after construction, so one listener always does the same thing.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.AbstractCoroutine;
import coroutines.Builders;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.LazyStandaloneCoroutine;
import kotlinx.coroutines.StandaloneCoroutine;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;

    /**
     * Any int is accepted; only 0 launches work, and all other values fall through to a dismiss.
     */
    public DialogButtonListener(int i) {
        this.action = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Starts the coroutine detached from any scope, on the default dispatcher unless one is set
                EmptyCoroutineContext context = null;
                BackgroundDispatchCoroutine block = new BackgroundDispatchCoroutine(2, null);
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                // Both masks are constants, so context is always EmptyCoroutineContext and start is always
                // 1, which yields a StandaloneCoroutine.
                if ((3 & 1) != 0) {
                    context = empty;
                }
                int start;
                if ((3 & 2) != 0) {
                    start = 1;
                } else {
                    start = 2;
                }
                // Builders.newContext joins the empty base with the chosen context. If the result
                // carries no ContinuationInterceptor, the default dispatcher is added so the
                // coroutine has somewhere to run.
                CoroutineContext combined = Builders.newContext(empty, context, true);
                CoroutineDispatcher scheduler = Dispatchers.defaultDispatcher;
                if (combined != scheduler && combined.get(ContinuationInterceptor.KEY) == null) {
                    combined = combined.plus(scheduler);
                }
                AbstractCoroutine coroutine;
                // Start mode 2 would build a lazy coroutine that waits for an explicit start. Mode
                // 1 builds one that is started at once by the call below.
                if (start == 2) {
                    coroutine = new LazyStandaloneCoroutine(combined, block);
                } else {
                    coroutine = new StandaloneCoroutine(combined, true, 1);
                }
                coroutine.start(start, coroutine, block);
                return;
            // Cases 1 through 7 and the default branch all close the dialog. None of them changes
            // other state.
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                int i5 = VipActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            case 4:
                int i6 = VipActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            case 5:
                int i7 = VipActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            case 6:
                int i8 = VipActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            case 7:
                int i9 = VipActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

    /**
     * The activity argument is not stored; this constructor always gives action 0, the background
     * launch.
     */
    public DialogButtonListener(DevicesActivity activity) {
        this.action = 0;
    }
}
