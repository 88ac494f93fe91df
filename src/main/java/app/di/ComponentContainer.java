/*
 * Keeps callback registrations in a map from class keys to concurrent inner maps, alongside a
 * pending queue created empty. addCallback lazily creates the inner map kept under the
 * NotificationHelper class key and stores the callback there under its identifier client, so a
 * later add with an equal identifier replaces the earlier callback.
 */
package app.di;

import binding.ComponentBinder;
import binding.ComponentObserver;
import callback.ComponentCallback;
import app.executors.NotificationHelper;
import executors.DefaultExecutor;
import device.adb.IdentifierClient;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentContainer implements ComponentBinder, ComponentObserver {

    public final HashMap listenersByType;

    public ArrayDeque pendingQueue;

    public ComponentContainer() {
        DefaultExecutor executor = DefaultExecutor.INSTANCE;
        this.listenersByType = new HashMap<>();
        this.pendingQueue = new ArrayDeque<>();
    }

    public final synchronized void addCallback(ComponentCallback listenerRef, IdentifierClient type) {
        // The method is synchronized on the container, so this check-then-put is atomic and two
        // callers cannot each install a separate inner map.
        if (!this.listenersByType.containsKey(NotificationHelper.class)) {
            this.listenersByType.put(NotificationHelper.class, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.listenersByType.get(NotificationHelper.class)).put(type, listenerRef);
    }
}
