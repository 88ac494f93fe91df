package app;

import androidx.lifecycle.Observer;

import com.daldevan.master.PairService;

/** Kind 1: the engine reports connected, so the pairing window hands over and closes. */
public final class StatusObserver implements Observer<Object> {
    public final PairService service;
    public final int kind;

    public StatusObserver(PairService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object connected) {
        if (Boolean.TRUE.equals(connected)) service.openConnection();
    }
}
