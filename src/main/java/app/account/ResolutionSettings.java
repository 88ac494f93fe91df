/*
 * Keeps a list of resolution presets and a selected index in the private "ResolutionSettings"
 * SharedPreferences, with the list stored as JSON through one shared Gson. loadResolutions returns
 * the stored list, or four built-in presets when nothing is stored or any entry has a non-positive
 * width, height or dpi. applyCurrentResolution combines that list with getCurrentIndex, toasts the
 * choice and launches ResolutionRestartJob on the default dispatcher. If the index is out of range
 * or the entry is invalid, it first falls back to the 1080P 16:9 preset and resets the index to 1.
 * applyDefaultResolution launches ResetRestartJob instead.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldevan.master.models.data.Resolution;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public abstract class ResolutionSettings {
    /**
     * These constants match the preference names, but the methods below use string literals, so
     * changing a constant alone does not change what is stored.
     */
    public static final String CURRENT_INDEX_KEY = "currentResolutionIndex";
    public static final String INFO_DIALOG_SHOWN_KEY = "info_dialog_shown";
    public static final String MULTI_SCREEN_DIALOG_SHOWN_KEY = "multi_screen_dialog_shown";
    public static final String OPPO_DIALOG_SHOWN_KEY = "oppo_dialog_shown";
    /**
     * One Gson instance serves both saveResolutions and loadResolutions, so both sides use the
     * same JSON shape.
     */
    public static final Gson gson = new Gson();
    public static final String PREFS_NAME = "ResolutionSettings";
    public static final String RESOLUTIONS_KEY = "resolutions";

    public static void applyCurrentResolution(final Context context) {
        final List<Resolution> resolutions = loadResolutions(context);
        final int currentIndex = getCurrentIndex(context);
        Resolution resolution;
        // Example: with four stored presets and an index of 5, the else branch runs; index 1 is
        // saved and the 1080x1920 preset at 480 dpi is used.
        if (currentIndex < resolutions.size()) {
            resolution = resolutions.get(currentIndex);
            if (resolution.getWidth() <= 0 || resolution.getHeight() <= 0 || resolution.getDpi() <= 0) {
                // The fallback is the same as entry 1 of getDefaultResolutions, which is why the
                // index is reset to 1.
                setCurrentIndex(context, 1);
                resolution = new Resolution(context.getString(2131887229) + " 1080P (16:9)", 1080, 1920, 480);
            }
        } else {
            setCurrentIndex(context, 1);
            resolution = new Resolution(context.getString(2131887229) + " 1080P (16:9)", 1080, 1920, 480);
        }
        ExecutorService executor = SettingsLauncherState.executor;
        // For the fallback the toast reads "Ok: " plus the name, then ": 1080x1920 DPI: 480".
        final String string2 = "Ok: " + resolution.getName() + ": " + resolution.getWidth() + "x" + resolution.getHeight() + " DPI: " + resolution.getDpi();
        DialogUtils.showToast(context, string2);
        // A final copy is made so the lambda below can capture the resolution that was chosen.
        final Resolution chosen = resolution;

        // ResolutionRestartJob receives the resolved resolution, which may be the fallback.
        // Returns before the job finishes; the toast above has already been shown.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new ResolutionRestartJob(context, chosen).run(continuation));
    }

    /**
     * Returns 1 when no index is stored, which selects the 1080P 16:9 default. Mode 0 opens the
     * preferences privately.
     */
    public static final int getCurrentIndex(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ResolutionSettings", 0);
        return sharedPreferences.getInt("currentResolutionIndex", 1);
    }

    /**
     * Builds a new mutable list on each call, always in the same order: 720P and 1080P at 16:9,
     * then 720P and 1080P at 22:9. The fallback index and matchesDefaultResolution both rely on
     * this order.
     */
    public static List getDefaultResolutions(Context context) {
        return new ArrayList<>(java.util.Arrays.asList(new Resolution[]{
                new Resolution(context.getString(2131887229) + " 720P (16:9)", 720, 1280, 320),
                new Resolution(context.getString(2131887229) + " 1080P (16:9)", 1080, 1920, 480),
                new Resolution(context.getString(2131887234) + " 720P (22:9)", 720, 1760, 320),
                new Resolution(context.getString(2131887234) + " 1080P (22:9)", 1080, 2640, 480)}));
    }

    /**
     * A null string means nothing has been saved yet, so the defaults are returned.
     */
    public static List loadResolutions(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ResolutionSettings", 0);
        final String string = sharedPreferences.getString("resolutions", null);
        if (string != null) {
            // ResolutionListToken supplies the element type; without it Gson would not build
            // Resolution objects.
            final Type type = new ResolutionListToken().getType();
            final Gson gson = ResolutionSettings.gson;
            TypeToken typeToken = TypeToken.get(type);
            StringReader stringReader = new StringReader(string);
            Object reader = gson.fromJson(stringReader, typeToken);
            final List<Resolution> resolutions = (List<Resolution>) reader;

            // Any stored entry with a non-positive size or density invalidates the whole list
            for (Resolution resolution : resolutions) {
                // Example: if one stored entry has dpi 0, the defaults are returned. They are not
                // saved, so the stored JSON stays until saveResolutions overwrites it.
                if (resolution.getWidth() <= 0 || resolution.getHeight() <= 0 || resolution.getDpi() <= 0) {
                    return getDefaultResolutions(context);
                }
            }
            return resolutions;
        }
        return getDefaultResolutions(context);
    }

    /**
     * True only when index is inside the default list and width, height and dpi all match the
     * preset at that index; the name is ignored. Example: 1080x1920 at 480 dpi gives true at index
     * 1 and false at index 0.
     */
    public static final boolean matchesDefaultResolution(final Resolution resolution, final int index, final Context context) {
        final List<Resolution> defaultResolutions = getDefaultResolutions(context);
        return index >= 0 && index < defaultResolutions.size() && defaultResolutions.get(index).getWidth() == resolution.getWidth() && defaultResolutions.get(index).getHeight() == resolution.getHeight() && defaultResolutions.get(index).getDpi() == resolution.getDpi();
    }

    /**
     * Reads false until a true value has been stored under this key.
     */
    public static final boolean isInfoDialogShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ResolutionSettings", 0);
        return sharedPreferences.getBoolean("info_dialog_shown", false);
    }

    /**
     * Starts ResetRestartJob the same way as applyCurrentResolution, then shows the toast without
     * waiting for it to finish.
     */
    public static final void applyDefaultResolution(Context context) {
        // The launch returns at once, so the toast may appear before ResetRestartJob completes.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new ResetRestartJob(context).run(continuation));
        ExecutorService executorService = SettingsLauncherState.executor;
        // The toast text comes from a string resource, not from the resolution that is applied.
        final String string = context.getString(2131886957);
        DialogUtils.showToast(context, string);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so an immediate
     * getCurrentIndex already sees the new value.
     */
    public static final void setCurrentIndex(Context context, int i) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ResolutionSettings", 0);
        sharedPreferences.edit().putInt("currentResolutionIndex", i).apply();
    }

    /**
     * Replaces the whole stored list. Nothing is checked on write; bad entries are only caught by
     * loadResolutions.
     */
    public static void saveResolutions(Context context, ArrayList resolution) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ResolutionSettings", 0);
        Gson gson2 = ResolutionSettings.gson;
        String json = gson2.toJson(resolution);
        sharedPreferences.edit().putString("resolutions", json).apply();
    }
}
