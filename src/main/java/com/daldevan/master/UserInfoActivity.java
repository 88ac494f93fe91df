/*
 * Runs the account screen. onCreate builds a Google sign-in client from the default options plus a
 * server client id and an extra scope. It then pairs UserViewModel state and ApiViewModel result
 * streams with observers, attaches click listeners, and loads user info. signOutGoogle uses the
 * client built there, so it must follow onCreate. onDestroy cancels the code countdown timer if
 * one was set.
 */
package com.daldevan.master;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.di.Analytics;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.daldevan.master.models.data.User;
import app.account.ApiViewModel;
import entitlement.UserViewModel;
import events.CompletionCallback;
import com.google.android.gms.common.internal.Preconditions;
import lifecycle.FragmentLifecycleHost;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import tasks.CompletionListenerEntry;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import tasks.TaskOnStopCallback;
import app.util.AppUtils;
import androidx.lifecycle.ViewModelProvider;
import worker.WorkerPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

public final class UserInfoActivity extends BaseActivity {
    public static final int STABLE = 0;

    public GoogleSignInClient googleSignInClient;
    public UserViewModel viewModel;
    public ApiViewModel apiViewModel;

    // Dialogs
    public AlertDialog confirmDialog;
    public AlertDialog signOutDialog;

    public TextView changePasswordButton;
    public TextView bindEmailTextView;
    public TextView bindPhoneTextView;
    public long lastActionTime;

    public User user;

    public EmailCodeCountdown userActionHandler;

    public AlertDialog deleteAccountDialog;

    public View contentView;
    public View loadingView;

    public TextView codeHintTextView;
    public TextView statusTextView;
    public Button sendCodeButton;
    public EditText codeEditText;

    /**
     * May be null; onDestroy checks it before cancelling.
     */
    public CountDownTimer codeCountDownTimer;

    // Signs out of Google and keeps the completion listener bound to the activity's lifecycle.
    public static final void signOutGoogle(UserInfoActivity activity) {
        GoogleSignInClient client = activity.googleSignInClient;
        Task task = client.signOut();
        // The entry is queued on the task first, and flushIfComplete then runs it right away if
        // sign-out already finished, so the callback fires in either order.
        CompletionCallback callback = new CompletionCallback(25);
        CompletionListenerEntry entry = new CompletionListenerEntry(TaskExecutors.DEFAULT, callback);
        task.listenerQueue.add(entry);
        LifecycleFragment fragment = LifecycleCallback.from(activity);
        TaskOnStopCallback onStopCallback;
        // Lookup and creation of the TaskOnStopCallback happen under the fragment's lock.
        synchronized (fragment) {
            onStopCallback = (TaskOnStopCallback) ((FragmentLifecycleHost) fragment)
                    .findCallback(TaskOnStopCallback.class, "TaskOnStopCallback");
            if (onStopCallback == null) {
                onStopCallback = new TaskOnStopCallback(fragment);
            }
        }
        synchronized (onStopCallback.listeners) {
            // Held only through a WeakReference, so the lifecycle callback does not keep the entry
            // alive.
            onStopCallback.listeners.add(new WeakReference(entry));
        }
        task.flushIfComplete();
    }

    public static void setUnderlinedText(TextView textView, String text) {
        // The text is parsed as HTML, so any '<' or '&' in it is treated as markup rather than
        // shown literally.
        textView.setText(Html.fromHtml("<u>" + text + "</u>"));
    }

    // Shows a short toast unless the message is empty.
    public final void showToast(String msg) {
        // An empty message shows nothing; a null message throws on length.
        if (msg.length() > 0) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_usercenter);
        
        Application application = getApplication();
        // SDK setup runs only when the application is a K2App; otherwise it is skipped.
        K2App app = application instanceof K2App ? (K2App) application : null;
        if (app != null) {
            app.initializeSdk();
        }
        
        setTitle(R.string.userinfo);
        
        // ViewModelProvider scoped to the activity keeps both view models across configuration
        // changes.
        viewModel = (UserViewModel) new ViewModelProvider(this).get(UserViewModel.class);
        
        apiViewModel = (ApiViewModel) new ViewModelProvider(this).get(ApiViewModel.class);
        
        GoogleSignInOptions defaultSignInOptions = GoogleSignInOptions.k;
        
        HashSet scopes = new HashSet();

        HashMap extraArgs = new HashMap();

        Preconditions.checkNotNull(defaultSignInOptions);

        // The scopes are copied into a new set, so the default options object is left unchanged.
        HashSet newScopes = new HashSet(defaultSignInOptions.b);
        
        String clientId = defaultSignInOptions.g;
        Account account = defaultSignInOptions.c;
        String hostedDomain = defaultSignInOptions.h;
        
        HashMap extensionsMap = GoogleSignInOptions.d(defaultSignInOptions.i);
        
