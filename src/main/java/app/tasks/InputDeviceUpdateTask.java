/*
 * Engine bridge tasks. kind 1 is the heartbeat run every 5 s while the engine is connected: it
 * sends "ping". kind 2 runs when the engine reports that its input devices changed: the devices
 * screen is told to reload its list. kind 3 runs when the engine updated the info of the mapped
 * apps (appInfoUpdated): the screens that list them are told the same way.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;

import app.overlay.BridgeClientHandler;
import logging.Logger2;

public final class InputDeviceUpdateTask implements Runnable {
    public final Object target;
    public final int kind;

    public InputDeviceUpdateTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((BridgeClientHandler) target).sendCommand("ping");
                break;
            default: {
                Context context = (Context) target;
                Logger2.debug("Engine update: kind " + kind);
                Intent intent = new Intent(kind == 2 ? "com.daldevan.master.INPUT_DEVICES_UPDATED" : "com.daldevan.master.APP_INFO_UPDATED");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                break;
            }
        }
    }
}
