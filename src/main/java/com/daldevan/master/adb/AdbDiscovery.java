/*
 * Watches the local network over DNS-SD for the wireless-debugging services of each EndpointType
 * and reports a verified endpoint per type to the activation session. Every NsdManager and network
 * callback is posted onto one daemon worker thread, so each Channel's queue, counters and current
 * endpoint are touched only there. A found service goes through a per-type resolve queue, is
 * resolved one at a time under a timeout, and is published only if its host is a local address and
 * its port is bound. Round counters and resolve tokens let callbacks from a stopped or superseded
 * discovery run be dropped. Address changes clear endpoints whose host vanished and, after a
 * settle delay, restart every channel.
 */
package com.daldevan.master.adb;

import app.activation.ActivationController;
import app.activation.ActivationEndpoint;
import app.activation.ActivationError;
import app.activation.ActivationPhase;
import app.activation.ActivationSession;
import app.activation.DiscoveryListener;
import app.activation.EndpointType;
import app.activation.ServiceDiscovery;

import bridge.ListenerBridge;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;

import logging.Logger2;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * NSD discovery for the ADB wireless-debugging endpoints.
 *
 * <p>Each endpoint type is a {@link Channel} that holds the current endpoint. NSD callbacks are
 * posted to a single worker thread; network changes invalidate endpoints whose address is gone
 * and restart discovery.
 */
public final class AdbDiscovery implements ServiceDiscovery {

    /**
     * One discovery run per EndpointType; start, stop and restart must be called on the worker
     * thread, like the NSD callbacks it receives.
     */
    public final class Channel {
        final EndpointType type;
        /**
         * The DNS-SD type string built from the endpoint label; a label of foo gives _foo._tcp.
         */
        private final String serviceType;

        /** All NSD callbacks run on the discovery worker thread, making this state single-threaded. */
        int round;
        /**
         * Listener of the discovery run in progress; null when none is running, which tells stop
         * there is nothing to unregister.
         */
        private NsdManager.DiscoveryListener discoveryListener;
        /**
         * Counts start calls since the last restart, including the first, and is compared against
         * MAX_START_ATTEMPTS on failure.
         */
        private int startAttempts;
        /**
         * Failed resolves per service name, cleared for a name on success and for all names on
         * restart.
         */
        private final Map<String, Integer> resolveAttempts = new LinkedHashMap<String, Integer>();
        private final ArrayDeque<NsdServiceInfo> resolveQueue = new ArrayDeque<NsdServiceInfo>();
        /**
         * Name of the service whose resolve is in flight, used only to coalesce repeated triggers
         * for it.
         */
        private String resolvingName;
        /**
         * Token of the resolve in flight, or 0 when none is; a result or timeout whose token
         * differs is stale.
         */
        long resolveToken;
        /**
         * Starts at 1 so a live token can never equal the idle value 0.
         */
        private long nextResolveToken = 1;

        /** The endpoint currently known for this type. */
        private ActivationEndpoint current;

        public Channel(EndpointType type) {
            this.type = type;
            this.serviceType = "_" + type.serviceLabel + "._tcp";
        }

        /**
         * Queues one resolve by service name. Coalesces triggers for the name that is in flight
         * right now or already queued.
         */
        void enqueueResolve(NsdServiceInfo info) {
            String name = info.getServiceName();
            boolean known = name != null && name.equals(resolvingName);
            // The scan of queued entries is skipped when the name already matches the in-flight
            // resolve or is null, so null-named infos are never coalesced.
            if (!known && name != null && !resolveQueue.isEmpty()) {
                for (NsdServiceInfo queued : resolveQueue) {
                    if (Objects.equals(queued.getServiceName(), name)) {
                        known = true;
                        break;
                    }
                }
            }
            if (known) {
                Logger2.info("activation discovery type=" + type
                        + " resolve for " + name + " already pending");
                return;
            }
            // A full queue drops the new trigger, visibly.
            if (resolveQueue.size() >= MAX_QUEUED_RESOLVES) {
                Logger2.info("activation discovery type=" + type
                        + " resolve queue full, dropping " + name);
                return;
            }
            // pumpResolve starts the resolve at once only when nothing is in flight; otherwise the
            // info waits here.
            resolveQueue.addLast(info);
            pumpResolve();
        }

