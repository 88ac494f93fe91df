package app;

import android.app.Application;

import com.daldevan.master.adb.ConnectionRepository;

/** The pairing window's model: the process-wide ADB pair, connect and shell state. */
public final class PairingViewModel {
    public final ConnectionRepository pairing;

    public PairingViewModel(Application application) {
        this.pairing = ConnectionRepository.Companion.getInstance(application);
    }
}
