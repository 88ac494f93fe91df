/*
 * Caches the views of one goods row, found by id once when ContentAdapter creates the row, so each
 * later bind only sets text, images and visibility.
 */
package app.sydara;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GoodViewHolder extends RecyclerView.ViewHolder {
    public final TextView currencyText;
    public final TextView descText;
    public final ImageView iconView;
    public final TextView nameText;
    public final TextView originalPriceText;
    public final TextView priceText;

    /**
     * A view of the wrong class fails its cast here, when the holder is built; a missing id leaves
     * that field null.
     */
    public GoodViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(2131296764);
        this.iconView = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(2131296947);
        this.nameText = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(2131297127);
        this.priceText = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(2131296530);
        this.currencyText = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(2131297064);
        this.originalPriceText = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(2131296562);
        this.descText = (TextView) viewFindViewById6;
    }
}
