/*
 * Carries out the pair, connect and shell-command steps of wireless activation over libadb,
 * reporting each result as a PairOutcome, ConnectOutcome or CommandOutcome value instead of
 * throwing. A caller gets an AdbCancellation from newCancellation and passes it into each step,
 * which hands its signal to libadb and, in runCommand, registers a release of the connection.
 * runCommand needs the connection that connect returned to still be the one the manager holds,
 * then writes the command followed by an exit-code echo and reads output until that marker. Along
 * the way it keeps a bounded tail of output lines and the last stage the script reports.
 */
package com.daldevan.master.adb

import app.activation.ActivationCommandResult
import app.activation.ActivationEndpoint
import app.activation.ActivationError
import app.activation.Cancellable
import app.activation.CommandCompleted
import app.activation.CommandFailure
import app.activation.CommandOutcome
import app.activation.CommandRunning
import app.activation.ConnectCancelled
import app.activation.ConnectCleanupFailed
import app.activation.ConnectFailure
import app.activation.ConnectOutcome
import app.activation.ConnectSuccess
import app.activation.Connection
import app.activation.PairFailure
import app.activation.PairOutcome
import app.activation.PairSentinel
import app.activation.WirelessBackend
import logging.Logger2

import android.app.Application
import android.os.Build

import io.github.beltetia.adb.AdbAuthenticationFailedException
import io.github.beltetia.adb.AdbCancellationSignal
import io.github.beltetia.adb.AdbCancelledException
import io.github.beltetia.adb.AdbCleanupFailedException
import io.github.beltetia.adb.AdbConnection
import io.github.beltetia.adb.AdbPairingRequiredException
import io.github.beltetia.adb.android.AndroidUtils

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

/**
 * The [WirelessBackend] over libadb-android.
 *
 * Runs the blocking libadb calls and translates their failures into the
 * [ActivationError] vocabulary. Every blocking call carries a ceiling derived
 * from the caller's budget. A shell already running is aborted through
 * [AdbCancellation], whose cancel releases the live connection.
 */
class AdbActivationTransport(private val application: Application) : WirelessBackend {

