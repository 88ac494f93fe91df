package com.daldevan.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import account.ApiViewModel;
import account.AppsRepository;
import app.account.RefreshInitDataCoroutine;
import app.account.SessionStore;
import account.UserViewModel;
import com.daldevan.base.utils.FileHelper;
import com.daldevan.master.models.data.User;
import com.daldevan.master.utils.Reader;
import kotlin.io.CloseableKt;
import helpers.ReflectUtils;
import app.launch.CoreServiceLauncher;
import logging.AppLogger;
import sorting.SortLambdas;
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
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class SplashInitTask extends U5.k_2 implements T5.a_2 {
    public final int kind;
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    private Object showToast() {
        Context context = activity;
        Toast.makeText(context, context.getString(2131887252), 0).show();
        return G5.l.a;
    }

    private Object markNavigatedAndLaunch() {
        SplashActivity splashActivity = activity;
        splashActivity.hasNavigated = true;
        if (splashActivity.isLoadingAds) {
            splashActivity.startActivity(new Intent(splashActivity, PortalActivity.class));
            splashActivity.finish();
        }
        return G5.l.a;
    }

    private Object markFirstReadyAndLaunch() {
        SplashActivity splashActivity = activity;
        splashActivity.isLoadingAds = true;
        if (splashActivity.hasNavigated) {
            splashActivity.startActivity(new Intent(splashActivity, PortalActivity.class));
            splashActivity.finish();
        }
        return G5.l.a;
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
                CoreRuntime.getInstance().getClass();
                CoreRuntime.initialize();
                User user = SessionStore.user;
                SplashActivity splashActivity = activity;
                Context applicationContext = splashActivity.getApplicationContext();
                U5.j_2.d(applicationContext, "getApplicationContext(...)");
                Context appContext = applicationContext.getApplicationContext();
                if (appContext != null) {
                    applicationContext = appContext;
                }
                if (Connectivity.isAvailable(applicationContext) && SessionStore.hasSession(applicationContext)) {
                    K5.k_2 dispatcher = b6.C_2.b;
                    RefreshInitDataCoroutine refreshTask = new RefreshInitDataCoroutine(applicationContext, null);
                    K5.l emptyContext = K5.l.a;
                    if ((2 & 1) != 0) {
                        dispatcher = emptyContext;
                    }
                    int startMode;
                    if ((2 & 2) != 0) {
                        startMode = 1;
                    } else {
                        startMode = 2;
                    }
                    K5.k_2 taskContext = b6.v_2.f(emptyContext, dispatcher, true);
                    h6.d_2 defaultScheduler = b6.C_2.a;
                    if (taskContext != defaultScheduler && taskContext.i(K5.g_2.a) == null) {
                        taskContext = taskContext.e(defaultScheduler);
                    }
                    b6.a_2 task;
                    if (startMode == 2) {
                        task = new b6.f0_2(taskContext, refreshTask);
                    } else {
                        task = new b6.y_2(taskContext, true, 1);
                    }
                    task.P(startMode, task, refreshTask);
                }
                String str = Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/com.daldevan.master/files/";
                U5.j_2.e(str, "env");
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
                    Method declaredMethod = targetClass.getDeclaredMethod(methodName, parameterTypes1);
                    U5.j_2.b(declaredMethod);
                    long methodId = ReflectUtils.methodId(declaredMethod);
                    Method declaredMethod1 = targetClass.getDeclaredMethod(methodName, parameterTypes);
                    U5.j_2.b(declaredMethod1);
                    methodsMatch = methodId == ReflectUtils.methodId(declaredMethod1);
                } catch (Exception e) {
                }
                if (!methodsMatch) {
                    CoreRuntime.getInstance().getClass();
                    FileHelper.setFlag(FileHelper.getInstance().fileFor(".2k"), false);
                }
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
                    boolean canWrite4 = externalFilesDir != null && new File(canonicalPath4).canWrite();
                    AppLogger.info("Directory 1 (env): " + canonicalPath + ", Writable: " + canWrite);
                    AppLogger.info("Directory 2 (sdc): " + canonicalPath2 + ", Writable: " + canWrite2);
                    AppLogger.info("Directory 3 (stg): " + canonicalPath3 + ", Writable: " + canWrite3);
                    AppLogger.info("Directory 4 (ctx): " + canonicalPath4 + ", Writable: " + canWrite4);
                    AppLogger.info("Are all directories the same? " + (U5.j_2.a(canonicalPath, canonicalPath2)
                            && U5.j_2.a(canonicalPath2, canonicalPath3) && externalFilesDir != null
                            && U5.j_2.a(canonicalPath4, canonicalPath)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
                String[] abis = Build.SUPPORTED_ABIS;
                U5.j_2.d(abis, "SUPPORTED_ABIS");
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
                    extracted = file.exists() && U5.j_2.a(a6.g_2.V(R5.k_2.q(file)).toString(), "10041320")
                            && new File(exeDir, "activate.sh").exists() && abiDir != null
                            && new File(abiDir, "daemon").exists() && new File(abiDir, "libreader.so").exists();
                } catch (Throwable e) {
                    extracted = A3.h_2.g(e);
                }
                if (!(Boolean) (extracted instanceof G5.g_2 ? Boolean.FALSE : extracted)) {
                    U5.j_2.b(exeDir);
                    if (splashActivity.extractAssets("exe", exeDir)) {
                        // Write the version marker through a temporary file, then move it into place
                        try {
                            File parentFile = file.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
                            FileOutputStream stream = new FileOutputStream(tmpFile);
                            try {
                                byte[] bytes = "10041320".getBytes(a6.a_2.a);
                                U5.j_2.d(bytes, "getBytes(...)");
                                stream.write(bytes);
                                stream.getFD().sync();
                            } catch (Throwable e) {
                                CloseableKt.closeFinally(stream, e);
                                throw e;
                            }
                            stream.close();
                            boolean moved = tmpFile.renameTo(file);
                            if (!moved) {
                                file.delete();
                                moved = tmpFile.renameTo(file);
                                if (!moved) {
                                    tmpFile.delete();
                                }
                            }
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
                File initFile = new File(splashActivity.getExternalFilesDir(null), ".init");
                File initedFile = new File(splashActivity.getExternalFilesDir(null), ".inited");
                // Hash the extracted files and compare the result with the value from the manifest meta-data
                boolean verified;
                try {
                    ApplicationInfo applicationInfo = splashActivity.getPackageManager()
                            .getApplicationInfo(splashActivity.getPackageName(), 128);
                    U5.j_2.d(applicationInfo, "getApplicationInfo(...)");
                    String metaValue = applicationInfo.metaData.getString(Reader.mk());
                    String algorithm = "SHA";
                    ArrayList list = new ArrayList<>();
                    File exeRoot = new File(exeDir);
                    R5.j_2 direction = R5.j_2.TOP_DOWN;
                    Z5.g_2 fileSequence = Z5.k_2.w(new R5.i_2(exeRoot), InitLambdas.FILE_FILTER);
                    Z5.f_2 fileIterator = new Z5.f_2(fileSequence);
                    int count = 0;
                    while (fileIterator.hasNext()) {
                        File entry = (File) fileIterator.next();
                        String path = R5.k_2.r(entry, new File(exeDir)).getPath();
                        list.add(new G5.f_2(path, entry));
                        count++;
                    }
                    if (count > 0) {
                        algorithm = new StringBuilder().append((Object) "SHA").append("-").append(256)
                                .toString();
                    }
                    if (list.size() > 1) {
                        H5.n_2.z(list, new SortLambdas(6));
                    }
                    Iterator iterator = list.iterator();
                    String summary = "";
                    while (iterator.hasNext()) {
                        G5.f_2 pair = (G5.f_2) iterator.next();
                        String relativePath = (String) pair.a;
                        File entryFile = (File) pair.b;
                        byte[] content = R5.k_2.p(entryFile);
                        byte[] digest = MessageDigest.getInstance(algorithm).digest(content);
                        U5.j_2.b(digest);
                        String encoded = H5.h_2.A(digest, InitLambdas.BYTE_FORMAT);
                        String name = entryFile.getName();
                        summary = summary + name + ":" + encoded + "|";
                    }
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    byte[] summaryBytes = summary.getBytes(a6.a_2.a);
                    U5.j_2.d(summaryBytes, "getBytes(...)");
                    byte[] summaryDigest = instance.digest(summaryBytes);
                    String number = new BigInteger(1, summaryDigest).toString(10);
                    String padded = a6.o.u(Math.max(0, 26 - number.length()), "0") + number;
                    U5.j_2.b(padded);
                    String prefix = padded.substring(0, 26);
                    U5.j_2.d(prefix, "substring(...)");
                    Matcher matcher = Pattern.compile(Reader.vp() + "(\\d+)~(\\d+)")
                            .matcher(metaValue == null ? "" : metaValue);
                    verified = matcher.matches() && matcher.groupCount() >= 2
                            && U5.j_2.a(matcher.group(1) + matcher.group(2), prefix);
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
                    if (verified) {
                        writeMarker(initFile, initedFile);
                    } else {
                        writeMarker(initedFile, initFile);
                    }
                } catch (IOException e) {
                }
                SplashActivity.applyInitState(splashActivity);
                AtomicLong lastStart = CoreServiceLauncher.lastStartTime;
                if (!StartGate.tryAcquire(splashActivity, "ensureStarted:".concat("connectReader"))) {
                    AppLogger.info("CoreService ensureStarted deferred: ".concat("connectReader"));
                } else {
                    AppLogger.info("CoreService ensureStarted: ".concat("connectReader"));
                    Intent intent = new Intent(splashActivity, CoreService.class);
                    intent.setAction("com.daldevan.master.action.ENSURE_ALIVE");
                    if (!a6.o.s("connectReader")) {
                        intent.putExtra("extra_reason", "connectReader");
                    }
                    CoreServiceLauncher.start(splashActivity, intent);
                }
                CoreRuntime.getInstance().loadInputDevices(splashActivity.getApplicationContext());
                // Compare the CRC32 of each signing certificate with the expected value
                boolean signatureMatches = false;
                try {
                    Signature[] signatures = splashActivity.getPackageManager()
                            .getPackageInfo(splashActivity.getPackageName(), 64).signatures;
                    if (signatures != null) {
                        for (Signature signature : signatures) {
                            String chars = signature.toCharsString();
                            U5.j_2.d(chars, "toCharsString(...)");
                            CRC32 crc = new CRC32();
                            byte[] bytes = chars.getBytes(a6.a_2.a);
                            U5.j_2.d(bytes, "getBytes(...)");
                            crc.update(bytes);
                            long value = crc.getValue();
                            if ((int) (value & 0xffffL) == 43050 && (int) (value >> 16 & 0xffffL) == 54304) {
                                signatureMatches = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                if (!signatureMatches) {
                    splashActivity.getSharedPreferences("userInfoPrefs", 0).edit().putBoolean("ip", true).apply();
                }
                AppsRepository repository = AppsRepository.INSTANCE;
                List mappingApps = CoreRuntime.getInstance().getMappingAppsFromFile();
                U5.j_2.d(mappingApps, "getMappingAppsFromFile(...)");
                repository.getClass();
                repository.apps.update(mappingApps);
                UserViewModel viewModelUser = splashActivity.userViewModel;
                if (viewModelUser == null) {
                    U5.j_2.j("userViewModel");
                    throw null;
                }
                String result = (String) viewModelUser.settingsStore.data.getValue();
                if (result != null && (result.length() <= 0 ? null : result) != null) {
                    ApiViewModel apiViewModel = splashActivity.apiViewModel;
                    if (apiViewModel == null) {
                        U5.j_2.j("apiViewModel");
                        throw null;
                    }
                    apiViewModel.loadData(splashActivity);
                }
                AppLogger.info("Initialization complete");
                return G5.l.a;
            }
        }
    }

    private static void writeMarker(File marker, File stale) throws IOException {
        File parentFile = marker.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        R5.k_2.s(marker, "");
        if (stale.exists()) {
            stale.delete();
        }
    }
}
