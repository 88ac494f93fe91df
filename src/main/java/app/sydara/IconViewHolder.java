/*
 * Holds one row's ImageView, found once by id when the holder is created, so binding code can set
 * its image without searching the layout again.
 */
package app.sydara;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;

    public IconViewHolder(View itemView) {
        super(itemView);
        View iconView = itemView.findViewById(2131297122);
        // Throws a NullPointerException at construction if the inflated layout lacks that view.
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.iconView = (ImageView) iconView;
    }
}