    /**
     * Wireless pairing is only offered on Android 11 (API 30) and later.
     */
    override fun supportsWirelessPairing(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    override fun localHostAddress(): String = AndroidUtils.getHostIpAddress(application)

    override fun newCancellation(): Cancellable = AdbCancellation()

    override fun pair(endpoint: ActivationEndpoint, pairingCode: String, cancellation: Cancellable, budgetMillis: Long): PairOutcome {
        val cancel = signalOf(cancellation)
        Logger2.info("activation transport pair host=${endpoint.host} port=${endpoint.port} budgetMs=$budgetMillis")
        return try {
            val manager = AdbConnectionManager.newPairingManager(application)
            // With a 3000 ms budget both pairing timeouts become 3000; with a 20000 ms budget they
            // stay at 4000 and 9000.
            manager.setConnectTimeout(boundedMillis(PAIR_CONNECT_CEILING_MILLIS, budgetMillis))
            manager.setHandshakeReadTimeout(boundedMillis(PAIR_EXCHANGE_CEILING_MILLIS, budgetMillis))
            manager.pair(endpoint.host, endpoint.port, pairingCode, cancel)
            PairSentinel.PAIRED
        } catch (e: AdbCancelledException) {
            PairSentinel.STOPPED
        } catch (e: SocketTimeoutException) {
            PairFailure(ActivationError.PAIR_TIMEOUT, e)
        } catch (e: Throwable) {
            // After a cancel, any failure type is reported as STOPPED rather than as PAIR_FAILED.
            if (cancellation.isCancelled()) PairSentinel.STOPPED else PairFailure(ActivationError.PAIR_FAILED, e)
        }
    }

    override fun connect(endpoint: ActivationEndpoint, cancellation: Cancellable, budgetMillis: Long): ConnectOutcome {
        // An IllegalStateException is classified like a cleanup failure, not as CONNECT_FAILED.
        val cancel = signalOf(cancellation)
        Logger2.info("activation transport connect host=${endpoint.host} port=${endpoint.port} budgetMs=$budgetMillis")
        return try {
            val manager = AdbConnectionManager.getInstance(application)
            // The overall timeout takes the whole budget, and a zero or negative budget becomes 1
            // ms instead of being passed through.
            manager.setTimeout(budgetMillis.coerceAtLeast(1L), TimeUnit.MILLISECONDS)
            manager.setConnectTimeout(boundedMillis(CONNECT_CEILING_MILLIS, budgetMillis))
            manager.setHandshakeReadTimeout(boundedMillis(CONNECT_HANDSHAKE_CEILING_MILLIS, budgetMillis))
            manager.setCleanupTimeout(CLEANUP_CEILING_MILLIS)
            manager.setThrowOnUnauthorised(false)
            val connection = manager.connectAttempt(endpoint.host, endpoint.port, cancel)
            ConnectSuccess(AdbConnectionHandle(connection))
        } catch (e: AdbCancelledException) {
            ConnectCancelled.INSTANCE
        } catch (e: AdbCleanupFailedException) {
            ConnectCleanupFailed(e)
        } catch (e: AdbPairingRequiredException) {
            // Catch clauses are tried in order, so the libadb-specific types are matched before
            // the timeout, SSL and generic ones; only this pairing-required case sets the third
            // argument to true, which sets it apart from a plain SSL failure with the same error
            // code.
            ConnectFailure(ActivationError.TLS_HANDSHAKE_FAILED, e, true)
        } catch (e: AdbAuthenticationFailedException) {
            ConnectFailure(ActivationError.ADB_AUTH_FAILED, e, false)
        } catch (e: SocketTimeoutException) {
            ConnectFailure(ActivationError.CONNECT_TIMEOUT, e, false)
        } catch (e: SSLException) {
            ConnectFailure(ActivationError.TLS_HANDSHAKE_FAILED, e, false)
        } catch (e: IllegalStateException) {
            ConnectCleanupFailed(e)
        } catch (e: Throwable) {
            if (cancellation.isCancelled()) ConnectCancelled.INSTANCE else ConnectFailure(ActivationError.CONNECT_FAILED, e, false)
        }
    }

    override fun runCommand(connection: Connection, command: String, cancellation: Cancellable, budgetMillis: Long): CommandOutcome {
        val handle = connection as AdbConnectionHandle
        val tail = OutputTail()
        // stage records how far the shell got (open, write or read), and every failure result
        // carries it.
        var stage = STAGE_OPEN
        return try {
            // The manager holds a single connection; a shell is only opened while
            // that connection is still this handle's.
            val instance = AdbConnectionManager.getInstance(application)
            // Identity comparison: a newer connection on the manager makes this handle stale, and
            // no shell is opened on it.
            if (instance.adbConnection != handle.connection) {
                return CommandFailure(ActivationError.COMMAND_FAILED, null, IllegalStateException("shell requested on a connection the manager no longer holds"))
            }
            // Cancelling releases the connection, which ends the blocking calls below.
            (cancellation as AdbCancellation).addAction { releaseHandle(handle) }
            val stream = instance.openStream(SHELL_DESTINATION, budgetMillis.coerceAtLeast(1L))
            stage = STAGE_WRITE
            val output = stream.openOutputStream()
            output.use {
                // The exit code is echoed after the command so that it can be read back.
                it.write("$command; echo $EXIT_MARKER$?\n".toByteArray(StandardCharsets.UTF_8))
                it.flush()
            }
            stage = STAGE_READ
            val input = stream.openInputStream()
            var exitCode: Int? = null
            var stageReported: String? = null
            BufferedReader(InputStreamReader(input, StandardCharsets.UTF_8)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    // Reading stops at the first line carrying a parseable exit code or at end of
                    // stream; that marker line is not added to the tail.
                    exitCode = reportedExitCode(line)
                    if (exitCode != null) break
                    // The last valid stage line wins, and lines without one keep the earlier
                    // value.
                    stageReported = reportedStage(line) ?: stageReported
                    tail.add(line)
                }
            }
            // A cancel seen after reading takes precedence over whatever exit code was read.
            if (cancellation.isCancelled()) {
                return CommandRunning.INSTANCE
            }
            val code = exitCode
            if (code == null) {
                // A stream that ends without the marker is reported as COMMAND_FAILED with stage
                // "read", or "read@x" when the script last reported stage x.
                return CommandFailure(ActivationError.COMMAND_FAILED, ActivationCommandResult(tail.text(), failureStage(STAGE_READ, stageReported), null), null)
            }
            // A nonzero exit code still counts as completed, carrying only the script-reported
            // stage, or null when none was reported.
            val finalStage = if (code == 0) null else failureStage(null, stageReported)
            CommandCompleted(ActivationCommandResult(tail.text(), finalStage, code))
        } catch (e: SocketTimeoutException) {
            // A socket timeout at any stage maps to SHELL_OPEN_TIMEOUT, with the stage reached
            // kept in the result.
            CommandFailure(ActivationError.SHELL_OPEN_TIMEOUT, ActivationCommandResult(tail.text(), stage, null), e)
        } catch (e: Throwable) {
            if (cancellation.isCancelled()) CommandRunning.INSTANCE else CommandFailure(ActivationError.COMMAND_FAILED, ActivationCommandResult(tail.text(), stage, null), e)
        }
    }

