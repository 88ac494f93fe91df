package app.sydara;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import logging.Logger;

/**
 * The style screen's grid of built-in cursor or crosshair images (the icon-list kind of the merged
 * ContentAdapter): each item is a drawable resource id, and tapping it hands that id to the
 * listener.
 */
public final class StyleImageAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Function1 listener;

    public StyleImageAdapter(List list, Function1 onImageClick) {
        super();
        this.items = list;
        this.listener = onImageClick;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        IconViewHolder iconViewHolder = (IconViewHolder) recyclerViewHolder;
        ImageView imageView = iconViewHolder.iconView;
        int iIntValue = ((Number) items.get(i)).intValue();
        // An id that is not a drawable throws here. The click listener is then skipped, the error
        // is logged, and a fallback image is shown.
        try {
            imageView.setImageResource(iIntValue);
            iconViewHolder.itemView.setOnClickListener(view -> listener.invoke(Integer.valueOf(iIntValue)));
        } catch (Exception e) {
            Logger.error("Failed to set image resource: " + iIntValue, e);
            imageView.setImageResource(2131231052);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131493079, viewGroup, false);
        return new IconViewHolder(viewInflate);
    }
}
