/*
 * Sends keep-alive or upgrade commands through a BridgeClientHandler, chosen by the variant
 * number. Variant 0 sends "hello" when the handler is ready, or tries a hot upgrade instead when
 * an upgrade is deferred. Variant 1 sends "hello" only when the handler is ready and no upgrade is
 * deferred. Variant 2 always tries the upgrade, and any other variant sends "ping" with no
 * readiness check.
 */
package app.bridge2;

public final class PingTask implements Runnable {
    public final int variant;
    public final BridgeClientHandler menu;

    public PingTask(BridgeClientHandler bridgeClientHandler, int i) {
        this.variant = i;
        this.menu = bridgeClientHandler;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                BridgeClientHandler bridgeClientHandler = this.menu;
                if (bridgeClientHandler.ready) {
                    if (bridgeClientHandler.upgradeDeferred) {
                        BridgeClientHandler.tryHotUpgrade(bridgeClientHandler);
                    } else {
                        bridgeClientHandler.sendCommand("hello");
                    }
                }
                break;
            case 1:
                BridgeClientHandler bridgeClientHandler2 = this.menu;
                if (bridgeClientHandler2.ready && !bridgeClientHandler2.upgradeDeferred) {
                    bridgeClientHandler2.sendCommand("hello");
                }
                break;
            case 2:
                BridgeClientHandler.tryHotUpgrade(this.menu);
                break;
            default:
                this.menu.sendCommand("ping");
                break;
        }
    }
}
