/*
 * Static access to the core's shared objects (the float manager under its several caller names)
 * and the process checks that decide how a command reaches the engine.
 */
package app.service;

import android.content.Context;

import app.bridge.NettyClient;
import app.core.CoreServiceStarter;
import app.overlay2.FloatManager;
import process.ProcessesKt;

public final class SyncManager {
    private SyncManager() {
    }

    public static FloatManager getInstance() {
        return FloatManager.instance;
    }

    public static FloatManager instance() {
        return FloatManager.instance;
    }

    public static FloatManager getFloatManager() {
        return FloatManager.instance;
    }

    public static FloatManager floatManager() {
        return FloatManager.instance;
    }

    public static FloatManager getDisplayCache() {
        return FloatManager.instance;
    }

    public static FloatManager current() {
        return FloatManager.instance;
    }

    /**
     * True when this process holds the live engine connection, so a command is written to the
     * channel directly instead of being handed to CoreService.
     */
    public static boolean isSyncing(Context context) {
        return NettyClient.isConnected();
    }

    /** True when this process holds the engine connection, so a change applies at once. */
    public static boolean isReady(Context context) {
        return NettyClient.isConnected();
    }

    public static boolean isServiceRunning(Context context) {
        return CoreServiceStarter.isRunning(context);
    }

    public static boolean isRunning(Context context) {
        return CoreServiceStarter.isRunning(context);
    }

    public static boolean isMainProcess(Context context) {
        return ProcessesKt.isMainProcess(context);
    }
}
