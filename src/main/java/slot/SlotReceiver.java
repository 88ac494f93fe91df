/*
 * CoreService's receiver of the notification-slot requests (notify.SLOT_QUERY, YIELD, RESUME,
 * HINT, RESTORE) from the app's other services: checks each against the slot state, records the
 * answer by request id and replies through the coordinator. (The slot branch of the merged
 * receiver app.analytics.MultiplexReceiver, which stays out of the build.)
 */
package slot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import state.SlotState;

public final class SlotReceiver extends BroadcastReceiver {
    public final SlotCoordinator coordinator;

    public SlotReceiver(SlotCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        SlotCoordinator slotCoordinator = this.coordinator;
        int intExtra = intent.getIntExtra("slot_protocol", 0);
        // Only protocol 1 is handled; a missing extra reads as 0, so such broadcasts are
        // dropped.
        if (intExtra == 1) {
            String requestId = intent.getStringExtra("slot_request");
            // Every reply is keyed by the request id, so a broadcast without one is
            // dropped.
            if (requestId != null) {
                String coreInstance = intent.getStringExtra("slot_core_instance");
                // A missing instance becomes "" so the equals checks below need no null
                // handling.
                if (coreInstance == null) {
                    coreInstance = "";
                }
                // Missing numeric extras read as 0.
                long ownerEpoch = intent.getLongExtra("slot_owner_epoch", 0L);
                long revision = intent.getLongExtra("slot_revision", 0L);
                long session = intent.getLongExtra("slot_session", 0L);
                long yieldUntil = intent.getLongExtra("slot_yield_until", 0L);
                long expectedRevision = intent.getLongExtra("slot_expected_revision", 0L);
                // Deadlines such as slot_yield_until are compared against elapsedRealtime,
                // so senders must use the same clock base, not wall time.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                String slotAction = intent.getAction();
                if (slotAction != null) {
                    int hashCode = slotAction.hashCode();
                    Handler handler = slotCoordinator.handler;
                    SlotState slotState = slotCoordinator.state;
                    // The case values are String.hashCode of the action names; each case
                    // still calls equals because different strings can share a hash.
                    switch (hashCode) {
                        case -1726925260:
                            if (slotAction.equals("com.daldevan.master.notify.SLOT_RESTORE")) {
                                slotState.getClass();
                                SlotResult restoreResult;
                                // Every action except SLOT_QUERY is denied when the
                                // sender's core instance differs from the stored one.
                                if (!coreInstance.equals((String) slotState.coreInstance)) {
                                    restoreResult = new SlotDenied("instance");
                                } else {
                                    // The lease is read only after refresh at the current
                                    // time.
                                    slotState.refresh(elapsedRealtime);
                                    if ((SlotLease) slotState.lease != null) {
                                        restoreResult = new SlotDenied("lease_active");
                                    } else {
                                        restoreResult = new SlotGranted();
                                    }
                                }
                                // Unlike yield, resume and hint, restore results are not
                                // stored by request id, so a repeated restore is evaluated
                                // again and bumps generation again.
                                if (restoreResult instanceof SlotGranted) {
                                    slotCoordinator.generation++;
                                    // Generation is already bumped when the hint fails to
                                    // post, and the reply then reports post_failed.
                                    if (!slotCoordinator.postHint("peer_exit")) {
                                        restoreResult = new SlotDenied("post_failed");
                                    }
                                }
                                slotCoordinator.reply(requestId, restoreResult);
                                return;
                            }
                            return;
                        case -1883819538:
                            if (slotAction.equals("com.daldevan.master.notify.SLOT_QUERY")) {
                                // Query has no instance check and always replies with
                                // slot_accepted true; with no lease, the epoch, revision
                                // and session are sent as 0.
                                slotState.refresh(elapsedRealtime);
                                SlotLease queryLease = (SlotLease) slotState.lease;
                                Intent ack = new Intent("com.daldevan.master.notify.SLOT_ACK").putExtra("slot_request", requestId).putExtra("slot_accepted", true).putExtra("slot_core_instance", slotCoordinator.coreInstance).putExtra("slot_lease_active", queryLease != null).putExtra("slot_owner_epoch", queryLease != null ? queryLease.ownerEpoch : 0L).putExtra("slot_revision", queryLease != null ? queryLease.revision : 0L).putExtra("slot_session", queryLease != null ? queryLease.session : 0L);
                                Intrinsics.checkNotNullExpressionValue(ack, "putExtra(...)");
                                // The ack goes out through send rather than reply.
                                slotCoordinator.send(ack);
                                return;
                            }
                            return;
                        case -1876789069:
                            if (slotAction.equals("com.daldevan.master.notify.SLOT_YIELD")) {
                                slotState.getClass();
                                SlotResult yieldResult;
                                if (!coreInstance.equals((String) slotState.coreInstance)) {
                                    yieldResult = new SlotDenied("instance");
                                } else {
                                    SlotMap results = (SlotMap) slotState.results;
                                    // A stored result for this request id is returned
                                    // unchanged, so a retried request gets the same answer
                                    // it got the first time.
                                    yieldResult = (SlotResult) results.get(requestId);
                                    if (yieldResult == null) {
                                        // A deadline at or before now is denied, and the
                                        // denial is stored for this request id as well.
                                        if (yieldUntil <= elapsedRealtime) {
                                            yieldResult = new SlotDenied("expired");
                                            results.put(requestId, yieldResult);
                                        } else {
                                            slotState.refresh(elapsedRealtime);
                                            SlotLease yieldLease = (SlotLease) slotState.lease;
                                            // a granted yield lasts at most ten minutes
                                            if (yieldLease == null) {
                                                Long closedRevision = (Long) ((LinkedHashMap) slotState.closedRevisions).get(ownerEpoch);
                                                // The revision must exceed the last closed revision
                                                // for this epoch, and a missing entry counts as 0.
                                                // With 7 closed, revision 7 is denied and 8 is
                                                // granted.
                                                if (revision <= (closedRevision == null ? 0L : closedRevision.longValue())) {
                                                    yieldResult = new SlotDenied("closed_lease");
                                                } else {
                                                    // With now 1,000,000 and yieldUntil 2,000,000, the
                                                    // grant ends at 1,600,000.
                                                    yieldResult = new SlotGranted(Math.min(yieldUntil, 600000L + elapsedRealtime));
                                                }
                                            } else {
                                                long leaseEpoch = yieldLease.ownerEpoch;
                                                long leaseRevision = yieldLease.revision;
                                                if (leaseEpoch == ownerEpoch) {
                                                    // Within the same epoch a yield needs a strictly
                                                    // newer revision, so an equal revision is stale.
                                                    if (revision <= leaseRevision) {
                                                        yieldResult = new SlotDenied("stale_revision");
                                                    } else {
                                                        yieldResult = new SlotGranted(Math.min(yieldUntil, elapsedRealtime + 600000L));
                                                    }
                                                } else if (expectedRevision != leaseRevision) {
                                                    yieldResult = new SlotDenied("lease_held");
                                                } else {
                                                    yieldResult = new SlotGranted(Math.min(yieldUntil, elapsedRealtime + 600000L));
                                                }
                                            }
                                            if (yieldResult instanceof SlotGranted) {
                                                // A grant replaces the lease with the sender's
                                                // epoch, revision and session, so later checks
                                                // compare against these values.
                                                slotState.lease = new SlotLease(ownerEpoch, revision, session, ((SlotGranted) yieldResult).until);
                                            }
                                            results.put(requestId, yieldResult);
                                        }
                                    }
                                }
                                // This also runs for stored results, so a repeated granted
                                // request bumps generation again and schedules another
                                // retry.
                                if (yieldResult instanceof SlotGranted) {
                                    slotCoordinator.generation++;
                                    slotCoordinator.retryCount = 0;
                                    long delay = ((SlotGranted) yieldResult).until - elapsedRealtime;
                                    // The retry is scheduled for when the grant ends. The
                                    // delay is clamped to 0 because a stored grant can
                                    // already be past its end.
                                    handler.postDelayed(new SlotRetryRunnable(slotCoordinator, revision), delay >= 0 ? delay : 0L);
                                    Log.d("K2Startup", "slot yielded session=" + session + " rev=" + revision);
                                }
                                slotCoordinator.reply(requestId, yieldResult);
                                return;
                            }
                            return;
                        case 1745408935:
                            if (slotAction.equals("com.daldevan.master.notify.SLOT_RESUME")) {
                                slotState.getClass();
                                SlotResult resumeResult;
                                if (!coreInstance.equals((String) slotState.coreInstance)) {
                                    resumeResult = new SlotDenied("instance");
                                } else {
                                    SlotMap results = (SlotMap) slotState.results;
                                    resumeResult = (SlotResult) results.get(requestId);
                                    if (resumeResult == null) {
                                        slotState.refresh(elapsedRealtime);
                                        SlotLease resumeLease = (SlotLease) slotState.lease;
                                        if (resumeLease == null) {
                                            resumeResult = new SlotDenied("no_lease");
                                        } else {
                                            long leaseEpoch = resumeLease.ownerEpoch;
                                            long leaseRevision = resumeLease.revision;
                                            // Another epoch may resume only by naming the
                                            // current lease's revision.
                                            if (leaseEpoch != ownerEpoch) {
                                                if (expectedRevision == leaseRevision) {
                                                    resumeResult = new SlotGranted();
                                                } else {
                                                    resumeResult = new SlotDenied("owner");
                                                }
                                            } else if (resumeLease.session != session) {
                                                resumeResult = new SlotDenied("session");
                                            } else if (revision < leaseRevision) {
                                                resumeResult = new SlotDenied("stale_revision");
                                            } else {
                                                resumeResult = new SlotGranted();
                                            }
                                        }
                                        if (resumeResult instanceof SlotGranted) {
                                            // The lease is advanced before the result is stored.
                                            slotState.advance(resumeLease, revision);
                                        }
                                        results.put(requestId, resumeResult);
                                    }
                                }
                                if (resumeResult instanceof SlotGranted) {
                                    slotCoordinator.generation++;
                                    // If posting fails, the reply says post_failed, but
                                    // the stored grant stays, so a retry with the same id
                                    // tries to post again.
                                    if (!slotCoordinator.postHint("resume")) {
                                        resumeResult = new SlotDenied("post_failed");
                                    }
                                }
                                slotCoordinator.reply(requestId, resumeResult);
                                return;
                            }
                            return;
                        case -2139257727:
                            if (slotAction.equals("com.daldevan.master.notify.SLOT_HINT")) {
                                slotState.getClass();
                                SlotResult hintResult;
                                if (!coreInstance.equals((String) slotState.coreInstance)) {
                                    hintResult = new SlotDenied("instance");
                                } else {
                                    SlotMap results = (SlotMap) slotState.results;
                                    hintResult = (SlotResult) results.get(requestId);
                                    if (hintResult == null) {
                                        slotState.refresh(elapsedRealtime);
                                        if ((SlotLease) slotState.lease != null) {
                                            hintResult = new SlotDenied("lease_active");
                                        } else {
                                            hintResult = new SlotGranted();
                                        }
                                        results.put(requestId, hintResult);
                                    }
                                }
                                if (hintResult instanceof SlotGranted) {
                                    // The retry below gets the generation value from this
                                    // grant.
                                    long generation = slotCoordinator.generation + 1;
                                    slotCoordinator.generation = generation;
                                    // The hint puts CoreService's notification back while it is in the
                                    // foreground; a retry follows five seconds later only after a
                                    // successful post.
                                    boolean posted = slotCoordinator.postHint("hint");
                                    if (posted) {
                                        handler.postDelayed(new SlotRetryRunnable(generation, slotCoordinator), 5000L);
                                    }
                                    if (!posted) {
                                        Log.w("K2Startup", "slot hint could not be posted");
                                    }
                                }
                                slotCoordinator.reply(requestId, hintResult);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            }
        }
    }
}
