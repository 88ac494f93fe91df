package app;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.daldevan.master.PairService;
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

/** Kind 0: a resolved pairing port is written into the pairing window; -1 (none found) is not. */
public final class PortObserver implements Observer<Object> {
    public final PairService service;
    public final int kind;

    public PortObserver(PairService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object port) {
        if (!(port instanceof Integer) || (Integer) port <= 0) return;
        View window = EasyFloat.Companion.getFloatView(service.floatTag);
        EditText portInput = window != null ? window.findViewById(R.id.etPairingPort) : null;
        if (portInput != null) portInput.setText(String.valueOf(port));
    }
}
