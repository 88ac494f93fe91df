/*
 * Runs the splash screen's steps as a no-argument Kotlin function whose kind picks the branch.
 * Kind 0 shows a toast. Kinds 1 and 2 each set one of two flags on SplashActivity and open
 * PortalActivity once both are set. Any other kind runs the full start-up: it initializes
 * CoreRuntime, refreshes session data in the background when online, logs the storage layout,
 * creates the working folders and stores their paths on CoreRuntime, extracts the bundled exe
 * assets unless a version marker says they are present, checks them against manifest meta-data,
 * asks for CoreService to start, checks the signing certificate, then publishes the mapping app
 * list and loads settings. The check results are left behind as marker files and preference flags
 * rather than returned.
 */
package com.daldevan.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import app.account.ApiViewModel;
import app.account.RefreshInitDataCoroutine;
import app.account.SessionStore;
import app.account.SettingsViewModel;
import com.daldevan.base.utils.FileHelper;
import com.daldevan.master.models.data.User;
import com.daldevan.master.utils.Reader;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;
import viewmodel.AppStore;
import helpers.ReflectUtils;
import app.core.CoreServiceStarter;
import logging.AppLogger;
import system.Connectivity;
import system.StartGate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class SplashInitTask extends Lambda implements Function0 {
    /**
     * Values other than 0, 1 and 2 all run the full start-up branch of invoke.
     */
    public final int kind;
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    private Object showToast() {
        Context context = activity;
        Toast.makeText(context, context.getString(2131887252), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

    /**
     * Marks the navigation step done, but opens PortalActivity only if the isLoadingAds flag is
     * already set, so whichever of the two flag steps runs second does the launch and finishes the
     * splash.
     */
    private Object markNavigatedAndLaunch() {
        SplashActivity splashActivity = activity;
        splashActivity.setHasNavigated(true);
        if (splashActivity.isLoadingAds()) {
            splashActivity.startActivity(new Intent(splashActivity, PortalActivity.class));
            splashActivity.finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same as markNavigatedAndLaunch with the flags swapped: sets loadingAds and launches only
     * when hasNavigated is already set.
     */
    private Object markFirstReadyAndLaunch() {
        SplashActivity splashActivity = activity;
        splashActivity.setLoadingAds(true);
        if (splashActivity.getHasNavigated()) {
            splashActivity.startActivity(new Intent(splashActivity, PortalActivity.class));
            splashActivity.finish();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return showToast();
            case 1:
                return markNavigatedAndLaunch();
            case 2:
                return markFirstReadyAndLaunch();
            default: {
                AppLogger.info("Initializing app");
                // CoreRuntime is initialized before any of the CoreRuntime.getInstance() field
                // writes below.
                CoreRuntime.getInstance().getClass();
                CoreRuntime.initialize();
                User user = SessionStore.user;
                SplashActivity splashActivity = activity;
                Context applicationContext = splashActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // Keeps the first application context when its own getApplicationContext returns
                // null.
                Context appContext = applicationContext.getApplicationContext();
                if (appContext != null) {
                    applicationContext = appContext;
                }
                // The refresh runs only with a network connection and a stored session. It is
                // launched in GlobalScope, so finishing the splash does not cancel it, and
                // start-up goes on without waiting for it.
                if (Connectivity.isAvailable(applicationContext) && SessionStore.hasSession(applicationContext)) {
                    RefreshInitDataCoroutine refreshTask = new RefreshInitDataCoroutine(applicationContext);
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> refreshTask.invoke(continuation));
                }
                // This path is never empty, so the Class.forName call below always uses the
                // decoded name. The path itself is only reused as the first directory in the
                // storage report.
                String str = Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/com.daldevan.master/files/";
                Intrinsics.checkNotNullParameter(str, "env");
                // Two lookups of the same method must resolve to the same id, otherwise the flag is cleared
                boolean methodsMatch = false;
                try {
                    Class<?> targetClass = Class.forName(str.length() > 0
                            ? ReflectUtils.decode("boespje/dpoufou/qn/QbdlbhfNbobhfs") : str);
                    String methodName = ReflectUtils.decode("hfuQbdlbhfJogp");
                    Class[] parameterTypes = new Class[2];
                    parameterTypes[0] = String.class;
                    Class[] parameterTypes1 = new Class[2];
                    parameterTypes1[0] = String.class;
                    parameterTypes[1] = parameterTypes1[1] = int.class;
                    // Both lookups ask for a (String, int) signature through separate arrays, and
                    // the two Method objects returned are compared by ReflectUtils.methodId.
                    Method declaredMethod = targetClass.getDeclaredMethod(methodName, parameterTypes1);
                    Intrinsics.checkNotNull(declaredMethod);
                    long methodId = ReflectUtils.methodId(declaredMethod);
                    Method declaredMethod1 = targetClass.getDeclaredMethod(methodName, parameterTypes);
                    Intrinsics.checkNotNull(declaredMethod1);
                    methodsMatch = methodId == ReflectUtils.methodId(declaredMethod1);
                } catch (Exception e) {
                }
                // Any exception during the lookup leaves methodsMatch false, so a failed lookup
                // clears the .2k flag just as a mismatch does.
                if (!methodsMatch) {
                    CoreRuntime.getInstance().getClass();
                    FileHelper.setFlag(FileHelper.getInstance().fileFor(".2k"), false);
                }
                // The next block only logs. It resolves four candidate data paths to canonical
                // form and reports whether each one is writable and whether all four are the same
                // path.
                File externalFilesDir = splashActivity.getApplicationContext().getExternalFilesDir(null);
                try {
                    String canonicalPath = new File(str).getCanonicalPath();
                    String canonicalPath2 = new File("/sdcard/Android/data/com.daldevan.master/files/")
                            .getCanonicalPath();
                    String canonicalPath3 = new File("/storage/emulated/0/Android/data/com.daldevan.master/files/")
                            .getCanonicalPath();
                    String canonicalPath4;
                    if (externalFilesDir != null) {
                        canonicalPath4 = externalFilesDir.getCanonicalPath();
                    } else {
                        canonicalPath4 = "N/A";
                    }
                    boolean canWrite = new File(canonicalPath).canWrite();
                    boolean canWrite2 = new File(canonicalPath2).canWrite();
                    boolean canWrite3 = new File(canonicalPath3).canWrite();
                    // When getExternalFilesDir returns null, the fourth path is reported as N/A
                    // and not writable, and the sameness check is false.
                    boolean canWrite4 = externalFilesDir != null && new File(canonicalPath4).canWrite();
                    AppLogger.info("Directory 1 (env): " + canonicalPath + ", Writable: " + canWrite);
                    AppLogger.info("Directory 2 (sdc): " + canonicalPath2 + ", Writable: " + canWrite2);
                    AppLogger.info("Directory 3 (stg): " + canonicalPath3 + ", Writable: " + canWrite3);
                    AppLogger.info("Directory 4 (ctx): " + canonicalPath4 + ", Writable: " + canWrite4);
                    AppLogger.info("Are all directories the same? " + (Intrinsics.areEqual(canonicalPath, canonicalPath2)
                            && Intrinsics.areEqual(canonicalPath2, canonicalPath3) && externalFilesDir != null
                            && Intrinsics.areEqual(canonicalPath4, canonicalPath)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each working folder is created if absent and its absolute path stored on
                // CoreRuntime. A null from getExternalFilesDir, as when shared storage is
                // unavailable, leaves that CoreRuntime field unchanged and only logs an error.
                File externalFilesDir1 = splashActivity.getApplicationContext().getExternalFilesDir("keymaps");
                if (externalFilesDir1 != null) {
                    if (!externalFilesDir1.exists()) {
                        externalFilesDir1.mkdir();
                    }
                    CoreRuntime.getInstance().keymapsDir = externalFilesDir1.getAbsolutePath();
                } else {
                    AppLogger.error("InitDirectory::getExternalFilesDir(KEYMAPS_DIR_LABEL) returned null");
                }
                File externalFilesDir2 = splashActivity.getApplicationContext().getExternalFilesDir("exe");
                if (externalFilesDir2 != null) {
                    if (!externalFilesDir2.exists()) {
                        externalFilesDir2.mkdir();
                    }
                    CoreRuntime.getInstance().exeDir = externalFilesDir2.getAbsolutePath();
                } else {
                    AppLogger.error("InitDirectory::getExternalFilesDir(EXE_DIR_LABEL) returned null");
                }
                File externalFilesDir3 = splashActivity.getApplicationContext().getExternalFilesDir("installed_apps");
                if (externalFilesDir3 != null) {
                    if (!externalFilesDir3.exists()) {
                        externalFilesDir3.mkdir();
                    }
                    CoreRuntime.getInstance().installedAppsDir = externalFilesDir3.getAbsolutePath();
                } else {
                    AppLogger.error("InitDirectory::getExternalFilesDir(INSTALL_APPS_DIR_LABEL) returned null");
                }
                File externalFilesDir4 = splashActivity.getApplicationContext().getExternalFilesDir("devices");
                if (externalFilesDir4 != null) {
                    if (!externalFilesDir4.exists()) {
                        externalFilesDir4.mkdir();
                    }
                    CoreRuntime.getInstance().devicesDir = externalFilesDir4.getAbsolutePath();
                } else {
                    AppLogger.error("InitDirectory::getExternalFilesDir(DEVICES_DIR_LABEL) returned null");
                }
                File externalFilesDir5 = splashActivity.getApplicationContext().getExternalFilesDir("log");
                if (externalFilesDir5 != null) {
                    if (!externalFilesDir5.exists()) {
                        externalFilesDir5.mkdir();
                    }
                    CoreRuntime.getInstance().logDir = externalFilesDir5.getAbsolutePath();
                } else {
                    AppLogger.error("InitDirectory::getExternalFilesDir(LOG_DIR_LABEL) returned null");
                }
                String exeDir = CoreRuntime.getInstance().exeDir;
                AppLogger.info("Directory extractAsset: Destination path: " + exeDir);
                AppLogger.info("Directory extractAsset: Asset path: exe");
                File file = new File(exeDir, ".extracted_vc");
                // Only the first and most preferred ABI is checked, so files placed for a
                // secondary ABI do not count as extracted.
                String[] abis = Build.SUPPORTED_ABIS;
                Intrinsics.checkNotNullExpressionValue(abis, "SUPPORTED_ABIS");
                String abi;
                if (abis.length == 0) {
                    abi = null;
                } else {
                    abi = abis[0];
                }
                File abiDir;
                if (abi != null) {
                    abiDir = new File(exeDir, abi);
                } else {
                    abiDir = null;
                }
                Object extracted;
                try {
                    // Extraction is skipped only when every part is present: the marker holds
                    // exactly the version constant after trimming, activate.sh exists, and daemon
                    // and libreader.so exist under the ABI folder. Any read error counts as not
                    // extracted.
                    extracted = file.exists() && Intrinsics.areEqual(kotlin.text.StringsKt.trim(FilesKt.readText(file, kotlin.text.Charsets.UTF_8)).toString(), "10041320")
                            && new File(exeDir, "activate.sh").exists() && abiDir != null
                            && new File(abiDir, "daemon").exists() && new File(abiDir, "libreader.so").exists();
                } catch (Throwable e) {
                    extracted = Boolean.FALSE;
                }
                if (!(Boolean) extracted) {
                    Intrinsics.checkNotNull(exeDir);
                    // The marker is written only after a successful copy, so a failed copy leaves
                    // the marker missing or stale and the copy is tried again on the next launch.
                    if (splashActivity.copyAssetDirectory("exe", exeDir)) {
                        // Write the version marker through a temporary file, then move it into place
                        try {
                            File parentFile = file.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            // Writing to a .tmp sibling and then renaming means the marker never
                            // holds partial text.
                            File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
                            FileOutputStream stream = new FileOutputStream(tmpFile);
                            try {
                                byte[] bytes = "10041320".getBytes(kotlin.text.Charsets.UTF_8);
                                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                                stream.write(bytes);
                                // sync forces the bytes to the device before the rename makes the
                                // marker visible.
                                stream.getFD().sync();
                            } catch (Throwable e) {
                                // On a write failure, the stream is closed with the error attached
                                // and the error rethrown; an IOException then reaches the outer
                                // catch and is only logged.
                                CloseableKt.closeFinally(stream, e);
                                throw e;
                            }
                            stream.close();
                            // renameTo may refuse to replace an existing file, so the old marker
                            // is deleted and the rename tried once more. If that also fails, the
                            // temporary file is removed and no marker remains.
                            boolean moved = tmpFile.renameTo(file);
                            if (!moved) {
                                file.delete();
                                moved = tmpFile.renameTo(file);
                                if (!moved) {
                                    tmpFile.delete();
                                }
                            }
                            // The broadcast is limited to this package and sent only when the
                            // marker is in place.
                            if (moved) {
                                splashActivity.sendBroadcast(new Intent("com.daldevan.master.EXE_ASSETS_EXTRACTED")
                                        .setPackage(splashActivity.getPackageName()));
                            }
                        } catch (IOException e) {
                            AppLogger.errorWithCause("Failed to atomically write " + file.getPath(), e);
                        }
                    }
                } else {
                    AppLogger.info("Directory extractAsset: Fast-skip already extracted vc=10041320");
                }
                // Writing either marker deletes the other one, so a finished check normally leaves
                // only one of the two in the external files root.
                File initFile = new File(splashActivity.getExternalFilesDir(null), ".init");
                File initedFile = new File(splashActivity.getExternalFilesDir(null), ".inited");
                // Hash the extracted files and compare the result with the value from the manifest meta-data
                boolean verified;
                try {
                    // Flag 128 is PackageManager.GET_META_DATA, which fills metaData. A missing
                    // bundle makes getString throw, and the catch below turns that into a failed
                    // check.
                    ApplicationInfo applicationInfo = splashActivity.getPackageManager()
                            .getApplicationInfo(splashActivity.getPackageName(), 128);
                    Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                    String metaValue = applicationInfo.metaData.getString(Reader.mk());
                    String algorithm = "SHA";
                    ArrayList list = new ArrayList<>();
                    File exeRoot = new File(exeDir);
                    // Only regular files are collected, each paired with its path relative to
                    // exeDir; the later sort makes the walk order irrelevant.
                    Iterator<File> fileIterator = FilesKt.walkTopDown(exeRoot).iterator();
                    int count = 0;
                    while (fileIterator.hasNext()) {
                        File entry = fileIterator.next();
                        if (!entry.isFile()) continue;
                        String path = FilesKt.relativeTo(entry, new File(exeDir)).getPath();
                        list.add(new kotlin.Pair(path, entry));
                        count++;
                    }
                    // With at least one file the digest is SHA-256. With none, the algorithm stays
                    // plain SHA and the summary stays empty.
                    if (count > 0) {
                        algorithm = new StringBuilder().append((Object) "SHA").append("-").append(256)
                                .toString();
                    }
                    // Sorting by relative path fixes the order in which entries join the summary.
                    if (list.size() > 1) {
                        list.sort((a, b) -> ((String) ((kotlin.Pair) a).getFirst()).compareTo((String) ((kotlin.Pair) b).getFirst()));
                    }
                    Iterator iterator = list.iterator();
                    String summary = "";
                    while (iterator.hasNext()) {
                        kotlin.Pair pair = (kotlin.Pair) iterator.next();
                        String relativePath = (String) pair.getFirst();
                        File entryFile = (File) pair.getSecond();
                        byte[] content = FilesKt.readBytes(entryFile);
                        byte[] digest = MessageDigest.getInstance(algorithm).digest(content);
                        Intrinsics.checkNotNull(digest);
                        StringBuilder hex = new StringBuilder();
                        for (byte b : digest) hex.append(String.format("%02x", b));
                        String encoded = hex.toString();
                        String name = entryFile.getName();
                        // Each entry adds name:hex| using the bare file name, not the relative
                        // path; a file named daemon whose digest starts 3f adds daemon:3f…|.
                        summary = summary + name + ":" + encoded + "|";
                    }
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    byte[] summaryBytes = summary.getBytes(kotlin.text.Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(summaryBytes, "getBytes(...)");
                    byte[] summaryDigest = instance.digest(summaryBytes);
                    // The summary digest is read as an unsigned base-10 number, left-padded with
                    // zeros to at least 26 digits, and its first 26 digits are kept. A 77-digit
                    // value keeps its leading 26 digits, and a 20-digit value gains six leading
                    // zeros.
                    String number = new BigInteger(1, summaryDigest).toString(10);
                    String padded = kotlin.text.StringsKt.repeat("0", Math.max(0, 26 - number.length())) + number;
                    Intrinsics.checkNotNull(padded);
                    String prefix = padded.substring(0, 26);
                    Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
                    // The meta-data value must be Reader.vp() followed by two digit groups joined
                    // by a tilde. A null value is matched as empty and fails.
                    Matcher matcher = Pattern.compile(Reader.vp() + "(\\d+)~(\\d+)")
                            .matcher(metaValue == null ? "" : metaValue);
                    // The two groups are joined without the tilde and compared with the 26-digit
                    // prefix, so groups 123 and 456 give 123456.
                    verified = matcher.matches() && matcher.groupCount() >= 2
                            && Intrinsics.areEqual(matcher.group(1) + matcher.group(2), prefix);
                } catch (Exception e) {
                    verified = false;
                } catch (Throwable e) {
                    try {
                        writeMarker(initFile, initedFile);
                    } catch (IOException ignored) {
                    }
                    throw e;
                }
                // ".init" marks a match, ".inited" a mismatch or failure
                try {
                    // A failure to write either marker is ignored and start-up continues.
                    if (verified) {
                        writeMarker(initFile, initedFile);
                    } else {
                        writeMarker(initedFile, initFile);
                    }
                } catch (IOException e) {
                }
                SplashActivity.zipErrorLog(splashActivity);
                // When StartGate refuses, the service start is only logged as deferred and no
                // intent is sent.
                if (!StartGate.tryAcquire(splashActivity, "ensureStarted:".concat("connectReader"))) {
                    AppLogger.info("CoreService ensureStarted deferred: ".concat("connectReader"));
                } else {
                    AppLogger.info("CoreService ensureStarted: ".concat("connectReader"));
                    Intent intent = new Intent(splashActivity, CoreService.class);
                    intent.setAction("com.daldevan.master.action.ENSURE_ALIVE");
                    // The reason is a fixed non-blank literal, so extra_reason is always set.
                    if (!kotlin.text.StringsKt.isBlank("connectReader")) {
                        intent.putExtra("extra_reason", "connectReader");
                    }
                    CoreServiceStarter.sendIntent(splashActivity, intent);
                }
                CoreRuntime.getInstance().loadInputDevices(splashActivity.getApplicationContext());
                // Compare the CRC32 of each signing certificate with the expected value
                boolean signatureMatches = false;
                try {
                    // Flag 64 is PackageManager.GET_SIGNATURES. Each certificate's character form
                    // is run through CRC32.
                    Signature[] signatures = splashActivity.getPackageManager()
                            .getPackageInfo(splashActivity.getPackageName(), 64).signatures;
                    if (signatures != null) {
                        for (Signature signature : signatures) {
                            String chars = signature.toCharsString();
                            Intrinsics.checkNotNullExpressionValue(chars, "toCharsString(...)");
                            CRC32 crc = new CRC32();
                            byte[] bytes = chars.getBytes(kotlin.text.Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                            crc.update(bytes);
                            long value = crc.getValue();
                            // The 32-bit checksum is split into its low and high 16-bit halves,
                            // and each half is compared with its own constant. The first
                            // certificate where both halves match ends the loop.
                            if ((int) (value & 0xffffL) == 43050 && (int) (value >> 16 & 0xffffL) == 54304) {
                                signatureMatches = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // When no certificate matches, or the lookup throws, the ip flag is set in
                // userInfoPrefs. A match leaves any earlier value untouched.
                if (!signatureMatches) {
                    splashActivity.getSharedPreferences("userInfoPrefs", 0).edit().putBoolean("ip", true).apply();
                }
                List mappingApps = CoreRuntime.getInstance().getMappingAppsFromFile();
                Intrinsics.checkNotNullExpressionValue(mappingApps, "getMappingAppsFromFile(...)");
                // postValue, unlike setValue, may be called from any thread.
                AppStore.appData.postValue(mappingApps);
                SettingsViewModel viewModelUser = splashActivity.userViewModel;
                // An unset userViewModel throws here, before any settings are read.
                if (viewModelUser == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userViewModel");
                    throw null;
                }
                String result = (String) viewModelUser.settingsStore.data.getValue();
                // Data is loaded only when the settings store holds a non-empty string; null or
                // empty skips the load.
                if (result != null && (result.length() <= 0 ? null : result) != null) {
                    ApiViewModel apiViewModel = splashActivity.settingsViewModel;
                    if (apiViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                        throw null;
                    }
                    apiViewModel.loadData(splashActivity);
                }
                AppLogger.info("Initialization complete");
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Creates marker as an empty file, making its parent folders first, then deletes the opposite
     * marker. A write failure throws before stale is touched.
     */
    private static void writeMarker(File marker, File stale) throws IOException {
        File parentFile = marker.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        FilesKt.writeText(marker, "", kotlin.text.Charsets.UTF_8);
        if (stale.exists()) {
            stale.delete();
        }
    }
}
