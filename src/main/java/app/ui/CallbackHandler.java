/*
 * Implements several callback interfaces in one class, with each instance carrying a kind, an
 * owner and a data object that the callback methods cast to the types they expect. The handled
 * cases are: a product-details result that launches a billing flow per product; a database
 * transaction that collects a batch of events and attaches their metadata; ending a cancelled
 * animator; a review-flow task result that starts one of two coroutines; building a value from
 * context platform info; deleting or recording dropped events; and styling a cursor overlay view.
 * Only f() reads kind, so every other method depends solely on how owner and data were paired at
 * construction.
 */
package app.ui;

import app.activation.ActivationController;
import app.analytics.AdLoadCallback;
import app.core.BadgeStore;
import app.core.RequestSettingsCoroutine;
import app.core.ReviewFlowCoroutine;
import app.overlay2.CursorOverlayController;
import app.overlay2.OverlayHelper;
import app.prefs.PrefsStore;
import app.service.CoreServiceGate;
import app.util.CursorMode;
import logging.Logger2;

import a6.o;

import b6.v_2;

import f6.p;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.daldevan.master.R;
import com.daldevan.master.VipActivity;
import com.daldevan.master.models.data.User;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Consolidated CallbackHandler class that implements multiple callback interfaces.
 * Each implementation is distinguished by the constructor parameters and the type field.
 */
