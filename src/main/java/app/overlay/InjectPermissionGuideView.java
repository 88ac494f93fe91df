/*
 * Binds the K2Notice float (the inject-permission guide that NoticeTask shows for code 30001):
 * the text asks to follow the instructions on the computer, "Got it" closes the float and "Pair
 * manually" closes it, opens ConnectionActivity and cancels the guide's notification 1001.
 * (Kind 18 of the merged callback app.dispatch2.CallbackDispatcher, which stays out of the build.)
 */
package app.overlay;

import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

public final class InjectPermissionGuideView implements OnInvokeView {
    public final ContextWrapper ctx;

    public InjectPermissionGuideView(ContextWrapper ctx) {
        this.ctx = ctx;
    }

    @Override
    public void invoke(View view) {
        ContextWrapper ctx = this.ctx;
        Intrinsics.checkNotNullParameter(ctx, "$ctx");
        TextView it = (TextView) view.findViewById(R.id.tv_content);
        it.setText(ctx.getString(R.string.follow_pc_instruction));
        it.setTextSize(14.0f);
        Button positiveButton = (Button) view.findViewById(R.id.btn_positive);
        positiveButton.setText(ctx.getString(R.string.got_it));
        positiveButton.setOnClickListener(v -> EasyFloat.Companion.dismiss("K2Notice", false));
        Button negativeButton = (Button) view.findViewById(R.id.btn_negative);
        negativeButton.setText(ctx.getString(R.string.manual_pair));
        negativeButton.setOnClickListener(v -> {
            EasyFloat.Companion.dismiss("K2Notice", false);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK: the float's context is not an activity.
            ctx.startActivity(new Intent(ctx, ConnectionActivity.class).addFlags(268435456));
            try {
                // A failure to cancel is only logged, so the screen started above stays open.
                NotificationManager systemService = ctx.getSystemService(NotificationManager.class);
                if (systemService != null) {
                    systemService.cancel(1001);
                }
            } catch (Exception e) {
                Logger2.error("InjectPermissionGuide failed to cancel notification", e);
            }
        });
    }
}
