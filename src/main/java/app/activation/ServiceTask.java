package app.activation;

import com.daldevan.master.activation.WirelessActivationService;

/**
 * Main-thread work of the notification service. Kind 0 redraws a throttled notification, kind 1
 * stops the service once its session has ended, kind 2 is a delayed stop.
 */
public final class ServiceTask implements Runnable {
    public final WirelessActivationService service;
    public final int kind;

    public ServiceTask(WirelessActivationService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                service.refreshNotification("throttled", false);
                return;
            case 1:
                service.stopSession("session_ended");
                return;
            default:
                service.stopSession("delayed_stop");
        }
    }
}