public final class CallbackHandler implements
        U2.b,
        T2.g_2,
        M4.e_2,
        R1.k_2,
        T.b,
        OnInvokeView,
        N3.b {

    /**
     * Read only by f(): 0 selects event deletion and any other value selects dropped-event
     * recording. The ActivationController constructor fixes it at 8.
     */
    public final int kind;
    /**
     * Cast by each callback to the type it needs, so a handler built with the wrong owner for the
     * callback that fires fails with ClassCastException.
     */
    public final Object owner;
    /**
     * Holds the callback's argument, such as the plan string, an id iterable, a count map, a
     * cursor mode or a listener; its type depends on the owner it was paired with.
     */
    public final Object data;

    public CallbackHandler(Object owner, int type, Object data) {
        this.kind = type;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Launches a billing flow for each returned product in list order, building single-product
     * params from the product and, when present, the c value of its a() result. The first launch
     * with a non-zero response code logs, falls back to the purchase options and returns, so later
     * products are not launched.
     */
    @Override
    public void a(R1.h_2 billingResult, J1_2 result) {
        VipActivity activity = (VipActivity) owner;
        String monthlyPlan = (String) data;

        VipActivity.logBillingResult("queryProductDetailsAsync", billingResult);
        VipActivity.logUnfetchedProducts("queryProductDetailsAsync", (List) result.c);

        List<R1.j_2> productDetailsList = (List<R1.j_2>) result.b;
        // A non-zero response code or an empty product list stops before any flow starts and shows
        // the purchase options with the no-one access level instead.
        if (billingResult.a != 0 || productDetailsList.isEmpty()) {
            Logger2.log(VipActivity.class.getName() + " initiatePurchase In app purchase is not working");
            activity.showPurchaseOptions(monthlyPlan, activity.getString(R.string.access_level_no_one));
            return;
        }

        for (R1.j_2 productDetail : productDetailsList) {
            String productId = productDetail.c;
            Logger2.log(VipActivity.class.getName() + ".productDetailsList " + productId + ", " + productDetail.a());

            J1_2 productDetailsParamsBuilder = new J1_2(11, false);
            productDetailsParamsBuilder.b = productDetail;

            if (productDetail.a() != null && productDetail.a().c != null) {
                productDetailsParamsBuilder.c = productDetail.a().c;
            }

            List<R1.e_2> productDetailsParams =
                    R1.H_2.p(new R1.e_2(productDetailsParamsBuilder));
            ArrayList<R1.e_2> paramList = new ArrayList<>(productDetailsParams);

            // The account id is read again for every product and is passed only when the current
            // user exists, the id is non-null and o.s returns false for it.
            User user = (User) activity.viewModel.userRepository.currentUser.d();
            String gpAccountId = user != null && user.getGpAccountId() != null && !o.s(user.getGpAccountId())
                    ? user.getGpAccountId() : null;

            if (paramList.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            for (R1.e_2 productParams : paramList) {
                if (productParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }

            R1.f_2 build = new R1.f_2();

            // Set to true when the first product's JSON carries a non-empty packageName.
            build.a = !paramList.get(0).a.b.optString("packageName").isEmpty();
            build.b = gpAccountId;

            boolean isSubParamsSet = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean isSubParamsSet2 = TextUtils.isEmpty(null);

            if (isSubParamsSet && !isSubParamsSet2) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            build.c = new AdLoadCallback(8);
            build.e = new ArrayList<>();
            build.d = s_2.l(paramList);

            // A non-zero code here ends the whole loop, not just this product.
            R1.h_2 responseCode = activity.billingClient.b(activity, build);
            if (responseCode.a != 0) {
                VipActivity.logBillingResult("launchBillingFlow", responseCode);
                activity.showPurchaseOptions(monthlyPlan, activity.getString(R.string.access_level_no_one));
                return;
            }
        }
    }

    /**
     * Runs inside one database call, first taking up to config.b events for the request's own
     * priority.
     */
    @Override
    public Object apply(Object database) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        T2.i_2 eventStore = (T2.i_2) owner;
        T2.a_2 config = eventStore.d;
        M2.i_2 backendRequest = (M2.i_2) data;
        List<T2.b> events = eventStore.e(db, backendRequest, config.b);
        // Fill the remaining batch space with events of the other priorities.
        for (J2.c_2 priority : J2.c_2.values()) {
            // Each other priority is asked only for the space still left. For example, with
            // config.b = 100 and 70 events already found, the next priority is queried for 30;
            // once the batch is full, the loop breaks.
            if (priority != backendRequest.c) {
                int batchSize = config.b - events.size();
                if (batchSize <= 0) {
                    break;
                }
                String backend = backendRequest.a;
                if (backend == null) {
                    throw new NullPointerException("Null backendName");
                }
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                M2.i_2 query = new M2.i_2(backend, backendRequest.b, priority);

                List<T2.b> moreEvents = eventStore.e(db, query, batchSize);
                events.addAll(moreEvents);
            }
        }
        Map<Long, Set<T2.h_2>> metadata = new HashMap<>();

        // Joins the collected event ids into a SQL IN clause, for example ids 4, 7 and 9 give
        // "event_id IN (4,7,9)"; a comma goes after every id but the last.
        StringBuilder stringBuilder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            stringBuilder.append((events.get(i)).a);
            if (i < events.size() - 1) {
                stringBuilder.append(',');
            }
        }
        stringBuilder.append(')');

        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor2 = db.query(
                "event_metadata",
                new String[]{"event_id", "name", "value"},
                stringBuilder.toString(),
                null,
                null,
                null,
                null)) {
            while (cursor2.moveToNext()) {
                long eventId = cursor2.getLong(0);
                // Groups metadata rows by event id, creating each id's set on its first row.
                Set<T2.h_2> currentSet =
                        metadata.get(eventId);
                if (currentSet == null) {
                    currentSet = new HashSet<>();
                    metadata.put(eventId, currentSet);
                }
                currentSet.add(
                        new T2.h_2(cursor2.getString(1), cursor2.getString(2)));
            }
        }

        // Rebuild each event that has metadata so that it carries it.
        ListIterator<T2.b> iterator = events.listIterator();
        // Events without metadata stay unchanged; each event with metadata is replaced in place
        // with the same first two parts and a rebuilt third part, so list order is kept.
        while (iterator.hasNext()) {
            T2.b event = iterator.next();
            if (metadata.containsKey(event.a)) {
                s1.a_2 m = event.c.c();
                for (T2.h_2 e1 :
                        metadata.get(event.a)) {
                    m.d(e1.a, e1.b);
                }
                iterator.set(new T2.b(event.a, event.b, m.g()));
            }
        }
        return events;
    }

    /**
     * Ends the animator before logging, and logs the cancellation only when J_2.G(2) returns true.
     */
    @Override
    public void b() {
        app.anim.X_2 operation = ((app.anim.X_2) data);
        Animator owner1 = ((Animator) owner);
        owner1.end();
        if (app.anim.J_2.G(2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
        }
    }

    /**
     * Undoes the registration of the listener held in data on the controller's listener list; it
     * is meant for handlers made by the ActivationController constructor.
     */
    public void removeListener() {
        ActivationController controller = (ActivationController) owner;
        U5.k_2 listener = (U5.k_2) data;
        controller.listeners.remove(listener);
    }

    /**
     * Exactly one coroutine is passed to v_2.k: the review-flow one with the task's result on
     * success, otherwise the request-settings one after logging the task's exception.
     */
    @Override
    public void d(Task task) {
        boolean successful = task.c();
        Activity activity = (Activity) data;
        BadgeStore badgeStore = (BadgeStore) owner;
        if (successful) {
            B4.b result = (B4.b) task.b();

            v_2.k(
                    v_2.a(p.a),
                    null,
                    new ReviewFlowCoroutine(badgeStore, activity, result, null),
                    3
            );
            return;
        }
        Logger2.logError("Failed to request review flow", task.a());

        v_2.k(
                v_2.a(p.a),
                null,
                new RequestSettingsCoroutine(badgeStore, activity, null),
                3
        );
    }

    /**
     * Picks a string by data's a field and returns it with owner as a c5.a_2 pair. For example, a
     * = 0 with targetSdkVersion 33 gives "33", a = 1 gives minSdkVersion, and a missing
     * ApplicationInfo gives "".
     */
    @Override
    public Object e(B3.j_2 dependency) {
        Context container = (Context) dependency.get(Context.class);

        String versionCode = "";
        switch (((H4.i_2) data).a) {
            case 0:
                ApplicationInfo info = container.getApplicationInfo();
                versionCode = info != null ? String.valueOf(info.targetSdkVersion) : "";
                break;

            case 1:
                ApplicationInfo info2 = container.getApplicationInfo();
                versionCode = info2 != null ? String.valueOf(info2.minSdkVersion) : "";
                break;

            case 2:
                // Features are tested in order and the first match wins, so a device reporting
                // both television and watch yields "tv". Embedded is checked only on API 26 and
                // above, and no match yields "".
                versionCode = container.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" :
                        container.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" :
                                (container.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : (
                                        Build.VERSION.SDK_INT >= 26 && container.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : ""));
                break;

            default:
                // Any other a value uses the installer package name, passed through
                // FirebaseCommonRegistrar.a, or "" when the installer is unknown.
                String installerPackageName = container.getPackageManager().getInstallerPackageName(container.getPackageName());
                versionCode = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                break;
        }

        return new c5.a_2((String) owner, versionCode);
    }

    /**
     * kind chooses the branch; both branches return null.
     */
    @Override
    public Object f() {
        switch (kind) {
            case 0: {
                // Delete the given events.
                T2.i_2 eventStore = (T2.i_2) ((S2.k_2) owner).c;
                Iterable ids = (Iterable) data;
                // An empty id iterable skips the statement entirely, so no DELETE is compiled.
                if (ids.iterator().hasNext()) {
                    String query = "DELETE FROM events WHERE _id in " + T2.i_2.i(ids);
                    eventStore.a().compileStatement(query).execute();
                }
                return null;
            }
            default: {
                // Record the given events as dropped for an invalid payload.
                S2.k_2 uploader = (S2.k_2) owner;
                // Each map entry pairs a name key with an Integer count, which is widened to long
                // and recorded with the invalid-payload reason.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) data).entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    ((T2.i_2) uploader.i).g(
                            count,
                            P2.c_2.INVALID_PAYLOD,
                            (String) entry.getKey()
                    );
                }
                return null;
            }
        }
    }

    /**
     * Styles the inflated overlay: nothing happens if the view has no cursorImage child. Opacity
     * and size offsets come from static fields on CoreServiceGate, loaded from preferences with
     * default 0 on first use.
     */
    @Override
    public void invoke(View view) {
        CursorOverlayController overlayController = (CursorOverlayController) owner;
        CursorMode cursorMode = (CursorMode) data;
        ImageView cursorView = (ImageView) view.findViewById(R.id.cursorImage);

        if (cursorView != null) {
            float transparency = 1.0f;

            // Offsets are cached after the first read from the preferences.
            if (cursorMode == CursorMode.Show) {
                Context context = overlayController.context;
                Number value = CoreServiceGate.startCount;

                // The stored value is cached only when non-null, so a null result is read from
                // preferences again next time and counts as 0.
                if (value == null) {
                    Integer stored = PrefsStore.INSTANCE.getInt(context, 0, "cursorOpacityOffset");
                    if (stored != null) {
                        CoreServiceGate.startCount = stored;
                    }
                    value = stored;
                }
                float step = 0.06F;
                float size = value != null ? value.intValue() : 0;
                float alphaOffset = step * size;
                transparency = 0.7F + alphaOffset;
            }

            cursorView.setAlpha(transparency);

            Context context2 = overlayController.context;
            Number value2 = CoreServiceGate.retryCount;

            if (value2 == null) {
                Integer stored2 = PrefsStore.INSTANCE.getInt(context2, 0, "cursorSizeOffset");
                if (stored2 != null) {
                    CoreServiceGate.retryCount = stored2;
                }
                value2 = stored2;
            }
            // Width and height become (offset * 3 + 20) dp converted to pixels, so offset 4 gives
            // a 32 dp square and offset 0 gives 20 dp.
            int size2 = value2 != null ? value2.intValue() : 0;
            int step = 3;
            int extra = 20;
            size2 *= step;
            ViewGroup.LayoutParams layoutParams = cursorView.getLayoutParams();
            int base = extra;
            layoutParams.width = OverlayHelper.dpToPx(context2, size2 + base);
            layoutParams.height = OverlayHelper.dpToPx(context2, size2 + base);

            cursorView.setLayoutParams(layoutParams);

            // When an icon path is set, Glide loads that file as a Drawable into the cursor view;
            // without one, the view keeps its current image.
            String str = overlayController.iconPath;
            if (str != null) {
                RequestManager load = Glide.c(context2).b(context2);
                File file = new File(str);
                ((RequestBuilder) ((RequestBuilder) new RequestBuilder(
                        load.a, load, Drawable.class, load.b)
                        .v(file)
                        .l())
                        .d(W1.k_2.b))
                        .t(cursorView);
            }
        }
    }

    /**
     * Fixes kind at 8 and stores the listener as data, so removeListener can later take it off the
     * controller's list.
     */
    public CallbackHandler(ActivationController controller, T5.l listener) {
        this.kind = 8;
        this.owner = controller;
        this.data = (U5.k_2) listener;
    }

}