    override fun release(connection: Connection): Boolean = releaseHandle((connection as AdbConnectionHandle))

    /**
     * Returns what closeConnection reports, and false when closing throws, so callers of release
     * and cancel actions never see an exception from it.
     */
    private fun releaseHandle(handle: AdbConnectionHandle): Boolean {
        return try {
            val instance = AdbConnectionManager.getInstance(application)
            instance.closeConnection(handle.connection, CLEANUP_CEILING_MILLIS)
        } catch (e: Throwable) {
            Logger2.error("activation transport release failed", e)
            false
        }
    }

    private fun signalOf(cancellation: Cancellable): io.github.beltetia.adb.AdbCancellationSignal =
        (cancellation as AdbCancellation).signal

    // The ceiling applies as is without a positive budget; otherwise the smaller of both, at least 1.
    private fun boundedMillis(ceilingMillis: Int, budgetMillis: Long): Int {
        // With ceiling 4000, a budget of 2500 gives 2500, a budget of 10000 gives 4000, and a
        // budget of 0 gives 4000.
        if (budgetMillis <= 0L) return ceilingMillis
        return minOf(ceilingMillis.toLong(), budgetMillis).coerceAtLeast(1L).toInt()
    }

    /** Adapts libadb's [io.github.beltetia.adb.AdbCancellationSignal] to the
     *  seam's [Cancellable] contract: actions registered before the cancel run
     *  once when it happens; later registrations run at once; an action that
     *  throws is logged, not thrown. `cancel()` only takes effect the first time. */
    class AdbCancellation : Cancellable {
        val signal = AdbCancellationSignal()
        private val lock = Any()
        private val actions = ArrayList<() -> Unit>()

        @Volatile
        private var cancelled = false

        fun addAction(action: () -> Unit) {
            val runNow = synchronized(lock) {
                if (cancelled) true else {
                    actions.add(action)
                    false
                }
            }
            if (runNow) runAction(action)
        }

        /**
         * Also true when the libadb signal was cancelled directly, without going through cancel().
         */
        override fun isCancelled(): Boolean = cancelled || signal.isCanceled

