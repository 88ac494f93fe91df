package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;


import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.overlay2.BridgeFloatsRun;
import app.overlay2.FloatManager;
import engine.EngineStandIn;

/** The engine connection through NettyClient and the bridge handlers, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {
    private BridgeFloatsRun run;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        run = new BridgeFloatsRun();
        engine = run.getEngine();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** Runs the main looper until the condition holds; the Netty and task threads run meanwhile. */
    private static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private String lastFloatState() {
        String last = null;
        for (Map<String, String> command : engine.commands()) {
            if ("floatShowState".equals(command.get("command"))) last = command.get("state");
        }
        return last;
    }

    @Test
    public void connectsAndKeepsTheHeartbeat() throws Exception {
        assertTrue(NettyClient.connect());
        assertTrue(NettyClient.isConnected());
        assertTrue(engine.awaitConnections(1, 10000));
        // The engine's first line establishes the channel; the heartbeat pings at once.
        assertNotNull(engine.awaitCommand("ping", 10000));
    }

    @Test
    public void showFloatOpensTheBarAndTheMarkers() throws Exception {
        assertTrue(NettyClient.connect());
        assertTrue(engine.awaitConnections(1, 10000));
        engine.showFloat("com.example.game", "Game", "Show");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2Bar") != null, 5000));
        assertNotNull(EasyFloat.Companion.getFloatView("K2KeymapContainer"));
        assertNotNull(EasyFloat.Companion.getFloatView("K2LabelContainer"));
        assertEquals("com.example.game", FloatManager.instance.packageName);
        Map<String, String> state = engine.awaitCommand("floatShowState", 10000);
        assertNotNull(state);
        assertEquals("Show", state.get("state"));

        // Editing the markers (the bar's left area) tells the engine Expanded; the expand button
        // brings the main bar back, and Show with it.
        EasyFloat.Companion.getFloatView("K2Bar").findViewById(R.id.llExpanedToolbarLeft).performClick();
        assertTrue(await(() -> "Expanded".equals(lastFloatState()), 5000));
        EasyFloat.Companion.getFloatView("K2Bar").findViewById(R.id.btnExpandToolbar).performClick();
        assertTrue(await(() -> "Show".equals(lastFloatState()), 5000));

        engine.showFloat("com.example.game", "Game", "Hide");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2Bar").getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void closesAChannelWhoseFirstLineIsNotJson() throws Exception {
        engine.helloOnConnect = false;
        assertTrue(NettyClient.connect());
        assertTrue(engine.awaitConnections(1, 10000));
        engine.sendLine("hello");
        assertTrue(engine.awaitDisconnect(10000));
        assertFalse(await(NettyClient::isConnected, 200));
    }

    @Test
    public void dropsBadJsonButClosesOnAnUnknownFloatState() throws Exception {
        assertTrue(NettyClient.connect());
        assertTrue(engine.awaitConnections(1, 10000));
        engine.sendLine("{not json}");
        assertFalse(engine.awaitDisconnect(300));
        engine.showFloat("com.example.game", "Game", "Sideways");
        assertTrue(engine.awaitDisconnect(10000));
    }
}
