package app;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.daldevan.master.PairService;
import com.daldevan.master.R;

/** Kind 0: tells the user how pairing from the window went; connecting follows on success. */
public final class PairObserver implements Observer<Object> {
    public final PairService service;
    public final int kind;

    public PairObserver(PairService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object paired) {
        Toast.makeText(service, Boolean.TRUE.equals(paired) ? R.string.pair_window_paired : R.string.pairing_code_failed,
                Toast.LENGTH_SHORT).show();
    }
}
