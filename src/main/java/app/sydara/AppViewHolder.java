/*
 * View holder for an item_app row. It looks up the icon, name, package text, action button and
 * badge container once and keeps the adapter that created it, which the bind code reads for the
 * placeholder, lifecycle owner and badge source. launchApp runs a LaunchAppContinuation for an app
 * on the IO dispatcher.
 */
package app.sydara;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.model.AppValue;
import com.daldevan.master.R;
import com.daldevan.master.utils.BadgeContainer;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final AppDetailAdapter adapter;

    public final ImageView iconView;
    public final TextView nameText;
    public final TextView packageText;
    public final Button actionButton;
    public final BadgeContainer badgeContainer;

    public AppViewHolder(AppDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        View iconViewView = view.findViewById(R.id.icon);
        iconView = (ImageView) iconViewView;

        View nameTextView = view.findViewById(R.id.name);
        nameText = (TextView) nameTextView;

        View packageTextView = view.findViewById(R.id.package_name);
        packageText = (TextView) packageTextView;

        View actionButtonView = view.findViewById(R.id.action_button);
        actionButton = (Button) actionButtonView;

        View badgeContainerView = view.findViewById(R.id.badge_container);
        badgeContainer = (BadgeContainer) badgeContainerView;
    }

    public static final void launchApp(Context context, AppValue $appValue) {
        // Each call makes a new scope and keeps no reference to it, so launchApp returns at once
        // and the caller has no handle to await or cancel the launch. The lambda gets a null
        // completion because launch supplies one through create.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchAppContinuation(context, $appValue, null));
    }
}
