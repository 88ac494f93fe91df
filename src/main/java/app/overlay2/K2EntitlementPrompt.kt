/*
 * The entitlement prompts the engine's entitlementStatus opens over the game (through the bridge's
 * StateChangeTask): K2EntitlementPrompt, a full-screen dialog naming what the membership check
 * found (a grace status only shows a toast), and K2IntegrityError for error code E302. Also holds
 * the prompt state StateChangeTask keeps between statuses: a status or E302 that arrived before the
 * core floats existed, whether the integrity error was shown, and the last status shown, so the
 * same status does not open the prompt again.
 */
package app.overlay2

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.account.SessionStore
import app.core.DialogUtils
import app.overlay.PendingEntitlementStatus
import app.stats.ServiceLocator
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.VipFeatures
import com.daldevan.master.R
import com.daldevan.master.models.data.VipFeatureType
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

object K2EntitlementPrompt {
    /** E302 arrived while no core floats existed. */
    @JvmField @Volatile var compatReady = false
    /** The integrity error was shown; no entitlement status is shown after it. */
    @JvmField @Volatile var pendingVerification = false
    /** A status that arrived while no core floats existed. */
    @JvmField @Volatile var primaryTier: PendingEntitlementStatus? = null
    /** The last status shown; it is not shown again until its prompt is closed. */
    @JvmField @Volatile var tierLocked = false
    @JvmField @Volatile var fallbackTier: PendingEntitlementStatus? = null

    // A grace status only shows a short message; other statuses are shown once until the status changes.
    @JvmStatic
    fun showEntitlementPrompt(context: Context, status: PendingEntitlementStatus) {
        val isGrace = status.state == "GRACE"
        if (!isGrace && tierLocked && fallbackTier == status) return
        if (isGrace) {
            // A grace period of zero or less is shown as 1 minute.
            DialogUtils.showToast(context, context.getString(R.string.vip_prompt_grace_fallback, status.graceMinutes.coerceAtLeast(1)))
            return
        }
        tierLocked = true
        fallbackTier = status
        val isVipActive = SessionStore.isVipActive(context)
        when {
            // A non-empty error code wins over NO_TICKET and CALENDAR_EXPIRED; both need an active
            // VIP. Non-VIP users always get the feature list.
            status.errorCode.isNotEmpty() && isVipActive ->
                show(context, "K2EntitlementPrompt", context.getString(R.string.vip_prompt_error_code, status.errorCode), 1)
            (status.reason == "NO_TICKET" || status.reason == "CALENDAR_EXPIRED") && isVipActive ->
                show(context, "K2EntitlementPrompt", context.getString(R.string.vip_prompt_button_premium), 1)
            else -> {
                // With no needed feature in the mask, the features used by the loaded scenes are named.
                val features = featuresFromMask(status.neededMask)
                    .ifEmpty { @Suppress("UNCHECKED_CAST") featuresFromMask(VipFeatures.ofScenes(SceneState.currentScenes as List<SceneData>?)) }
                val message = OverlayHelper.describeFeatures(context, features)
                show(context, "K2EntitlementPrompt", message.ifEmpty { null }, 0)
            }
        }
    }

    /** The error-code dialog for E302, under its own tag. */
    @JvmStatic
    fun showIntegrityError(context: Context) {
        show(context, "K2IntegrityError", context.getString(R.string.vip_prompt_error_code, "E302"), 1)
    }

    // Mask bits follow VipFeatureType's order; ad-free and hybrid mode (bits 0 and 1) are not named.
    private fun featuresFromMask(mask: Int): ArrayList<VipFeatureType> =
        VipFeatureType.entries.filterTo(ArrayList()) { it.ordinal >= 2 && mask and (1 shl it.ordinal) != 0 }

    /**
     * Kind 0 shows the message (the promo notice when null) with OK and Cancel; any other kind shows
     * it with a single Done button. Closing the entitlement prompt lets the same status show again.
     */
    private fun show(context: Context, tag: String, message: String?, kind: Int) {
        EasyFloat.dismiss(tag, true)
        val close = View.OnClickListener {
            if (tag == "K2EntitlementPrompt") {
                tierLocked = false
                fallbackTier = null
            }
            EasyFloat.dismiss(tag)
        }
        EasyFloat.with(context)
            .setLayout(R.layout.layout_dialog) { view ->
                val text = view.findViewById<TextView>(R.id.dialog_message)
                val ok = view.findViewById<Button>(R.id.btn_ok)
                val cancel = view.findViewById<Button>(R.id.btn_cancel)
                cancel.setOnClickListener(close)
                if (kind == 0) {
                    text.text = message ?: context.getString(R.string.promo_notice_message)
                    ok.setOnClickListener(close)
                } else {
                    text.text = message ?: ""
                    // Long messages get smaller text.
                    if (message != null && message.length > 180) text.textSize = 14.0f
                    ok.visibility = View.GONE
                    cancel.text = context.getString(R.string.btn_done)
                }
            }
            .setTag(tag)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setDragEnable(false)
            .setLocation(0, 0)
            .setMatchParent(widthMatch = true, heightMatch = true)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .registerCallback { createResult { created, _, _ -> if (created) ServiceLocator.getInstance().onFloatCreated() } }
            .show()
    }
}
