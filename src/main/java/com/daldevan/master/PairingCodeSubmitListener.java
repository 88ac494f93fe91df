/*
 * Handles the submit button of a pairing code dialog by checking the entered port, opening an
 * activation session and passing the code to the activation repository. The port is checked before
 * any session is started, so a bad port never opens one. If the port matches the pairing endpoint
 * already known to the repository, that endpoint's generation is sent with the code. A result of
 * ACCEPTED logs an analytics event and hides the dialog; any other result shows a toast and leaves
 * the dialog open.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.activation.ActivationEndpoint;
import app.activation.ActivationListener;
import app.activation.ActivationSource;
import app.activation.ActivationState;
import app.activation.SubmitResult;
import app.core.ExecutorHolder;
import app.stats.StatsHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import logging.Logger2;

public final class PairingCodeSubmitListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final EditText codeEditText;
    public final EditText portEditText;
    /**
     * Passed unchanged to StatsHelper, and only when the code is accepted.
     */
    public final HashMap analyticsParams;
    public final Dialog dialog;
    public PairingCodeSubmitListener(ConnectionActivity activity, EditText codeEditText, EditText portEditText, HashMap analyticsParams, Dialog dialog) {
        this.activity = activity;
        this.codeEditText = codeEditText;
        this.portEditText = portEditText;
        this.analyticsParams = analyticsParams;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConnectionActivity pairingCodeSubmitListener = activity;
        CharSequence codeInput = codeEditText.getText();
        CharSequence portValue = this.portEditText.getText();
        // -1 stays when the text is null, empty, not all digits, or too large for an int; for
        // example, "99999999999" throws NumberFormatException. All of these fail the range check
        // below.
        int portIntValue = -1;
        if (portValue != null && TextUtils.isDigitsOnly(portValue)) {
            try {
                if (portValue.length() > 0) {
                    portIntValue = Integer.parseInt(portValue.toString());
                }

            } catch (NumberFormatException ignored) {
            }
        }
        int connectPort = portIntValue;
        // Only ports 1 to 65535 are accepted; "70000" parses but is rejected here.
        if (portIntValue < 1 || portIntValue > 65535) {
            Toast.makeText(pairingCodeSubmitListener, pairingCodeSubmitListener.getString(2131886910), Toast.LENGTH_SHORT).show();
            return;
        }
        // A return of 0 means no session was opened; any other id starts the notification entry
        // before the code is submitted.
        long sessionId = pairingCodeSubmitListener.activationViewModel.repository.beginSession(ActivationListener.SPLIT_SCREEN);
        if (sessionId != 0L) {
            pairingCodeSubmitListener.startNotificationEntry("split_screen_submit");
        }
        if (sessionId == 0) {
            Logger2.info("submitPairingCode ignored: no activation session");
            Toast.makeText(pairingCodeSubmitListener, pairingCodeSubmitListener.getString(2131887306), Toast.LENGTH_SHORT).show();
            return;
        }

        // 0 means no endpoint matched. For example, a known endpoint on port 37000 with the
        // entered port 37000 uses its generation, while an entered port of 41000 keeps 0.
        long endpointGeneration = 0L;
        ActivationState state = pairingCodeSubmitListener.activationViewModel.repository.currentState();

        ActivationEndpoint endpoint = state.pairingEndpoint;

        // The known endpoint's generation only applies when the entered port matches it
        if (endpoint != null && endpoint.port == connectPort) {
            endpointGeneration = endpoint.generation;
        }


        // The source follows only from the generation, so a matching endpoint whose generation is
        // 0 is still reported as MANUAL_PORT.
        ActivationSource source = endpointGeneration != 0L ? ActivationSource.SPLIT_SCREEN : ActivationSource.MANUAL_PORT;

        MainViewModel activationViewModel = pairingCodeSubmitListener.activationViewModel;
        // A null code becomes an empty string and is submitted anyway; any check for an empty code
        // happens in the repository.
        String readyCode = codeInput == null ? "" : codeInput.toString();
        SubmitResult result = activationViewModel.repository.submitCode(sessionId, readyCode, endpointGeneration, connectPort, source);

        Logger2.info("submitPairingCode session="
                + sessionId
                + " generation="
                + endpointGeneration
                + " source="
                + source
                + " result="
                + result
                );
        if (result == SubmitResult.ACCEPTED) {
            ExecutorService executorService = ExecutorHolder.textExecutor;
            StatsHelper.logEventParams(pairingCodeSubmitListener, "connection", "split_pair_click", analyticsParams);
            pairingCodeSubmitListener.hideDialog(dialog);
        } else {
            // Every result other than ACCEPTED gets the same toast as a missing session.
            Toast.makeText(pairingCodeSubmitListener, pairingCodeSubmitListener.getString(2131887306), Toast.LENGTH_SHORT).show();
        }
    }
}
