package invokers;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldevan.master.PairService;
import com.daldevan.master.R;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import io.github.beltetia.adb.android.AndroidUtils;
import session.PairCodeFormat;

/**
 * Kind 3: binds the pairing window. It shows this device's address, asks for the pairing port,
 * pairs with the typed port and six-digit code, and Close stops the window's service.
 */
public final class ViewInvoker implements OnInvokeView {
    public final PairService service;
    public final int kind;

    public ViewInvoker(PairService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void invoke(View view) {
        EditText host = view.findViewById(R.id.ed_host_ip);
        EditText port = view.findViewById(R.id.etPairingPort);
        EditText code = view.findViewById(R.id.ed_original_pair_code);
        host.setText(AndroidUtils.getHostIpAddress(service.getApplication()));
        host.setEnabled(false);
        if (service.pairViewModel != null) service.pairViewModel.pairing.requestPairingPort();
        view.findViewById(R.id.btn_show_code).setOnClickListener(v -> {
            String portText = port.getText().toString().trim();
            String codeText = code.getText().toString().trim();
            int portNumber = portText.matches("\\d{1,5}") ? Integer.parseInt(portText) : -1;
            if (portNumber < 1 || portNumber > 65535) {
                Toast.makeText(service, R.string.pairing_port_required, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PairCodeFormat.INSTANCE.isValid(codeText)) {
                Toast.makeText(service, R.string.pairing_code_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            if (service.pairViewModel != null) service.pairViewModel.pairing.pair(portNumber, codeText);
        });
        view.findViewById(R.id.btn_close).setOnClickListener(v -> service.stopSelf());
    }
}
