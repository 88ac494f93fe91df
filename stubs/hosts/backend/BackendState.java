/* Part of the backend stand-in (see BackendStandIn): what one server knows, kept in memory. */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendState {
    /** The ads switch of the remote config (init data ad_config.isEnable). */
    public volatile boolean adsEnabled = true;

    /** The device descriptions seen, by install id (DeviceInfo.uuid), the latest one kept. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    /** The accounts, by user id. */
    public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();

    /** The signed-in sessions: token to user id. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();

    /**
     * The email codes "mailed" (no mail is sent): by email address, the latest one. Tests and the
     * start read them here.
     */
    public final Map<String, EmailCode> emailCodes = new ConcurrentHashMap<>();

    /** The logs uploaded (api/logs/), oldest first: tag, title, description, device, file name and bytes. */
    public final List<UploadedLog> uploadedLogs = java.util.Collections.synchronizedList(new ArrayList<>());

    /** The next account's user id. */
    final java.util.concurrent.atomic.AtomicInteger nextId = new java.util.concurrent.atomic.AtomicInteger(1000);

    /** How long a mailed code stays good. */
    public volatile long codeLifetimeMillis = 10 * 60 * 1000L;

    /** Adds an account with a password (and an email unless empty), as a sign-up makes one. */
    public Account addAccount(String username, String email, String password) {
        Account account = new Account(nextId.getAndIncrement(), username);
        account.email = email;
        AccountRoutes.setPassword(account, password);
        accounts.put(account.id, account);
        return account;
    }

    /** One account: the password is kept only as a salted hash (null when none was set). */
    public static final class Account {
        public final int id;
        public volatile String username;
        public volatile String email = "";
        public volatile String phoneNumber = "";
        public volatile byte[] salt;
        public volatile byte[] passwordHash;
        public volatile String googleId;
        public volatile boolean active = true;

        Account(int id, String username) {
            this.id = id;
            this.username = username;
        }
    }

    /** A mailed code, what it is for and when it stops being good. */
    public static final class EmailCode {
        public final String code;
        public final String purpose;
        public volatile long expiresAt;

        EmailCode(String code, String purpose, long expiresAt) {
            this.code = code;
            this.purpose = purpose;
            this.expiresAt = expiresAt;
        }
    }

    /** Memberships granted by purchases and SN codes, by install id; a device not here is free. */
    public final Map<String, Map<String, Object>> memberships = new ConcurrentHashMap<>();

    /** Orders made by pre-orders, by order id (VipRoutes). */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    /** SN codes this server issued and their days; a redeemed code moves to usedSnCodes. */
    public final Map<String, Integer> snCodes = new ConcurrentHashMap<>();
    public final Set<String> usedSnCodes = ConcurrentHashMap.newKeySet();

    /**
     * What the payment services reported paid: order ids (WeChat Pay, Alipay) and purchase tokens
     * (Play Billing). Only a payment stand-in set to paid reports here; nothing else marks a payment.
     */
    public final Set<String> reportedPayments = ConcurrentHashMap.newKeySet();

    /** Issues an SN code worth [days] days of VIP (0: lifetime), as the seller's back office does. */
    public String issueSn(int days) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
        snCodes.put(code, days);
        return code;
    }

    /** Preset mapping configs offered per package (PresetMappingConfigResponse fields). */
    public final Map<String, List<Map<String, Object>>> presets = new ConcurrentHashMap<>();

    /** Cloud mapping files by id, each with its owner's token. */
    public final Map<Integer, Map<String, Object>> mappingFiles = java.util.Collections.synchronizedMap(new java.util.TreeMap<>());
    public int lastMappingFileId;

    /** Share codes: the file each shares and who used it (a code is used once). */
    public final Map<String, Map<String, Object>> shareCodes = new ConcurrentHashMap<>();

    /** The uses of share codes, newest first. */
    public final List<Map<String, Object>> shareCodeUsages = new ArrayList<>();

    /** One upload as the stand-in received it. */
    public static final class UploadedLog {
        public final String deviceId, tag, title, description, fileName;
        public final byte[] file;

        public UploadedLog(String deviceId, String tag, String title, String description, String fileName, byte[] file) {
            this.deviceId = deviceId;
            this.tag = tag;
            this.title = title;
            this.description = description;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
