/*
 * Holds a cache's settings and answers size, path, level, key and persistence queries by
 * delegating to one of two CacheLevel objects. The system level is used when isSystemBacked holds;
 * otherwise the parent level is used, with a fixed fallback when the parent is null.
 * isSystemBacked is re-evaluated on every query, so changing storageMode, cacheType or the global
 * s2.a_2.e can move later answers to the other level. Most other members are plain field
 * accessors.
 */
package app.cache;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class CacheConfig implements Serializable {
    private int cacheSizeLimit;
    private int cacheType;
    private String cacheKey;
    private boolean enabled;
    private CacheLevel parentConfig;
    private String name;
    public int revision;
    private int generation;
    private long timestamp;
    private int diskLimit;
    private int usedBytes;
    private int retryCount;
    private int errorCount;
    private boolean ready;
    private int memoryLimit;
    public int flags;
    private int ttl;
    private int flushCount;
    /**
     * Key-value bag shared across threads; putExtra and getExtra synchronize on this instance, but
     * direct use of this public field takes no lock.
     */
    public final HashMap<String, Object> extras;
    private CacheLevel systemConfig;
    public String label;
    private String tag;
    private JSONObject options;
    private int storageMode;

    public int getCacheType() {
        return this.cacheType;
    }

    public CacheLevel getParentConfig() {
        return this.parentConfig;
    }

    public CacheLevel getSystemConfig() {
        return this.systemConfig;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getDiskLimit() {
        return this.diskLimit;
    }

    public void setDiskLimit(int diskLimit) {
        this.diskLimit = diskLimit;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getTtl() {
        return this.ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getFlushCount() {
        return this.flushCount;
    }

    public void setFlushCount(int flushCount) {
        this.flushCount = flushCount;
    }

    public int getMemoryLimit() {
        return this.memoryLimit;
    }

    public void setMemoryLimit(int memoryLimit) {
        this.memoryLimit = memoryLimit;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Defaults are set first (10000 for the disk, memory and ttl limits, 204800 for
     * cacheSizeLimit, an empty extras map and an empty options object). The arguments are applied
     * last, so the earlier zero assignments to cacheType and storageMode have no lasting effect.
     */
    public CacheConfig(String name, CacheLevel parentConfig, CacheLevel systemConfig, int cacheType, int storageMode) {
        this.storageMode = 0;
        this.diskLimit = 10000;
        this.memoryLimit = 10000;
        this.ttl = 10000;
        this.cacheSizeLimit = 204800;
        this.usedBytes = 0;
        this.errorCount = 0;
        this.cacheType = 0;
        this.storageMode = 0;
        this.extras = new HashMap<>();
        this.flushCount = 0;
        this.options = new JSONObject();
        this.name = name;
        this.parentConfig = parentConfig;
        this.systemConfig = systemConfig;
        this.cacheType = cacheType;
        this.storageMode = storageMode;
    }

    /**
     * Returns true when the chosen level's o field is 0. With no system backing and a null parent
     * it also returns true, so a config with no level counts as persistent.
     */
    public boolean isPersistent() {
        if (isSystemBacked()) {
            return this.systemConfig.o == 0;
        }
        CacheLevel appCacheLevel = this.parentConfig;
        return appCacheLevel == null || appCacheLevel.o == 0;
    }

    public int getCacheSize() {
        // Uses optInt, so an absent or non-numeric key yields 0 instead of throwing.
        return this.options.optInt("pitaya_cache_size", 0);
    }

    /**
     * Uses the same precedence as the other resolve methods: system level, then parent, then 0L
     * when there is no parent.
     */
    public long resolveSize() {
        if (isSystemBacked()) {
            return this.systemConfig.c;
        }
        CacheLevel appCacheLevel = this.parentConfig;
        if (appCacheLevel != null) {
            return appCacheLevel.c;
        }
        return 0L;
    }

    /**
     * Returns null when the config is not system-backed and has no parent.
     */
    public String resolvePath() {
        if (isSystemBacked()) {
            return this.systemConfig.g;
        }
        CacheLevel appCacheLevel = this.parentConfig;
        if (appCacheLevel != null) {
            return appCacheLevel.g;
        }
        return null;
    }

    public int resolveLevel() {
        if (isSystemBacked()) {
            return this.systemConfig.b();
        }
        CacheLevel appCacheLevel = this.parentConfig;
        if (appCacheLevel != null) {
            return appCacheLevel.b();
        }
        return 0;
    }

    public String resolveKey() {
        if (isSystemBacked()) {
            return this.systemConfig.a();
        }
        CacheLevel appCacheLevel = this.parentConfig;
        if (appCacheLevel != null) {
            return appCacheLevel.a();
        }
        return null;
    }

    // Neither cache level reports a ratio.
    public float resolveRatio() {
        // On the system branch the getClass call only acts as a null check on the level. On the
        // parent branch it is guarded by the null test. Every path returns -1.0f.
        if (isSystemBacked()) {
            this.systemConfig.getClass();
            return -1.0f;
        }
        CacheLevel appCacheLevel = this.parentConfig;
        if (appCacheLevel != null) {
            appCacheLevel.getClass();
        }
        return -1.0f;
    }

    public boolean isSystemBacked() {
        CacheLevel cacheLevel;
        // Example: with storageMode 1, a non-empty systemConfig.g and s2.a_2.e equal to 2, the
        // result is false on SDK 25 whatever cacheType is. When s2.a_2.e is not 2, the result
        // follows cacheType == 1 alone. A null systemConfig short-circuits to false before g is
        // read.
        return this.storageMode == 1 && (cacheLevel = this.systemConfig) != null && !TextUtils.isEmpty(cacheLevel.g) && (s2.a_2.e == 2 ? Build.VERSION.SDK_INT >= 26 : this.cacheType == 1);
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Synchronized together with getExtra so the HashMap is never read and written at once through
     * these two methods.
     */
    public synchronized void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    public synchronized Object getExtra(String key) {
        return this.extras.get(key);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getGeneration() {
        return this.generation;
    }
}
