/*
 * Fills in the views of a message float window when EasyFloat invokes it with the inflated layout,
 * with the mode choosing between two setups. Mode 0 is a permission prompt. It shows the message,
 * or a default request message when the text is null, and sets up a settings button labelled to
 * grant permission and a cancel button labelled to ignore, both closing through
 * ConfirmationCloseListener. Any other mode shows plain text, hides the settings button and labels
 * the cancel button with the override text.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.R;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public final class FloatViewInflater implements OnInvokeView {
    public final int mode;
    public final String text;
    public final Context ctx;

    public FloatViewInflater(Context ctx, int mode, String msg) {
        this.mode = mode;
        text = msg;
        this.ctx = ctx;
    }

    @Override
    public void invoke(View view) {
        TextView textView;
        switch (mode) {
            case 0: {
                Context ctx = this.ctx;
                String str = this.text;
                ((TextView) view.findViewById(R.id.tv_msg)).setText(str == null ? ctx.getString(R.string.access_request_msg) : str);
                ((Button) view.findViewById(R.id.btn_setting)).setOnClickListener(new ConfirmationCloseListener());
                ((Button) view.findViewById(R.id.btn_setting)).setText(ctx.getString(R.string.grant_permission_label));
                textView = (Button) view.findViewById(R.id.btn_cancel);
                if (textView != null) {
                    textView.setOnClickListener(new ConfirmationCloseListener());
                }

                ((Button) view.findViewById(R.id.btn_cancel)).setText(ctx.getString(R.string.ignore_label));
                break;
            }
            default: {
                Context ctx = this.ctx;
                // Here null text shows as empty, whereas mode 0 substitutes a default message.
                String str = this.text;
                ((TextView) view.findViewById(R.id.tv_msg)).setText(str != null ? str : "");
                // Long messages get a smaller size; for example, a 200-character message is shown
                // at 14sp, while a 180-character one keeps the layout's size.
                if (str != null && str.length() > 180) {
                    ((TextView) view.findViewById(R.id.tv_msg)).setTextSize(14.0F);
                }
                ((Button) view.findViewById(R.id.btn_setting)).setVisibility(View.GONE);
                textView = (Button) view.findViewById(R.id.btn_cancel);
                if (textView != null) {
                    textView.setOnClickListener(new ConfirmationCloseListener());
                }

                ((Button) view.findViewById(R.id.btn_cancel)).setText(ctx.getString(R.string.override_intercept_label));
                break;
            }
        }
    }
}
