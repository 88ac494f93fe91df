package com.daldevan.master.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import app.account.LiveDataHolder;
import app.activation.ActivationError;
import app.activation.ActivationPhase;
import app.activation.ActivationState;
import app.activation.RetryAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification path of wireless activation against the adbd stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WirelessActivationTest {
    private ActivationTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new ActivationTestSupport("123456");
    }

    @After
    public void tearDown() throws Exception {
        t.close();
    }

    @Test
    public void rightCodePairsConnectsStartsTheEngineAndSucceeds() throws Exception {
        t.startService();
        t.awaitPhase(ActivationPhase.AwaitingCode);
        assertNotNull(t.notification().actions);

        t.press("Enter code", "123456");
        ActivationState waiting = t.awaitPhase(ActivationPhase.WaitingK2Ready);
        assertEquals(Integer.valueOf(0), waiting.commandResult.exitCode);
        String command = t.daemon.commands.get(t.daemon.commands.size() - 1);
        assertTrue(command, command.startsWith("sh " + t.app.getExternalFilesDir("exe") + "/activate.sh"));

        // The engine reports in (CoreService sets this once the engine connects).
        LiveDataHolder.instance.dataOne.postValue(true);
        t.awaitPhase(ActivationPhase.Succeeded);
    }

    @Test
    public void wrongCodeFailsPairingAndOffersPairAgain() throws Exception {
        t.startService();
        t.awaitPhase(ActivationPhase.AwaitingCode);

        t.press("Enter code", "654321");
        ActivationState failed = t.awaitPhase(ActivationPhase.RecoveryChoice);
        assertEquals(ActivationError.PAIR_FAILED, failed.errorCode);
        assertTrue(failed.recoverActions.contains(RetryAction.PAIR_AGAIN));
        assertTrue(t.daemon.paired.isEmpty());

        t.press("Pair again", null);
        t.awaitPhase(ActivationPhase.AwaitingCode);
        t.press("Cancel", null);
        assertEquals(ActivationError.CANCELLED, t.awaitPhase(ActivationPhase.Cancelled).errorCode);
    }

    @Test
    public void lostConnectionAfterPairingIsRetriedFromTheNotification() throws Exception {
        t.startService();
        t.awaitPhase(ActivationPhase.AwaitingCode);
        t.daemon.dropConnections = true;

        t.press("Enter code", "123456");
        ActivationState lost = t.awaitPhase(ActivationPhase.RecoveryChoice);
        assertEquals(ActivationError.CONNECT_FAILED, lost.errorCode);
        assertTrue(lost.recoverActions.contains(RetryAction.RETRY_CONNECT));

        t.daemon.dropConnections = false;
        t.press("Retry", null);
        t.awaitPhase(ActivationPhase.WaitingK2Ready);
    }

    @Test
    public void unansweredCodePromptExpires() throws Exception {
        t.startService();
        t.awaitPhase(ActivationPhase.AwaitingCode);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(ActivationPhase.Cancelled, t.controller().state.phase);
        assertEquals(ActivationError.INTERACTION_EXPIRED, t.controller().state.errorCode);
    }

    @Test
    public void engineScriptThatFailsEndsTheSessionWithTheFailureNotice() throws Exception {
        new File(t.app.getExternalFilesDir("exe"), "activate.sh").delete();
        t.startService();
        t.awaitPhase(ActivationPhase.AwaitingCode);

        t.press("Enter code", "123456");
        ActivationState failed = t.awaitPhase(ActivationPhase.Failed);
        assertEquals(ActivationError.START_FAILED, failed.errorCode);
        assertTrue(failed.commandResult.exitCode != 0);
        assertNotNull(shadowOf(t.app.getSystemService(NotificationManager.class)).getNotification(2));
    }

    @Test
    public void emptyOrShortCodeFromTheNotificationIsNotSubmitted() throws Exception {
        t.startService();
        t.awaitPhase(ActivationPhase.AwaitingCode);

        t.press("Enter code", "");
        t.press("Enter code", "12345");
        Thread.sleep(200);
        ActivationTestSupport.await(() -> true, 0);
        assertEquals(ActivationPhase.AwaitingCode, t.controller().state.phase);
        assertTrue(t.daemon.paired.isEmpty());
    }
}
