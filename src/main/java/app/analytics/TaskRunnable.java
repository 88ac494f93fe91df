/*
 * Runs one of five unrelated jobs chosen by kind: applying a consent bundle, finishing a float
 * session, running activation pre-flight, polling an order's verification, or requesting a
 * floating-geometry show. The jobs share the target, stamp and payload fields, and what each field
 * means changes with the job. Each typed constructor fixes the kind and the field roles. Only the
 * polling job reschedules itself, by reposting this same instance.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.account.MembershipViewModel;
import app.activation.ActivationPreflightResult;
import app.activation.AppComponentProvider;
import app.overlay2.FloatGeomManager;
import app.overlay2.FloatManager;
import app.overlay2.GeometryTimeline;
import app.overlay2.IgnoredReason;
import app.overlay2.Rebound;
import app.overlay2.ShowSessionController;
import app.overlay2.Started;
import app.stats.StatsHelper;
import kotlinx.coroutines.Job;
import async.WorkHandles;
import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.VipActivity;
import logging.Logger2;
import preflight.PreflightFailures;
import helpers.MessageFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {

  public Object target;
  /**
   * Means a consent time for kind 0, a session time for kind 1, a wall-clock start for kind 3, and
   * a show generation for the default branch.
   */
  public long stamp;
  public Object payload;
  // Selects which task run() performs.
  public final int kind;

  @Override
  public void run() {
    switch (this.kind) {
      case 0: {
        ConsentService consent = (ConsentService) this.target;
        // Consent is applied only when the host's app id is empty. When an id is present, the
        // bundle is skipped and only a verbose line is logged.
        if (TextUtils.isEmpty(((MeasurementHost) consent.host).getAppMetadata().getGoogleAppId())) {
          consent.applyConsent((Bundle) this.payload, 0, this.stamp);
        } else {
          consent.logger().verbose.log("Using developer consent only; google app id found");
        }
        break;
      }
      case 1: {
        FloatRequest request = (FloatRequest) this.payload;
        request.applySession((FloatSession) this.target, false, this.stamp);
        // Clears the pending session only after it has been applied, then queues follow-up work on
        // the host's task queue.
        request.pendingSession = null;
        TaskQueue queue = MessageFormatter.taskQueueOf((MeasurementHost) request.host);
        queue.enqueue(new tasks.IndexedRunnable(10, queue, null, false));
        break;
      }
      case 2: {
        ActivationPreflightResult result;
        try {
          // Any Throwable from pre-flight, not only Exceptions, is turned into a failed result, so
          // the activity always gets a result posted to its main handler.
          result = AppComponentProvider.getTrackerFactory((Context) this.target).runPreflight();
        } catch (Throwable t) {
          Logger2.error("activation pre-flight threw on the step 4 button", t);
          ActivationPreflightResult ready = ActivationPreflightResult.READY;
          result = PreflightFailures.failed("threw");
        }
        ConnectionActivity activity = (ConnectionActivity) this.payload;
        activity.mainHandler.post(
            new com.google.android.gms.internal.play_billing.V_2(27, this, result, false));
        break;
      }
      case 3: {
        // stamp must be a System.currentTimeMillis value. With stamp 1000, now 62000 and a 60000
        // ms timeout, elapsed is 61000, so polling stops.
        long elapsed = System.currentTimeMillis() - this.stamp;
        VipActivity activity = (VipActivity) this.target;
        if (elapsed > activity.timeoutMillis) {
          activity.cancelPendingPoll();
          break;
        }
        MembershipViewModel vm = activity.apiViewModel;
        if (vm == null) {
          Intrinsics.throwUninitialized("apiViewModel");
          throw null;
        }
        vm.verifyOrder(activity, (String) this.payload);
        Handler h = activity.uiHandler;
        if (h != null) {
          // Reposts this same instance, so the original stamp is kept and the timeout is measured
          // from the first poll. If uiHandler is null, polling simply stops.
          h.postDelayed(this, activity.pollIntervalMillis);
        }
        break;
      }
      default: {
        FloatGeomManager mgr = (FloatGeomManager) this.target;
        boolean bool;
        FloatManager fm;
        ShowSessionController fm2;
        long readyAt;
        fm = mgr.manager;
        // lastBuildAt is read while holding the manager's lock.
        synchronized (fm) {
          readyAt = fm.lastBuildAt;
        }
        long readyMs;
        String origin = (String) this.payload;
        // Build time is only measured for the "build" origin.
        if (origin.equals("build") && readyAt > 0L) {
          bool = true;
        } else {
          bool = false;
        }
        if (bool) {
          readyMs =
                  android.os.SystemClock.elapsedRealtime()
                          - readyAt;
        } else {
          readyMs = -1L;
        }
        fm2 = mgr.tracker;
        fm = mgr.manager;
        String loadedTimeline = fm.timelineId;
        // The generation in stamp and the loaded timeline id decide whether a show starts, rebinds
        // or is ignored. Any other result type is only followed by the listener attach below.
        StatsHelper show =
                fm2.requestShow(
                        this.stamp,
                        loadedTimeline);

        if (show instanceof Started) {
          GeometryTimeline session = ((Started) show).session;
          origin = MessageFormatter.builderOf("FloatGeom start show=", session.endMs, " session=")
                          .append(session.startMs).append(" kind=").append(session.source)
                          .append(" origin=").append(origin).append(" gen=")
                          .append(this.stamp).append(" buildMs=").append(readyMs).toString();
          Logger2.log(origin);
          mgr.beginShow(session);
        } else if (show instanceof Rebound) {
          Rebound rebound = (Rebound) show;
          if (rebound.generationChanged) {
            GeometryTimeline reboundSession =
                    rebound.session;
            if (reboundSession != null) {
              // Session jobs are keyed by the session's startMs. Removing the entry before
              // cancelling keeps a later rebound from cancelling the same job again.
              Job job =
                      (Job) mgr.sessionJobs.remove(Long.valueOf(reboundSession.startMs));

              if (job != null) {
                WorkHandles.cancel(job);
              }
            }
            origin = "FloatGeom ready origin=" + origin + " gen="
                            + this.stamp + " buildMs="
                            + readyMs + " rebound="
                            + String.valueOf(reboundSession != null
                                    ? (Object) Long.valueOf(reboundSession.startMs) : "none");
            Logger2.log(origin);
          }
        } else if (show instanceof IgnoredReason) {
          origin = "FloatGeom ready origin=" + origin + " gen="
                          + this.stamp + " ignored=" + ((IgnoredReason) show).reason;
          Logger2.log(origin);
        }
        // Runs after every outcome, including an ignored show.
        FloatGeomManager.attachDisplayListener(mgr);
        break;
      }
    }
  }

  /**
   * Takes the payload before the target, the reverse of the field order. Any n other than 0 to 3
   * runs the default branch.
   */
  public TaskRunnable(final Object obj, final Object obj1, final long stamp, final int n) {
    super();
    this.kind = n;
    this.target = obj1;
    this.stamp = stamp;
    this.payload = obj;
  }

  /**
   * Leaves target and payload null and stamp at 0.
   */
  public TaskRunnable() {
    this.kind = 0;
  }

  public TaskRunnable(final FloatGeomManager target, final long stamp, final String payload) {
    super();
    this.kind = 4;
    this.target = target;
    this.stamp = stamp;
    this.payload = payload;
  }

  public TaskRunnable(final long stamp, final VipActivity target, final String payload) {
    super();
    this.kind = 3;
    this.stamp = stamp;
    this.target = target;
    this.payload = payload;
  }
}
