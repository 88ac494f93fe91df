/*
 * Holds a result holder and an error holder for each support request: auth, order lookup, email
 * code, feedback, refresh, session, devices, VIP data and price. Each public method checks its
 * required arguments, then starts a coroutine class and passes it this instance, so the coroutine
 * can reach the holders. Each underscore field and its plain-named twin point to the same object,
 * so a value written through one is seen through the other.
 */
package app.entitlement;

import android.content.Context;

import androidx.lifecycle.E_2;
import androidx.lifecycle.S;
import androidx.lifecycle.X_2;

import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SupportViewModel extends X_2 {

    /**
     * Fixed at IDLE and final, so nothing in this class ever changes it.
     */
    public final EntitlementRemote loadState = EntitlementRemote.IDLE;
    public final E_2 _auth = new E_2();
    /**
     * Same object as _auth, not a second holder.
     */
    public final E_2 authResult = _auth;

    {
        // Created and dropped right away.
        new E_2();
    }

    public final E_2 _authError = new E_2();
    public final E_2 authError = _authError;

    public final E_2 _order = new E_2();
    public final E_2 orderResult = _order;

    public final E_2 _orderError = new E_2();
    public final E_2 orderError = _orderError;

    public final E_2 _email = new E_2();
    public final E_2 emailResult = _email;

    public final E_2 _emailError = new E_2();
    public final E_2 emailError = _emailError;

    public final E_2 _feedback = new E_2();
    public final E_2 feedbackResult = _feedback;

    public final E_2 _feedbackError = new E_2();
    public final E_2 feedbackError = _feedbackError;

    public final E_2 _refresh = new E_2();
    public final E_2 refreshResult = _refresh;

    public final E_2 _refreshError = new E_2();

    public final E_2 _session = new E_2();
    public final E_2 sessionResult = _session;

    public final E_2 _sessionError = new E_2();
    public final E_2 sessionError = _sessionError;

    {
        // Created and dropped right away.
        new E_2();
    }

    public final E_2 _devices = new E_2();
    public final E_2 devicesResult = _devices;

    public final E_2 _devicesError = new E_2();
    public final E_2 devicesError = _devicesError;

    public final E_2 _vip = new E_2();
    public final E_2 vipData = _vip;

    public final E_2 _vipError = new E_2();
    public final E_2 vipError = _vipError;

    public final E_2 _price = new E_2();
    public final E_2 price = _price;

    public final E_2 _priceError = new E_2();
    public final E_2 priceError = _priceError;

    public final void refreshMembership(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The application context is used so the coroutine does not keep a short-lived context;
        // the given context is the fallback only when there is no application context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }

        VipStatusStore store = VipStatusStore.instance;
        // The token is read on the caller's thread before the launch, so the coroutine gets the
        // value as it was at call time.
        String token = VipStatusStore.getToken(applicationContext);

        BuildersKt.launch(S.f(this), null, new RefreshMembershipCoroutine(this, applicationContext, token, null), 3);
    }

    /**
     * Nothing is checked here: context, deviceId and email reach the coroutine exactly as given,
     * null included.
     */
    public final void sendVerification(Context context, String deviceId, String email) {
        BuildersKt.launch(S.f(this), null, new SendVerificationCoroutine(null, context, deviceId, email, this), 3);
    }

    public final void queryOrder(Context context, String orderId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        BuildersKt.launch(S.f(this), null, new QueryOrderCoroutine(this, context, orderId, null), 3);
    }

    /**
     * Only email is checked; context and requestTag pass through unchecked.
     */
    public final void sendEmailCode(Context context, String email, String requestTag) {
        Intrinsics.checkNotNullParameter(email, "email");
        BuildersKt.launch(S.f(this), null, new SendEmailCodeCoroutine(null, context, email, requestTag, this), 3);
    }

    /**
     * Email and attachment are not checked, so this method alone does not require either one.
     */
    public final void submitFeedback(Context context, String email, String title, String description, File attachment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        BuildersKt.launch(S.f(this), null, new SubmitFeedbackCoroutine(this, context, email, title, description, attachment, null), 3);
    }
}
