/*
 * Shares one SharedPreferences file with other processes through ContentProvider.call; query,
 * insert, update, delete and getType return null or zero. Before any method runs, call checks a
 * migration flag and, while the flag is unset, copies a legacy cursor image path into the file.
 * Callers pass a method name and a Bundle holding "key", plus "default_value" for reads or "value"
 * for writes. Reads answer with a "value" entry. Each set_ method and inc_int then sends a change
 * notification on the contract's content URI.
 */
package com.daldevan.master.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

import logging.Logger2;

import app.settings.FloatSettingsContract;

/**
 * ContentProvider for sharing float control settings across processes.
 */
public final class FloatSettingsProvider extends ContentProvider {
    /**
     * Held by set_int and by the read-modify-write in inc_int, so that in this provider instance
     * an increment cannot interleave with another set_int or inc_int.
     */
    public final Object lock = new Object();

    @Override
    public final boolean onCreate() {
        // Returning true reports the provider as loaded. No setup is needed here, because the
        // preferences file is opened on every call.
        return true;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns no cursor, so values can be reached only through call.
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    /**
     * Returns null when there is no context, or when a keyed method gets a null bundle or no
     * "key". Unknown method names fall through to the base implementation.
     */
    @Override
    public final Bundle call(String method, String arg, Bundle bundle) {
        Context ctx = getContext();
        if (ctx == null) return null;
        
        // This is the same file that migrateLegacyPreferences writes into.
        SharedPreferences prefs = ctx.getSharedPreferences("FloatPreferences", Context.MODE_PRIVATE);

        // Auto-migrate old data on first access
        if (!prefs.getBoolean("migration_complete_v1", false)) {
            // The migration saves the flag even when it copies nothing, so this runs only once
            // unless it fails before the flag is saved; in that case it is tried again on the next
            // call.
            migrateLegacyPreferences(ctx, prefs);
        }

        switch (method) {
            case "get_string": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                // The default comes from the request. If the caller sends none and the key is not
                // stored, the reply's "value" is null.
                String value = prefs.getString(key, bundle.getString("default_value"));
                Bundle out = new Bundle();
                out.putString("value", value);
                return out;
            }
            case "set_string": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                String value = bundle.getString("value");
                // A null or absent "value" deletes the key instead of storing anything.
                if (value != null) prefs.edit().putString(key, value).apply(); else prefs.edit().remove(key).apply();
                notifySettingsChanged(ctx);
                return new Bundle();
            }
            case "get_boolean": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                boolean value = prefs.getBoolean(key, bundle.getBoolean("default_value", false));
                Bundle out = new Bundle();
                out.putBoolean("value", value);
                return out;
            }
            case "set_boolean": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                // Bundle.getBoolean gives false when "value" is absent, so such a request stores
                // false. set_float and set_int likewise store zero.
                boolean value = bundle.getBoolean("value");
                prefs.edit().putBoolean(key, value).apply();
                notifySettingsChanged(ctx);
                return new Bundle();
            }
            case "get_float": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                float value = prefs.getFloat(key, bundle.getFloat("default_value", 0f));
                Bundle out = new Bundle();
                out.putFloat("value", value);
                return out;
            }
            case "set_float": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                float value = bundle.getFloat("value");
                prefs.edit().putFloat(key, value).apply();
                notifySettingsChanged(ctx);
                return new Bundle();
            }
            case "get_int": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                int value = prefs.getInt(key, bundle.getInt("default_value", 0));
                Bundle out = new Bundle();
                out.putInt("value", value);
                return out;
            }
            case "set_int": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                int value = bundle.getInt("value");
                synchronized (lock) {
                    prefs.edit().putInt(key, value).apply();
                }
                notifySettingsChanged(ctx);
                return new Bundle();
            }
            case "inc_int": {
                if (bundle == null) return null;
                String key = bundle.getString("key");
                if (key == null) return null;
                int def = bundle.getInt("default_value", 0);
                int out;
                // The read and the write happen under one lock, and apply updates the in-memory
                // value at once, so the next getInt sees it. Example: a stored 4 becomes 5, and 5
                // is returned. With nothing stored and default_value 9, the result is 10. At
                // Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE.
                synchronized (lock) {
                    int current = prefs.getInt(key, def);
                    out = current + 1;
                    prefs.edit().putInt(key, out).apply();
                }
                notifySettingsChanged(ctx);
                Bundle bundleOut = new Bundle();
                bundleOut.putInt("value", out);
                return bundleOut;
            }
            // Copies every stored entry into a flat Bundle under its own key. This method needs no
            // request bundle.
            case "get_all": {
                Bundle out = new Bundle();
                Map<String, ?> all = prefs.getAll();
                Iterator<? extends Map.Entry<String, ?>> it = all.entrySet().iterator();
                // The loop ends only through the return when the iterator runs out. result and out
                // always refer to the same Bundle.
                while (true) {
                    Bundle result = out;
                    if (!it.hasNext()) {
                        return result;
                    }
                    Map.Entry<String, ?> entry = it.next();
                    String entryKey = entry.getKey();
                    Object entryValue = entry.getValue();
                    if (entryValue instanceof Integer) {
                        result.putInt(entryKey, ((Integer) entryValue).intValue());
                        out = result;
                    } else if (entryValue instanceof Float) {
                        result.putFloat(entryKey, ((Float) entryValue).floatValue());
                        out = result;
                    } else if (entryValue instanceof Boolean) {
                        result.putBoolean(entryKey, ((Boolean) entryValue).booleanValue());
                        out = result;
                    } else if (entryValue instanceof String) {
                        result.putString(entryKey, (String) entryValue);
                        out = result;
                    } else if (entryValue instanceof Long) {
                        result.putLong(entryKey, ((Long) entryValue).longValue());
                        out = result;
                    } else {
                        // A value of any other type, such as a string set, is left out of the
                        // result.
                        out = result;
                    }
                }
            }
            // Runs the migration on demand and reports whether anything was copied. It sends no
            // change notification.
            case "migrate_old_data": {
                boolean migrated = migrateLegacyPreferences(ctx, prefs);
                Bundle out = new Bundle();
                out.putBoolean("migrated", migrated);
                return out;
            }
        }
        return super.call(method, arg, bundle);
    }

    /**
     * Copies cursor_image_path from user_prefs into newPrefs only when the old value is non-null
     * and newPrefs lacks the key, so an existing value is never overwritten. Example: if newPrefs
     * has neither the path nor the flag, both are written and the method returns true. If newPrefs
     * already has the path, at most the flag is written and it returns false. Any exception is
     * logged and returns false.
     */
    public static boolean migrateLegacyPreferences(Context context, SharedPreferences newPrefs) {
        try {
            // Track if any migration was performed
            boolean anyMigrationPerformed = false;
            SharedPreferences.Editor newEditor = newPrefs.edit();

            // 1. Migrate cursor path from user_prefs to FloatPreferences
            SharedPreferences userPrefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
            if (userPrefs.contains("cursor_image_path")) {
                String cursorImagePath = userPrefs.getString("cursor_image_path", null);
                if (cursorImagePath != null && !newPrefs.contains("cursor_image_path")) {
                    newEditor.putString("cursor_image_path", cursorImagePath);
                    anyMigrationPerformed = true;
                    Logger2.info("FloatSettingsProvider: Migrated cursor_image_path from user_prefs to FloatPreferences");
                }
            }
            
            // 2. Mark migration as complete if something was migrated or the flag is missing
            if (anyMigrationPerformed || !newPrefs.contains("migration_complete_v1")) {
                // The flag is written when it is missing even if nothing was copied. If the flag
                // already exists and nothing was copied, nothing is saved.
                newEditor.putBoolean("migration_complete_v1", true);
                // One apply commits the copied path and the flag together.
                newEditor.apply();
                
                if (anyMigrationPerformed) {
                    Logger2.info("FloatSettingsProvider: Migration completed successfully");
                } else {
                    Logger2.info("FloatSettingsProvider: Migration check completed, no data to migrate");
                }
            }
            
            return anyMigrationPerformed;
        } catch (Exception e) {
            Logger2.error("FloatSettingsProvider: Migration failed", e);
            return false;
        }
    }

    public static void notifySettingsChanged(Context context) {
        // A null observer argument means no observer is skipped, so every observer registered for
        // this URI is told to re-read.
        context.getContentResolver().notifyChange(FloatSettingsContract.CONTENT_URI, null);
    }
}
