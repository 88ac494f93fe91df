/*
 * View model that starts resolution, mapping-config and display work for a screen. Each public
 * action builds a coroutine object from this view model and its arguments, then passes it to
 * b6.v_2.k together with androidx.lifecycle.S.f(this). State is kept in pairs of E_2 fields: an
 * underscore field and a public twin that point to the same instance. All requests go through the
 * shared ApiRepository instance.
 */
package app.account;

import android.content.Context;

import com.daldevan.master.BaseActivity;

public final class ResolutionViewModel extends androidx.lifecycle.X_2 {
    /**
     * Starts at 0 and goes up by one on each applyResolutionWithId call, so the first id handed
     * out is 1.
     */
    public int requestId;
    public int counter;
    public final ApiRepository repository;
    /**
     * Each underscore field below and its public twin point to the same E_2 object.
     */
    public final androidx.lifecycle.E_2 _showDialog;
    public final androidx.lifecycle.E_2 showDialog;
    public final androidx.lifecycle.E_2 _resolution;
    public final androidx.lifecycle.E_2 resolution;
    public final androidx.lifecycle.E_2 _overlay;
    public final androidx.lifecycle.E_2 overlay;
    public final androidx.lifecycle.E_2 _resolutions;
    public final androidx.lifecycle.E_2 resolutions;
    public final androidx.lifecycle.E_2 _lockSize;
    public final androidx.lifecycle.E_2 lockSize;
    public final androidx.lifecycle.E_2 _keyboard;
    public final androidx.lifecycle.E_2 keyboard;
    public final androidx.lifecycle.E_2 _ready;
    public final androidx.lifecycle.E_2 ready;
    public final androidx.lifecycle.E_2 _multi;
    public final androidx.lifecycle.E_2 multi;
    public final androidx.lifecycle.E_2 _oppo;
    public final androidx.lifecycle.E_2 oppo;
    public final androidx.lifecycle.E_2 _invalid;
    public final androidx.lifecycle.E_2 invalid;
    public final androidx.lifecycle.E_2 _showWarning;
    public final androidx.lifecycle.E_2 showWarning;
    public final androidx.lifecycle.E_2 _simConfig;
    public final androidx.lifecycle.E_2 simConfig;
    /**
     * progress has no underscore twin; it is the only one of these fields built directly.
     */
    public final androidx.lifecycle.E_2 progress;
    public final androidx.lifecycle.E_2 _pushProgress;
    public final androidx.lifecycle.E_2 pushProgress;

    public ResolutionViewModel() {
        // Uses the shared ApiRepository singleton rather than creating a new repository.
        this.repository = ApiRepository.instance;
        this._showDialog = new androidx.lifecycle.E_2();
        this.showDialog = _showDialog;
        this._resolution = new androidx.lifecycle.E_2();
        this.resolution = _resolution;
        this._overlay = new androidx.lifecycle.E_2();
        this.overlay = _overlay;
        this._resolutions = new androidx.lifecycle.E_2();
        this.resolutions = _resolutions;
        this._lockSize = new androidx.lifecycle.E_2();
        this.lockSize = _lockSize;
        this._keyboard = new androidx.lifecycle.E_2();
        this.keyboard = _keyboard;
        this._ready = new androidx.lifecycle.E_2();
        this.ready = _ready;
        this._multi = new androidx.lifecycle.E_2();
        this.multi = _multi;
        this._oppo = new androidx.lifecycle.E_2();
        this.oppo = _oppo;
        this._invalid = new androidx.lifecycle.E_2();
        this.invalid = _invalid;
        this._showWarning = new androidx.lifecycle.E_2();
        this.showWarning = _showWarning;
        this._simConfig = new androidx.lifecycle.E_2();
        this.simConfig = _simConfig;
        this.progress = new androidx.lifecycle.E_2();
        this._pushProgress = new androidx.lifecycle.E_2();
        this.pushProgress = _pushProgress;
    }

    /**
     * The coroutine takes n before z, the reverse of this method's parameter order.
     */
    public final void startResolutionChange(final Context context, final boolean z, final int n) {
        b6.v_2.k(androidx.lifecycle.S.f(this), null, new ResolutionChangeCoroutine(this, context, n, z, null), 3);
    }

    /**
     * Returns the id given to this request so callers can match later results to it. Example: two
     * calls return 1 and then 2.
     */
    public final int applyResolutionWithId(final Context context, final String s, final int n, final int n2, final String s2) {
        U5.j_2.e(context, "context");
        // The counter is updated before the launch, so the coroutine and the return value carry
        // the same id.
        final int n3 = this.requestId + 1;
        this.requestId = n3;
        // The coroutine takes both strings first (s, s2) and then the two ints and the id, unlike
        // this method's order.
        b6.v_2.k(androidx.lifecycle.S.f(this), null, new ApplyResolutionCoroutine(this, context, s, s2, n, n2, n3, null), 3);
        return n3;
    }

    /**
     * Per the labels, s is a uuid and s2 a package name; both go to PresetMappingConfigCoroutine
     * with the context.
     */
    public final void launchPackage(final Context context, final String s, final String s2) {
        U5.j_2.e(s, "uuid");
        U5.j_2.e(s2, "packageName");
        b6.v_2.k(androidx.lifecycle.S.f(this), null, new PresetMappingConfigCoroutine(this, context, s, s2, null), 3);
    }

    /**
     * Per the labels, s is an app name and s2 a package name. The activity, not a plain context,
     * goes to ConfigFetchCoroutine.
     */
    public final void openAppDetails(final BaseActivity baseActivity, final String s, final String s2) {
        U5.j_2.e(s, "appName");
        U5.j_2.e(s2, "packageName");
        b6.v_2.k(androidx.lifecycle.S.f(this), null, new ConfigFetchCoroutine(this, baseActivity, s, s2, null), 3);
    }

    /**
     * The context and both ints are passed in order to DispatchCoroutine.
     */
    public final void resetDisplay(final Context context, final int n, final int n2) {
        b6.v_2.k(androidx.lifecycle.S.f(this), null, new DispatchCoroutine(this, context, n, n2, null), 3);
    }
}
