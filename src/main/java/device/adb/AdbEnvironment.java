/*
 * Wraps an application Context, together with an integer kind, to serve several unrelated jobs. It
 * wires a TransportComponent graph of shared providers, reads and watches the global
 * adb_wifi_enabled setting, and reads the adb TLS port system property through reflection. It also
 * answers package and instant-app queries, starts emoji metadata loading on a one-thread pool, and
 * picks a ContextLoader delegate. Every job reads the context field, which the int-only
 * constructor leaves null; buildGraph is the only method that checks it, so callers such as
 * IdentifierClient must assign context first. registerAdbWifiObserver seeds its observer with
 * readAdbWifiState, so both share one parsing of the setting.
 */
package device.adb;

import ads.Exchange;

import ads.AdEventHandler;

import app.analytics.TypedFactory;

import app.ui.CallbackHandler;

import app.loader.Callbacks;
import app.loader.ContextLoader;
import app.loader.LogRedactor;
import app.loader.ModelLoaderRegistry;

import app.shared.TypedHolder;

import text.NumberParsing;
import text.StringUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import background.BackgroundCoroutine;

import com.bumptech.glide.e_2;

import emoji.MetadataLoader;
import emoji.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.activation.WifiSignalObserver;
import app.activation.AdbWifiState;
import app.activation.AdbWifiListener;

import adcallbacks.AdDismissCallback;

import app.dispatch3.DispatchTask;

import di.CachedProvider;
import di.InstanceProvider;

import factories.ContextFactory;

import inject.ValueProvider;

import instant.InstantAppCheck;

import logging.Logger2;

import platform.SdkLevel;

import transport.RootModule;
import transport.TransportComponent;

import wiring.CompositeFactory;

public final class AdbEnvironment implements LogRedactor, MetadataLoader {

    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * Null after the int-only constructor until assigned directly; the other constructors set it
     * at construction.
     */
    public Context context;

    public AdbEnvironment(int kind) {
        this.kind = kind;
    }

    /**
     * Keeps the given context as it is, whereas the two-argument constructor stores its
     * application context.
     */
    public AdbEnvironment(Context context, boolean onFailure, int n) {
        this.kind = n;
        this.context = context;
    }

    /**
     * Both switch branches store the application context, so this constructor never keeps the
     * passed-in context itself, whatever n is.
     */
    public AdbEnvironment(Context context, int n) {
        this.kind = n;
        switch (n) {
            case 6:
                this.context = context.getApplicationContext();
                break;
            default:
                this.context = context.getApplicationContext();
                break;
        }
    }

