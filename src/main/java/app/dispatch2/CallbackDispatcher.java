/*
 * Routes callbacks from many unrelated APIs through one small object. Each instance holds a kind
 * code and a target, and every interface method casts the target to the type that method expects
 * before acting on it. Methods that serve several cases (activity results, component creation,
 * database critical sections and floating-view setup) switch on the kind; the others ignore it and
 * rely on the target alone. The work covers bottom-sheet toggling, sign-in and image-picker
 * results, purchase handling, heartbeat controller creation, event-store transactions, a gzipped
 * JSON upload over HTTP, keyboard content insertion, dialog view wiring and window-inset padding.
 * Nothing is shared between calls except the two final fields, so a caller must pair each kind
 * with a target of the matching type or the cast throws ClassCastException.
 */
package app.dispatch2;

import A6.FontSet;

import com.google.firebase.components.ComponentContainer;

import com.google.android.gms.common.api.ResolvableApiException;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import com.android.billingclient.api.AccountIdentifiers;

import com.google.firebase.FirebaseApp;
import H4.MultiComponentHandler;

import app.analytics.TaskRunnable2;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;

import com.google.android.datatransport.runtime.TransportContext;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.core.graphics.Insets;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;

import com.google.firebase.encoders.EncodingException;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import R2.CursorCallback;

import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

import T.RetryListener;

import T2.CleanUpFunction;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.ContentInfoCompat.Builder;
import androidx.core.view.ContentInfoCompat.BuilderCompatImpl;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import androidx.core.view.inputmethod.InputContentInfoCompat.InputContentInfoCompatImpl;

import kotlin.text.StringsKt;

import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.platforminfo.UserAgentPublisher;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.datepicker.MultiClickListener;
import com.daldevan.master.ActionClickListener;
import com.daldevan.master.ActionClickListener2;
import com.daldevan.master.BaseActivity;
import com.daldevan.master.ClickDispatcher;
import com.daldevan.master.CoreService;
import com.daldevan.master.MultiTextWatcher;
import com.daldevan.master.PairService;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.R;
import com.daldevan.master.SignInActivity;
import com.daldevan.master.SignUpActivity;
import com.daldevan.master.SplashActivity;
import com.daldevan.master.StyleActivity;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.PurchaseBilling;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import io.github.beltetia.adb.android.AndroidUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.anim.Retryable;

import logging.Logger2;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import app.activation.ActivationController;
import app.activation.ActivationState;
import app.activation.PairInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import o3.ConfigurationFonts;

import org.json.JSONObject;

import com.google.android.gms.common.api.ApiException;

import app.overlay2.CursorManager;
import app.overlay2.FloatManager;

import app.service.SyncManager;

import app.stats.AppHolder;
import app.stats.CloseUtils;
import app.stats.RuntimeHelper;

import app.account.EnableAdsCoroutine;
import app.account.MembershipViewModel;
import app.account.ResolutionStateViewModel;
import app.account.TokenLogin;

import app.prefs.PrefsStore;

import com.google.android.datatransport.cct.CctTransportBackend.HttpRequest;

import app.core.BadgeStore;

/**
 * One class implements all the listed callback interfaces, so a single instance type can be handed
 * to any of them. Which behaviour runs depends on the interface method called and, for the
 * switching methods, on kind.
 */
public final class CallbackDispatcher implements ComponentFactory, CriticalSection, AccessibilityViewCommand, OnApplyWindowInsetsListener, OnInvokeView, ActivityResultCallback, PurchasesResponseListener, RetryListener, OnCompleteListener {
    /**
     * Selects the branch in the switching methods. A code not matched by an explicit case falls to
     * that switch's default branch, so an unknown code runs the default work instead of failing.
     */
    public final int kind;
    /**
     * Owner object for the callback. Its real type differs per method and per kind, and each
     * method casts it unchecked at its start.
     */
    public final Object target;

