@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.SharedPreferences
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import app.activation.ResultCallback
import app.util.ValueHolder
import app.connection.SecureConnection
import app.overlay2.KeymapLauncher
import com.daldevan.base.mapping.GlobalConfig
import com.daldevan.base.mapping.PollingRateLimit
import com.daldevan.base.mapping.TriggerType
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.FreeLook
import com.daldevan.base.mapping.key.FreeLookStick
import com.daldevan.base.mapping.key.RecenterMode
import com.daldevan.base.mapping.key.RotationState
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.StickMouse
import com.daldevan.base.mapping.key.StickType
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.SwipeMode
import com.daldevan.base.mapping.key.cmd.MacroLoopType
import com.daldevan.base.mapping.key.cmd.ShortcutAction
import com.daldevan.base.mapping.key.cmd.ShortcutCommand
import com.daldevan.master.MasterActionLambda
import com.daldevan.master.SplashInitializer
import com.daldevan.master.BaseActivity
import slot.InitializationState
import java.security.cert.X509Certificate
import java.util.concurrent.ScheduledFuture
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

// Shared no-argument lambda; invoke() acts on `target` according to `kind`:
//   0 - returns the target itself
//   1 - savedStateHandlesVM of the target ViewModelStoreOwner
//   2 - clears BaseActivity.warningShown
//   3 - invokes the target MasterActionLambda
//   4 - invokes the target SplashInitializer
//   5 - invokes a (() -> List) target; on SSLPeerUnverifiedException returns an empty list
//   6 - cancels the ScheduledFuture without interrupting it
//   7 - peer certificates of the target connection as X509Certificates
//   8 - sets polling rate to 500 Hz, then KeymapLauncher.launch
//   9 - sets trigger type Sync
//  10 - sets shortcut action DownAndUp
//  11 - sets loop type Hold
//  12 - sets swipe mode SwipeThenHold
//  13 - sets recenter mode Default
//  14 - sets recenter mode Default
//  15 - sets swipe mode SwipeThenHold
//  16 - sets stick type RStick
//  17 - sets swipe mode SwipeThenHold
//  18 - passes UNKNOWN to the ResultCallback
//  19 - removes the recorded process entries from SharedPreferences
internal class ActionLambda(private val target: Any?, private val kind: Int) :
    Lambda<Any?>(0),
    () -> Any? {

    /**
     * The single-block form is kind 5, so the block must return a List or null.
     */
    constructor(block: () -> Any?) : this(block, 5)

    /**
     * Each branch casts target to the type its kind expects and throws ClassCastException on a
     * mismatch. Every kind not listed, including negatives, falls to the SharedPreferences branch.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> target
            1 -> (target as ViewModelStoreOwner).savedStateHandlesVM
            2 -> {
                (target as BaseActivity).warningShown = false
                Unit
            }
            3 -> {
                (target as MasterActionLambda).invoke()
                Unit
            }
            4 -> {
                (target as SplashInitializer).invoke()
                Unit
            }
            5 -> {
                val r = try {
                    (target as () -> Any?).invoke()
                } catch (_: SSLPeerUnverifiedException) {
                    // Only a failed peer verification becomes an empty list; any other exception
                    // propagates to the caller.
                    emptyList<Any?>()
                }
                // A non-null result that is not a List fails this cast.
                r as List<*>?
            }
            6 -> {
                (target as ScheduledFuture<*>).cancel(false)
                Unit
            }
            7 -> {
                // Throws NullPointerException when the connection has no handshake.
                val certs = (target as SecureConnection).handshake!!
                val pc = certs.peerCertificates()
                // Every peer certificate must be X.509, or the cast throws.
                pc.map { it as X509Certificate }
            }
            8 -> {
                val cfg = target as GlobalConfig
                // The limit is written before launch, so the launcher sees 500 Hz.
                cfg.pollingRateLimit = PollingRateLimit.Hz500
                KeymapLauncher.launch(cfg)
                Unit
            }
            9 -> {
                (target as ValueHolder).value = TriggerType.Sync
                Unit
            }
            10 -> {
                (target as ShortcutCommand).action = ShortcutAction.DownAndUp
                Unit
            }
            11 -> {
                (target as RotationState).loopType = MacroLoopType.Hold
                Unit
            }
            12 -> {
                (target as FourWaySwipe).mode = SwipeMode.SwipeThenHold
                Unit
            }
            13 -> {
                (target as FreeLook).recenterMode = RecenterMode.Default
                Unit
            }
            // Same value as kind 13, but set on FreeLookStick instead of FreeLook.
            14 -> {
                (target as FreeLookStick).recenterMode = RecenterMode.Default
                Unit
            }
            15 -> {
                (target as SimpleSwipe).mode = SwipeMode.SwipeThenHold
                Unit
            }
            16 -> {
                (target as StickMouse).stickType = StickType.RStick
                Unit
            }
            17 -> {
                (target as Swipe).mode = SwipeMode.SwipeThenHold
                Unit
            }
            18 -> {
                (target as ResultCallback).invoke(InitializationState.UNKNOWN)
                Unit
            }
            else -> {
                (target as SharedPreferences).edit()
                    .remove("application_class")
                    .remove("process_name")
                    .remove("version_code")
                    .remove("recorded_at")
                    .apply()
                // apply() commits the removals in memory at once and writes them to disk in the
                // background.
                Unit
            }
        }
    }
}