        /**
         * Clears the endpoint only when the lost service has the same name as the current one, so
         * losing some other advertisement leaves it in place; the listener gets the old
         * generation.
         */
        void onLost(NsdServiceInfo info) {
            ActivationEndpoint cur = current;
            if (cur == null || !Objects.equals(cur.serviceName, info.getServiceName())) return;
            current = null;
            DiscoveryListener l = AdbDiscovery.this.listener;
            if (l != null) ((ListenerBridge) l).endpointLost(type, cur.generation);
        }

        void onResolveDone(int r, long token, NsdServiceInfo requested, NsdServiceInfo resolved, int error) {
            // Both checks are needed: a changed round means the channel was stopped or restarted
            // since the resolve began, and a changed token means a timeout or a newer resolve
            // already took over this slot.
            if (r != round || token != resolveToken) {
                Logger2.info("activation discovery type=" + type
                        + " ignoring stale resolve result round=" + r + " token=" + token);
                return;
            }
            // The slot is freed before retry or publish so the pumpResolve in the finally block
            // can start the next queued name.
            resolveToken = 0;
            resolvingName = null;
            try {
                if (resolved == null) {
                    String name = requested.getServiceName() == null ? "?" : requested.getServiceName();
                    // A service without a name is counted under the key "?".
                    int attempts = resolveAttempts.containsKey(name) ? resolveAttempts.get(name) : 0;
                    attempts++;
                    resolveAttempts.put(name, attempts);
                    // With MAX_RESOLVE_ATTEMPTS at 3, failures 1 to 3 each schedule a retry and
                    // the fourth failure reports NSD_RESOLVE_FAILED, so one name gets four
                    // resolves before it is reported.
                    if (attempts <= MAX_RESOLVE_ATTEMPTS && !stopped.get()) {
                        Logger2.warn("activation resolve failed type=" + type
                                + " error=" + error + "; retry " + attempts);
                        // The retry is dropped if the channel was stopped or restarted during the
                        // delay; it re-enters through enqueueResolve so the queue limit and
                        // coalescing still apply.
                        final int retryRound = round;
                        postDelayed(RETRY_DELAY_MS, () -> {
                            if (retryRound == round) enqueueResolve(requested);
                            return Unit.INSTANCE;
                        });
                    } else {
                        report(ActivationError.NSD_RESOLVE_FAILED,
                                "error=" + error + " attempts=" + attempts);
                    }
                    return;
                }

                // A success resets the failure count, so a later failure of the same name starts a
                // fresh retry budget.
                resolveAttempts.remove(resolved.getServiceName());
                publish(resolved);
            } finally {
                // Runs on every path, including the early return after a failure, so the queue
                // keeps draining.
                pumpResolve();
            }
        }

        /**
         * start has already counted the attempt; with MAX_START_ATTEMPTS at 3, failures at counts
         * 1 to 3 retry and the failure at count 4 is reported, so four discoverServices calls are
         * made before NSD_START_FAILED.
         */
        void onStartFailed(int error) {
            discoveryListener = null;
            if (startAttempts <= MAX_START_ATTEMPTS && !stopped.get()) {
                Logger2.warn("activation discovery start failed type=" + type
                        + " error=" + error + "; retry " + startAttempts);
                final int retryRound = round;
                postDelayed(RETRY_DELAY_MS, () -> {
                    if (retryRound == round) start();
                    return Unit.INSTANCE;
                });
            } else {
                report(ActivationError.NSD_START_FAILED,
                        "error=" + error + " attempts=" + startAttempts);
            }
        }