        String logInHint = defaultSignInOptions.j;
        
        newScopes.add(GoogleSignInOptions.l);
        
        String newClientId = "YOUR_SERVER_CLIENT_ID";
        
        // The client id must be non-empty and must match any id already in the defaults, or
        // checkArgument throws with that message.
        Preconditions.checkNotEmpty(newClientId);

        Preconditions.checkArgument(clientId == null || clientId.equals(newClientId), "two different server client ids provided");
        
        if (newScopes.contains(GoogleSignInOptions.o)) {
            Scope scope = GoogleSignInOptions.n;
            if (newScopes.contains(scope)) {
                newScopes.remove(scope);
            }
        }
        
        if (account == null || !newScopes.isEmpty()) {
            newScopes.add(GoogleSignInOptions.m);
        }
        
        // Apart from the scope list, the server client id and the flag passed as true, every
        // argument is taken from the default options.
        GoogleSignInOptions options = new GoogleSignInOptions(
            3, 
            new ArrayList(newScopes),
            account,
            true,
            defaultSignInOptions.e,
            defaultSignInOptions.f,
            newClientId,
            hostedDomain,
            extensionsMap,
            logInHint
        );
        
        Activity context = this;
        
        // signOutGoogle reads this field, so calling it before onCreate would dereference null.
        googleSignInClient = AppUtils.buildSignInClient(context, options);
        
        viewModel.state.events.e(this, new StateObserver(this, 4));
        
        TextView usernameTextView = findViewById(R.id.username_textView);
        TextView avatarTextView = findViewById(R.id.avatar_textView);
        TextView membershipTextView = findViewById(R.id.membership_textView);
        TextView statusTextView = findViewById(R.id.status_textView);
        TextView expiryDateTextView = findViewById(R.id.expiry_date_textView);
        TextView iapAlertTextView = findViewById(R.id.iap_alert);
        changePasswordButton = findViewById(R.id.changePassword_textView);
        TextView deleteAccountButton = findViewById(R.id.delete_account_button);
        Button refundSubscriptionButton = findViewById(R.id.refund_button);
        bindEmailTextView = findViewById(R.id.bind_email_textView);
        bindPhoneTextView = findViewById(R.id.bind_phone_textView);
        
        // Three labels are underlined using their current text; bindPhoneTextView keeps plain
        // text.
        setUnderlinedText(changePasswordButton, changePasswordButton.getText().toString());
        setUnderlinedText(bindEmailTextView, bindEmailTextView.getText().toString());
        setUnderlinedText(deleteAccountButton, deleteAccountButton.getText().toString());
        
        // Each result stream gets a LambdaObserver around a UserInfoErrorCallback with its own
        // kind number: 4 user info, 5 bind email, 0 change password, 1 delete, 2 refund, 3 send
        // code.
        apiViewModel.userInfoResult.e(this, new LambdaObserver(new UserInfoErrorCallback(this, 4), 5));
        apiViewModel.bindEmailResult.e(this, new LambdaObserver(new UserInfoErrorCallback(this, 5), 5));
        
        // Kind 5 matches the bind email callback; the other click listeners likewise use 0, 1 and
        // 2 for password, delete and refund.
        bindEmailTextView.setOnClickListener(new UserInfoClickListener(this, 5));
        
        viewModel.state.user.e(this, new UserInfoObserver(this, usernameTextView, avatarTextView));
        
        viewModel.state.membership.e(this, new MembershipObserver2(
            this, membershipTextView, statusTextView, expiryDateTextView, iapAlertTextView));
        
        changePasswordButton.setOnClickListener(new UserInfoClickListener(this, 0));
        deleteAccountButton.setOnClickListener(new UserInfoClickListener(this, 1));
        
        apiViewModel.changePasswordResult.e(this, new LambdaObserver(new UserInfoErrorCallback(this, 0), 5));
        apiViewModel.deleteAccountResult.e(this, new LambdaObserver(new UserInfoErrorCallback(this, 1), 5));
        apiViewModel.refundResult.e(this, new LambdaObserver(new UserInfoErrorCallback(this, 2), 5));
        apiViewModel.sendCodeResult.e(this, new LambdaObserver(new UserInfoErrorCallback(this, 3), 5));
        
        refundSubscriptionButton.setOnClickListener(new UserInfoClickListener(this, 2));
        
        // Called after every observer is attached, so the loaded result has receivers.
        apiViewModel.loadUserInfo(this);

        ExecutorService executor = WorkerPool.executor;

        // Logged on every onCreate, including recreation after a configuration change.
        Analytics.logEvent(this, "userinfo", "showed", "Y");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Copied to a local before the null check; cancelling stops ticks after the activity is
        // destroyed.
        CountDownTimer countDownTimer = codeCountDownTimer;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
