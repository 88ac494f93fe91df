package com.daldevan.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.overlay2.EngineRunKt.closeScreens;
import static app.overlay2.EngineRunKt.openScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.account.LiveDataHolder;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activation wizard: its steps, and the Shizuku and root entries on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    private ConnectionActivity activity;

    @Before
    public void setUp() {
        LiveDataHolder.instance.dataOne.setValue(false);
        activity = openScreen(ConnectionActivity.class).get();
        // The option is applied once the short progress spinner ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void wizardShowsTheBaseStepsAndOptionOneWithTheFirstStepOpen() {
        assertEquals(1, activity.currentOption);
        assertTrue(activity.visibleSteps.containsAll(activity.baseSteps));
        assertTrue(activity.visibleSteps.containsAll(activity.option1Steps));
        assertEquals(View.VISIBLE, activity.stepOne.rootLayout.getVisibility());
        assertEquals(View.GONE, activity.option2Step3.rootLayout.getVisibility());
        // Without the overlay permission the guide starts at step 1, with its footer open.
        assertEquals(1, activity.currentStep);
        assertEquals(View.VISIBLE, activity.stepOne.footerLayout.getVisibility());
        assertEquals("2", activity.preStepTwo.labelView.getText().toString());
    }

    @Test
    public void shizukuNotRunningOffersToInstallIt() {
        activity.checkShizukuAndRun();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.shizuku_install_message), message.getText().toString());
    }

    @Test
    public void rootActivationWithoutWorkingSuReportsTheFailure() throws Exception {
        activity.showProgressDialog();
        long end = System.currentTimeMillis() + 20_000;
        String expected = activity.getString(R.string.adb_auth_timeout);
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loadingDialog.isShowing());
    }
}
