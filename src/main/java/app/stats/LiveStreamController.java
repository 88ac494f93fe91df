package app.stats;

import org.bouncycastle.asn1.ASN1Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.IDN;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import app.overlay2.CaptureApps;
import app.overlay2.CaptureStatus;
import app.overlay2.ChannelVerification;
import app.overlay2.FloatManager;
import app.overlay2.LiveStreamCaptureExclusion;
import app.overlay2.ModeRequestResult;
import app.overlay2.OverlayVisibility;

import app.service.SyncManager;

import app.core.CoreExecutors;
import app.core.CoreServiceStarter;
import app.core.DialogUtils;

import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import netutil.HexCodec;
import okio.Buffer;
import digest.ByteSink;
import kotlin.ranges.IntRange;
import app.util.Hashing;
import logging.Logger2;
import app.settings.FloatSettingsContract;
import app.prefs.PrefsStore;

public abstract class LiveStreamController {
    public static volatile Integer cachedMode;
    public static volatile boolean compatFallback;
    public static volatile CaptureStatus tier;
    public static volatile boolean compatNotified;
    public static volatile Integer runtimeMode;
    public static volatile Boolean verifiedCache;
    public static IWXAPI api;
    public static String appId;
    public static String partnerId;
    public static String packageTag;
    public static String wechatOpenId;

    public static void checkRadix(int radix) {
        // Radix must be in 2 to 36, the range Integer.toString accepts.
        if (!new IntRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException(Hashing.builder(radix, "radix ", " was not in valid range ")
                    .append(new IntRange(2, 36)).toString());
        }
    }

