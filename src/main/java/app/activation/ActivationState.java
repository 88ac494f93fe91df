/*
 * Holds an immutable snapshot of one activation session: identifiers, phase, deadlines, endpoints,
 * attempt count, error, recovery actions, command result and preflight status. EMPTY is the idle
 * starting value. copy derives a new snapshot from an old one, with a bit mask choosing which
 * fields keep their old values. equals and hashCode cover all sixteen fields, so two snapshots
 * differing only in updatedAtElapsedMs are unequal.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.EmptyList;
import app.util.Hashing;
import java.util.List;
import java.util.Objects;
import app.text.MessageFormatter;

public final class ActivationState {

    /** Idle state with no session data. */
    public static final ActivationState EMPTY = new ActivationState(
            0L,
            ActivationPhase.Idle,
            ActivationEntry.NONE,
            0L,
            0L,
            0L,
            0L,
            null,
            null,
            0L,
            null,
            null,
            EmptyList.INSTANCE,
            null,
            PreflightStatus.UNKNOWN,
            0L);

    public final long sessionId;
    public final @NonNull ActivationPhase phase;
    public final @NonNull ActivationEntry entry;
    public final long phaseStartedElapsedMs;
    public final long deadlineElapsedMs;
    public final long sessionDeadlineElapsedMs;
    public final long interactionDeadlineElapsedMs;
    public final @Nullable ActivationEndpoint pairingEndpoint;
    public final @Nullable ActivationEndpoint connectEndpoint;
    public final long attempt;
    public final @Nullable ConnectReason connectReason;
    public final @Nullable ActivationError errorCode;
    public final @NonNull List recoverActions;
    public final @Nullable ActivationCommandResult commandResult;
    public final @NonNull PreflightStatus preflight;
    public final long updatedAtElapsedMs;

    /**
     * Stores arguments as given without checks. recoverActions is kept by reference, so the list
     * passed in is the one exposed.
     */
    public ActivationState(
            long sessionId,
            @NonNull ActivationPhase phase,
            @NonNull ActivationEntry entry,
            long phaseStartedElapsedMs,
            long deadlineElapsedMs,
            long sessionDeadlineElapsedMs,
            long interactionDeadlineElapsedMs,
            @Nullable ActivationEndpoint pairingEndpoint,
            @Nullable ActivationEndpoint connectEndpoint,
            long attempt,
            @Nullable ConnectReason connectReason,
            @Nullable ActivationError errorCode,
            @NonNull List recoverActions,
            @Nullable ActivationCommandResult commandResult,
            @NonNull PreflightStatus preflight,
            long updatedAtElapsedMs) {
        this.sessionId = sessionId;
        this.phase = phase;
        this.entry = entry;
        this.phaseStartedElapsedMs = phaseStartedElapsedMs;
        this.deadlineElapsedMs = deadlineElapsedMs;
        this.sessionDeadlineElapsedMs = sessionDeadlineElapsedMs;
        this.interactionDeadlineElapsedMs = interactionDeadlineElapsedMs;
        this.pairingEndpoint = pairingEndpoint;
        this.connectEndpoint = connectEndpoint;
        this.attempt = attempt;
        this.connectReason = connectReason;
        this.errorCode = errorCode;
        this.recoverActions = recoverActions;
        this.commandResult = commandResult;
        this.preflight = preflight;
        this.updatedAtElapsedMs = updatedAtElapsedMs;
    }

    /**
     * Copies {@code state}; a set bit in {@code mask} keeps the old value (or 0 for the deadline and
     * the attempt) instead of the given one. The connect reason is always kept.
     */
    public static ActivationState copy(ActivationState state, long sessionId, ActivationPhase phase,
            ActivationEntry entry, long phaseStartedElapsedMs, long sessionDeadlineElapsedMs,
            long interactionDeadlineElapsedMs, ActivationEndpoint pairingEndpoint,
            ActivationEndpoint connectEndpoint, ActivationError errorCode, List recoverActions,
            ActivationCommandResult commandResult, PreflightStatus preflight, long updatedAtElapsedMs, int mask) {
        // A set bit takes the old value, a clear bit the argument: 0x1 session id, 0x2 phase, 0x4
        // entry, 0x8 phase start, 0x20 session deadline, 0x800 error, 0x1000 recovery actions,
        // 0x2000 command result.
        long newSessionId = (mask & 1) != 0 ? state.sessionId : sessionId;
        ActivationPhase newPhase = (mask & 2) != 0 ? state.phase : phase;
        ActivationEntry newEntry = (mask & 4) != 0 ? state.entry : entry;
        long newPhaseStarted = (mask & 8) != 0 ? state.phaseStartedElapsedMs : phaseStartedElapsedMs;
        // No deadline argument exists, so a clear 0x10 bit resets the deadline to 0. Mask 0x12,
        // for example, keeps both the old phase and the old deadline.
        long newDeadline = (mask & 0x10) != 0 ? state.deadlineElapsedMs : 0L;
        long newSessionDeadline = (mask & 0x20) != 0 ? state.sessionDeadlineElapsedMs : sessionDeadlineElapsedMs;
        // Likewise a clear 0x200 bit resets the attempt count to 0.
        long newAttempt = (mask & 0x200) != 0 ? state.attempt : 0L;
        ConnectReason newConnectReason = state.connectReason;
        ActivationError newErrorCode = (mask & 0x800) != 0 ? state.errorCode : errorCode;
        List newRecoverActions;
        if ((mask & 0x1000) != 0) {
            newRecoverActions = state.recoverActions;
        } else {
            newRecoverActions = recoverActions;
        }
        ActivationCommandResult newCommandResult = (mask & 0x2000) != 0 ? state.commandResult : commandResult;
        // The interaction deadline, both endpoints, preflight status and update time always come
        // from the arguments, whatever the mask.
        return new ActivationState(newSessionId, newPhase, newEntry, newPhaseStarted, newDeadline,
                newSessionDeadline, interactionDeadlineElapsedMs, pairingEndpoint, connectEndpoint, newAttempt,
                newConnectReason, newErrorCode, newRecoverActions, newCommandResult, preflight, updatedAtElapsedMs);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActivationState)) {
            return false;
        }
        ActivationState other = (ActivationState) o;
        if (sessionId != other.sessionId) {
            return false;
        }
        if (phase != other.phase) {
            return false;
        }
        if (entry != other.entry) {
            return false;
        }
        if (phaseStartedElapsedMs != other.phaseStartedElapsedMs) {
            return false;
        }
        if (deadlineElapsedMs != other.deadlineElapsedMs) {
            return false;
        }
        if (sessionDeadlineElapsedMs != other.sessionDeadlineElapsedMs) {
            return false;
        }
        if (interactionDeadlineElapsedMs != other.interactionDeadlineElapsedMs) {
            return false;
        }
        if (!Objects.equals(pairingEndpoint, other.pairingEndpoint)) {
            return false;
        }
        if (!Objects.equals(connectEndpoint, other.connectEndpoint)) {
            return false;
        }
        if (attempt != other.attempt) {
            return false;
        }
        if (connectReason != other.connectReason) {
            return false;
        }
        if (errorCode != other.errorCode) {
            return false;
        }
        if (!Objects.equals(recoverActions, other.recoverActions)) {
            return false;
        }
        if (!Objects.equals(commandResult, other.commandResult)) {
            return false;
        }
        if (preflight != other.preflight) {
            return false;
        }
        return updatedAtElapsedMs == other.updatedAtElapsedMs;
    }

    @Override
    public final int hashCode() {
        // Follows the usual multiply-by-31 chain in field order. The long fields are folded in
        // through Hashing.mixLong, and null object fields add 0.
        int h1 = Long.hashCode(sessionId) * 31;
        int h2 = (phase.hashCode() + h1) * 31;
        int mixed = Hashing.mixLong(Hashing.mixLong(Hashing.mixLong(Hashing.mixLong((entry.hashCode() + h2) * 31,
                31, phaseStartedElapsedMs), 31, deadlineElapsedMs), 31, sessionDeadlineElapsedMs), 31,
                interactionDeadlineElapsedMs);
        ActivationEndpoint pairing = this.pairingEndpoint;
        int h3 = (mixed + (pairing == null ? 0 : pairing.hashCode())) * 31;
        ActivationEndpoint connect = this.connectEndpoint;
        int mixedAttempt = Hashing.mixLong((h3 + (connect == null ? 0 : connect.hashCode())) * 31, 31, attempt);
        ConnectReason reason = this.connectReason;
        int h5 = (mixedAttempt + (reason == null ? 0 : reason.hashCode())) * 31;
        ActivationError error = this.errorCode;
        int h6 = (h5 + (error == null ? 0 : error.hashCode())) * 31;
        int h7 = (recoverActions.hashCode() + h6) * 31;
        ActivationCommandResult result = this.commandResult;
        int h8 = (h7 + (result != null ? result.hashCode() : 0)) * 31;
        int h9 = (preflight.hashCode() + h8) * 31;
        return Long.hashCode(updatedAtElapsedMs) + h9;
    }

    @Override
    public final String toString() {
        // Builds "ActivationState(field=value, ...)" in field order. MessageFormatter.finish
        // receives the builder, the closing ")" and the last value.
        return MessageFormatter.finish(new StringBuilder("ActivationState(sessionId=").append(sessionId)
                .append(", phase=").append(phase)
                .append(", entry=").append(entry).append(", phaseStartedElapsedMs=").append(phaseStartedElapsedMs)
                .append(", deadlineElapsedMs=").append(deadlineElapsedMs)
                .append(", sessionDeadlineElapsedMs=").append(sessionDeadlineElapsedMs)
                .append(", interactionDeadlineElapsedMs=").append(interactionDeadlineElapsedMs)
                .append(", pairingEndpoint=").append(pairingEndpoint)
                .append(", connectEndpoint=").append(connectEndpoint).append(", attempt=").append(attempt)
                .append(", connectReason=").append(connectReason).append(", errorCode=").append(errorCode)
                .append(", recoverActions=").append(recoverActions)
                .append(", commandResult=").append(commandResult).append(", preflight=").append(preflight)
                .append(", updatedAtElapsedMs="),
                ")", updatedAtElapsedMs);
    }
}
