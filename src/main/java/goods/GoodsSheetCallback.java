/*
 * The row action of VipActivity's goods sheet: dismisses the sheet, then a payment or link action
 * (alipay, wechat, getlink) places a pre-order for the good through the activity's ApiViewModel,
 * and "web" opens the good's link (or the mall address), behind a message dialog when the good
 * has a description. (Case 1 of the merged callback app.callbacks.ActionHandler, which stays out
 * of the build.)
 */
package goods;

import com.daldevan.master.VipActionCallback;
import com.daldevan.master.VipActivity;
import com.daldevan.master.models.data.Good;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.account.ApiViewModel;
import app.account.SessionStore;
import app.core.DialogUtils;
import app.text.StringUtils;

public final class GoodsSheetCallback extends Lambda implements Function1 {
    public final BottomSheetDialog dialog;
    public final VipActivity activity;

    public GoodsSheetCallback(BottomSheetDialog dialog, VipActivity activity) {
        // The arity passed up is 1, matching the single parameter of invoke.
        super(1);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Good selected = (Good) obj;
        Intrinsics.checkNotNullParameter(selected, "good");
        this.dialog.dismiss();
        String appAction = selected.getAppAction();
        // The hash is only a fast pre-filter; each branch confirms with equals, so two
        // strings sharing a hash cannot take the wrong path, and an unmatched action
        // leaves placeOrder false and does nothing.
        int hashCode = appAction.hashCode();
        VipActivity vipActivity = this.activity;
        // Payment and link actions place an order through the view model.
        boolean placeOrder = false;
        switch (hashCode) {
            case -1414960566:
                placeOrder = appAction.equals("alipay");
                break;
            case -791770330:
                placeOrder = appAction.equals("wechat");
                break;
            case -74406832:
                placeOrder = appAction.equals("getlink");
                break;
            case 117588:
                if (appAction.equals("web")) {
                    String link = selected.getLink();
                    // A blank item link falls back to the mall address from the stored
                    // config, so the web action always has a target.
                    if (StringUtils.isBlank(link)) {
                        link = SessionStore.getInitData(vipActivity.getApplicationContext()).getSnMall();
                    }
                    String desc = selected.getDesc();
                    // With a description, a message dialog is shown first and the link
                    // opens only through its action; with an empty description the link
                    // opens at once.
                    if (desc.length() > 0) {
                        DialogUtils.showMessageDialog(vipActivity, selected.getShowName(), desc, new VipActionCallback(vipActivity, link, 0));
                    } else {
                        DialogUtils.openLink(vipActivity, link);
                    }
                }
                break;
        }
        if (placeOrder) {
            ApiViewModel apiViewModel = vipActivity.apiViewModel;
            // The view model is a late-initialised property; reaching this before it is
            // set throws instead of launching an order.
            if (apiViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                throw null;
            }
            apiViewModel.preOrder(vipActivity, selected.getId());
        }
        return Unit.INSTANCE;
    }
}
