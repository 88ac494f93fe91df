/*
 * One class serves two unrelated callbacks, chosen by the constructor used. The five-argument
 * constructor stores a dialog message, context, InitAction, key and kind, and invoke fills a
 * dialog layout's message and buttons from them. The four-argument constructor fixes kind at 2 and
 * stores a view, its AnimationInfo, a TransitionController and an Operation, which onCancel uses
 * to unwind a cancelled animation. The generic fields therefore hold different types depending on
 * which constructor built the instance.
 */
package app.overlay;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.R;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import androidx.fragment.app.DefaultSpecialEffectsController.AnimationInfo;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SpecialEffectsController.Operation;
import androidx.fragment.app.SpecialEffectsController;
import kotlin.jvm.internal.Intrinsics;
import signal.CancelListener;

public final class ViewBinder implements OnInvokeView, CancelListener {
    public final int kind;
    public final Object value;
    public final Object target;
    public final Object owner;
    public final Object operation;

    /**
     * In the animation form, value is the animating view, target is the AnimationInfo, owner is
     * the controller and operation is the Operation.
     */
    public ViewBinder(View view, AnimationInfo animationInfo, SpecialEffectsController controller, Operation op) {
        this.kind = 2;
        this.value = view;
        this.owner = controller;
        this.target = animationInfo;
        this.operation = op;
    }

    /**
     * In the dialog form, value is the message, target is the context, operation is the InitAction
     * and owner is the key. Kind 0 selects the two-action layout, and any other kind selects the
     * single-button one.
     */
    public ViewBinder(String message, Context context, InitAction initAction, String key, int kind) {
        this.kind = kind;
        this.value = message;
        this.target = context;
        this.operation = initAction;
        this.owner = key;
    }

    // Kind 0 shows a message with OK and a second action; other kinds show a message with a single closing button.
    @Override
    public final void invoke(View view) {
        switch (this.kind) {
            case 0: {
                Context ctx = (Context) this.target;
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                InitAction initAction = (InitAction) this.operation;
                String message = (String) this.value;
                String key = (String) this.owner;
                TextView textView = (TextView) view.findViewById(R.id.dialog_message);
                // A null message falls back to the promo notice string, while an empty string is
                // shown as is.
                if (message == null) {
                    message = ctx.getString(R.string.promo_notice_message);
                }
                textView.setText(message);
                Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                // OK uses ButtonClickListener mode 0, whereas the closing button in the other
                // branch uses mode 1.
                btnOk.setOnClickListener(new ButtonClickListener(initAction, key, 0));
                ((Button) view.findViewById(R.id.btn_ok)).setText(ctx.getString(R.string.btn_ok));
                Button btnCopyContact = (Button) view.findViewById(R.id.btn_cancel);
                if (btnCopyContact != null) {
                    // In this kind, the second button gets an ActionClickListener with code 6 and
                    // the context, and is relabelled to copy contact.
                    btnCopyContact.setOnClickListener(new com.daldevan.master.ActionClickListener(initAction, key, ctx, 6));
                }
                ((Button) view.findViewById(R.id.btn_cancel)).setText(ctx.getString(R.string.btn_copy_contact));
                return;
            }
            default: {
                Context ctx = (Context) this.target;
                InitAction initAction = (InitAction) this.operation;
                String key = (String) this.owner;
                TextView textView = (TextView) view.findViewById(R.id.dialog_message);
                String message = (String) this.value;
                textView.setText(message != null ? message : "");
                // Messages over 180 characters switch to 14sp text. A message of exactly 180
                // characters, or a null one, keeps the layout's default size.
                if (message != null && message.length() > 180) {
                    textView.setTextSize(14.0f);
                }
                Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                // With OK gone, only btn_cancel stays visible; it is relabelled to done and wired
                // with mode 1.
                btnOk.setVisibility(View.GONE);
                Button btnCopyContact = (Button) view.findViewById(R.id.btn_cancel);
                if (btnCopyContact != null) {
                    btnCopyContact.setOnClickListener(new ButtonClickListener(initAction, key, 1));
                }
                ((Button) view.findViewById(R.id.btn_cancel)).setText(ctx.getString(R.string.btn_done));
                return;
            }
        }
    }

    @Override
    public final void onCancel() {
        // Only instances from the animation constructor can be cancelled, because these casts
        // assume owner, target and operation hold the controller, the AnimationInfo and the
        // Operation.
        SpecialEffectsController controller = (SpecialEffectsController) this.owner;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        AnimationInfo animationInfo = (AnimationInfo) this.target;
        Intrinsics.checkNotNullParameter(animationInfo, "$animationInfo");
        Operation operation = (Operation) this.operation;
        Intrinsics.checkNotNullParameter(operation, "$operation");
        View view = (View) value;
        view.clearAnimation();
        // The animation is cleared and the view transition ended before complete is called, so the
        // container has released the view by the time the animation info reports completion.
        controller.container.endViewTransition(view);
        animationInfo.complete();
        // The verbose log line is written only when FragmentManager reports level 2 logging as
        // enabled.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animation from operation " + operation + " has been cancelled.");
        }
    }
}
