package app.mapping.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.mapping.key.Recoil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.mapping.scene.CommandViewHolder;
import app.mapping.scene.ListItemIntUpdater;
import app.overlay2.CoroutineScopes;
import app.overlay2.MappingViewBinder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * The recoil editor's list of levels, one row per level with its frequency (the Recoil mode of
 * app.sydara.MappingAdapter on its own). Each row has a level bar, a frequency bar and a delete
 * button; every change hands both lists to onSelect.
 */
public final class RecoilLevelAdapter extends RecyclerView.Adapter {
    /** The levels (items) and the frequencies (values); the two lists stay index-aligned. */
    public ArrayList items;
    public ArrayList values;
    public Function2 onSelect;
    public final Recoil source;

    public RecoilLevelAdapter(Recoil mappings) {
        super();
        this.source = mappings;
        // The rows work on copies of the Recoil lists, so row edits here leave the Recoil
        // object's lists unchanged until onSelect stores them. Both lists must be the same length:
        // rows are counted from levels, and frequencies are read at the same position.
        List<Integer> levelsList = mappings.levels;
        Intrinsics.checkNotNullExpressionValue(levelsList, "levels");
        this.items = (ArrayList) CollectionsKt.toMutableList(levelsList);
        List<Integer> frequenciesList = mappings.frequencies;
        Intrinsics.checkNotNullExpressionValue(frequenciesList, "frequencies");
        this.values = (ArrayList) CollectionsKt.toMutableList(frequenciesList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493080, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new CommandViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Integer latency = (Integer) items.get(position);
        Integer frequency = (Integer) values.get(position);
        // A holder of any other type is left unbound.
        if (holder instanceof CommandViewHolder) {
            CommandViewHolder holder3 = (CommandViewHolder) holder;
            Intrinsics.checkNotNull(latency);
            int latencyVal = latency.intValue();
            Intrinsics.checkNotNull(frequency);
            int frequencyVal = frequency.intValue();
            // Row numbers start at one and are padded to two digits: position 0 shows "01" and
            // position 11 shows "12". From position 99 on, the label widens to "100".
            Integer number = Integer.valueOf(position + 1);
            String formatted = String.format("%02d", Arrays.copyOf(new Object[] { number }, 1));
            holder3.label.setText(formatted);
            CoroutineScope scope = CoroutineScopes.appScope;
            View containerView = holder3.itemView;
            Intrinsics.checkNotNullExpressionValue(containerView, "itemView");
            // Updater tag 0 pairs with the level bar and tag 1 with the frequency bar.
            MappingViewBinder.bindIntSeekBarWithLabel(containerView, 2131297165, 2131297166, 1, 20, latencyVal, new ListItemIntUpdater(holder3, this, 0));
            MappingViewBinder.bindIntSeekBarWithLabel(containerView, 2131297161, 2131297162, 10, 60, frequencyVal, new ListItemIntUpdater(holder3, this, 1));
            holder3.deleteButton.setOnClickListener(new RecoilLevelDeleteClickListener(holder3, this));
        }
    }
}
