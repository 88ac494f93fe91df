/*
 * Gates the start of CoreService and also holds unrelated static helpers in one companion object.
 * tryStartCoreService first asks the ActivityManager whether the service is already running. If
 * not, it calls getStartBlockReason and then writes or clears a pending-start record in the
 * core_service_start_policy preferences. It never starts the service itself; the caller acts on
 * the returned Boolean. The other helpers compare X500Name values through areNamesEqual and
 * areRdnsEqual, map protocol strings to OkHttp Protocol values, encode attribute strings as ASN.1
 * primitives, find child views and tint drawables.
 */
package app.service

import org.bouncycastle.asn1.DERIA5String as V_2
import org.bouncycastle.asn1.DERPrintableString as a0_2
import org.bouncycastle.asn1.DERUTF8String as e0_2
import org.bouncycastle.asn1.DERGeneralizedTime as j_2
import org.bouncycastle.asn1.ASN1ObjectIdentifier as p
import org.bouncycastle.asn1.ASN1ParsingException as s_2
import org.bouncycastle.asn1.ASN1Primitive as t_2
import androidx.core.content.ContextCompat as H_2
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import logging.Logger2
import app.account.SessionStore
import app.settings.AppSettings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.daldevan.master.CoreService
import java.io.ByteArrayOutputStream
import java.io.IOException
import okhttp3.Protocol as E_2
import org.bouncycastle.asn1.x500.X500Name

/**
 * CoreService启动策略控制者
 * 
 * 负责核心服务的启动策略控制，包括：
 * - 隐私协议同意检查
 * - 通知权限检查
 * - 电池优化白名单检查
 * - 应用前台状态检查
 * 
 * 任一检查未通过时记录待启动状态并返回false。
 */
abstract class CoreServiceGate {

    /**
     * Subclasses must implement these five abstract hooks, while onButtonBound and onGateReset do
     * nothing unless overridden; nothing in the companion calls any of them.
     */
    abstract fun canMergeEdges(owner: Z0.h_2, first: Z0.c_2, second: Z0.c_2): Boolean

    abstract fun canMergeValues(owner: Z0.h_2, first: Any?, second: Any?): Boolean

    abstract fun canMergeVertices(owner: Z0.h_2, first: Z0.g_2, second: Z0.g_2): Boolean

    abstract fun onVerticesLinked(first: Z0.g_2, second: Z0.g_2)

    abstract fun onVertexThread(vertex: Z0.g_2, thread: Thread)

    open fun onButtonBound(button: FloatingActionButton) {
    }

    open fun onGateReset() {
    }

