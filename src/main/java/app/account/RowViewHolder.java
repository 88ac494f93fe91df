/*
 * Mutable holder of two LinearLayouts, a TextView and a label String, with no methods.
 */
package app.account;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public LinearLayout footerLayout;
    public LinearLayout rootLayout;
    public TextView labelView;

    public String labelText;
}
