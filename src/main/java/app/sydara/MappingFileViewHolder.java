/*
 * Caches the name text, check mark and more button of one mapping file row, looked up once by id
 * when the holder is created.
 */
package app.sydara;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MappingFileViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final View checkMark;
    public final ImageButton moreButton;
    /**
     * Binding passes this adapter into the row's click listener and the more-button listener.
     */
    public final MappingAdapter adapter;

    public MappingFileViewHolder(MappingAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        nameText = itemView.findViewById(2131296873);
        checkMark = itemView.findViewById(2131296342);
        moreButton = itemView.findViewById(2131297438);
    }
}