    companion object {
        /**
         * JvmField turns each of these into a plain static field on the Java side with no getter
         * or setter, and each starts as null.
         */
        @JvmField
        var firstCachedInt: Int? = null

        @JvmField
        var secondCachedInt: Int? = null

        @JvmField
        var thirdCachedInt: Int? = null

        @JvmField
        var fourthCachedInt: Int? = null

        @JvmField
        var fifthCachedInt: Int? = null

        @JvmField
        var sixthCachedInt: Int? = null

        @JvmField
        var seventhCachedInt: Int? = null

        /**
         * 公钥
         */
        @JvmField
        var encodedPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB"

        @JvmField
        var initialized = false

        /**
         * 比较两个X500名称是否相等（RDN顺序可正可反）
         */
        @JvmStatic
        fun areNamesEqual(name: X500Name, other: X500Name): Boolean {
            val rdns = name.d
            // Names whose d arrays differ in length can never match, so the size check comes
            // first.
            if (rdns.size == other.d.size) {
                // Both arrays are copied because matched entries in otherRdns are set to null; the
                // X500Name objects stay untouched and each element of other can be claimed only
                // once, so duplicates must pair off one to one.
                val ownRdns = rdns.clone()
                val otherRdns = other.d.copyOf(other.d.size)
                val firstOwn = ownRdns[0].i()
                val firstOther = otherRdns[0]!!.i()
                // 首个属性类型不同时按逆序匹配
                val reverse = if (firstOwn != null && firstOther != null) !firstOwn.a.n(firstOther.a) else false
                var index = 0
                while (index != ownRdns.size) {
                    val rdn = ownRdns[index]
                    // The direction only decides whether the search for an equal candidate starts
                    // at the end or the start of otherRdns. For example, own [A,B] against other
                    // [B,A], where A and B differ in first attribute type, sets reverse; A is
                    // found at index 1, B at index 0, and the result is true.
                    if (reverse) {
                        var candidateIndex = otherRdns.size - 1
                        while (true) {
                            if (candidateIndex < 0) {
                                // If one own element finds no unclaimed match, the whole
                                // comparison is false.
                                return false
                            }
                            val candidate = otherRdns[candidateIndex]
                            if (candidate != null && areRdnsEqual(rdn, candidate)) {
                                otherRdns[candidateIndex] = null
                                break
                            }
                            candidateIndex--
                        }
                    } else {
                        var candidateIndex = 0
                        while (true) {
                            if (candidateIndex == otherRdns.size) {
                                return false
                            }
                            val candidate = otherRdns[candidateIndex]
                            if (candidate != null && areRdnsEqual(rdn, candidate)) {
                                otherRdns[candidateIndex] = null
                                break
                            }
                            candidateIndex++
                        }
                    }
                    index++
                }
                return true
            }
            return false
        }

        /**
         * 尝试启动核心服务
         * @param appContext 应用上下文
         * @param triggerTag 触发标签，用于日志
         * @return true表示可以启动，false表示被阻止
         */
        @JvmStatic
        fun tryStartCoreService(appContext: Context, triggerTag: String?): Boolean {
            // All later preference and system-service lookups use the application-level context,
            // whatever kind of Context the caller passes.
            val context = appContext.applicationContext

            // 检查服务是否已运行
            if (isCoreServiceRunning(context)) {
                Logger2.log("CoreService gate: already running, trigger=${triggerTag ?: "unknown"}")
                // A service that is already running also counts as success, so any earlier
                // deferred record is dropped.
                clearPendingStart(context)
                return true
            }

            // 获取阻断原因
            val blockReason = getStartBlockReason(context)
            if (blockReason != null) {
                // Each blocked call overwrites the same four pending keys, so only the latest
                // trigger tag, block reason and wall-clock millisecond time are kept; apply writes
                // them asynchronously.
                Logger2.log("CoreService gate: blocked=$blockReason, trigger=${triggerTag ?: "unknown"}")
                
                // 保存待启动状态
                context
                    .getSharedPreferences("core_service_start_policy", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("pending_start", true)
                    .putString("pending_reason", triggerTag ?: "unknown")
                    .putString("pending_block", blockReason)
                    .putLong("pending_at", System.currentTimeMillis())
                    .apply()
                
                Logger2.log("CoreService start deferred: block=$blockReason, trigger=${triggerTag ?: "unknown"}")
                
                return false
            }

            Logger2.log("CoreService gate: allowed, trigger=${triggerTag ?: "unknown"}")
            // Allowed means the caller may start the service now, so a stale deferred record is
            // removed before returning true.
            clearPendingStart(context)
            return true
        }

        /**
         * 清除待启动状态
         */
        @JvmStatic
        fun clearPendingStart(appContext: Context) {
            val prefs = appContext.getSharedPreferences("core_service_start_policy", Context.MODE_PRIVATE)
            // The contains check skips an editor write when no deferred record exists; the four
            // keys are removed together because they are written together.
            if (prefs.contains("pending_start")) {
                prefs
                    .edit()
                    .remove("pending_start")
                    .remove("pending_reason")
                    .remove("pending_block")
                    .remove("pending_at")
                    .apply()
            }
        }

        /**
         * 在子视图中查找指定id的视图
         */
        @JvmStatic
        fun findChildView(view: View?, id: Int): View? {
            // A null view or a view that is not a ViewGroup has no children to search and yields
            // null.
            if (view !is ViewGroup) {
                return null
            }
            val childCount = view.childCount
            // Only the children's subtrees are searched, so the view itself is never returned even
            // if its own id matches; the first child in index order that holds a match wins.
            for (index in 0 until childCount) {
                val found = view.getChildAt(index).findViewById<View>(id)
                if (found != null) {
                    return found
                }
            }
            return null
        }

        /**
         * 将协议名称解析为协议枚举
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): E_2 {
            // Matching is exact and case-sensitive, e.g. "h2" gives HTTP_2, while "HTTP/1.1" falls
            // through every check and ends in the IOException.
            if (protocol == "http/1.0") {
                return E_2.HTTP_1_0
            }
            if (protocol == "http/1.1") {
                return E_2.HTTP_1_1
            }
            if (protocol == "h2_prior_knowledge") {
                return E_2.H2_PRIOR_KNOWLEDGE
            }
            if (protocol == "h2") {
                return E_2.HTTP_2
            }
            if (protocol == "spdy/3.1") {
                return E_2.SPDY_3
            }
            if (protocol != "quic") {
                throw IOException("Unexpected protocol: $protocol")
            }
            return E_2.QUIC
        }

        /**
         * 获取启动阻断原因
         * @return 阻断原因字符串，null表示可以启动
         */
        @JvmStatic
        fun getStartBlockReason(appContext: Context): String? {
            // 1. 检查隐私协议同意状态
            if (AppSettings.requiresPrivacyConsent(appContext)) {
                // Consent is only checked when AppSettings says it is required; otherwise this
                // step always passes.
                if (!SessionStore.isPrivacyAgreed(appContext)) {
                    return "privacy_not_agreed"
                }
            }

            // 2. 检查通知权限
            val hasNotificationPermission = if (Build.VERSION.SDK_INT >= 33) {
                // From SDK 33 the runtime notification permission is checked and a result of 0
                // counts as granted; on older versions the NotificationManager's enabled state is
                // used instead.
                H_2.i(
                    appContext,
                    "android.permission.POST_NOTIFICATIONS"
                ) == 0
            } else {
                val nm = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.areNotificationsEnabled()
            }
            if (!hasNotificationPermission) {
                return "notification_permission_missing"
            }

            // 3. 检查电池优化白名单
            val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Either the system exemption or BatteryHelper's check is enough to pass this step.
            val isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(
                appContext.packageName
            ) || BatteryHelper.isBatteryOptimizationExempt(appContext)
            if (!isIgnoringBatteryOptimizations) {
                return "battery_optimization_not_ignored"
            }

            // 4. 检查应用是否在前台
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A match needs a process entry whose importance is exactly 100 and whose name equals
            // the package name; a null runningAppProcesses list makes the == true test false and
            // reports app_in_background.
            val hasForegroundProcess = activityManager.runningAppProcesses?.any { processInfo ->
                processInfo.importance == 100 && processInfo.processName == appContext.packageName
            } == true
            if (!hasForegroundProcess) {
                return "app_in_background"
            }

            // Reasons are checked in a fixed order, so when several conditions fail only the first
            // is reported, e.g. privacy_not_agreed rather than notification_permission_missing.
            return null
        }

        /**
         * 检查核心服务是否在运行
         */
        @JvmStatic
        fun isCoreServiceRunning(appContext: Context): Boolean {
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE sets no practical cap on the list, and a service matches by the fully
            // qualified class name of CoreService.
            return activityManager.getRunningServices(Int.MAX_VALUE).any { serviceInfo ->
                serviceInfo.service.className == CoreService::class.java.name
            }
        }

        /**
         * 比较两个RDN的属性类型与规范化值是否一致
         */
        @JvmStatic
        fun areRdnsEqual(first: E6.b, second: E6.b): Boolean {
            // Unlike areNamesEqual, this comparison is positional: the a.a sizes and the k() lists
            // must have equal lengths, and entries are compared index by index.
            if (first.a.a.size == second.a.a.size) {
                val firstValues = first.k()
                val secondValues = second.k()
                if (firstValues.size == secondValues.size) {
                    var index = 0
                    while (index != firstValues.size) {
                        val firstValue = firstValues[index]
                        val secondValue = secondValues[index]
                        // Identical references, including two nulls, pass. Otherwise both entries
                        // must be non-null, their a fields equal under n, and v1.a_2.h applied to
                        // each b must give equal results.
                        if (firstValue !== secondValue &&
                            (firstValue == null || secondValue == null || !firstValue.a.n(secondValue.a) ||
                                !v1.a_2.h(firstValue.b).equals(v1.a_2.h(secondValue.b)))
                        ) {
                            return false
                        }
                        index++
                    }
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        /**
         * 将字符串值按属性类型编码为ASN.1对象；以'#'开头时按十六进制解析
         */
        @JvmStatic
        fun stringToValue(oid: p, value: String): t_2 {
            var text = value
            val length = text.length
            var index = 0
            if (length != 0 && text[0] == '#') {
                try {
                    // Digits after '#' are read in pairs, so byteCount is (length - 1) / 2.
                    // "#0c02" has length 5 and yields 2 bytes, from chars 1-2 and 3-4; a trailing
                    // unpaired digit is ignored.
                    val byteCount = (text.length - 1) / 2
                    val bytes = ByteArray(byteCount)
                    while (index != byteCount) {
                        val offset = index * 2
                        val high = text[offset + 1]
                        val low = text[offset + 2]
                        // The first character of each pair supplies the high four bits and the
                        // second supplies the low four bits.
                        val shifted = v1.a_2.j(high) shl 4
                        bytes[index] = (v1.a_2.j(low) or shifted).toByte()
                        index++
                    }
                    return t_2.o(bytes)
                } catch (e: IOException) {
                    val message = "can't recode value for oid " + oid.u()
                    throw s_2(message)
                }
            }
            // The backslash check runs after the '#' check, so "\#abc" is not hex-decoded; it
            // loses only its first backslash and continues as the text "#abc".
            if (text.length != 0 && text[0] == '\\') {
                text = text.substring(1)
            }
            // The OID picks the type: q or r give an IA5 string, o a generalized time, l, m, n,
            // p_2 or s a printable string, and any other OID a UTF-8 string.
            if (!oid.n(F6.a_2.q) && !oid.n(F6.a_2.r)) {
                if (oid.n(F6.a_2.o)) {
                    return j_2(text)
                }
                if (!oid.n(F6.a_2.l) && !oid.n(F6.a_2.m) && !oid.n(F6.a_2.n) && !oid.n(F6.a_2.p_2) && !oid.n(F6.a_2.s)) {
                    Q7.i_2.a
                    val chars = text.toCharArray()
                    val stream = ByteArrayOutputStream()
                    try {
                        // Q7.i_2.d writes the characters into the stream, whose bytes back the
                        // UTF-8 string; an IOException here becomes an IllegalStateException.
                        Q7.i_2.d(chars, stream)
                    } catch (e: IOException) {
                        throw IllegalStateException("cannot encode string to byte array!")
                    }
                    val bytes = stream.toByteArray()
                    return e0_2(bytes)
                }
                return a0_2(text)
            }
            return V_2(text)
        }
    }
}
