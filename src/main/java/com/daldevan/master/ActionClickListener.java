/*
 * Handles clicks for three unrelated actions, chosen by type. Type 0 asks the user to confirm
 * applying a resolution and colours the dialog's buttons. Type 1 shows a message dialog whose text
 * comes from TextHelper. Any other type updates a shared selected index and runs a refresh
 * callback when the index changes.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daldevan.master.models.data.Resolution;

import helpers.TextHelper;
import app.launch.ToastHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object context;
    public final Object data;
    public final int value;

    /**
     * General form: owner and data must match what the given type casts them to in onClick.
     */
    public ActionClickListener(Object owner2, int value2, Object data2, int type2) {
        this.type = type2;
        this.context = owner2;
        this.value = value2;
        this.data = data2;
    }

    /**
     * Shortcut for the message-dialog action; value is a string resource id used as the title.
     */
    public ActionClickListener(Context context2, String text, int value2) {
        this.type = 1;
        this.context = context2;
        this.data = text;
        this.value = value2;
    }

    @Override
    public final void onClick(View view) {
        int value2 = this.value;
        Object obj = this.data;
        Object owner = this.context;
        switch (this.type) {
            case 0: {
                ResolutionSettingsActivity activity = (ResolutionSettingsActivity) owner;
                Resolution resolution = (Resolution) obj;
                // The message is the prompt text, a blank line, the resolution name, then a line
                // such as "1920x1080 DPI 320".
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(2131886365)
                        .setMessage(activity.getString(2131886314) + "\n\n" + resolution.getName() + "\n"
                        + resolution.getWidth() + "x" + resolution.getHeight() + " DPI " + resolution.getDpi())
                        .setPositiveButton(2131886354, new ResolutionConfirmListener(activity, value2))
                        .setNegativeButton(2131886259, null)
                        .create();
                // AlertDialog buttons exist only once the dialog is shown, so the colour changes
                // below must come after show; the null checks cover a missing button.
                dialog.show();
                TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextColor(activity.getColor(2131100371));
                }
                TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(activity.getColor(2131100387));
                }
                return;
            }
            case 1: {
                Context ctx = (Context) owner;
                // The data string is resolved through TextHelper before display, and the title is
                // looked up from the value resource.
                String message = TextHelper.getText(ctx, (String) obj);
                String title = ctx.getString(value2);
                ToastHelper.showMessageDialog(ctx, message, title, true);
                return;
            }
            default: {
                // Owner is a mutable holder whose field a stores the selected index; data holds
                // the refresh callback in its field b.
                U5.o selectedProfileIndex = (U5.o) owner;
                G5.a_2 refreshLayout = (G5.a_2) obj;
                // Refresh only when another profile was picked
                if (selectedProfileIndex.a != value2) {
                    // The index is stored before the callback runs, so the refresh sees the new
                    // selection; tapping the current choice again does nothing.
                    selectedProfileIndex.a = value2;
                    ((T5.a_2) refreshLayout.b).invoke();
                }
                return;
            }
        }
    }
}
