package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.account.ApiRepository;
import app.account.SessionStore;
import app.core.PeriodicRefresher;
import app.overlay.BridgeClientHandler;
import app.provider.ProviderUris;
import backend.BackendStandIn;
import backend.BackendState;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;
import com.daldevan.master.providers.VipStatusProvider;
import app.overlay2.EngineRunKt;
import app.overlay2.FloatManager;
import app.overlay2.K2EntitlementPrompt;
import engine.EngineStandIn;

/**
 * The engine's entitlementStatus, through the bridge handler, opening the entitlement prompts; its
 * coreHello identity letting a ticket renewal run, whose ticket comes back to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitlementPromptTest {
    private Context app;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BridgeMessageHandler.activeConnections = 0;
        BridgeClientHandler.mainInstance.context = app;
        NettyClient.setHandler(BridgeClientHandler.mainInstance);
        FloatManager.instance.bindContext(new ContextThemeWrapper(app, R.style.StyleK2));
        K2EntitlementPrompt.pendingVerification = false;
        K2EntitlementPrompt.primaryTier = null;
        K2EntitlementPrompt.tierLocked = false;
        K2EntitlementPrompt.fallbackTier = null;
        engine = new EngineStandIn(8611);
        assertTrue(NettyClient.connect());
        assertTrue(engine.awaitConnections(1, 10000));
    }

    @After
    public void tearDown() throws Exception {
        NettyClient.disconnect();
        engine.close();
        EasyFloat.Companion.dismiss("K2EntitlementPrompt", true);
        EasyFloat.Companion.dismiss("K2IntegrityError", true);
        FloatManager.instance.reset();
        // The sign-in's membership refresher would outlive the test.
        PeriodicRefresher.cancelRefresh();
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

    private void status(String... keyValues) {
        engine.send(EngineStandIn.event("entitlementStatus", keyValues));
    }

    private void showTheFloats() throws Exception {
        engine.showFloat("com.example.game", "Game", "Show");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2Bar") != null, 5000));
    }

    /** A grace status only toasts; awaiting its toast shows that the statuses before it were handled. */
    private void awaitGraceToast() throws Exception {
        ShadowToast.reset();
        status("state", "GRACE", "reason", "NO_TICKET", "graceMin", "0");
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(app.getString(R.string.vip_prompt_grace_fallback, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusOpensThePromptOnceUntilItIsClosed() throws Exception {
        showTheFloats();
        status("state", "NONE", "reason", "NOT_VIP", "neededMask", "4");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2EntitlementPrompt") != null, 10000));
        TextView message = EasyFloat.Companion.getFloatView("K2EntitlementPrompt").findViewById(R.id.dialog_message);
        assertEquals(app.getString(R.string.vip_error_hint_1, app.getString(R.string.multi_scenes)), message.getText().toString());

        // A valid ticket removes the prompt (ActionMessage); the same status then stays locked out.
        new core.ActionMessage(3).run();
        status("state", "NONE", "reason", "NOT_VIP", "neededMask", "4");
        awaitGraceToast();
        assertNull(EasyFloat.Companion.getFloatView("K2EntitlementPrompt"));

        // Another status opens it; closing it lets the same status open it again.
        status("state", "NONE", "reason", "NOT_VIP", "neededMask", "8");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2EntitlementPrompt") != null, 10000));
        EasyFloat.Companion.getFloatView("K2EntitlementPrompt").findViewById(R.id.btn_ok).performClick();
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2EntitlementPrompt") == null, 10000));
        status("state", "NONE", "reason", "NOT_VIP", "neededMask", "8");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2EntitlementPrompt") != null, 10000));
    }

    @Test
    public void e302OpensTheIntegrityErrorOnceAndEarlyStatusesAreKept() throws Exception {
        // Before the core floats exist a status is kept, not shown.
        status("state", "NONE", "reason", "NOT_VIP", "neededMask", "4");
        assertTrue(await(() -> K2EntitlementPrompt.primaryTier != null, 10000));
        assertNull(EasyFloat.Companion.getFloatView("K2EntitlementPrompt"));

        showTheFloats();
        status("state", "NONE", "reason", "NOT_VIP", "ec", "E302");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2IntegrityError") != null, 10000));
        View done = EasyFloat.Companion.getFloatView("K2IntegrityError").findViewById(R.id.btn_cancel);
        assertEquals(app.getString(R.string.btn_done), ((TextView) done).getText().toString());
        done.performClick();
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2IntegrityError") == null, 10000));

        // Once shown, neither E302 again nor any other status opens a prompt (the floats hidden
        // after them show that they were handled).
        status("state", "NONE", "reason", "NOT_VIP", "ec", "E302");
        status("state", "NONE", "reason", "NOT_VIP", "neededMask", "4");
        engine.showFloat("com.example.game", "Game", "Hide");
        assertTrue(await(() -> EasyFloat.Companion.getFloatView("K2Bar").getVisibility() != View.VISIBLE, 5000));
        assertNull(EasyFloat.Companion.getFloatView("K2IntegrityError"));
        assertNull(EasyFloat.Companion.getFloatView("K2EntitlementPrompt"));
    }

    @Test
    public void theEnginesIdentityLetsATicketRenewalWriteBackTheUserAndHandTheEngineItsTicket() throws Exception {
        BackendStandIn server = BackendStandIn.start(0);
        try {
            app.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit();
            Robolectric.setupContentProvider(VipStatusProvider.class, ProviderUris.AUTHORITY);
            BackendState.Account account = server.state.addAccount("tester", "t@example.com", "secret1");
            server.state.tokens.put("tok", account.id);
            SessionStore.saveLogin(app, new User(account.id, "tester", "t@example.com", "", null, null, null), "tok", new Membership());
            account.username = "renamed";
            // A VIP device gets a ticket with the user; CoreService's process hands it to the engine.
            server.state.memberships.put(SessionStore.getDeviceInfo(app).getUuid(),
                    Map.of("vip_expire_date", System.currentTimeMillis() / 1000 + 3600, "vip_level", 1));
            EngineRunKt.startCoreProcess();

            engine.send(EngineStandIn.event("coreHello", "api", EngineStandIn.API, "dev", "engine-dev", "sbh", "", "ticketState", "NONE"));
            assertTrue(await(() -> "engine-dev".equals(SessionStore.shellDeviceId), 5000));
            Bundle force = new Bundle();
            force.putBoolean("renew_force", true);
            assertTrue(app.getContentResolver().call(ProviderUris.VIP_STATUS_URI, "request_ticket_renew", null, force).getBoolean("renew_accepted"));
            assertTrue(await(() -> "renamed".equals(SessionStore.user.getUsername()) && !SessionStore.refreshing.get(), 10000));
            assertTrue(await(() -> engine.commands().stream().anyMatch(c -> "entitlement".equals(c.get("command"))), 10000));
            String ticket = engine.awaitCommand("entitlement", 0).get("ticket");
            assertEquals(account.id, SessionStore.parseEntitlement(ticket).uid);
        } finally {
            SessionStore.clearSession(app);
            BackendStandIn.stop();
        }
    }
}