        /**
         * Each check returns quietly, leaving the previous endpoint in place; a record must have a
         * name, a port from 1 to 65535, a host that is this device and a port that is bound.
         */
        private void publish(NsdServiceInfo resolved) {
            InetAddress host = resolved.getHost();
            int port = resolved.getPort();
            String name = resolved.getServiceName();
            if (name == null) return;
            if (port < 1 || port > 65535) {
                Logger2.info("activation discovery type=" + type + " rejected port=" + port);
                return;
            }
            if (host == null || !isThisDevice(host)) {
                Logger2.info("activation discovery type=" + type + " rejected non-local host");
                return;
            }
            // Rejects a record whose port nothing listens on any more.
            if (!AdbDiscovery.this.looksListening(host, port)) {
                Logger2.info("activation discovery type=" + type
                        + " rejected stale record port=" + port);
                return;
            }

            // The same name, host and port as the current endpoint publishes nothing, so repeated
            // resolves of an unchanged service keep their generation and cause no session update.
            ActivationEndpoint cur = current;
            if (cur != null && cur.serviceName.equals(name)
                    && cur.host.equals(host.getHostAddress()) && cur.port == port) {
                return;
            }
            String hostText = host.getHostAddress();
            if (hostText == null) return;
            // The generation comes from a static counter, so it rises across all channels and all
            // instances; the network generation stamps which address set it was found under.
            long generation = endpointGenerations.incrementAndGet();
            ActivationEndpoint endpoint = new ActivationEndpoint(type, name,
                    hostText,
                    port, generation,
                    SystemClock.elapsedRealtime(),
                    networkGeneration.get());
            current = endpoint;
            DiscoveryListener l = AdbDiscovery.this.listener;
            // The endpoint is recorded even with no listener, so a later onLost or address change
            // can still clear it.
            if (l == null) return;
            ListenerBridge bridge = (ListenerBridge) l;
            ActivationController controller = (ActivationController) bridge.controller;
            long sessionId = bridge.sessionId;
            // The session is read and updated under the controller's lock, so this check and the
            // phase change form one step against other controller work.
            synchronized (controller.lock) {
                ActivationSession session = controller.session;
                // A result is applied only to the session this listener was created for and only
                // while the phase is not terminal; anything else is discarded after current was
                // updated.
                if (session == null || session.id != sessionId || controller.state.phase.terminal) {
                    return;
                }
                boolean changed = true;
                int ordinal = type.ordinal();
                // The first declared EndpointType, which the log calls the pairing endpoint.
                if (ordinal == 0) {
                    ActivationEndpoint previous = session.primaryEndpoint;
                    // changed is false only when the previous pairing endpoint carries the very
                    // generation just made; the value is only logged.
                    boolean pairingChanged =
                            previous != null && previous.generation == generation ? false : changed;
                    session.primaryEndpoint = endpoint;
                    Logger2.info("activation session " + session.id + " pairing endpoint gen="
                            + generation + " port=" + port + " changed=" + pairingChanged
                            + " phase=" + controller.state.phase);
                    // The first pairing endpoint found while waiting on the system moves the
                    // session to AwaitingCode; in any other phase the controller is only notified.
                    if (controller.state.phase == ActivationPhase.WaitingSystem) {
                        ActivationController.transitionWithDefaults(controller, session,
                                ActivationPhase.AwaitingCode, controller.describe(session), 0L,
                                null, null, null, null, 248);
                    } else {
                        controller.notifyUpdated(session);
                    }
                } else if (ordinal == 1) {
                    // The second declared EndpointType, which the log calls the connect endpoint.
                    ActivationEndpoint previous = session.retryEndpoint;
                    if (previous != null && previous.generation == generation) {
                        changed = false;
                    }
                    session.retryEndpoint = endpoint;
                    Logger2.info("activation session " + session.id + " connect endpoint gen="
                            + generation + " port=" + port + " changed=" + changed
                            + " phase=" + controller.state.phase);
                    ActivationPhase phase = controller.state.phase;
                    // Already Connecting with no attempt running connects at once; a new endpoint
                    // seen earlier, in WaitingSystem or AwaitingCode, only prepares the
                    // connection; every other case is a plain notification.
                    if (phase == ActivationPhase.Connecting && session.attempt == null) {
                        controller.connect(session, endpoint);
                    } else if (changed && session.attempt == null
                            && (phase == ActivationPhase.WaitingSystem
                                    || phase == ActivationPhase.AwaitingCode)) {
                        controller.prepareConnect(session, endpoint);
                    } else {
                        controller.notifyUpdated(session);
                    }
                }
            }
        }