    // Parses the IPv6 text in input[pos, limit) into its 16 bytes; null if it is malformed.
    public static final InetAddress decodeIpv6(int pos, int limit, String input) {
        try {
            byte[] address = new byte[16];
            int offset = 0;
            int compress = -1;
            int groupStart = -1;
            while (pos < limit) {
                // All 16 bytes are already filled but input remains, which means there are too
                // many groups.
                if (offset == 16) {
                    return null;
                }
                int afterColons = pos + 2;
                if (afterColons <= limit && input.startsWith("::", pos)) {
                    // A second "::" would make the gap length ambiguous.
                    if (compress != -1) {
                        return null;
                    }
                    // "::" stands for at least one zero group, so the offset advances one group
                    // before compress records where the gap starts. For "1::2", "1" fills bytes
                    // 0-1, compress becomes 4, and "2" is written at 4-5 before being moved to the
                    // end.
                    offset += 2;
                    compress = offset;
                    if (afterColons == limit) {
                        break;
                    }
                    groupStart = afterColons;
                } else {
                    // Every group after the first must follow a single ':'. A '.' here switches to
                    // a dotted IPv4 tail.
                    if (offset != 0) {
                        if (!input.startsWith(":", pos)) {
                            if (input.startsWith(".", pos)) {
                                // Dotted IPv4 suffix in place of the last two groups
                                int ipv4Offset;
                                // The digits before the first '.' were just read as a hex group.
                                // groupStart still points at them, so they are re-read as the
                                // first decimal octet over the same two bytes.
                                int ipv4Start = ipv4Offset = offset - 2;
                                int octetEnd;
                                for (; groupStart < limit; groupStart = octetEnd) {
                                    if (ipv4Offset == 16) {
                                        return null;
                                    }
                                    if (ipv4Offset != ipv4Start) {
                                        if (input.charAt(groupStart) != '.') {
                                            return null;
                                        }
                                        groupStart++;
                                    }
                                    int octet = 0;
                                    for (octetEnd = groupStart; octetEnd < limit; octetEnd++) {
                                        char c = input.charAt(octetEnd);
                                        if (c < '0' || c > '9') {
                                            break;
                                        }
                                        // A digit after a leading zero is rejected, so "01" fails
                                        // but "0" alone is accepted.
                                        if (octet == 0 && groupStart != octetEnd) {
                                            return null;
                                        }
                                        octet = octet * 10 + c - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    if (octetEnd - groupStart == 0) {
                                        return null;
                                    }
                                    address[ipv4Offset] = (byte) octet;
                                    ipv4Offset++;
                                }
                                // Exactly four octets are needed. They start at offset - 2, so
                                // they must end at offset + 2. "1.2.3" or a fifth octet is
                                // rejected.
                                if (ipv4Offset == offset + 2) {
                                    offset += 2;
                                    break;
                                }
                            }
                            return null;
                        }
                        pos++;
                    }
                    groupStart = pos;
                }
                int value = 0;
                for (pos = groupStart; pos < limit; pos++) {
                    int digit = HexCodec.parseHexDigit(input.charAt(pos));
                    if (digit == -1) {
                        break;
                    }
                    value = (value << 4) + digit;
                }
                int groupLength = pos - groupStart;
                // A group must have one to four hex digits. Longer groups would overflow 16 bits.
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int low = offset + 1;
                address[offset] = (byte) (0xff & value >>> 8);
                offset += 2;
                address[low] = (byte) (value & 0xff);
            }
            // Fewer than eight groups are allowed only with "::". The groups after the gap move to
            // the end of the array and the gap is zero-filled. For "1::2" the offset is 6, so
            // bytes 4-5 move to 14-15 and bytes 4-13 are cleared.
            if (offset != 16) {
                if (compress == -1) {
                    return null;
                }
                int tail = offset - compress;
                System.arraycopy(address, compress, address, 16 - tail, tail);
                Arrays.fill(address, compress, 16 - offset + compress, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable thrown) {
            // getByAddress declares UnknownHostException, which is rethrown without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Returns 1 for the compat tier and 2 when the native capture exclusion can be used.
    public static int resolveTier(Context context) {
        Integer desired = LiveStreamController.readModeSetting(context);
        if (desired == null) {
            tier = CaptureStatus.CONFIG_READ_FAILED;
            return 1;
        }
        // Modes 0 and 1 are returned unchanged. Only mode 2 is checked further.
        if (desired.intValue() != 2) {
            return desired;
        }

        // Once fallbackToCompat has run, mode 2 stays on tier 1 until requestMode clears
        // compatFallback.
        if (!compatFallback) {
            Boolean verified = verifiedCache;
            // The scan of stored results is cached until writeVerification resets verifiedCache.
            if (verified == null) {
                Collection<ChannelVerification> values = LiveStreamController.readVerification(context).values();
                Iterable iterable = values;
                boolean any = false;
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    ChannelVerification verification = (ChannelVerification) element;
                    // A channel that stayed visible under mode 2 shows the native exclusion did
                    // not hide the overlay there, so mode 2 cannot be trusted.
                    if (verification.mode == 2 && verification.result.equals("visible")) {
                        any = true;
                        break;
                    }
                }
                boolean captureCapable = any;
                verifiedCache = captureCapable;
                verified = captureCapable;
            }
            if (!verified) {
                LiveStreamCaptureExclusion exclusion = LiveStreamCaptureExclusion.fallbackInstance;
                int sdk = Build.VERSION.SDK_INT;
                // The native exclusion is only tried on API 31 and above.
                if (sdk < 31) {
                    tier = CaptureStatus.API_CHECK;
                    return 1;
                }
                if (!(sdk >= 31 && exclusion.findExclusionMethod() != null)) {
                    CaptureStatus capState;
                    synchronized (exclusion) {
                        capState = LiveStreamCaptureExclusion.capabilityState;
                    }
                    // When no specific capability state was recorded, the reason reported is
                    // NO_METHOD.
                    tier = capState == null ? CaptureStatus.NO_METHOD : capState;
                    return 1;
                }
                return 2;
            }
        }
        return 1;
    }

    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        // When only one side changes under case conversion, the uppercase forms are compared first
        // and then their lowercase forms, following the rule String.regionMatches uses when
        // ignoring case.
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    public static byte[] encodePrivateKey(AsymmetricKeyParameter key, ASN1Set attributes) {
        // Passing a public key is a caller error. A failed encoding returns null instead.
        if (!key.isPrivate()) {
            throw new IllegalArgumentException("public key found");
        }
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(key, attributes).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encodePublicKey(AsymmetricKeyParameter key) {
        // Passing a private key is a caller error. A failed encoding returns null instead.
        if (key.isPrivate()) {
            throw new IllegalArgumentException("private key found");
        }
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    public static final boolean isWhitespaceChar(char c) {
        // isSpaceChar adds no-break spaces such as U+00A0, which isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static void fallbackToCompat(Context context, CaptureStatus stage) {
        if (!compatFallback) {
            compatFallback = true;
            tier = stage;
            Logger2.debug("LiveStreamController fallback to compat tier, stage=" + stage);
            // Both tracked and pending views are copied before any set changes, so every view
            // loses its exclusion. The tracked views then move to pending.
            Set tracked = OverlayVisibility.trackedViews;
            int size = tracked.size();
            Set pending = OverlayVisibility.pendingViews;
            int capacity = pending.size() + size;
            ArrayList<View> views = new ArrayList<>(capacity);
            views.addAll(tracked);
            views.addAll(pending);
            for (View view : views) {
                LiveStreamCaptureExclusion.clearExclusion(view);
            }
            if (!tracked.isEmpty()) {
                pending.addAll(tracked);
                tracked.clear();
            }
            // Runtime mode 4 marks the compat tier.
            applyRuntimeMode(context, 4);
            // The notice shows once per fallback cycle. requestMode resets compatNotified.
            if (!compatNotified) {
                compatNotified = true;
                ExecutorService executor = CoreExecutors.executor;
                // string resource id of the compat-tier notice
                DialogUtils.showToast(context, 2131886583);
            }
        }
    }

    // Valid modes are 0, 1 and 2; any other stored value reads as 0. Null when the setting can't be read.
    public static Integer readModeSetting(Context context) {
        Integer cached = cachedMode;
        if (cached != null) {
            return cached;
        }
        PrefsStore store = PrefsStore.INSTANCE;
        int mode = 0;
        Integer raw = store.getInt(context, 0, "live_stream_mode_v1");
        // An out-of-range stored value is cached as 0. A failed read is not cached, so the next
        // call tries again.
        if (raw != null) {
            int value = raw;
            if (value == 0 || value == 1 || value == 2) {
                mode = value;
            }
            cachedMode = mode;
            return mode;
        }
        return null;
    }

    public static LinkedHashMap readVerification(Context context) {
        String str = PrefsStore.getString(context, "live_stream_verify_v1");
        if (str == null) {
            return new LinkedHashMap();
        }
        try {
            JSONObject json = new JSONObject(str);
            String capKey = json.optString("capKey");
            String fp = LiveStreamCaptureExclusion.romKey;
            // The key combines the build fingerprint with the two fixed strings. It must be
            // computed the same way in writeVerification, or stored results never match.
            if (fp == null) {
                // Verification results are only trusted on the same ROM build and app version
                int hashCode = String.join(
                        "|", new String[]{Build.FINGERPRINT, "10041290", "3"}).hashCode();
                checkRadix(16);
                fp = Integer.toString(hashCode, 16);
                LiveStreamCaptureExclusion.romKey = fp;
            }
            // Results saved under a different key are ignored entirely.
            if (!Intrinsics.areEqual(capKey, fp)) return new LinkedHashMap();

            json = json.optJSONObject("channels");
            if (json == null) {
                return new LinkedHashMap();
            }
            LinkedHashMap result = new LinkedHashMap();
            // Only packages listed in CaptureApps.captureApps are read. Entries for other packages
            // are dropped.
            for (String pkg : CaptureApps.captureApps) {
                JSONObject chanObj = json.optJSONObject(pkg);
                if (chanObj == null) continue;
                result.put(pkg, new ChannelVerification(chanObj.optInt("mode", 0),
                        chanObj.optInt("visibleCount", 0),
                        chanObj.optString("result", "unknown"),
                        chanObj.optLong("at", 0L)));
            }
            return result;
        }
        catch (Throwable e) {
            Logger2.error("LiveStreamController failed to parse verification json", e);
            return new LinkedHashMap();
        }
    }

    public static ModeRequestResult requestMode(Context context, int mode) {
        if (mode != 0 && mode != 1 && mode != 2) {
            Logger2.debug("LiveStreamController.requestMode ignored invalid mode=" + mode);
            return ModeRequestResult.FAILED;
        }

        Context appContext = context.getApplicationContext();
        if (SyncManager.isReady(appContext)) {
            if (!persistMode(appContext, mode)) {
                tier = CaptureStatus.CONFIG_WRITE_FAILED;
                ExecutorService executor = CoreExecutors.executor;
                // string resource id of the save-failed notice
                DialogUtils.showToast(appContext, 2131886594);
                return ModeRequestResult.FAILED;
            }

            // Clearing these flags lets resolveTier decide the tier again under the new mode.
            compatFallback = false;
            compatNotified = false;
            tier = null;
            // Switching to mode 2 clears the cached capability and drops the stored "visible"
            // results that forced compat, so verification starts fresh.
            if (mode == 2) {
                LiveStreamCaptureExclusion exclusion = LiveStreamCaptureExclusion.fallbackInstance;
                synchronized (exclusion) {
                    LiveStreamCaptureExclusion.capabilityMethod = null;
                    LiveStreamCaptureExclusion.capabilityTarget = null;
                    LiveStreamCaptureExclusion.capabilityState = null;
                }
                LinkedHashMap prev = LiveStreamController.readVerification(appContext);
                LinkedHashMap filtered = new LinkedHashMap();
                for (Map.Entry it : (Set<Map.Entry>) prev.entrySet()) {
                    ChannelVerification channelVerification = (ChannelVerification)it.getValue();
                    if (channelVerification.mode == 2 && channelVerification.result.equals("visible")) continue;
                    filtered.put(it.getKey(), it.getValue());
                }
                // The results are rewritten only when something was removed.
                if (filtered.size() != prev.size()) {
                    LiveStreamController.writeVerification(appContext, filtered);
                }
                exclusion.saveRomCapability(appContext);
            }
            // Modes 1 and 2 both map to runtime mode 1. The tier is chosen later by resolveTier.
            applyRuntimeMode(appContext, mode == 0 ? 0 : 1);
            if (mode == 0) {
                OverlayVisibility.trackedViews.clear();
                OverlayVisibility.pendingViews.clear();
            }
            Object companion = FloatManager.Companion;
            SyncManager.getInstance().notifyKeyChanged("live_stream_mode");
            OverlayVisibility.refreshState();
            return ModeRequestResult.APPLIED;
        }

        // If the engine is not ready, the mode is sent to the service. If the service is
        // unreachable, the mode is only saved and is applied when the service runs.
        Bundle extras = new Bundle();
        extras.putInt("extra_live_stream_mode", mode);
        AtomicLong requestCounter = CoreServiceStarter.requestCounter;
        if (CoreServiceStarter.sendAction(appContext, "com.daldevan.master.action.LIVE_STREAM_MODE_CHANGED", "liveStreamMode", extras)) {
            return ModeRequestResult.DELIVERED;
        } else {
            Logger2.info("LiveStreamController: engine unreachable, saving mode=" + mode + " locally");
            if (persistMode(appContext, mode)) {
                return ModeRequestResult.SAVED_PENDING_SERVICE;
            }
            return ModeRequestResult.FAILED;
        }
    }

    public static final String toCanonicalHost(String host) {
        int i = 0;
        boolean hasColon = StringsKt.contains(host, ":", false);
        int longestRunOffset = -1;
        if (hasColon) {
            InetAddress address;
            if (StringsKt.startsWith(host, "[", false) && host.endsWith("]")) {
                address = decodeIpv6(1, host.length() - 1, host);
            } else {
                address = decodeIpv6(0, host.length(), host);
            }
            if (address != null) {
                byte[] bytes = address.getAddress();
                if (bytes.length == 16) {
                    // Find the longest run of zero groups to collapse into "::"
                    int longestRunLength = 0;
                    int runEnd;
                    for (int runStart = 0; runStart < bytes.length; runStart = runEnd + 2) {
                        // runEnd stays even and is checked against 16 first, so runEnd + 1 never
                        // passes index 15.
                        for (runEnd = runStart; runEnd < 16 && bytes[runEnd] == 0 && bytes[runEnd + 1] == 0; runEnd += 2) {}
                        int runLength = runEnd - runStart;
                        // Only runs of two or more zero groups are collapsed. Because the test is
                        // strict, the first of several equal-length runs wins. "1:0:0:2:0:0:0:3"
                        // becomes "1:0:0:2::3".
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = runStart;
                            longestRunLength = runLength;
                        }
                    }
                    Buffer result = new Buffer();
                    while (i < bytes.length) {
                        if (i == longestRunOffset) {
                            result.writeByte(58);
                            i += longestRunLength;
                            // A run that reaches the end needs a second colon, for example "1::".
                            // A leading run gets its second colon from the following group, for
                            // example "::1".
                            if (i == 16) {
                                result.writeByte(58);
                            }
                            continue;
                        }
                        if (i > 0) {
                            result.writeByte(58);
                        }
                        byte high = bytes[i];
                        byte[] emptyBytes = HexCodec.EMPTY_BYTE_ARRAY;
                        result.writeHexadecimalUnsignedLong((high & 0xff) << 8 | bytes[i + 1] & 0xff);
                        i += 2;
                    }
                    return result.readUtf8();
                }
                if (bytes.length != 4) {
                    throw new AssertionError("Invalid IPv6 address: '" + host + "'");
                }
                return address.getHostAddress();
            }
        } else {
            try {
                String ascii = IDN.toASCII(host);
                Locale locale = Locale.US;
                String lower = ascii.toLowerCase(locale);
                // An empty host after conversion yields null.
                if (lower.length() != 0) {
                    int length = lower.length();
                    for (int index = 0; index < length; index++) {
                        char c = lower.charAt(index);
                        // The host is rejected if it holds control characters, non-ASCII
                        // characters left after IDN conversion, or any listed forbidden character.
                        if (c <= '\u001f' || c >= '\u007f'
                                || " #%/:?@[\\]".indexOf(c) != -1) {
                            return null;
                        }
                    }
                    return lower;
                }
            } catch (IllegalArgumentException e) {
                // not a valid internationalized host name
            }
        }
        return null;
    }

    // Writes the int in big-endian byte order.
    public static void writeInt(int value, ByteSink sink) {
        sink.update((byte) (value >>> 24));
        sink.update((byte) (value >>> 16));
        sink.update((byte) (value >>> 8));
        sink.update((byte) value);
    }

    public static boolean persistMode(Context context, int mode) {
        PrefsStore store = PrefsStore.INSTANCE;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("key", "live_stream_mode_v1");
            bundle.putInt("value", mode);
            context.getContentResolver().call(FloatSettingsContract.CONTENT_URI, "set_int", null, bundle);
        } catch (Exception e) {
            Logger2.error("FloatSettingsHelper: Failed to set int for key=".concat("live_stream_mode_v1"), e);
            Logger2.debug("LiveStreamController failed to persist desired mode=" + mode);
            return false;
        }

        // The cache changes only after the provider call succeeds. The last non-zero mode is kept
        // separately.
        cachedMode = mode;
        if (mode != 0) {
            store.putInt(context, mode, "live_stream_last_mode_v1");
        }
        return true;
    }

    public static void applyRuntimeMode(Context context, int mode) {
        Integer existing = runtimeMode;
        // Nothing is stored or broadcast when the runtime mode has not changed.
        if (existing != null && existing.intValue() == mode) return;

        runtimeMode = mode;
        PrefsStore.INSTANCE.putInt(context, mode, "live_stream_runtime_v1");

        Integer savedMode = LiveStreamController.readModeSetting(context);
        // If the saved mode cannot be read, 0 is sent as the saved mode.
        RuntimeHelper.broadcastStreamState(context, mode, savedMode != null ? savedMode.intValue() : 0, false);
    }

    public static boolean writeVerification(Context context, LinkedHashMap map) {
        try {
            boolean written = false;
            JSONObject channels = new JSONObject();
            for (Map.Entry currentEntry : (Set<Map.Entry>) map.entrySet()) {
                String entTag = (String)currentEntry.getKey();
                ChannelVerification channelVerification = (ChannelVerification)currentEntry.getValue();
                channels.put(entTag, new JSONObject()
                        .put("mode", channelVerification.mode)
                        .put("result", channelVerification.result)
                        .put("visibleCount", channelVerification.visibleCount)
                        .put("at", channelVerification.timestamp));
            }
            JSONObject payload = new JSONObject();
            String fp = LiveStreamCaptureExclusion.romKey;
            if (fp == null) {
                int hashCode = String.join(
                        "|", new String[]{Build.FINGERPRINT, "10041290", "3"}).hashCode();
                checkRadix(16);
                fp = Integer.toString(hashCode, 16);
                LiveStreamCaptureExclusion.romKey = fp;
            }
            payload.put("capKey", fp)
                    .put("channels", channels);
            // verifiedCache is reset even when the write below fails, so the next resolveTier call
            // rereads whatever is stored.
            verifiedCache = null;
            PrefsStore store = PrefsStore.INSTANCE;
            String rawPayload = payload.toString();
            try {
                Bundle bundle = new Bundle();
                bundle.putString("key", "live_stream_verify_v1");
                if (rawPayload != null) {
                    bundle.putString("value", rawPayload);
                }
                context.getContentResolver().call(FloatSettingsContract.CONTENT_URI, "set_string", null, bundle);
                written = true;
            } catch (Exception e) {
                Logger2.error("FloatSettingsHelper: Failed to set string for key=".concat("live_stream_verify_v1"), e);
            }

            // This is false when the provider call fails, even if the JSON was built.
            return written;
        }
        catch (Throwable e) {
            Logger2.error("LiveStreamController failed to write verification json", e);
            return false;
        }
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static void checkElementsNotNull(int count, Object[] elements) {
        for (int index = 0; index < count; index++) {
            if (elements[index] == null) {
                // Nine is the length of "at index ", so index 12 needs 11 characters.
                int capacity = String.valueOf(index).length() + 9;
                String message = new StringBuilder(capacity).append("at index ").append(index).toString();
                throw new NullPointerException(message);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