    /**
     * Runs the loading task off the caller's thread. The pool has no core threads and at most one
     * worker, which exits after 15 idle seconds, and its unbounded deque queues any further work.
     * The task receives this instance, the callback and the executor itself.
     */
    @Override
    public void initialize(e_2 callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new DispatchTask(this, callback, threadPoolExecutor, 4));
    }

    /**
     * Builds the graph in dependency order: each provider is stored on the component before later
     * factories read it back from there, so the steps rely on the earlier assignments. A missing
     * context fails fast with IllegalStateException before anything is built.
     */
    public TransportComponent buildGraph() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportComponent component = new TransportComponent();
        RootModule rootModule = RootModule.INSTANCE;
        component.rootProvider = CachedProvider.of(rootModule);
        InstanceProvider contextProvider = new InstanceProvider(context);
        component.contextProvider = contextProvider;
        ContextFactory holderFactory = new ContextFactory(contextProvider, 0);
        component.holderProvider = CachedProvider.of(new TypedHolder(contextProvider, 7, holderFactory));
        // previousSlot is the same context provider stored just above; both the dismiss callback
        // and the second ContextFactory take it.
        InstanceProvider previousSlot = component.contextProvider;
        component.dismissCallback = new AdDismissCallback(previousSlot, 15);
        // The store provider is a TypedHolder over the dismiss callback and a cached
        // ContextFactory in mode 1, whereas the holder provider uses an uncached mode-0 factory.
        component.storeProvider = CachedProvider.of(new TypedHolder(component.dismissCallback, 11, CachedProvider.of(new ContextFactory(previousSlot, 1))));
        TypedFactory typedFactory = new TypedFactory(9);
        InstanceProvider contextSlot = component.contextProvider;
        CompositeFactory compositeFactory = new CompositeFactory(contextSlot, component.storeProvider, typedFactory, 13);
        Exchange exchange = new Exchange();
        ValueProvider rootProvider = component.rootProvider;
        exchange.rootProvider = rootProvider;
        ValueProvider holderProvider = component.holderProvider;
        exchange.holderProvider = holderProvider;
        exchange.compositeFactory = compositeFactory;
        // The exchange gets the same store provider in both storeProvider and
        // secondaryStoreProvider.
        exchange.storeProvider = component.storeProvider;
        ValueProvider storeProvider = component.storeProvider;
        exchange.secondaryStoreProvider = storeProvider;
        // The handler's seven fields are filled from the same four providers and the composite
        // factory; spotName, listener and dependencyContainer all get the store provider.
        AdEventHandler adEventHandler = new AdEventHandler();
        adEventHandler.adSpot = contextSlot;
        adEventHandler.activity = holderProvider;
        adEventHandler.spotName = storeProvider;
        adEventHandler.adSource = compositeFactory;
        adEventHandler.adCallback = rootProvider;
        adEventHandler.listener = storeProvider;
        adEventHandler.dependencyContainer = storeProvider;
        // The coroutine takes the store provider twice, as its second and fourth arguments.
        BackgroundCoroutine backgroundCoroutine = new BackgroundCoroutine(rootProvider, storeProvider, compositeFactory, storeProvider);
        // Exchange, handler and coroutine are combined into one factory whose cached provider
        // becomes runtimeProvider, the last slot set before the component is returned.
        CompositeFactory runtimeFactory = new CompositeFactory(exchange, adEventHandler, backgroundCoroutine, 12);
        component.runtimeProvider = CachedProvider.of(runtimeFactory);
        return component;
    }

    /**
     * Takes flags before the package name, the reverse of PackageManager's order; an unknown
     * package raises NameNotFoundException to the caller.
     */
    public ApplicationInfo getApplicationInfo2(int n, String string) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(string, n);
    }

    /**
     * Same argument order and exception behaviour as getApplicationInfo2.
     */
    public PackageInfo getPackageInfo2(int n, String string) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(string, n);
    }

    /**
     * When the calling uid equals this process's uid, which also holds outside a Binder call, the
     * check is about this app itself. Otherwise the caller's package name is looked up and
     * checked, but only on SDK levels that support instant apps; a null name or an older SDK gives
     * false.
     */
    public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = this.context;
        if (callingUid == myUid) {
            return InstantAppCheck.isInstantApp(context);
        }
        if (SdkLevel.supportsInstantApps()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing whenever the URI lookup, the content resolver or the
     * registration fails, so callers must handle null. The state read before registering sits in
     * an AtomicReference handed to the observer, whose main-looper Handler makes change callbacks
     * run on the main thread. The returned CallbackHandler holds the resolver and observer, mode
     * 7.
     */
    public CallbackHandler registerAdbWifiObserver(AdbWifiListener adbWifiListener) {
        ContentResolver contentResolver;
        Uri uri;
        try {
            uri = Settings.Global.getUriFor("adb_wifi_enabled");
        } catch (Throwable throwable) {
            Logger2.error("adb wifi signal uri unavailable", throwable);
            uri = null;
        }
        if (uri == null) {
            return null;
        }
        try {
            contentResolver = this.context.getContentResolver();
        } catch (Throwable throwable) {
            Logger2.error("adb wifi signal resolver unavailable", throwable);
            contentResolver = null;
        }
        if (contentResolver == null) {
            return null;
        }
        AtomicReference<AdbWifiState> state = new AtomicReference<AdbWifiState>(this.readAdbWifiState());
        Handler handler = new Handler(Looper.getMainLooper());
        WifiSignalObserver wifiSignalObserver = new WifiSignalObserver(this, state, adbWifiListener, handler);
        try {
            // Passing false watches only this exact URI, not its descendants.
            contentResolver.registerContentObserver(uri, false, wifiSignalObserver);
            Logger2.info("adb wifi signal observer registered initial=" + state.get());
            return new CallbackHandler(contentResolver, 7, wifiSignalObserver);
        } catch (Throwable throwable) {
            Logger2.error("adb wifi signal observer could not be registered", throwable);
        }
        return null;
    }

    /**
     * Maps the raw setting to three states: missing gives UNAVAILABLE, a number above zero
     * ENABLED, zero or below DISABLED, and text that toIntOrNull turns into null, or any thrown
     * error, UNAVAILABLE. For example " 1 " is trimmed to "1" and gives ENABLED, while "-1" gives
     * DISABLED.
     */
    public AdbWifiState readAdbWifiState() {
        try {
            String value = Settings.Global.getString(this.context.getContentResolver(), "adb_wifi_enabled");
            if (value == null) {
                return AdbWifiState.UNAVAILABLE;
            }
            Number number = NumberParsing.toIntOrNull(StringUtils.trim(value).toString());
            if (number != null) {
                if (number.intValue() > 0) {
                    return AdbWifiState.ENABLED;
                }
                return AdbWifiState.DISABLED;
            }
            return AdbWifiState.UNAVAILABLE;
        } catch (Throwable throwable) {
            Logger2.error("adb wifi signal could not be read", throwable);
            return AdbWifiState.UNAVAILABLE;
        }
    }

    // Reads the adb TLS port from the hidden SystemProperties class via reflection.
    public Integer readAdbTlsPort() {
        try {
            // The hidden method is static, so invoke gets a null receiver; any failure in the
            // class lookup, method lookup or call lands in the catch below.
            Object property = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "service.adb.tls.port");
            // A non-String result is treated like an absent property.
            String string = property instanceof String ? (String) property : null;
            if (string != null && (string = StringUtils.trim(string).toString()) != null) {
                Integer port = NumberParsing.toIntOrNull(string);
                // Only 1 to 65535 counts as a port: "5555" returns 5555, while "0" or "70000"
                // falls through to null.
                if (port != null && 1 <= port && port < 65536) {
                    return port;
                }
            }
        } catch (Throwable throwable) {
            // Only the exception's class name is logged, at info level, and the method then
            // returns null.
            Logger2.info("adb tls port property unavailable: " + throwable.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Kind 3 gets a ContextLoader in mode 0; every other kind gets mode 2. Both use this
     * instance's context.
     */
    @Override
    public Callbacks createDelegate(ModelLoaderRegistry modelLoaderRegistry) {
        switch (this.kind) {
            case 3:
                return new ContextLoader(this.context, 0);
        }
        return new ContextLoader(this.context, 2);
    }
}