        /**
         * Resolves are serialized per endpoint type: one in flight at a time, each guarded by a
         * timeout.
         */
        private void pumpResolve() {
            // One resolve per channel at a time: a nonzero token means one is in flight, and its
            // result or timeout calls pumpResolve again.
            if (resolveToken != 0 || stopped.get()) return;
            NsdManager manager = nsdManager;
            if (manager == null) return;
            final NsdServiceInfo next = resolveQueue.isEmpty() ? null : resolveQueue.removeFirst();
            if (next == null) return;
            final int r = round;
            // Token and round are captured here so the listener callbacks and the timeout can tell
            // whether they still own the slot.
            final long token = nextResolveToken++;
            resolveToken = token;
            resolvingName = next.getServiceName();
            // Both callbacks post to the worker so onResolveDone runs with the channel state
            // single-threaded.
            NsdManager.ResolveListener resolveListener = new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo info, int error) {
                    post(() -> {
                        onResolveDone(r, token, info, null, error);
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onServiceResolved(NsdServiceInfo info) {
                    post(() -> {
                        onResolveDone(r, token, info, info, 0);
                        return Unit.INSTANCE;
                    });
                }
            };
            // A throwing resolveService frees the slot, reports and moves to the next queued name;
            // such a throw does not count against the retry budget.
            try {
                manager.resolveService(next, resolveListener);
            } catch (Throwable t) {
                resolveToken = 0;
                resolvingName = null;
                report(ActivationError.NSD_RESOLVE_FAILED,
                        "resolveService threw: " + t.getClass().getSimpleName());
                pumpResolve();
            }
            // The timeout is armed after every call; if the slot was already freed or reused, the
            // token check turns it into a no-op, and a late callback after a timeout is dropped as
            // stale by onResolveDone.
            postDelayed(RESOLVE_TIMEOUT_MS, () -> {
                if (r != round || resolveToken != token) return Unit.INSTANCE;
                Logger2.warn("activation resolve timed out type=" + type
                        + " name=" + next.getServiceName());
                onResolveDone(r, token, next, null, RESOLVE_TIMED_OUT);
                return Unit.INSTANCE;
            });
        }

        /**
         * Failures reach the listener only while one is set; after AdbDiscovery.stop nulls it they
         * are dropped.
         */
        private void report(ActivationError error, String detail) {
            DiscoveryListener l = AdbDiscovery.this.listener;
            if (l != null) ((ListenerBridge) l).discoveryFailed(type, error, detail);
        }

        /** Releases an endpoint bound to an address that no longer exists. */
        public void invalidateIfAddressGone(java.util.Set<String> localAddresses) {
            // Compares the endpoint's host text against the current address set; a loopback host
            // stays valid because localAddresses includes loopback.
            ActivationEndpoint cur = current;
            if (cur == null || localAddresses.contains(cur.host)) return;
            current = null;
            Logger2.info("activation discovery type=" + type + " endpoint gen=" + cur.generation
                    + " host=" + cur.host + " address gone");
            DiscoveryListener l = AdbDiscovery.this.listener;
            if (l != null) ((ListenerBridge) l).endpointLost(type, cur.generation);
        }

        /** Stops and starts again with a fresh discovery listener and reset attempt counters. */
        public void restart() {
            // stop runs first so its round increment invalidates callbacks and retries of the old
            // run before the counters are reset and a new run begins.
            stop();
            startAttempts = 0;
            resolveAttempts.clear();
            start();
        }

        public void start() {
            NsdManager manager = nsdManager;
            if (manager == null || stopped.get()) return;
            // Each start takes a new round that every callback of this listener captures; events
            // from earlier listeners fail the r == round check and are ignored.
            final int r = ++round;
            startAttempts++;

            NsdManager.DiscoveryListener dl = new NsdManager.DiscoveryListener() {
                @Override
                public void onDiscoveryStarted(String regType) {
                    Logger2.info("activation discovery started type=" + type + " round=" + r);
                }

                @Override
                public void onServiceFound(NsdServiceInfo info) {
                    // Found, lost and start-failure events are posted to the worker and checked
                    // against the round there, since NsdManager delivers them on its own thread.
                    post(() -> {
                        if (r == round) enqueueResolve(info);
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onServiceLost(NsdServiceInfo info) {
                    post(() -> {
                        if (r == round) onLost(info);
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onDiscoveryStopped(String serviceType) {
                    Logger2.info("activation discovery stopped type=" + type + " round=" + r);
                }

                @Override
                public void onStartDiscoveryFailed(String serviceType, int error) {
                    post(() -> {
                        if (r == round) onStartFailed(error);
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onStopDiscoveryFailed(String serviceType, int error) {
                    Logger2.warn("activation discovery stop failed type=" + type + " error=" + error);
                }
            };
            // Stored before discoverServices so a failure callback or a later stop can find it.
            discoveryListener = dl;
            try {
                manager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, dl);
            } catch (Throwable t) {
                discoveryListener = null;
                report(ActivationError.NSD_START_FAILED,
                        "discoverServices threw: " + t.getClass().getSimpleName());
            }
        }

        /**
         * Incrementing the round voids pending found and lost events, resolve results, timeouts
         * and scheduled retries of this run; clearing the token lets a later run resolve at once.
         */
        public void stop() {
            round++;
            resolveQueue.clear();
            resolveToken = 0;
            resolvingName = null;
            NsdManager manager = nsdManager;
            NsdManager.DiscoveryListener dl = discoveryListener;
            // With no listener registered nothing is unregistered, which happens after a start
            // failure or a second stop.
            if (dl == null) return;
            discoveryListener = null;
            if (manager == null) return;
            try {
                manager.stopServiceDiscovery(dl);
            } catch (Throwable t) {
                Logger2.info("activation discovery stopServiceDiscovery ignored type=" + type
                        + ": " + t.getClass().getSimpleName());
            }
        }
    }

    @Deprecated
    public static final long RESOLVE_TIMEOUT_MS = 6_000;
    @Deprecated
    public static final int MAX_START_ATTEMPTS = 3;
    @Deprecated
    public static final int MAX_RESOLVE_ATTEMPTS = 3;
    /** One trigger per service plus a small burst; beyond this a new name is dropped, visibly. */
    @Deprecated
    public static final int MAX_QUEUED_RESOLVES = 8;
    @Deprecated
    public static final long RETRY_DELAY_MS = 800;
    /** Burst address changes into one re-cycle. */
    @Deprecated
    public static final long NETWORK_SETTLE_MS = 700;
    /** Internal sentinel: the resolve callback never answered. */
    @Deprecated
    public static final int RESOLVE_TIMED_OUT = -1000;

    /**
     * Static, so generation numbers are unique across every AdbDiscovery instance in the process.
     */
    private static final AtomicLong endpointGenerations = new AtomicLong();
    /**
     * Starts at 1 and rises each time the local address set changes; endpoints carry the value
     * current when they were published.
     */
    private static final AtomicLong networkGeneration = new AtomicLong(1);

    private final Application application;
    private final NsdManager nsdManager;
    private final ConnectivityManager connectivityManager;
    /**
     * The one thread that runs every channel operation and callback; being a daemon it does not
     * keep the process alive.
     */
    private final ScheduledExecutorService work =
            Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "k2-adb-discovery");
                thread.setDaemon(true);
                return thread;
            });
    /**
     * started allows one start per instance and stopped is final; a stopped instance cannot be
     * started again.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Filled and read only on the worker thread, so the unsynchronized map needs no lock.
     */
    private final Map<EndpointType, Channel> channels = new LinkedHashMap<EndpointType, Channel>();
    /**
     * Volatile because stop clears it from the caller's thread while the worker reads it.
     */
    private volatile DiscoveryListener listener;
    private NetworkCallback networkCallback;
    /**
     * The address set last seen on the worker, used to ignore network callbacks that change
     * nothing.
     */
    private Set<String> lastLocalAddresses = Collections.<String>emptySet();
    /**
     * Worker-thread flag that keeps at most one settle-delayed restart pending.
     */
    private boolean restartScheduled;

    /**
     * A missing NSD or connectivity service leaves the field null rather than failing; start then
     * reports the missing NsdManager and network callbacks are skipped.
     */
    public AdbDiscovery(Application application) {
        this.application = Objects.requireNonNull(application, "application");
        Object nsd = application.getSystemService(Context.NSD_SERVICE);
        nsdManager = nsd instanceof NsdManager ? (NsdManager) nsd : null;
        Object cm = application.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager = cm instanceof ConnectivityManager ? (ConnectivityManager) cm : null;
    }

    @Override
    public void start(DiscoveryListener listener) {
        Objects.requireNonNull(listener, "listener");
        // A second call is ignored, and so is its listener.
        if (!started.compareAndSet(false, true)) return;
        this.listener = listener;
        // Discovery failures not tied to a single channel are reported against
        // EndpointType.PAIRING.
        if (nsdManager == null) {
            ((ListenerBridge) listener).discoveryFailed(EndpointType.PAIRING,
                    ActivationError.NSD_START_FAILED, "no NsdManager");
            return;
        }
        try {
            work.execute(() -> startWork(listener));
        } catch (Throwable t) {
            Logger2.error("activation discovery start could not be scheduled", t);
            ((ListenerBridge) listener).discoveryFailed(EndpointType.PAIRING,
                    ActivationError.NSD_START_FAILED,
                    "execute rejected: " + t.getClass().getSimpleName());
        }
    }

    /**
     * Restarts every channel with fresh attempt budgets; calls before start or after stop do
     * nothing.
     */
    @Override
    public void refresh() {
        if (!started.get() || stopped.get()) return;
        try {
            work.execute(() -> refreshChannels());
        } catch (Throwable t) {
            Logger2.error("activation discovery refresh could not be scheduled", t);
        }
    }

    @Override
    public void stop() {
        if (!stopped.compareAndSet(false, true)) return;
        // Cleared first, so events still running on the worker stop reaching the listener.
        listener = null;
        work.execute(() -> stopChannels());
        // shutdown lets the already queued stopChannels run; later post calls are rejected and
        // only logged.
        work.shutdown();
    }

    /**
     * Runs on the worker, so channels and lastLocalAddresses are set on the same thread that later
     * reads them.
     */
    private void startWork(DiscoveryListener listener) {
        try {
            // Cached before the channel callbacks run so that later interface invalidations compare
            // against the address set that existed when discovery was opened.
            this.lastLocalAddresses = localAddresses();
            // Registered before the channels start so an address change during startup is not
            // missed.
            registerNetworkCallback();
            // One channel per EndpointType, in declaration order, each starting its own discovery
            // run.
            for (EndpointType type : EndpointType.values()) {
                Channel channel = new Channel(type);
                channels.put(type, channel);
                channel.start();
            }
        } catch (Throwable t) {
            Logger2.error("activation discovery start failed", t);
            ((ListenerBridge) listener).discoveryFailed(EndpointType.PAIRING,
                    ActivationError.NSD_START_FAILED,
                    "start threw: " + t.getClass().getSimpleName());
        }
    }

    /**
     * Each channel is restarted in its own try so one failing channel does not keep the others
     * from restarting.
     */
    private void refreshChannels() {
        if (stopped.get()) return;
        Logger2.info("activation discovery refresh channels=" + channels.size());
        for (Channel channel : channels.values()) {
            try {
                channel.restart();
            } catch (Throwable t) {
                Logger2.error("activation discovery refresh failed for a channel", t);
            }
        }
    }

    /**
     * The network callback is removed first so no further address change schedules a restart while
     * channels are being stopped.
     */
    private void stopChannels() {
        unregisterNetworkCallback();
        for (Channel channel : channels.values()) {
            channel.stop();
        }
        channels.clear();
    }

    // True when the address belongs to a local interface.
    private boolean isThisDevice(InetAddress addr) {
        // Loopback is accepted without enumerating interfaces.
        if (addr.isLoopbackAddress()) return true;
        try {
            // Matching is by textual address against every address of every interface; an
            // enumeration failure is logged and counts as not local, so publish rejects the
            // record.
            String ip = addr.getHostAddress();
            if (ip == null) return false;
            java.util.ArrayList<NetworkInterface> ifaces =
                    java.util.Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface iface : ifaces) {
                java.util.ArrayList<InetAddress> addrs =
                        java.util.Collections.list(iface.getInetAddresses());
                for (InetAddress a : addrs) {
                    if (ip.equals(a.getHostAddress())) return true;
                }
            }
        } catch (Throwable t) {
            Logger2.error("activation discovery interface enumeration failed", t);
        }
        return false;
    }

    /**
     * Collects the textual addresses of all interfaces into a set.
     */
    private Set<String> localAddresses() {
        try {
            Set<String> out = new HashSet<String>();
            for (NetworkInterface iface : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : java.util.Collections.list(iface.getInetAddresses())) {
                    // Loopback is kept in this set, matching isThisDevice, which accepts loopback
                    // hosts.
                    if (a.getHostAddress() != null) {
                        out.add(a.getHostAddress());
                    }
                }
            }
            return out;
        } catch (Throwable t) {
            Logger2.error("activation discovery interface enumeration failed", t);
            // On failure the previous set is returned, so onNetworkChanged sees no change and
            // invalidates nothing.
            return lastLocalAddresses;
        }
    }

    /**
     * Probes the host/port pair by binding to it: a successful bind means nothing listens there;
     * any failure is treated as listening.
     */
    private boolean looksListening(InetAddress host, int port) {
        // The probe binds with a backlog of 1 and closes right away; a successful bind means the
        // port was free, so the record is stale.
        try {
            ServerSocket probe = new ServerSocket();
            try {
                probe.bind(new InetSocketAddress(host, port), 1);
                return false;
            } finally {
                probe.close();
            }
        } catch (java.net.BindException alreadyBound) {
            // Any exception, not only BindException, counts as listening, so a probe that cannot
            // be made never rejects a record.
            return true;
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Called on the connectivity callback thread; the work is posted so address state and channels
     * are touched only on the worker.
     */
    private void onNetworkChanged(String reason) {
        post(() -> {
            if (stopped.get()) return Unit.INSTANCE;
            Set<String> addresses = localAddresses();
            // A callback that leaves the address set unchanged, for example an
            // onLinkPropertiesChanged with the same addresses, neither invalidates nor restarts.
            if (Objects.equals(addresses, lastLocalAddresses)) {
                Logger2.info("activation discovery network callback reason=" + reason
                        + " ignored: addresses unchanged");
                return Unit.INSTANCE;
            }
            lastLocalAddresses = addresses;
            // Later endpoints are stamped with the new network generation.
            networkGeneration.incrementAndGet();
            Logger2.info("activation discovery network changed reason=" + reason + " generation="
                    + networkGeneration.get() + " addresses=" + addresses.size());
            for (Channel channel : channels.values()) {
                // Endpoints are cleared at once; the restart follows after the settle delay.
                channel.invalidateIfAddressGone(addresses);
            }
            scheduleRestart();
            return Unit.INSTANCE;
        });
    }

    // Coalesce bursts of network callbacks into one re-cycle.
    private void scheduleRestart() {
        // Several changes within NETWORK_SETTLE_MS, 700 ms, lead to one restart of all channels,
        // counted from the first change.
        if (restartScheduled) return;
        restartScheduled = true;
        postDelayed(NETWORK_SETTLE_MS, () -> {
            // Cleared before the restart so a change arriving during or after it can schedule
            // another.
            restartScheduled = false;
            if (stopped.get()) return Unit.INSTANCE;
            for (Channel channel : channels.values()) channel.restart();
            return Unit.INSTANCE;
        });
    }

    /**
     * Runs a task on the worker, logging any exception so one failing task does not end the
     * executor; after shutdown the task is rejected and dropped.
     */
    void post(Function0<Unit> task) {
        try {
            work.execute(() -> {
                try {
                    task.invoke();
                } catch (Throwable t) {
                    Logger2.error("activation discovery task failed", t);
                }
            });
        } catch (Throwable rejected) {
            Logger2.info("activation discovery task rejected after stop");
        }
    }

    /**
     * Same as post but after a delay; used for retries, resolve timeouts and the settle restart,
     * each of which checks rounds, tokens or the stopped flag itself.
     */
    private void postDelayed(long delayMs, Function0<Unit> task) {
        try {
            work.schedule(() -> {
                try {
                    task.invoke();
                } catch (Throwable t) {
                    Logger2.error("activation discovery delayed task failed", t);
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        } catch (Throwable rejected) {
            Logger2.info("activation discovery delayed task rejected after stop");
        }
    }

    /**
     * The callback is kept in a field so stopChannels can unregister it; a registration failure is
     * only logged and discovery runs without address tracking.
     */
    @SuppressLint("MissingPermission")
    private void registerNetworkCallback() {
        ConnectivityManager cm = connectivityManager;
        if (cm == null) return;
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                onNetworkChanged("available");
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
                onNetworkChanged("linkProperties");
            }

            @Override
            public void onLost(Network network) {
                onNetworkChanged("lost");
            }
        };
        networkCallback = callback;
        try {
            // Removing NET_CAPABILITY_NOT_VPN from the default request makes VPN networks match
            // too, so their address changes also trigger the check.
            cm.registerNetworkCallback(new android.net.NetworkRequest.Builder()
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    .build(), callback);
        } catch (Throwable t) {
            networkCallback = null;
            Logger2.error("activation discovery network callback registration failed", t);
        }
    }

    /**
     * The field is cleared before unregistering, so a second call does nothing, and an unregister
     * failure is only logged.
     */
    private void unregisterNetworkCallback() {
        ConnectivityManager cm = connectivityManager;
        NetworkCallback callback = networkCallback;
        if (cm == null || callback == null) return;
        networkCallback = null;
        try {
            cm.unregisterNetworkCallback(callback);
        } catch (Throwable t) {
            Logger2.info("activation discovery network callback unregister ignored: "
                    + t.getClass().getSimpleName());
        }
    }
}
