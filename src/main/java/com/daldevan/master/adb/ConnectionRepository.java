/*
 * Manages a single ADB-over-network session for the app and reports its progress to observers
 * through four LiveData values: connect state, pair result, shell output and discovered pairing
 * port. Public calls return immediately and queue their work on a small thread pool. Pairing,
 * connecting and mDNS port discovery share volatile timestamp and host fields, which are read
 * mainly to build diagnostic log lines. A successful pair is followed by a delayed, retried
 * connect. Shell commands are written to one lazily opened shell stream, and a separate reader
 * thread accumulates that stream's output and publishes it. cleanup closes the stream and the
 * connection manager on the pool and then shuts the pool down; any later call creates a fresh
 * pool.
 */
package com.daldevan.master.adb;

import kotlin.Unit;

import E5.SystemProperties;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.github.beltetia.adb.AbsAdbConnectionManager;
import io.github.beltetia.adb.AdbInputStream;
import io.github.beltetia.adb.AdbOutputStream;
import io.github.beltetia.adb.AdbStream;
import io.github.beltetia.adb.android.AdbMdns;
import io.github.beltetia.adb.android.AndroidUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import logging.AppLog;

final public class ConnectionRepository {
    public static final Companion Companion = new Companion(null);
    private static final int AUTO_CONNECT_MAX_ATTEMPTS = 3;
    private static final long AUTO_CONNECT_RETRY_DELAY_MS = 1000L;
    private static final long POST_PAIR_CONNECT_DELAY_MS = 500L;
    private static final long PAIRING_PORT_RESOLVE_TIMEOUT_SEC = 20L;
    /**
     * Volatile so the unlocked first read in getInstance sees a fully built repository once
     * another thread has published it.
     */
    private static volatile ConnectionRepository instance;
    final Application application;
    /**
     * Shared between executeCommand, which opens it under shellLock, and the reader thread started
     * for it, which reads it without that lock.
     */
    AdbStream adbShellStream;
    /**
     * Each private mutable field is the same object as its public read-only counterpart below, so
     * values posted here reach anyone observing the getters.
     */
    private final MutableLiveData _connectAdb;
    private final MutableLiveData _pairAdb;
    private final MutableLiveData _commandOutput;
    private final MutableLiveData _pairingPort;
    private final LiveData connectAdb;
    private final LiveData pairAdb;
    private final LiveData commandOutput;
    private final LiveData pairingPort;
    /**
     * Built once and reused: a new reader thread runs this same Runnable each time executeCommand
     * opens a fresh shell stream.
     */
    final Runnable outputGenerator;
    /**
     * Set by a pool thread in executeCommand and reset by the reader thread, so it must stay
     * volatile for each side to see the other's write.
     */
    volatile boolean clearEnabled;
    /**
     * Gate that lets only one pairing-port lookup be queued or running at a time.
     */
    private final AtomicBoolean pairingPortInFlight;
    /**
     * Timestamps start at -1 to mean "never happened"; every age computation checks for a positive
     * value first and reports -1 otherwise.
     */
    private volatile long lastPairingResolveAtMs;
    /**
     * Written by the mDNS callback in resolvePairingPort; in this class these values appear only
     * in log lines and are never used to choose a host or port.
     */
    private volatile String lastPairingHost;
    private volatile Integer lastPairingPort;
    private volatile long lastPairAttemptAtMs;
    private volatile long lastPairResultAtMs;
    /**
     * Stays null until the first pair attempt finishes, so logs print null before any pairing.
     */
    private volatile Boolean lastPairResult;
    private volatile long lastConnectSuccessAtMs;
    /**
     * Volatile because cleanup reads it without executorLock while submitTask may replace it.
     */
    private volatile ExecutorService executor;
    /**
     * Serialises the check-and-recreate of the executor with each submission, so two callers
     * cannot both replace a shut-down pool.
     */
    private final Object executorLock;
    private final Object shellLock = new Object();
    /**
     * Incremented once per attemptConnect call, giving each start/done log pair a shared id that
     * can be matched up.
     */
    private final AtomicInteger connectAttemptId;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking: the common path returns without locking; only when no instance
         * exists does it lock and check again. The Application passed by the first caller wins,
         * and later arguments are ignored.
         */
        public final ConnectionRepository getInstance(Application application) {
            ConnectionRepository existing = ConnectionRepository.instance;
            if (existing != null) {
                return existing;
            }
            synchronized (this) {
                ConnectionRepository created = ConnectionRepository.instance;
                if (created == null) {
                    created = new ConnectionRepository(application, null);
                    ConnectionRepository.instance = created;
                }
                return created;
            }
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public ConnectionRepository(Application application, DefaultConstructorMarker $constructor_marker) {
        this(application);
    }

    private ConnectionRepository(Application application) {
        this.application = application;
        // The executor exists before any public method can run, so submitTask always has a pool or
        // can recreate one.
        this.executor = createExecutor();
        this.executorLock = new Object();
        MutableLiveData mutableLiveData = new MutableLiveData();
        this._connectAdb = mutableLiveData;
        MutableLiveData mutableLiveData2 = new MutableLiveData();
        this._pairAdb = mutableLiveData2;
        MutableLiveData mutableLiveData3 = new MutableLiveData();
        this._commandOutput = mutableLiveData3;
        MutableLiveData mutableLiveData4 = new MutableLiveData();
        this._pairingPort = mutableLiveData4;
        this.connectAttemptId = new AtomicInteger(0);
        this.pairingPortInFlight = new AtomicBoolean(false);
        this.lastPairingResolveAtMs = -1L;
        this.lastPairAttemptAtMs = -1L;
        this.lastPairResultAtMs = -1L;
        this.lastConnectSuccessAtMs = -1L;
        this.connectAdb = mutableLiveData;
        this.pairAdb = mutableLiveData2;
        this.commandOutput = mutableLiveData3;
        this.pairingPort = mutableLiveData4;
        this.outputGenerator = () -> ConnectionRepository.outputGenerator$lambda$0(this);
    }

    private final ExecutorService createExecutor() {
        // Three workers let a sleeping retry loop, a blocked pairing-port lookup and another task
        // such as a shell command proceed side by side.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(3);
        return newFixedThreadPool;
    }

    /**
     * Called under executorLock; once cleanup has shut the pool down, the next submission swaps in
     * a new one instead of being rejected.
     */
    private final void ensureExecutorActive() {
        ExecutorService currentExecutor = this.executor;
        if (currentExecutor != null && currentExecutor.isShutdown()) {
            this.executor = createExecutor();
        }
    }

    /**
     * Every public operation funnels through here, so all ADB work runs off the caller's thread.
     * Exceptions thrown by the block end up in the discarded Future, which is why each block
     * catches its own errors.
     */
    private final void submitTask(final Function0 block) {
        synchronized (this.executorLock) {
            ensureExecutorActive();
            ExecutorService executorService = this.executor;
            if (executorService != null) {
                executorService.submit(new Runnable() {
                    @Override
                    public final void run() {
                        ConnectionRepository.submitTask$lambda$1$lambda$0(block);
                    }
                });
            }
        }
    }

    private static void submitTask$lambda$1$lambda$0(Function0 function0) {
        function0.invoke();
    }

    public final LiveData getConnectAdb() {
        return this.connectAdb;
    }

    public final LiveData getPairAdb() {
        return this.pairAdb;
    }

    public final LiveData getCommandOutput() {
        return this.commandOutput;
    }

    public final LiveData getPairingPort() {
        return this.pairingPort;
    }

    /**
     * Connects to the given port on the device's own host IP and posts the outcome to connectAdb.
     * This path does not update lastConnectSuccessAtMs.
     */
    public final void connect(final int port) {
        submitTask(new Function0() {
            @Override
            public final Object invoke() {
                try {
                    AbsAdbConnectionManager manager = AdbConnectionManager.getInstance(ConnectionRepository.this.application);
                    boolean result;
                    // The inner catch turns a failed address lookup or connect into a false
                    // result, and the outer catch covers failures such as obtaining the manager.
                    // Either way observers always receive a value.
                    try {
                        String ip = AndroidUtils.getHostIpAddress(ConnectionRepository.this.application);
                        AppLog.info("ConnectionRepository.connect host=" + ip + " port=" + port);
                        result = manager.connect(ip, port);
                    } catch (Throwable ex) {
                        AppLog.error("ConnectionRepository.connect failed port=" + port, ex);
                        result = false;
                    }
                    AppLog.info("ConnectionRepository.connect result=" + result);
                    // postValue is used because this runs on a pool thread; the value is delivered
                    // to observers later on the main thread.
                    ConnectionRepository.this._connectAdb.postValue(Boolean.valueOf(result));
                } catch (Throwable ex2) {
                    AppLog.error("ConnectionRepository.connect fatal error", ex2);
                    ConnectionRepository.this._connectAdb.postValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Makes a single, silent connect attempt: a failure posts nothing to connectAdb, and only a
     * success posts true.
     */
    public final void autoConnect() {
        submitTask(new Function0() {
            @Override
            public final Object invoke() {
                return ConnectionRepository.autoConnect$lambda$5(ConnectionRepository.this);
            }
        });
    }

    private static Unit autoConnect$lambda$5(ConnectionRepository connectionRepository) {
        long now = System.currentTimeMillis();
        // Each age is the time in milliseconds since the recorded event, or -1 if it never
        // happened; for example, a resolve stamped 3000 ms ago logs lastPairResolveAgeMs=3000.
        long pairResolveAgeMs = connectionRepository.lastPairingResolveAtMs > 0 ? now - connectionRepository.lastPairingResolveAtMs : -1L;
        long pairResultAgeMs = connectionRepository.lastPairResultAtMs > 0 ? now - connectionRepository.lastPairResultAtMs : -1L;
        long pairAttemptAgeMs = connectionRepository.lastPairAttemptAtMs > 0 ? now - connectionRepository.lastPairAttemptAtMs : -1L;
        String hostLog = connectionRepository.safeHostIpForLog();
        String pairHost = connectionRepository.lastPairingHost;
        Integer num = connectionRepository.lastPairingPort;
        Boolean pairResult = connectionRepository.lastPairResult;
        String adbState = connectionRepository.adbStateForLog();
        String adbPorts = connectionRepository.adbPortsForLog();
        StringBuilder builder = new StringBuilder();
        String str = "ConnectionRepository.autoConnect host=" + hostLog + " " + "lastPairHost=" + pairHost + " " + "lastPairPort=" + num + " " + "lastPairResolveAgeMs=" + pairResolveAgeMs + " " + "lastPairAttemptAgeMs=" + pairAttemptAgeMs + " " + "lastPairResult=" + pairResult + " " + "lastPairResultAgeMs=" + pairResultAgeMs + " " + adbState + " " + adbPorts;
        builder.append(str);
        AppLog.info(builder.toString());
        // isRetry=false gives one attempt and suppresses the failure post inside
        // autoConnectWithRetry.
        connectionRepository.autoConnectWithRetry(false, "auto");
        return Unit.INSTANCE;
    }

    /**
     * Tears down the connection through the manager and reports false on success.
     */
    public final void disconnect() {
        submitTask(new Function0() {
            @Override
            public final Object invoke() {
                try {
                    AppLog.info("ConnectionRepository.disconnect");
                    AdbConnectionManager.getInstance(ConnectionRepository.this.application).disconnect();
                    ConnectionRepository.this._connectAdb.postValue(Boolean.FALSE);
                } catch (Throwable error) {
                    AppLog.error("ConnectionRepository.disconnect failed", error);
                    // If disconnecting throws, true is posted, so observers go on treating the
                    // connection as up.
                    ConnectionRepository.this._connectAdb.postValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Pairs with the device's own host IP, using the port and code from the pairing dialog, then
     * starts a connect whose behaviour depends on the pair result.
     */
    public final void pair(final int port, final String pairingCode) {
        submitTask(new Function0() {
            @Override
            public final Object invoke() {
                try {
                    long start = System.currentTimeMillis();
                    // Stamped before the pairing call so that logs written during a concurrent
                    // connect can report how recent this attempt is.
                    ConnectionRepository.this.lastPairAttemptAtMs = start;
                    String adbState = ConnectionRepository.this.adbStateForLog();
                    String adbPorts = ConnectionRepository.this.adbPortsForLog();
                    long pairResolveAgeMs = ConnectionRepository.this.lastPairingResolveAtMs > 0 ? start - ConnectionRepository.this.lastPairingResolveAtMs : -1L;
                    long pairResultAgeMs = ConnectionRepository.this.lastPairResultAtMs > 0 ? start - ConnectionRepository.this.lastPairResultAtMs : -1L;
                    boolean result = false;
                    // Wireless pairing is only attempted on API 30 and above; on older releases
                    // result stays false and no pairing call is made.
                    if (Build.VERSION.SDK_INT >= 30) {
                        AbsAdbConnectionManager manager = AdbConnectionManager.getInstance(ConnectionRepository.this.application);
                        String ip = AndroidUtils.getHostIpAddress(ConnectionRepository.this.application);
                        String pairHost = ConnectionRepository.this.lastPairingHost;
                        Integer pairPort = ConnectionRepository.this.lastPairingPort;
                        Boolean pairResult = ConnectionRepository.this.lastPairResult;
                        // The pairing code is replaced with *** so it never reaches the log.
                        AppLog.info("ConnectionRepository.pair start host=" + ip + " port=" + port + " code=***"
                                + " lastPairHost=" + pairHost + " lastPairPort=" + pairPort + " lastPairResolveAgeMs=" + pairResolveAgeMs
                                + " lastPairResult=" + pairResult + " lastPairResultAgeMs=" + pairResultAgeMs + " " + adbState + " " + adbPorts);
                        result = manager.pair(ip, port, pairingCode);
                    }
                    long elapsedMs = System.currentTimeMillis() - start;
                    // The result and its timestamp are recorded before anything is posted, so
                    // later log lines reflect this attempt.
                    ConnectionRepository.this.lastPairResult = Boolean.valueOf(result);
                    ConnectionRepository.this.lastPairResultAtMs = System.currentTimeMillis();
                    AppLog.info("ConnectionRepository.pair result=" + result + " elapsedMs=" + elapsedMs + " lastPairResultAtMs=" + ConnectionRepository.this.lastPairResultAtMs + " " + adbState + " " + adbPorts);
                    ConnectionRepository.this._pairAdb.postValue(Boolean.valueOf(result));
                    // A successful pair leads to up to three connect attempts, with failure
                    // reported; a failed pair leads to one silent attempt.
                    ConnectionRepository.this.autoConnectWithRetry(result, "pair");
                } catch (Throwable error) {
                    AppLog.error("ConnectionRepository.pair failed port=" + port, error);
                    ConnectionRepository.this._pairAdb.postValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Same as the two-argument overload except that the caller supplies the host, for example the
     * address found by mDNS, instead of the device's own IP.
     */
    public final void pair(final String ip, final int port, final String pairingCode) {
        submitTask(new Function0() {
            @Override
            public final Object invoke() {
                try {
                    long start = System.currentTimeMillis();
                    ConnectionRepository.this.lastPairAttemptAtMs = start;
                    String adbState = ConnectionRepository.this.adbStateForLog();
                    String adbPorts = ConnectionRepository.this.adbPortsForLog();
                    long pairResolveAgeMs = ConnectionRepository.this.lastPairingResolveAtMs > 0 ? start - ConnectionRepository.this.lastPairingResolveAtMs : -1L;
                    long pairResultAgeMs = ConnectionRepository.this.lastPairResultAtMs > 0 ? start - ConnectionRepository.this.lastPairResultAtMs : -1L;
                    boolean result = false;
                    if (Build.VERSION.SDK_INT >= 30) {
                        AbsAdbConnectionManager manager = AdbConnectionManager.getInstance(ConnectionRepository.this.application);
                        String pairHost = ConnectionRepository.this.lastPairingHost;
                        Integer pairPort = ConnectionRepository.this.lastPairingPort;
                        Boolean pairResult = ConnectionRepository.this.lastPairResult;
                        AppLog.info("ConnectionRepository.pair start host=" + ip + " port=" + port + " code=***"
                                + " lastPairHost=" + pairHost + " lastPairPort=" + pairPort + " lastPairResolveAgeMs=" + pairResolveAgeMs
                                + " lastPairResult=" + pairResult + " lastPairResultAgeMs=" + pairResultAgeMs + " " + adbState + " " + adbPorts);
                        result = manager.pair(ip, port, pairingCode);
                    }
                    long elapsedMs = System.currentTimeMillis() - start;
                    ConnectionRepository.this.lastPairResult = Boolean.valueOf(result);
                    ConnectionRepository.this.lastPairResultAtMs = System.currentTimeMillis();
                    AppLog.info("ConnectionRepository.pair result=" + result + " elapsedMs=" + elapsedMs + " lastPairResultAtMs=" + ConnectionRepository.this.lastPairResultAtMs + " " + adbState + " " + adbPorts);
                    ConnectionRepository.this._pairAdb.postValue(Boolean.valueOf(result));
                    ConnectionRepository.this.autoConnectWithRetry(result, "pair");
                } catch (Throwable error) {
                    AppLog.error("ConnectionRepository.pair failed host=" + ip + " port=" + port, error);
                    ConnectionRepository.this._pairAdb.postValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Synchronized on the repository, so overlapping auto-connect requests run one after another,
     * and each one holds a pool thread while it sleeps.
     */
    private final synchronized void autoConnectWithRetry(boolean isRetry, String source) {
        long requestStartMs = System.currentTimeMillis();
        // Example: after a successful pair, isRetry is true and maxAttempts is 3; for autoConnect
        // or a failed pair it is 1, so the loop runs once with no delay.
        int maxAttempts = isRetry ? 3 : 1;
        int attempt = 0;
        boolean connected = false;
        // Waits 500 ms before the first attempt after a successful pair. An interrupt only logs
        // and carries on without the pause.
        if (isRetry && Intrinsics.areEqual(source, "pair")) {
            AppLog.info("ConnectionRepository.autoConnectInternal initialDelayMs=500 reason=" + source);
            try {
                Thread.sleep(POST_PAIR_CONNECT_DELAY_MS);
            } catch (InterruptedException e) {
                AppLog.error("ConnectionRepository.autoConnectInternal initial delay interrupted reason=" + source, e);
            }
        }
        // Stops at the first success or when attempts run out.
        while (attempt < maxAttempts && !connected) {
            attempt++;
            connected = attemptConnect(attempt, maxAttempts, isRetry, source);
            if (!connected && attempt < maxAttempts) {
                // The back-off grows linearly: 1000 ms after attempt 1 and 2000 ms after attempt
                // 2; there is no sleep after the last attempt.
                long delayMs = attempt * 1000L;
                AppLog.info("ConnectionRepository.autoConnectInternal retrying attempt=" + attempt + " nextDelayMs=" + delayMs + " reason=" + source);
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e2) {
                    AppLog.error("ConnectionRepository.autoConnectInternal retry interrupted attempt=" + attempt, e2);
                    // An interrupt during back-off abandons the remaining attempts and falls
                    // through to the result handling below.
                    break;
                }
            }
        }
        // Only a successful connection updates lastConnectSuccessAtMs.
        if (connected) {
            this.lastConnectSuccessAtMs = System.currentTimeMillis();
            this._connectAdb.postValue(Boolean.TRUE);
        } else if (isRetry) {
            if (this.lastConnectSuccessAtMs > requestStartMs) {
                AppLog.info("ConnectionRepository.autoConnectInternal skip failure reason=" + source + " successAtMs=" + this.lastConnectSuccessAtMs + " requestStartMs=" + requestStartMs);
            } else {
                this._connectAdb.postValue(Boolean.FALSE);
            }
        }
    }

    // Tries TLS, then TCP, then the configured adb port; logs a summary of the attempt in every case.
    private final boolean attemptConnect(int attempt, int maxAttempts, boolean notifyOnFailure, String reason) {
        // The id is taken before any work, so a fatal error still gets logged under a distinct id
        // in the finally block.
        int attemptId = this.connectAttemptId.incrementAndGet();
        long start = System.currentTimeMillis();
        String hostLog = safeHostIpForLog();
        String adbState = adbStateForLog();
        String adbPorts = adbPortsForLog();
        // The pair ages are captured at the start here and captured again in the finally block, so
        // the start and done log lines each show the ages current at that moment.
        long pairResolveAgeMs = this.lastPairingResolveAtMs > 0 ? start - this.lastPairingResolveAtMs : -1L;
        long pairResultAgeMs = this.lastPairResultAtMs > 0 ? start - this.lastPairResultAtMs : -1L;
        long pairAttemptAgeMs = this.lastPairAttemptAtMs > 0 ? start - this.lastPairAttemptAtMs : -1L;
        String method = "none";
        boolean connected = false;
        try {
            AbsAdbConnectionManager manager = AdbConnectionManager.getInstance(this.application);
            int sdkInt = Build.VERSION.SDK_INT;
            String pairHost = this.lastPairingHost;
            Integer pairPort = this.lastPairingPort;
            Boolean pairResult = this.lastPairResult;
            AppLog.info("ConnectionRepository.autoConnectInternal start attempt=" + attemptId + " retry=" + attempt + "/" + maxAttempts + " notifyOnFailure=" + notifyOnFailure + " reason=" + reason + " sdk=" + sdkInt + " host=" + hostLog + " lastPairHost=" + pairHost + " lastPairPort=" + pairPort + " lastPairResolveAgeMs=" + pairResolveAgeMs + " lastPairAttemptAgeMs=" + pairAttemptAgeMs + " lastPairResult=" + pairResult + " lastPairResultAgeMs=" + pairResultAgeMs + " " + adbState + " " + adbPorts);
            // The TLS attempt is skipped below API 30, so on older devices the first method tried
            // is TCP.
            if (sdkInt >= 30) {
                try {
                    AppLog.info("ConnectionRepository.autoConnectInternal try connectTls");
                    connected = manager.connectTls(this.application, 5000L);
                    AppLog.info("ConnectionRepository.autoConnectInternal connectTls result=" + connected);
                    if (connected) {
                        method = "tls";
                    }
                } catch (Throwable ex) {
                    // Each method has its own catch, so an exception in one still lets the next
                    // fallback run.
                    AppLog.error("ConnectionRepository.autoConnectInternal connectTls failed", ex);
                }
            }
            if (!connected) {
                try {
                    AppLog.info("ConnectionRepository.autoConnectInternal try connectTcp");
                    connected = manager.connectTcp(this.application, 5000L);
                    AppLog.info("ConnectionRepository.autoConnectInternal connectTcp result=" + connected);
                    if (connected) {
                        method = "tcp";
                    }
                } catch (Throwable ex2) {
                    AppLog.error("ConnectionRepository.autoConnectInternal connectTcp failed", ex2);
                }
            }
            if (!connected) {
                try {
                    // The service property is used unless it reads -1, in which case the persisted
                    // property is used.
                    int adbTcpPort = SystemProperties.getInt("service.adb.tcp.port");
                    int port = adbTcpPort == -1 ? SystemProperties.getInt("persist.adb.tcp.port") : adbTcpPort;
                    AppLog.info("ConnectionRepository.autoConnectInternal try connect port=" + port);
                    // A negative resolved port falls back to 5555. Example: both properties read
                    // -1, so connect(5555) is called, but the method label recorded on success is
                    // port:-1.
                    connected = manager.connect(port >= 0 ? port : 5555);
                    AppLog.info("ConnectionRepository.autoConnectInternal connect result=" + connected);
                    if (connected) {
                        method = "port:" + port;
                    }
                } catch (Throwable ex3) {
                    AppLog.error("ConnectionRepository.autoConnectInternal connect failed", ex3);
                }
            }
            if (connected) {
                AppLog.info("ConnectionRepository.autoConnectInternal connected");
            } else {
                AppLog.info("ConnectionRepository.autoConnectInternal not connected");
            }
        } catch (Throwable ex4) {
            AppLog.error("ConnectionRepository.autoConnectInternal fatal error", ex4);
        } finally {
            // Runs on success, failure and fatal error alike, so every attempt ends with exactly
            // one done line carrying its id and the method that worked, or none.
            long elapsedMs = System.currentTimeMillis() - start;
            long now = System.currentTimeMillis();
            long pairResolveAgeMs2 = this.lastPairingResolveAtMs > 0 ? now - this.lastPairingResolveAtMs : -1L;
            long pairResultAgeMs2 = this.lastPairResultAtMs > 0 ? now - this.lastPairResultAtMs : -1L;
            long pairAttemptAgeMs2 = this.lastPairAttemptAtMs > 0 ? now - this.lastPairAttemptAtMs : -1L;
            String pairHost2 = this.lastPairingHost;
            Integer pairPort2 = this.lastPairingPort;
            Boolean pairResult2 = this.lastPairResult;
            AppLog.info("ConnectionRepository.autoConnectInternal done attempt=" + attemptId + " connected=" + connected + " method=" + method + " elapsedMs=" + elapsedMs + " retry=" + attempt + "/" + maxAttempts + " notifyOnFailure=" + notifyOnFailure + " reason=" + reason + " host=" + hostLog + " lastPairHost=" + pairHost2 + " lastPairPort=" + pairPort2 + " lastPairResolveAgeMs=" + pairResolveAgeMs2 + " lastPairAttemptAgeMs=" + pairAttemptAgeMs2 + " lastPairResult=" + pairResult2 + " lastPairResultAgeMs=" + pairResultAgeMs2 + " " + adbState + " " + adbPorts);
        }
        return connected;
    }

    /**
     * If a lookup is already pending, this call is dropped and only logged; no extra value is
     * posted to pairingPort.
     */
    public final void requestPairingPort() {
        if (!this.pairingPortInFlight.compareAndSet(false, true)) {
            AppLog.info("ConnectionRepository.getPairingPort skipped: already in flight");
            return;
        }
        try {
            submitTask(new Function0() {
                @Override
                public final Object invoke() {
                    try {
                        ConnectionRepository.this.resolvePairingPort();
                    } finally {
                        // The flag is released even if resolvePairingPort throws, so a failed
                        // lookup does not block later requests.
                        ConnectionRepository.this.pairingPortInFlight.set(false);
                    }
                    return Unit.INSTANCE;
                }
            });
        } catch (Throwable th) {
            // If queuing itself fails, the flag is released before the error is rethrown, so a
            // later request is not blocked forever.
            this.pairingPortInFlight.set(false);
            throw th;
        }
    }

    /**
     * Blocks a pool thread for up to 20 seconds while mDNS browses for the adb-tls-pairing
     * service, then posts the first port found, or -1.
     */
    private final void resolvePairingPort() {
        long start = System.currentTimeMillis();
        AppLog.info("ConnectionRepository.getPairingPort start host=" + safeHostIpForLog());
        // Starts at -1 so that an interrupted wait posts -1 when no service was found.
        final AtomicInteger port = new AtomicInteger(-1);
        // A count of one means the first callback releases the waiting thread; any later callbacks
        // before stop only overwrite the shared fields.
        final CountDownLatch resolveHostAndPort = new CountDownLatch(1);
        AdbMdns adbMdns = new AdbMdns(this.application, "adb-tls-pairing",
                (inetAddress, i) -> ConnectionRepository.resolvePairingPort$lambda$11(start, this, port, resolveHostAndPort, inetAddress, i));
        adbMdns.start();
        try {
            // await returns false on timeout; -1 is posted and the method returns early, and the
            // finally block still stops mDNS.
            if (!resolveHostAndPort.await(20L, TimeUnit.SECONDS)) {
                AppLog.warn("ConnectionRepository.getPairingPort timeout elapsedMs=" + (System.currentTimeMillis() - start));
                this._pairingPort.postValue(-1);
                return;
            }
        } catch (InterruptedException e) {
            // An interrupt skips the timeout branch and falls through to post whatever port.get()
            // holds, which is -1 unless a callback already ran.
            AppLog.warn("ConnectionRepository.getPairingPort interrupted");
        } finally {
            // Browsing always stops once this wait ends, whether it resolved, timed out or was
            // interrupted.
            adbMdns.stop();
        }
        long pairResolveAgeMs = this.lastPairingResolveAtMs > 0 ? System.currentTimeMillis() - this.lastPairingResolveAtMs : -1L;
        AppLog.info("ConnectionRepository.getPairingPort result=" + port.get() + " host=" + this.lastPairingHost + " resolveAgeMs=" + pairResolveAgeMs);
        // Posted as the latched value, which is the port from the most recent callback to run
        // before this read.
        this._pairingPort.postValue(Integer.valueOf(port.get()));
    }

    /**
     * Runs on the mDNS thread. It records the host, port and time in the repository's volatile
     * fields before releasing the latch, so the waiting thread sees them once await returns.
     */
    private static void resolvePairingPort$lambda$11(long start, ConnectionRepository repository, AtomicInteger atomicPort, CountDownLatch latch, InetAddress connectAddress, int connectPort) {
        long now = System.currentTimeMillis();
        long elapsedMs = now - start;
        AppLog.info("ConnectionRepository.getPairingPort resolved host=" + connectAddress + " port=" + connectPort + " elapsedMs=" + elapsedMs);
        // A null address leaves lastPairingHost null while the port is still recorded.
        repository.lastPairingHost = connectAddress != null ? connectAddress.getHostAddress() : null;
        repository.lastPairingPort = Integer.valueOf(connectPort);
        repository.lastPairingResolveAtMs = now;
        atomicPort.set(connectPort);
        latch.countDown();
    }

    /**
     * Builds a diagnostic fragment from three global settings, each counted as on when it reads
     * above zero, with 0 as the default when a setting is absent.
     */
    private final String adbStateForLog() {
        String str;
        try {
            ContentResolver cr = this.application.getContentResolver();
            boolean devEnabled = Settings.Global.getInt(cr, "development_settings_enabled", 0) > 0;
            boolean adbEnabled = Settings.Global.getInt(cr, "adb_enabled", 0) > 0;
            boolean adbWifiEnabled = Settings.Global.getInt(cr, "adb_wifi_enabled", 0) > 0;
            str = "dev=" + devEnabled + " " + "adb=" + adbEnabled + " " + "adbWifi=" + adbWifiEnabled;
        } catch (Throwable ex) {
            AppLog.error("ConnectionRepository.adbStateForLog failed", ex);
            // If reading the settings throws, the log gets question marks instead of failing the
            // caller.
            str = "dev=? adb=? adbWifi=?";
        }
        return str;
    }

    /**
     * Logs the resolved TCP port, computed the same way attemptConnect resolves it, alongside the
     * raw service and persisted values for both the TCP and TLS ports.
     */
    private final String adbPortsForLog() {
        int adbTcpService = SystemProperties.getInt("service.adb.tcp.port");
        int adbTcpResolved = adbTcpService == -1 ? SystemProperties.getInt("persist.adb.tcp.port") : adbTcpService;
        int adbTcpService2 = SystemProperties.getInt("service.adb.tcp.port");
        StringBuilder value = new StringBuilder("adbTcpResolved=").append(adbTcpResolved).append(" adbTcpService=").append(adbTcpService2).append(" adbTcpPersist=");
        String str = value.append(SystemProperties.getInt("persist.adb.tcp.port")).append(" adbTlsService=").append(SystemProperties.getInt("service.adb.tls.port")).append(" adbTlsPersist=").append(SystemProperties.getInt("persist.adb.tls.port")).toString();
        return str;
    }

    /**
     * Returns the device's host IP for logging, or "unknown" if the lookup throws.
     */
    private final String safeHostIpForLog() {
        String str;
        try {
            String hostIpAddress = AndroidUtils.getHostIpAddress(this.application);
            // A null address triggers the null check's exception, which the catch below turns into
            // "unknown".
            Intrinsics.checkNotNull(hostIpAddress);
            str = hostIpAddress;
        } catch (Throwable ex) {
            AppLog.error("ConnectionRepository.safeHostIpForLog failed", ex);
            str = "unknown";
        }
        return str;
    }

    /**
     * Sends one line of input to a long-lived shell stream that is shared across calls. Output is
     * not returned here; the reader thread publishes it through commandOutput.
     */
    public final void executeCommand(final String command) {
        submitTask(new Function0() {
            @Override
            public final Object invoke() {
                try {
                    // The lock makes opening the stream and writing to it atomic per command, so
                    // two queued commands cannot both open a stream or interleave their bytes.
                    synchronized (ConnectionRepository.this.shellLock) {
                        AppLog.info("ConnectionRepository.executeCommand command=" + command);
                        // Open a shell stream on first use or after it was closed, and start reading its output.
                        if (ConnectionRepository.this.adbShellStream == null || ConnectionRepository.this.adbShellStream.isClosed()) {
                            AbsAdbConnectionManager manager = AdbConnectionManager.getInstance(ConnectionRepository.this.application);
                            ConnectionRepository.this.adbShellStream = manager.openStream(1, new String[0]);
                            // One reader thread is started per opened stream. It ends when that
                            // stream reaches end of input, and the next reopen starts another.
                            new Thread(ConnectionRepository.this.outputGenerator).start();
                        }
                        if (Intrinsics.areEqual(command, "clear")) {
                            // The flag is raised before the command is written, so the reader
                            // clears its buffer no later than the first line read after this
                            // point.
                            ConnectionRepository.this.clearEnabled = true;
                        }
                        AdbStream adbStream = ConnectionRepository.this.adbShellStream;
                        Intrinsics.checkNotNull(adbStream);
                        try (AdbOutputStream outputStream = adbStream.openOutputStream()) {
                            Object[] objArr = {command};
                            // Example: the command ls is sent as the bytes for "ls\n", followed by
                            // a second newline written separately.
                            byte[] commandInBytes = String.format("%1$s\n", Arrays.copyOf(objArr, objArr.length)).getBytes(StandardCharsets.UTF_8);
                            outputStream.write(commandInBytes);
                            outputStream.flush();
                            byte[] enterInBytes = "\n".getBytes(StandardCharsets.UTF_8);
                            outputStream.write(enterInBytes);
                        }
                    }
                } catch (Exception error) {
                    AppLog.error("ConnectionRepository.executeCommand failed command=" + command, error);
                }
                return Unit.INSTANCE;
            }
        });
    }

    // Reads the shell stream line by line and publishes the accumulated output.
    private static void outputGenerator$lambda$0(ConnectionRepository repository) {
        // If adbShellStream is null when this thread starts, the null check throws an unchecked
        // exception that is outside the IOException catch below.
        try {
            AdbStream adbStream = repository.adbShellStream;
            Intrinsics.checkNotNull(adbStream);
            AdbInputStream inputStream = adbStream.openInputStream();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder commandOutput = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Clearing happens just before the next line is appended. Example: after
                    // "clear" the buffer is emptied and holds only the first line read afterwards.
                    if (repository.clearEnabled) {
                        commandOutput.delete(0, commandOutput.length());
                        repository.clearEnabled = false;
                    }
                    commandOutput.append(line).append("\n");
                    // A fresh copy is posted each time, so observers never hold the builder this
                    // loop keeps appending to.
                    repository._commandOutput.postValue(new StringBuilder(commandOutput));
                }
            }
        } catch (IOException e) {
            // An I/O error ends the reader quietly; nothing is posted to commandOutput.
            e.printStackTrace();
        }
    }

    /**
     * Queues the close behind any pending work and then shuts the current pool down so that queued
     * tasks can still finish. If the pool refuses the task, a plain thread runs it instead.
     */
    public final void cleanup() {
        final ExecutorService currentExecutor = this.executor;
        Runnable cleanupTask = () -> ConnectionRepository.cleanup$lambda$5(this);
        if (currentExecutor == null) {
            new Thread(cleanupTask).start();
            return;
        }
        try {
            // execute throws RejectedExecutionException if the pool is already shut down, which
            // the first catch handles.
            currentExecutor.execute(cleanupTask);
        } catch (RejectedExecutionException e) {
            new Thread(cleanupTask).start();
        } catch (Exception e2) {
            new Thread(cleanupTask).start();
        }
        // A later submitTask will notice the shutdown and build a new pool, so the repository
        // stays usable after cleanup.
        currentExecutor.shutdown();
    }

    /**
     * The two closes are guarded separately, so a failure closing the shell stream does not stop
     * the connection manager from being closed.
     */
    private static void cleanup$lambda$5(ConnectionRepository repository) {
        try {
            AppLog.info("ConnectionRepository.cleanup");
            AdbStream adbStream = repository.adbShellStream;
            if (adbStream != null) {
                adbStream.close();
            }
        } catch (Exception e) {
            AppLog.error("ConnectionRepository.cleanup stream close failed", e);
        }
        try {
            AdbConnectionManager.getInstance(repository.application).close();
        } catch (Exception e2) {
            AppLog.error("ConnectionRepository.cleanup manager close failed", e2);
        }
    }
}
