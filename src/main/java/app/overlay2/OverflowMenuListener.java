/*
 * Handles popup menu picks by matching the item id against three ids. Each match passes a new
 * coroutine object, together with the global scope, to b6.v_2.k and reports the click as consumed.
 * The captured context goes to the coroutines for the second and third items.
 */
package app.overlay2;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class OverflowMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final Context $context;

    public OverflowMenuListener(Context context) {
        this.$context = context;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Context context = this.$context;
        int itemId = item.getItemId();
        GlobalScope globalScope = GlobalScope.a;
        // This item also shows a string-resource toast, using the application context rather than
        // the captured one.
        if (itemId == 2131297182) {
            b6.v_2.k(globalScope, null, new ToastCoroutine(2, null), 3);
            ExecutorService executorService = SettingsLauncherState.executor;
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            SupportUtils.showToastRes(applicationContext, 2131886958);
            return true;
        }
        if (itemId == 2131297269) {
            b6.v_2.k(globalScope, null, new ContextRefreshCoroutine(context, null), 3);
            return true;
        }
        if (itemId == 2131296750) {
            b6.v_2.k(globalScope, null, new ContextSyncCoroutine(context, null), 3);
            return true;
        }
        // Any other id returns false, reporting the click as not consumed.
        return false;
    }
}
