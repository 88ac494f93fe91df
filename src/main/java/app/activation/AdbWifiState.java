package app.activation;

/** The system's Wireless debugging switch (Settings.Global adb_wifi_enabled). */
public enum AdbWifiState {
    ENABLED,
    DISABLED,
    UNAVAILABLE
}
