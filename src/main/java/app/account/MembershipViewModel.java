/*
 * Starts account coroutines (user info refresh, credential login, order query, email submission,
 * log upload) and keeps the shared AuthApi instance plus many MutableLiveData fields. Each public
 * method builds a coroutine object that receives this view model and the caller's context, then
 * launches it through b6.v_2.k on viewModelScope and returns at once. No outcome comes back from
 * the call itself.
 */
package app.account;

import android.content.Context;

import java.io.File;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

public final class MembershipViewModel extends ViewModel {
    /**
     * The same AuthApi.instance object is held by every MembershipViewModel.
     */
    public final AuthApi repository = AuthApi.instance;
    public final MutableLiveData liveData1 = new MutableLiveData();
    /**
     * The View field is the same object as liveData1, not a copy, so a value set on one is seen
     * through the other; every liveDataN with a View twin is paired the same way.
     */
    public final MutableLiveData liveData1View = liveData1;
    public final MutableLiveData liveData2;
    public final MutableLiveData liveData2View;
    public final MutableLiveData liveData3;
    public final MutableLiveData liveData3View;
    public final MutableLiveData liveData4;
    public final MutableLiveData liveData4View;
    public final MutableLiveData liveData5;
    public final MutableLiveData liveData5View;
    public final MutableLiveData liveData6;
    public final MutableLiveData liveData6View;
    public final MutableLiveData liveData7;
    public final MutableLiveData liveData7View;
    public final MutableLiveData liveData8;
    public final MutableLiveData liveData8View;
    public final MutableLiveData liveData9;
    public final MutableLiveData liveData9View;
    /**
     * liveData10 and liveData13 have no View twin; each is its own object.
     */
    public final MutableLiveData liveData10;
    public final MutableLiveData liveData11;
    public final MutableLiveData liveData11View;
    public final MutableLiveData liveData12;
    public final MutableLiveData liveData12View;
    public final MutableLiveData liveData13;
    public final MutableLiveData liveData14;
    public final MutableLiveData liveData14View;
    public final MutableLiveData liveData15;
    public final MutableLiveData liveData15View;
    public final MutableLiveData liveData16;
    public final MutableLiveData liveData16View;
    public final MutableLiveData liveData17;
    public final MutableLiveData liveData17View;
    public final MutableLiveData liveData18;
    public final MutableLiveData liveData18View;
    public final MutableLiveData liveData19;
    public final MutableLiveData liveData19View;

    /**
     * Creates one MutableLiveData per pair and assigns it to both fields, from 2 up to 19; 10 and
     * 13 get a lone object.
     */
    public MembershipViewModel() {
        new MutableLiveData();
        MutableLiveData mutableLiveData = new MutableLiveData();
        this.liveData2 = mutableLiveData;
        this.liveData2View = mutableLiveData;
        MutableLiveData mutableLiveData2 = new MutableLiveData();
        this.liveData3 = mutableLiveData2;
        this.liveData3View = mutableLiveData2;
        MutableLiveData mutableLiveData3 = new MutableLiveData();
        this.liveData4 = mutableLiveData3;
        this.liveData4View = mutableLiveData3;
        MutableLiveData mutableLiveData4 = new MutableLiveData();
        this.liveData5 = mutableLiveData4;
        this.liveData5View = mutableLiveData4;
        MutableLiveData mutableLiveData5 = new MutableLiveData();
        this.liveData6 = mutableLiveData5;
        this.liveData6View = mutableLiveData5;
        MutableLiveData mutableLiveData6 = new MutableLiveData();
        this.liveData7 = mutableLiveData6;
        this.liveData7View = mutableLiveData6;
        MutableLiveData mutableLiveData7 = new MutableLiveData();
        this.liveData8 = mutableLiveData7;
        this.liveData8View = mutableLiveData7;
        MutableLiveData mutableLiveData8 = new MutableLiveData();
        this.liveData9 = mutableLiveData8;
        this.liveData9View = mutableLiveData8;
        this.liveData10 = new MutableLiveData();
        MutableLiveData mutableLiveData9 = new MutableLiveData();
        this.liveData11 = mutableLiveData9;
        this.liveData11View = mutableLiveData9;
        MutableLiveData mutableLiveData10 = new MutableLiveData();
        this.liveData12 = mutableLiveData10;
        this.liveData12View = mutableLiveData10;
        this.liveData13 = new MutableLiveData();
        MutableLiveData mutableLiveData11 = new MutableLiveData();
        this.liveData14 = mutableLiveData11;
        this.liveData14View = mutableLiveData11;
        MutableLiveData mutableLiveData12 = new MutableLiveData();
        this.liveData15 = mutableLiveData12;
        this.liveData15View = mutableLiveData12;
        MutableLiveData mutableLiveData13 = new MutableLiveData();
        this.liveData16 = mutableLiveData13;
        this.liveData16View = mutableLiveData13;
        MutableLiveData mutableLiveData14 = new MutableLiveData();
        this.liveData17 = mutableLiveData14;
        this.liveData17View = mutableLiveData14;
        MutableLiveData mutableLiveData15 = new MutableLiveData();
        this.liveData18 = mutableLiveData15;
        this.liveData18View = mutableLiveData15;
        MutableLiveData mutableLiveData16 = new MutableLiveData();
        this.liveData19 = mutableLiveData16;
        this.liveData19View = mutableLiveData16;
    }

    /**
     * UserInfoRefresh receives this view model and the context. viewModelScope is cancelled by
     * androidx when the view model is cleared, and work still running then stops with it.
     */
    public final void refreshMembership(Context context) {
        U5.j_2.e(context, "context");
        b6.v_2.k(ViewModelKt.getViewModelScope(this), null, new UserInfoRefresh(this, context, null), 3);
    }

    /**
     * None of the arguments go through U5.j_2.e here, and CredentialLogin takes null first and
     * this view model last, unlike the other coroutines.
     */
    public final void activateLicense(Context context, String account, String password) {
        b6.v_2.k(ViewModelKt.getViewModelScope(this), null, new CredentialLogin(null, context, account, password, this), 3);
    }

    /**
     * Both context and orderId go through U5.j_2.e before QueryOrderCoroutine is started with
     * them.
     */
    public final void verifyOrder(Context context, String orderId) {
        U5.j_2.e(context, "context");
        U5.j_2.e(orderId, "orderId");
        b6.v_2.k(ViewModelKt.getViewModelScope(this), null, new QueryOrderCoroutine(this, context, orderId, null), 3);
    }

    /**
     * Only email goes through U5.j_2.e; context and code reach SubmitCoroutine as given, with null
     * first and this view model last.
     */
    public final void sendEmailVerification(Context context, String email, String code) {
        U5.j_2.e(email, "email");
        b6.v_2.k(ViewModelKt.getViewModelScope(this), null, new SubmitCoroutine(null, context, email, code, this), 3);
    }

    /**
     * context, title and description go through U5.j_2.e; orderId and logFile reach
     * UploadLogCoroutine as given, followed by null.
     */
    public final void submitFeedback(Context context, String orderId, String title, String description, File logFile) {
        U5.j_2.e(context, "context");
        U5.j_2.e(title, "title");
        U5.j_2.e(description, "description");
        b6.v_2.k(ViewModelKt.getViewModelScope(this), null, new UploadLogCoroutine(this, context, orderId, title, description, logFile, null), 3);
    }
}
