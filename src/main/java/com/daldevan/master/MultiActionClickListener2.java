/*
 * One click listener type that serves three actions, chosen by kind. Kind 0 asks for confirmation
 * before deleting a saved resolution in ResolutionSettingsActivity. Kind 1 opens a page whose URL
 * OverlayHelper builds, titled from a string resource. Any other kind stores a new selected index
 * in a shared Ref.IntRef and calls a refresh function. target, data and resId hold different
 * things for each kind and are cast in onClick without checks.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;
import app.overlay2.OverlayHelper;

import com.daldevan.master.models.data.Resolution;

import java.util.concurrent.ExecutorService;

public final class MultiActionClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * A Resolution for kind 0, the string passed to buildFaqUrl for kind 1, and a Ref.ObjectRef
     * holding the refresh function for any other kind.
     */
    public final Object data;
    /**
     * Only kind 1 resolves it as a string resource; kind 0 hands it to ResolutionDeleteListener,
     * and the default kind treats it as the index to select.
     */
    public final int resId;
    public final Object target;

    /**
     * Always builds a kind 1 listener.
     */
    public MultiActionClickListener2(Context context, String str, int i) {
        this.kind = 1;
        this.target = context;
        this.data = str;
        this.resId = i;
    }

    /**
     * Argument order is target, resId, data, then kind.
     */
    public MultiActionClickListener2(Object obj, int i, Object obj2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.resId = i;
        this.data = obj2;
    }

    @Override
    public void onClick(View view) {
        int resId = this.resId;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            case 0:
                ResolutionSettingsActivity activity = (ResolutionSettingsActivity) target;
                Resolution resolution = (Resolution) data;
                // The message shows the resolution's name, then width x height and DPI, e.g. a
                // 1920 by 1080 entry at 320 DPI reads 1920x1080 DPI 320; only the positive button
                // acts, through ResolutionDeleteListener with resId.
                AlertDialog createNormalDialog = new AlertDialog.Builder(activity).setTitle(2131886365).setMessage(activity.getString(2131886314) + "\n\n" + resolution.getName() + "\n" + resolution.getWidth() + "x" + resolution.getHeight() + " DPI " + resolution.getDpi()).setPositiveButton(2131886354, new ResolutionDeleteListener(activity, resId)).setNegativeButton(2131886259, (DialogInterface.OnClickListener) null).create();
                // show() must come before getButton, which returns null until the dialog has been
                // shown.
                createNormalDialog.show();
                // -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; each is recolored only if
                // present.
                TextView textView = (TextView) createNormalDialog.getButton(-1);
                if (textView != null) {
                    textView.setTextColor(activity.getColor(2131100371));
                }
                TextView textView2 = (TextView) createNormalDialog.getButton(-2);
                if (textView2 != null) {
                    textView2.setTextColor(activity.getColor(2131100387));
                    return;
                }
                return;
            case 1:
                Context context = (Context) target;
                String str = (String) data;
                ExecutorService executorService = SettingsLauncherState.executor;
                String buildFaqUrl = OverlayHelper.buildFaqUrl(context, str);
                String string2 = context.getString(resId);
                DialogUtils.openWebPage(context, buildFaqUrl, string2, true);
                return;
            default:
                // intRef holds the currently selected index and is shared with whoever created
                // this listener, so the write below is visible to them.
                kotlin.jvm.internal.Ref.IntRef intRef = (kotlin.jvm.internal.Ref.IntRef) target;
                kotlin.jvm.internal.Ref.ObjectRef valueHolder = (kotlin.jvm.internal.Ref.ObjectRef) data;
                // Refresh only when another profile was picked
                if (intRef.element != resId) {
                    intRef.element = resId;
                    Object refresh = valueHolder.element;
                    // If the refresh function has not been set yet, the click throws
                    // UninitializedPropertyAccessException naming refreshLayout, after the index
                    // was already updated.
                    if (refresh == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        throw null;
                    }
                    ((kotlin.jvm.functions.Function0) refresh).invoke();
                    return;
                }
                return;
        }
    }
}
