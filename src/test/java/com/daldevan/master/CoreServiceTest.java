package com.daldevan.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.bridge.BridgeMessageHandler;
import app.bridge.NettyClient;
import app.overlay2.FloatManager;
import app.overlay2.CaptureApps;
import app.overlay2.ChannelVerification;
import app.stats.LiveStreamController;
import engine.EngineStandIn;
import slot.QueryState;
import slot.SlotRequester;

/** CoreService against the engine stand-in: connection loop, float commands, notification actions. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private EngineStandIn engine;
    private ServiceController<CoreService> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BridgeMessageHandler.activeConnections = 0;
        engine = new EngineStandIn(8611);
        controller = Robolectric.buildService(CoreService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        NettyClient.disconnect();
        engine.close();
        FloatManager.instance.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private void start(String action) {
        controller.withIntent(new Intent(app, CoreService.class).setAction(action)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsInTheForegroundAndConnectsToTheEngine() throws Exception {
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertTrue(engine.awaitConnections(1, 10000));
        assertNotNull("the service asks for the app info once connected", engine.awaitCommand("updateAppInfo", 10000));
        assertTrue(await(NettyClient::isConnected, 10000));
        // The screens learn the state from the CONNECTION_STATUS broadcast; ENSURE_ALIVE repeats it.
        start("com.daldevan.master.action.ENSURE_ALIVE");
        Intent status = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.daldevan.master.action.CONNECTION_STATUS".equals(sent.getAction())) status = sent;
        }
        assertNotNull(status);
        assertTrue(status.getBooleanExtra("extra_connected", false));
    }

    private void selfTest(String action, String session, String channel, String answer) {
        controller.withIntent(new Intent(app, CoreService.class).setAction("com.daldevan.master.action.LIVE_STREAM_SELFTEST_" + action)
                .putExtra("extra_live_stream_session_id", session).putExtra("extra_live_stream_channel", channel)
                .putExtra("extra_live_stream_answer", answer)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLiveStreamSelfTestShowsItsOverlayAndRecordsOnlyTheAnswerOfItsSession() throws Exception {
        String channel = (String) CaptureApps.captureApps.get(0);
        selfTest("START", "s1", channel, null);
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2LiveStreamTest") != null, 5000));
        // An answer for another session ends the test and records nothing.
        selfTest("END", "other", channel, "visible");
        assertNull(EasyFloat.Companion.getFloatView("K2LiveStreamTest"));
        assertNull(LiveStreamController.readVerification(app).get(channel));

        selfTest("START", "s2", channel, null);
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2LiveStreamTest") != null, 5000));
        selfTest("END", "s2", channel, "visible");
        assertNull(EasyFloat.Companion.getFloatView("K2LiveStreamTest"));
        ChannelVerification recorded = (ChannelVerification) LiveStreamController.readVerification(app).get(channel);
        assertEquals("visible", recorded.result);
        assertEquals(1, recorded.visibleCount);
    }

    @Test
    public void showHideAndResetTheFloats() throws Exception {
        assertTrue(engine.awaitConnections(1, 10000));
        start("com.daldevan.master.action.SHOW_FLOAT");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2Bar") != null, 5000));
        start("com.daldevan.master.action.HIDE_FLOAT");
        assertTrue(EasyFloat.Companion.getFloatView("K2Bar").getVisibility() != View.VISIBLE);
        start("com.daldevan.master.action.RESET_FLOAT");
        assertNull(EasyFloat.Companion.getFloatView("K2Bar"));
    }

    @Test
    public void notificationExitAndRestart() throws Exception {
        assertTrue(engine.awaitConnections(1, 10000));
        assertTrue(await(NettyClient::isConnected, 10000));
        // The full notification (with its two actions) is posted on the ensure-alive refresh.
        start("com.daldevan.master.action.ENSURE_ALIVE");
        Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(2, notification.actions.length);

        start("ACTION_EXIT");
        Intent portal = shadowOf(app).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
        assertTrue(portal.getBooleanExtra("exit", false));
        assertNotNull(engine.awaitCommand("collapseNotificationsPanel", 10000));

        start("ACTION_RESTART");
        assertNotNull("restart asks the engine to exit", engine.awaitCommand("exit", 10000));
    }

    @Test
    public void reconnectsAfterTheEngineDrops() throws Exception {
        assertTrue(engine.awaitConnections(1, 10000));
        assertTrue(await(NettyClient::isConnected, 10000));
        engine.dropClient();
        // The loop checks every 5 s and connects again.
        assertTrue(engine.awaitConnections(2, 15000));
    }

    @Test
    public void answersTheSlotQueryOfTheAppsOtherServices() throws Exception {
        // The query blocks its caller until the answer, which CoreService gives on the main thread.
        AtomicReference<QueryState> answer = new AtomicReference<>();
        Thread query = new Thread(() -> answer.set(SlotRequester.queryState(app)));
        query.start();
        assertTrue(await(() -> !query.isAlive(), 5000));
        String ready = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.daldevan.master.notify.SLOT_READY".equals(sent.getAction())) ready = sent.getStringExtra("slot_core_instance");
        }
        assertNotNull(answer.get());
        assertEquals(ready, answer.get().coreInstanceId);
    }
}