    /**
     * Stores the pair unchanged with no validation, so a mismatched kind and target only show up
     * later as a ClassCastException when the callback fires.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public boolean perform(View view) {
        // Runs when the drag handle is activated as an accessibility action. It returns false,
        // reporting the action unhandled, while the handle is not interactable.
        BottomSheetDragHandleView show = (BottomSheetDragHandleView) this.target;
        if (!show.interactable) {
            return false;
        }
        BottomSheetBehavior bottomSheetBehavior = show.bottomSheetBehavior;
        boolean wrap = bottomSheetBehavior.fitToContents;
        int invoke = bottomSheetBehavior.state;
        // The target state starts at 6 and the fallback at 3; the branches below only replace
        // these values.
        int size = 6;
        int build = 3;
        // Trace: state 4 gives 3 with fitToContents and keeps 6 without it. State 3 gives 4 with
        // fitToContents and keeps 6 without it. Any other state gives 3 when clickToExpand is set
        // and 4 otherwise.
        if (invoke == 4) {
            if (wrap) {
                size = 3;
            }
        } else if (invoke == 3) {
            if (wrap) {
                size = 4;
            }
        } else {
            if (!show.clickToExpand) {
                build = 4;
            }
            size = build;
        }
        // The chosen value goes to setState and the action is reported as handled.
        bottomSheetBehavior.setState(size);
        return true;
    }

    @Override
    public void onRetry() {
        // The not-null check throws before retry is reached if the target is null.
        Retryable retryable = (Retryable) this.target;
        Intrinsics.checkNotNullParameter(retryable, "this$0");
        retryable.retry();
    }

    /**
     * Kind 11 handles the result of the Google sign-in activity on a SignInActivity target. Every
     * other kind treats the target as a StyleActivity and handles a picked image.
     */
    @Override
    public void onActivityResult(Object obj) {
        Bitmap bitmap = null;
        Object owner = this.target;
        int i = this.kind;
        ActivityResult result = (ActivityResult) obj;
        switch (i) {
            case 11: {
                int i2 = SignInActivity.DEFAULT_INDEX;
                SignInActivity signInActivity = (SignInActivity) owner;
                Logger2.log("StartActivityForResult " + result.resultCode);
                int i3 = result.resultCode;
                Intent intent = result.data;
                // -1 is Activity.RESULT_OK. Any other code, including cancellation, only logs the
                // returned intent.
                if (i3 == -1) {
                    FontSet fontSet = ConfigurationFonts.FONT_SET;
                    Status internalError = Status.RESULT_INTERNAL_ERROR;
                    GoogleSignInResult signInResult;
                    // Rebuilds a GoogleSignInResult from the intent extras. No intent gives an
                    // internal-error status. An intent without an account keeps its own status
                    // extra or falls back to internal error. An account present means success
                    // whatever the status extra says.
                    if (intent == null) {
                        signInResult = new GoogleSignInResult(null, internalError);
                    } else {
                        Status status = (Status) intent.getParcelableExtra("googleSignInStatus");
                        GoogleSignInAccount googleSignInAccount2 = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                        if (googleSignInAccount2 == null) {
                            signInResult = new GoogleSignInResult(null, status != null ? status : internalError);
                        } else {
                            signInResult = new GoogleSignInResult(googleSignInAccount2, Status.RESULT_SUCCESS);
                        }
                    }
                    Status status2 = signInResult.status;
                    GoogleSignInAccount acct;
                    Task task;
                    // A non-positive status code with an account gives a completed task. Otherwise
                    // the task carries an exception, made resolvable when the status holds a
                    // pending intent.
                    if (status2.statusCode <= 0 && (acct = signInResult.account) != null) {
                        task = Tasks.forResult(acct);
                    } else {
                        ApiException apiException = status2.pendingIntent != null ? new ResolvableApiException(status2) : new ApiException(status2);
                        task = new Task();
                        task.setException(apiException);
                    }
                    try {
                        // declares the checked ApiException that getResult() may rethrow
                        if (false) {
                            throw (ApiException) null;
                        }
                        // When getResult throws ApiException, the handler below logs its status
                        // code and no login coroutine starts.
                        GoogleSignInAccount account = (GoogleSignInAccount) task.getResult();
                        if (account != null) {
                            Logger2.log("hello " + account.email);
                            String idToken = account.idToken;
                            // Login needs the ID token. An account without one is logged by email,
                            // but nothing further happens.
                            if (idToken != null) {
                                MembershipViewModel viewModel = signInActivity.viewModel;
                                // An uninitialized lateinit view model throws here instead of
                                // launching the login.
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                // Starts the token login coroutine in the view model's scope, so
                                // its lifetime follows the view model rather than the activity.
                                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), null, new TokenLogin(viewModel, signInActivity, idToken, null), 3);
                            }
                        } else {
                            Logger2.error("GoogleSignInAccount is null");
                        }
                    } catch (ApiException e) {
                        Logger2.error("signInResult:failed code=" + e.status.statusCode);
                    }
                } else {
                    Logger2.log("StartActivityForResult " + intent);
                }
                return;
            }
            default: {
                int i2 = StyleActivity.DEFAULT_INDEX;
                StyleActivity styleActivity = (StyleActivity) owner;
                // The picked-image path needs RESULT_OK, an intent and a content URI. If any of
                // these is missing, the screen stays unchanged.
                if (result.resultCode == -1) {
                    Intent data = result.data;
                    if (data != null) {
                        Uri data2 = data.getData();
                        if (data2 != null) {
                            try {
                                InputStream openInputStream = styleActivity.getContentResolver().openInputStream(data2);
                                if (openInputStream != null) {
                                    Bitmap scaled;
                                    // On any decode or scale failure, the inner handler closes the
                                    // stream and rethrows. The outer catch then logs the error and
                                    // bitmap stays null. On success the stream is closed
                                    // explicitly before the bitmap is used.
                                    try {
                                        // Every picked image is scaled to 256 by 256 pixels with
                                        // filtering before saving, whatever its original aspect
                                        // ratio.
                                        scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(openInputStream), 256, 256, true);
                                    } catch (Throwable th) {
                                        CloseUtils.closeFinally(openInputStream, th);
                                        throw th;
                                    }
                                    openInputStream.close();
                                    bitmap = scaled;
                                }
                            } catch (Exception e) {
                                Logger2.error("Error resizing bitmap", e);
                            }
                            if (bitmap != null) {
                                // An imageTarget equal to "cursor" picks the cursor file name; any
                                // other value, null included, picks the crosshair name. A null
                                // path from saveImage skips applying and refreshing.
                                String E = styleActivity.saveImage(Intrinsics.areEqual(styleActivity.imageTarget, "cursor") ? "cursor_image.png" : "crosshair_image.png", bitmap);
                                if (E != null) {
                                    // The cursor path goes to the cursor manager with the
                                    // application context. The crosshair path goes to preferences
                                    // under "crosshairPath". Both also update the activity's
                                    // preview.
                                    if (Intrinsics.areEqual(styleActivity.imageTarget, "cursor")) {
                                        styleActivity.applyCursorImage(E);
                                        Object cursorManager = CursorManager.INSTANCE;
                                        CursorManager.setCursorPath(AppHolder.getContext(), E);
                                    } else {
                                        styleActivity.applyCrosshairImage(E);
                                        PrefsStore.INSTANCE.putString(styleActivity, "crosshairPath", E);
                                    }
                                    Object floatManager = FloatManager.INSTANCE;
                                    // The refresh runs after either kind of image has been saved
                                    // and applied.
                                    SyncManager.getInstance().refresh();
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Stores the completion time under "last_review_request_time" whether the task succeeded or
     * failed, because its result is never inspected. apply writes the value asynchronously.
     */
    @Override
    public void onComplete(Task task) {
        ((SharedPreferences) ((BadgeStore) this.target).prefs).edit().putLong("last_review_request_time", System.currentTimeMillis()).apply();
    }

    @Override
    public Object create(ComponentContainer container) {
        // Kind 1 returns the held target itself as the component instance. Any other kind builds a
        // heartbeat controller from the container and uses the target as the qualifier that looks
        // up its executor.
        switch (this.kind) {
            case 1:
                return this.target;
            default:
                // Heartbeat consumers come in as a set and the user-agent publisher as a lazy
                // provider. The Context, FirebaseApp and qualified Executor are fetched right
                // away, at creation time.
                return new DefaultHeartBeatController((Context) container.get(Context.class), ((FirebaseApp) container.get(FirebaseApp.class)).getPersistenceKey(), container.setOf(Qualified.unqualified(HeartBeatConsumer.class)), container.getProvider(UserAgentPublisher.class), (Executor) container.get((Qualified) this.target));
        }
    }

    @Override
    public Object execute() {
        // Runs as a critical section under the synchronization guard. Kinds 2 to 4 and the default
        // branch each work on an SQLite event store, mostly inside their own transaction.
        Object owner = this.target;
        switch (this.kind) {
            case 2: {
                // Kind 2 builds client metrics from the dropped-events table. The builder starts
                // with no window, no global metrics, an empty source list and an empty namespace.
                // The map is handed to the cursor callback together with the builder, and the
                // callback's result is returned.
                SQLiteEventStore store = (SQLiteEventStore) owner;
                int i = ClientMetrics.DEFAULT_INDEX;
                ClientMetrics.Builder builder = new ClientMetrics.Builder();
                builder.window = null;
                builder.logSourceMetricsList = new ArrayList<>();
                builder.globalMetrics = null;
                builder.appNamespace = "";
                HashMap droppedEventCounts = new HashMap<>();
                SQLiteDatabase db = store.getDb();
                db.beginTransaction();
                try {
                    ClientMetrics metrics = (ClientMetrics) SQLiteEventStore.mapCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorCallback(store, droppedEventCounts, builder, 3));
                    // Marking success before endTransaction commits the work; without it the
                    // transaction would roll back. The finally block ends the transaction even
                    // when the query or the mapping throws.
                    db.setTransactionSuccessful();
                    return metrics;
                } finally {
                    db.endTransaction();
                }
            }
            case 3: {
                SQLiteEventStore store = (SQLiteEventStore) owner;
                // The cutoff is the store clock minus the cleanup age. With a clock of 1,000,000
                // ms and an age of 600,000 ms, the clean-up function receives 400,000 ms.
                long dropEventsDurationInMillis = store.clock.getTime() - store.config.eventCleanUpAge;
                Integer d = (Integer) store.inTransaction(new CleanUpFunction(store, dropEventsDurationInMillis));
                // getClass makes a null result fail here with NullPointerException instead of
                // returning null to the caller.
                d.getClass();
                return d;
            }
            case 4: {
                // Kind 4 clears all dropped-event counts and stamps the metrics upload time from
                // the store clock in one transaction. Both changes commit together or neither
                // does.
                SQLiteEventStore store = (SQLiteEventStore) ((Uploader) owner).clientHealthMetricsStore;
                SQLiteDatabase db = store.getDb();
                db.beginTransaction();
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
            default: {
                WorkInitializer workInitializer = (WorkInitializer) owner;
                SQLiteDatabase db = ((SQLiteEventStore) workInitializer.store).getDb();
                db.beginTransaction();
                List contexts;
                try {
                    // Default kind. The join keeps only contexts that have at least one event, and
                    // distinct removes the duplicates that several events for one context would
                    // produce.
                    contexts = (List) SQLiteEventStore.mapCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new MultiComponentHandler(15));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Scheduling runs after endTransaction, so no scheduler call happens while the
                // transaction is open. An empty list schedules nothing.
                for (TransportContext transportContext : (List<TransportContext>) contexts) {
                    // Each context gets the same arguments, 1 and false, however many events it
                    // holds.
                    workInitializer.scheduler.schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        int i = SplashActivity.DEFAULT_FLAG;
        // Logs the response. For a response code of 0 it then walks the purchases, and only those
        // whose state works out to 1 go on to acknowledgement and membership requests.
        SplashActivity splashActivity = (SplashActivity) this.target;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(list, "purchasesList");
        Logger2.log(SplashActivity.class.getName() + ".queryPurchasesAsync: responseCode=" + billingResult.responseCode + ", debugMessage=" + billingResult.debugMessage + ", purchaseCount=" + list.size());
        if (billingResult.responseCode == 0) {
            for (Purchase purchase : (List<Purchase>) list) {
                Intrinsics.checkNotNull(purchase);
                JSONObject jSONObject = purchase.parsedJson;
                // A missing purchaseState defaults to 1 and so counts as purchased. State 4 maps
                // to 2, and that purchase is skipped entirely.
                if ((jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    // A missing acknowledged key defaults to true, so only purchases that
                    // explicitly say false are acknowledged. The acknowledgement is sent without
                    // waiting, and its handler's result is not checked here.
                    if (!jSONObject.optBoolean("acknowledged", true)) {
                        String token = purchase.getPurchaseToken();
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams();
                        acknowledgePurchaseParams.purchaseToken = token;
                        BillingClient billingClient = splashActivity.billingClient;
                        if (billingClient == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                            throw null;
                        }
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new MultiComponentHandler(24));
                    }
                    ResolutionStateViewModel resolutionStateViewModel = splashActivity.userViewModel;
                    if (resolutionStateViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userViewModel");
                        throw null;
                    }
                    // Membership requests need a signed-in user. With no user, the purchase may
                    // still be acknowledged above, but no request is sent.
                    if (resolutionStateViewModel.repository.user.getValue() != null) {
                        ResolutionStateViewModel resolutionStateViewModel2 = splashActivity.userViewModel;
                        if (resolutionStateViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userViewModel");
                            throw null;
                        }
                        Membership membership = (Membership) resolutionStateViewModel2.repository.membership.getValue();
                        if (membership != null) {
                            // The expiry is read as seconds and multiplied by 1000 for the
                            // comparison. With now at 1,000,000,000,000 ms, the threshold is
                            // 3,522,880,000,000 ms. An expiry of 4,000,000,000 s
                            // (4,000,000,000,000 ms) therefore skips this purchase, even though it
                            // was already acknowledged. A non-numeric value yields null and does
                            // not skip.
                            Long expireSeconds = StringsKt.toLongOrNull(String.valueOf(membership.getVipExpireDate()));
                            // skip when the membership already runs more than about 80 years ahead
                            if (expireSeconds != null && expireSeconds * 1000 > System.currentTimeMillis() + 2522880000000L) {
                                continue;
                            }
                        }
                        // One request is built per product ID in the purchase, and all of them
                        // share the order ID, account ID and token.
                        for (String productId : (ArrayList<String>) purchase.getProducts()) {
                            Intrinsics.checkNotNull(productId);
                            String orderId = jSONObject.optString("orderId");
                            // An empty order ID and a missing one both end up as "".
                            if (TextUtils.isEmpty(orderId)) {
                                orderId = null;
                            }
                            if (orderId == null) {
                                orderId = "";
                            }
                            String optString2 = jSONObject.optString("obfuscatedAccountId");
                            String optString3 = jSONObject.optString("obfuscatedProfileId");
                            AccountIdentifiers ids;
                            if (optString2 == null && optString3 == null) {
                                ids = null;
                            } else {
                                ids = new AccountIdentifiers(optString2, 2);
                            }
                            String str;
                            // The account ID falls back to "" whenever no identifiers object was
                            // built or its account ID is null.
                            if (ids == null || (str = ids.accountId) == null) {
                                str = "";
                            }
                            String sign = purchase.getPurchaseToken();
                            Intrinsics.checkNotNullExpressionValue(sign, "getPurchaseToken(...)");
                            // The price is sent as 0.0 with two empty strings, and the purchase
                            // token goes into the last field.
                            PurchaseBilling purchaseBilling = new PurchaseBilling(productId, orderId, str, 0.0f, "", "", sign);
                            MembershipViewModel apiViewModel = splashActivity.apiViewModel;
                            if (apiViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                                throw null;
                            }
                            // Each product launches its own coroutine in the API view model's
                            // scope, so a purchase with several products starts several
                            // independent launches.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(apiViewModel), null, new EnableAdsCoroutine(apiViewModel, splashActivity, purchaseBilling, null), 3);
                        }
                    }
                }
            }
        }
    }

    public ClientResponse sendRequest(HttpRequest request) throws IOException {
        // Posts one batched log request as gzipped JSON. The outcome becomes a ClientResponse
        // holding the status code, an optional redirect URL and the server's next-request wait.
        CctTransportBackend backend = (CctTransportBackend) this.target;
        String tag = RuntimeHelper.truncateLogTag("CctTransportBackend");
        // Level 4 is Log.INFO. The URL is logged only when that level is enabled for the shortened
        // tag.
        boolean loggable = Log.isLoggable(tag, 4);
        URL url = (URL) request.url;
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend. Redirects are not followed automatically, so the Location header can be handed
        // back to the caller.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) request.apiKey;
        if (str != null) {
            connection.setRequestProperty("X-Goog-Api-Key", str);
        }
        try (OutputStream out = connection.getOutputStream();
             OutputStream g = new GZIPOutputStream(out)) {
            DataEncoder dataEncoder = backend.dataEncoder;
            BatchedLogRequest body = (BatchedLogRequest) request.requestBody;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(g));
            JsonDataEncoderBuilder encoderBuilder = (JsonDataEncoderBuilder) dataEncoder.builder;
            JsonValueObjectEncoderContext encoderContext = new JsonValueObjectEncoderContext(bufferedWriter, encoderBuilder.objectEncoders, encoderBuilder.valueEncoders, encoderBuilder.fallbackEncoder, encoderBuilder.ignoreNullValues);
            encoderContext.add(body);
            encoderContext.finish();
            encoderContext.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            RuntimeHelper.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new ClientResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            RuntimeHelper.logError(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new ClientResponse(400, null, 0L);
        }
        // An IOException while reading the status is not caught here and leaves the method.
        int responseCode = connection.getResponseCode();
        Integer resultCode = responseCode;
        String statusTag = RuntimeHelper.truncateLogTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", resultCode));
        }
        RuntimeHelper.logDebug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        RuntimeHelper.logDebug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Codes 301, 302 and 307 skip body parsing. Any other non-200 code comes back with no
        // redirect and a zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new ClientResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                 InputStream gZIPInputStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                // Only nextRequestWaitMillis is kept from the parsed response.
                long j = LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream))).nextRequestWaitMillis;
                return new ClientResponse(responseCode, null, j);
            }
        }
        // A redirect returns its Location as a new URL with a zero wait.
        String headerField = connection.getHeaderField("Location");
        return new ClientResponse(responseCode, new URL(headerField), 0L);
    }

    /**
     * Handles content committed by a keyboard. On API 25 and later, when bit 1 of the flags is
     * set, it first requests URI permission and returns false if that throws.
     */
    public boolean onCommitContent(InputContentInfoCompat info, int inputConnectionCompat, Bundle inputConnectionCompatOptions) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (inputConnectionCompat & 1) != 0) {
            try {
                ((InputContentInfoCompatImpl) info.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The options bundle is copied before the content info is added, so the caller's
            // bundle stays unmodified; a null bundle becomes a new empty one. Below API 25, or
            // without the flag, the bundle passes through unchanged and may be null.
            Parcelable parcelableExtra = (Parcelable) ((InputContentInfoCompatImpl) info.impl).getInputContentInfo();
            if (inputConnectionCompatOptions == null) {
                inputConnectionCompatOptions = new Bundle();
            } else {
                inputConnectionCompatOptions = new Bundle(inputConnectionCompatOptions);
            }
            inputConnectionCompatOptions.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelableExtra);
        }
        // The description and content URI form a single-item clip. Source 2 is used on both paths:
        // the platform-backed builder from API 31 and the compat builder below it.
        InputContentInfoCompatImpl content = (InputContentInfoCompatImpl) info.impl;
        ClipData clip = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        Builder builder;
        if (sdkInt >= 31) {
            builder = new Builder(clip, 2);
        } else {
            BuilderCompatImpl builderImpl = new BuilderCompatImpl();
            builder = builderImpl;
            builderImpl.clip = clip;
            builderImpl.source = 2;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(inputConnectionCompatOptions);
        ContentInfoCompat contentInfo = builder.build();
        // performReceiveContent returns the part that was not consumed. Null means the view took
        // everything, and only then is true returned.
        return ViewCompat.performReceiveContent((AppCompatEditText) this.target, contentInfo) == null;
    }

    @Override
    public void invoke(View view) {
        // Fills in a floating view when it is shown. Kind 10 sets up the pairing form, 15 shows a
        // message, 16 a delayed-confirm prompt, and any other kind the PC-instructions dialog.
        Object owner = this.target;
        switch (this.kind) {
            case 10: {
                int i = PairService.DEFAULT_INDEX;
                PairService pairService = (PairService) owner;
                EditText editText = (EditText) view.findViewById(R.id.ed_original_pair_code);
                EditText editText2 = (EditText) view.findViewById(R.id.ed_device_pair_ip);
                Button button = (Button) view.findViewById(R.id.btn_show_code);
                Button button2 = (Button) view.findViewById(R.id.btn_close);
                // The host IP field is optional in the layout and is filled and disabled only when
                // present. The other views found here are used without null checks.
                EditText editText3 = (EditText) view.findViewById(R.id.ed_host_ip);
                if (editText3 != null) {
                    editText3.setText(AndroidUtils.getHostIpAddress(pairService.getApplication()));
                }
                if (editText3 != null) {
                    editText3.setEnabled(false);
                }
                // Resets the paired flag. ignoreTextChanges brackets the programmatic text set,
                // and the watcher is attached only afterwards.
                pairService.paired = false;
                pairService.ignoreTextChanges = true;
                ActivationController activationController = pairService.activationController;
                ActivationState state;
                PairInfo pairInfo;
                Integer num;
                // A missing controller, state or pair info leaves the port null, and a null port
                // shows as an empty field.
                if (activationController != null && (state = activationController.getState()) != null && (pairInfo = state.pairInfo) != null) {
                    num = pairInfo.port;
                } else {
                    num = null;
                }
                String portText;
                if (num == null || (portText = num.toString()) == null) {
                    portText = "";
                }
                editText2.setText(portText);
                pairService.ignoreTextChanges = false;
                editText2.addTextChangedListener(new MultiTextWatcher(pairService, 1));
                // The show-code listener gets both edit fields and the service. The close button's
                // listener is built on the service alone.
                button.setOnClickListener(new ClickDispatcher(editText, editText2, pairService, 0));
                button2.setOnClickListener(new MultiClickListener(pairService, 2));
                return;
            }
            case 15: {
                String message = (String) owner;
                Intrinsics.checkNotNullParameter(message, "$message");
                // The message view is looked up by a raw resource ID, and its text is set only if
                // that view exists.
                TextView tvContent2 = (TextView) view.findViewById(2131296711);
                if (tvContent2 != null) {
                    tvContent2.setText(message);
                }
                return;
            }
            case 16: {
                CoreService coreService = (CoreService) owner;
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                tvContent.setText(coreService.getString(R.string.auth_key_switch_ask) + "\n\n" + coreService.getString(R.string.auth_key_switch_instruction));
                Button btnActivationDialogSwitch = (Button) view.findViewById(R.id.btn_positive);
                Button btnActivationDialogRetry = (Button) view.findViewById(R.id.btn_negative);
                // The confirm button starts disabled with an 8-second label, and the counter
                // starts at 8 to match. The counter, button and handler are shared with the
                // runnable posted to the main looper.
                btnActivationDialogSwitch.setEnabled(false);
                btnActivationDialogSwitch.setText(coreService.getString(R.string.got_it) + " (8s)");
                IntRef counter = new IntRef();
                counter.element = 8;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new TaskRunnable2(counter, btnActivationDialogSwitch, coreService, handler, 11));
                // The second button may be absent from the layout. The confirm button's listener
                // gets the button, the value 8 and the service.
                if (btnActivationDialogRetry != null) {
                    btnActivationDialogRetry.setOnClickListener(new MultiClickListener(coreService, 4));
                }
                btnActivationDialogSwitch.setOnClickListener(new ActionClickListener2(btnActivationDialogSwitch, 8, coreService));
                return;
            }
            default: {
                // In the default kind the target is cast to ContextWrapper and must not be null.
                // The content text is set at size 14.
                Context ctx = (ContextWrapper) owner;
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                TextView it = (TextView) view.findViewById(R.id.tv_content);
                it.setText(ctx.getString(R.string.follow_pc_instruction));
                it.setTextSize(14.0f);
                Button positiveButton = (Button) view.findViewById(R.id.btn_positive);
                positiveButton.setText(ctx.getString(R.string.got_it));
                positiveButton.setOnClickListener(new ActionClickListener(17));
                Button negativeButton = (Button) view.findViewById(R.id.btn_negative);
                negativeButton.setText(ctx.getString(R.string.manual_pair));
                negativeButton.setOnClickListener(new MultiClickListener(ctx, 11));
                return;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Pads views for the system insets. Sign-in, sign-up, portal and splash screens put the
        // top inset on their toolbar, while every other screen pads the root view.
        BaseActivity baseActivity = (BaseActivity) this.target;
        Intrinsics.checkNotNullParameter(v, "view");
        // The insets are read once for the type mask passed and split into the four sides used
        // below.
        Insets systemWindowInsets = insets.impl.getInsets(7);
        Intrinsics.checkNotNullExpressionValue(systemWindowInsets, "getInsets(...)");
        boolean z = baseActivity instanceof SignInActivity;
        int i = systemWindowInsets.left;
        int i2 = systemWindowInsets.top;
        int i3 = systemWindowInsets.right;
        int i4 = systemWindowInsets.bottom;
        if (!z && !(baseActivity instanceof SignUpActivity) && !(baseActivity instanceof PortalActivity) && !(baseActivity instanceof SplashActivity)) {
            // With a header, the top padding adds topOffset: a top inset of 24 and an offset of 10
            // give 34. The main container's side margins are cleared, so only the padding supplies
            // the horizontal inset.
            if (baseActivity.getHeaderView() != null) {
                v.setPadding(i, i2 + baseActivity.topOffset, i3, i4);
                View findViewById = baseActivity.findViewById(R.id.container_main);
                if (findViewById != null) {
                    ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                    ViewGroup.MarginLayoutParams marginLayoutParams = null;
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    }
                    if (marginLayoutParams != null) {
                        marginLayoutParams.leftMargin = 0;
                        marginLayoutParams.rightMargin = 0;
                        findViewById.setLayoutParams(marginLayoutParams);
                    }
                }
            } else {
                // Without a header, the root takes the insets as they are.
                v.setPadding(i, i2, i3, i4);
            }
        } else {
            // The toolbar keeps its own side and bottom padding but takes the top inset, and its
            // height grows by the same amount; a height of 56 with an inset of 24 gives 80. The
            // root then gets no top padding, so the top inset is not applied twice.
            Toolbar toolbar = (Toolbar) baseActivity.findViewById(R.id.xtoolbar);
            if (toolbar != null) {
                toolbar.setPadding(toolbar.getPaddingLeft(), i2, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                ViewGroup.LayoutParams layoutParams2 = toolbar.getLayoutParams();
                layoutParams2.height = baseActivity.getToolbarHeight() + i2;
                toolbar.setLayoutParams(layoutParams2);
            }
            v.setPadding(i, 0, i3, i4);
        }
        // The insets are returned unchanged, so nothing is consumed here.
        return insets;
    }
}
