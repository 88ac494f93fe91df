package com.daldevan.master.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.account.LiveDataHolder;
import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.PairService;
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The floating pairing window: pairing, connect and the engine start through the adbd stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PairServiceTest {
    private ActivationTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new ActivationTestSupport("246810");
    }

    @After
    public void tearDown() throws Exception {
        t.close();
    }

    @Test
    public void pairingWindowPairsConnectsStartsTheEngineAndHandsOver() throws Exception {
        Intent show = new Intent(t.app, PairService.class).putExtra("action", "ShowPairWindow");
        Robolectric.buildService(PairService.class, show).create().startCommand(0, 1);
        ActivationTestSupport.await(() -> EasyFloat.Companion.getFloatView("PairWindow") != null, 5_000);
        View window = EasyFloat.Companion.getFloatView("PairWindow");
        assertEquals("127.0.0.1", ((EditText) window.findViewById(R.id.ed_host_ip)).getText().toString());

        // The pairing port comes from mDNS (here the stand-in's setting).
        EditText port = window.findViewById(R.id.etPairingPort);
        ActivationTestSupport.await(() -> port.getText().toString().equals(String.valueOf(t.daemon.pairingPort())), 20_000);
        ((EditText) window.findViewById(R.id.ed_original_pair_code)).setText("246810");
        window.findViewById(R.id.btn_show_code).performClick();

        String script = "sh " + t.app.getExternalFilesDir("exe") + "/activate.sh";
        ActivationTestSupport.await(() -> t.daemon.commands.contains(script), 30_000);

        // The engine reports in: the window hands over to the wizard.
        LiveDataHolder.instance.dataOne.setValue(true);
        Intent next = Shadows.shadowOf(t.app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
    }
}
