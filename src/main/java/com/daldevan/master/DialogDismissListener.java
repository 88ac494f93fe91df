/*
 * On dialog dismissal, removes the pending dismissRunnable from the handler so it cannot run
 * afterwards, then runs the ReadyState callback. A null callback is allowed and skipped.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.os.Handler;

import app.tasks.DelayedRunnable;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
   public final Handler handler;
   public final ReadyState callback;
   public final DelayedRunnable dismissRunnable;

   public DialogDismissListener(Handler handler, DelayedRunnable dismissRunnable, ReadyState callback) {
      this.handler = handler;
      this.dismissRunnable = dismissRunnable;
      this.callback = callback;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      int initialFlag = PortalActivity.initialFlag;
      this.handler.removeCallbacks(this.dismissRunnable);
      ReadyState callback = this.callback;
      if (callback != null) {
         callback.invoke();
      }
   }
}