        override fun cancel() {
            val pending = synchronized(lock) {
                // This return leaves cancel() itself, so a second call does nothing.
                if (cancelled) return
                cancelled = true
                // The actions are copied and cleared under the lock but run outside it, so a slow
                // release does not block concurrent addAction or isCancelled callers.
                val drained = ArrayList(actions)
                actions.clear()
                drained
            }
            // libadb's signal is cancelled before the release actions run.
            signal.cancel()
            for (action in pending) runAction(action)
        }

        private fun runAction(action: () -> Unit) {
            try {
                action()
            } catch (e: Throwable) {
                Logger2.error("activation cancellation action failed", e)
            }
        }
    }

    class AdbConnectionHandle(val connection: AdbConnection) : Connection

    /**
     * Keeps the last 40 output lines within about 2000 characters, counting one extra character
     * per line for its newline; one line of 2000 or more characters is dropped as soon as it is
     * added, leaving the tail empty.
     */
    class OutputTail {
        private val lines = ArrayDeque<String>()
        private var chars = 0

        fun add(line: String) {
            lines.addLast(line)
            chars += line.length + 1
            while (lines.size > MAX_LINES || chars > MAX_CHARS) {
                val dropped = lines.removeFirst()
                chars -= dropped.length + 1
            }
        }

        fun text(): String = lines.joinToString("\n")

        private companion object {
            const val MAX_LINES = 40
            const val MAX_CHARS = 2000
        }
    }

    companion object {
        // Ceilings, in milliseconds, for the blocking libadb calls.
        private const val PAIR_CONNECT_CEILING_MILLIS = 4_000
        private const val PAIR_EXCHANGE_CEILING_MILLIS = 9_000
        private const val CONNECT_CEILING_MILLIS = 4_000
        private const val CONNECT_HANDSHAKE_CEILING_MILLIS = 9_000
        /**
         * This ceiling is a Long, unlike the Int ceilings above, because it is passed straight to
         * setCleanupTimeout and closeConnection.
         */
        private const val CLEANUP_CEILING_MILLIS = 1_500L

        const val SHELL_DESTINATION = "shell:"
        private const val STAGE_OPEN = "open"
        private const val STAGE_WRITE = "write"
        private const val STAGE_READ = "read"
        private const val MAX_STAGE_LENGTH = 32
        const val EXIT_MARKER = "__k2_activation_exit__:"
        const val STAGE_MARKER = "K2_STAGE:"
        /**
         * The marker may appear anywhere in the line, and the rest is trimmed, so "x
         * __k2_activation_exit__: 1 " gives 1 while a non-numeric remainder gives null.
         */
        fun reportedExitCode(line: String): Int? {
            val marker = line.indexOf(EXIT_MARKER)
            if (marker < 0) return null
            return line.substring(marker + EXIT_MARKER.length).trim().toIntOrNull()
        }

        /**
         * ("read", "grant") gives "read@grant", ("read", null) gives "read", and (null, "grant")
         * gives "grant".
         */
        private fun failureStage(openOrWriteStage: String?, readStage: String?): String? {
            val openOrWrite = openOrWriteStage
            val read = readStage
            return when {
                openOrWrite != null && read != null -> "$openOrWrite@$read"
                openOrWrite != null -> openOrWrite
                else -> read
            }
        }

        fun reportedStage(line: String): String? {
            val marker = line.indexOf(STAGE_MARKER)
            if (marker < 0) return null
            val stage = line.substring(marker + STAGE_MARKER.length).trim()
            // A stage must be 1 to 32 characters of letters, digits or underscores; "K2_STAGE:
            // grant_perm" gives "grant_perm", while "K2_STAGE: a-b" gives null, and because
            // isLetterOrDigit is used, non-ASCII letters are accepted too.
            if (stage.isEmpty() || stage.length > MAX_STAGE_LENGTH || stage.any { it != '_' && !it.isLetterOrDigit() }) return null
            return stage
        }

    }
}
