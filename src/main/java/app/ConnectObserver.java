package app;

import androidx.lifecycle.Observer;

import com.daldevan.master.PairService;

import java.io.File;

/** Kind 1: once ADB is connected, the activation script is run in the shell. */
public final class ConnectObserver implements Observer<Object> {
    public final PairService service;
    public final int kind;

    public ConnectObserver(PairService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object connected) {
        if (!Boolean.TRUE.equals(connected) || service.pairViewModel == null) return;
        File exeDir = service.getExternalFilesDir("exe");
        String dir = exeDir != null ? exeDir.getAbsolutePath()
                : "/sdcard/Android/data/" + service.getPackageName() + "/files/exe";
        service.pairViewModel.pairing.executeCommand("sh " + dir + "/activate.sh");
    }
}
