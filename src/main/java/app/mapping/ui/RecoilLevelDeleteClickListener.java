package app.mapping.ui;

import android.view.View;

import java.util.ArrayList;

import app.mapping.scene.CommandViewHolder;
import kotlin.jvm.functions.Function2;

/**
 * The delete button of a recoil level row (the row-removing branch of ActionClickListener2 on its
 * own): removes the row's level and frequency and hands both lists to onSelect. The last row is
 * never removed.
 */
public final class RecoilLevelDeleteClickListener implements View.OnClickListener {
    public final CommandViewHolder holder;
    public final RecoilLevelAdapter adapter;

    public RecoilLevelDeleteClickListener(CommandViewHolder holder, RecoilLevelAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = this.holder.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION: the holder is not bound to an item, so the click is
        // ignored.
        if (position != -1) {
            ArrayList items = this.adapter.items;
            // At least one level always remains, so a click on the last one is ignored.
            if (items.size() > 1) {
                // items and values are index-aligned, so the same position goes from both.
                items.remove(position);
                ArrayList values = this.adapter.values;
                values.remove(position);
                this.adapter.notifyDataSetChanged();
                // A null callback is allowed.
                Function2 callback = this.adapter.onSelect;
                if (callback != null) {
                    callback.invoke(items, values);
                }
            }
        }
    }
}
