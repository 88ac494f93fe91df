/*
 * Backs a RecyclerView in one of two fixed modes chosen by the constructor. One mode shows mapping
 * file names with the currently selected one highlighted. The other shows numbered rows that each
 * edit a latency value and a frequency value with two seek bars. The mode field picks the layout
 * in onCreateViewHolder and the binding path in onBindViewHolder. Both constructors store into the
 * same untyped items and values fields, so each path casts them back to the shape its constructor
 * put there. Clicks, menu presses, seek bar changes and deletes go to listener objects built with
 * this adapter or the holder.
 */
package app.sydara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.ActionSet;
import app.overlay2.CoroutineScopes;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;
import app.mapping.scene.CommandViewHolder;
import app.mapping.scene.ListItemIntUpdater;

import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.master.ActionClickListener2;
import com.daldevan.master.AppDetailDialogActions;
import com.daldevan.master.ClickDispatcher;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// mode 0 lists mapping files, mode 1 lists recoil level/frequency rows
public final class MappingAdapter extends RecyclerView.Adapter {
    /**
     * Row data: file name strings in mode 0, boxed latency levels in mode 1; getItemCount returns
     * its size in both modes.
     */
    public ArrayList items;
    /**
     * A String profile name in mode 0, or a frequency list parallel to items in mode 1; mode-1
     * binding reads the same index from both lists, so this list must be at least as long as
     * items.
     */
    public Serializable values;
    public Lambda onSelect;
    public final int mode;
    /**
     * The app name in mode 0, or the Recoil object in mode 1.
     */
    public final Object source;

    public MappingAdapter(String appName, ArrayList mappingFiles, String userProfileName, AppDetailDialogActions onSelectProfile) {
        super();
        mode = 0;
        this.source = appName;
        items = mappingFiles;
        values = userProfileName;
        onSelect = onSelectProfile;
    }

    public MappingAdapter(Recoil mappings) {
        super();
        mode = 1;
        this.source = mappings;
        // Copies levels and frequencies into new mutable lists rather than keeping the Recoil
        // lists, failing with a NullPointerException if either list is null.
        List<Integer> levelsList = mappings.levels;
        Intrinsics.checkNotNullExpressionValue(levelsList, "levels");
        this.items = (ArrayList) CollectionsKt.toMutableList(levelsList);
        List<Integer> frequenciesList = mappings.frequencies;
        Intrinsics.checkNotNullExpressionValue(frequenciesList, "frequencies");
        this.values = (ArrayList) CollectionsKt.toMutableList(frequenciesList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(2131492994, parent, false);
                Intrinsics.checkNotNull(view);
                return new MappingFileViewHolder(this, view);
            default:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view2 =
                        LayoutInflater.from(parent.getContext())
                                .inflate(2131493080, parent, false);
                Intrinsics.checkNotNullExpressionValue(view2, "inflate(...)");
                return new CommandViewHolder(view2);
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                MappingFileViewHolder holder2 = (MappingFileViewHolder) holder;
                String mappingFile = (String) items.get(position);
                // A row counts as selected when its file name equals the profile name given at
                // construction; if a name appears twice in the list, both rows are highlighted.
                boolean isSelected = Intrinsics.areEqual(mappingFile, (String)values);
                Intrinsics.checkNotNullParameter(mappingFile, "mappingFile");
                View itemView = holder2.itemView;
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                TextView nameText = holder2.nameText;
                nameText.setText(OverlayHelper.getUserProfileName(context, mappingFile));
                View checkMark = holder2.checkMark;
                // The check mark and background are both set on every bind, in both branches,
                // because a recycled holder keeps whatever an earlier row set.
                checkMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                if (isSelected) {
                    int color = itemView.getContext().getColor(2131100397);
                    itemView.setBackgroundColor(color);
                } else {
                    int color2 = itemView.getContext().getColor(2131100526);
                    itemView.setBackgroundColor(color2);
                }
                // Listeners are rebuilt on each bind so they capture this row's file name; the
                // trailing 5 and 6 are passed to those listener classes unchanged.
                ClickDispatcher listener = new ClickDispatcher(holder2.adapter, mappingFile, holder2, 5);
                itemView.setOnClickListener(listener);
                ImageButton moreButton = holder2.moreButton;
                ActionClickListener2 menuListener = new ActionClickListener2(holder2.adapter, 6, mappingFile);
                moreButton.setOnClickListener(menuListener);
                return;
            default:
                // Mode 1: the level and the frequency at the same position make up one row.
                Integer latency = (Integer) items.get(position);
                Integer frequency = (Integer) ((ArrayList)values).get(position);
                // A holder of any other type is left unbound.
                boolean cond = holder instanceof CommandViewHolder;
                if (cond) {
                    CommandViewHolder holder3 = (CommandViewHolder) holder;
                    Intrinsics.checkNotNull(latency);
                    int latencyVal = latency.intValue();
                    Intrinsics.checkNotNull(frequency);
                    int frequencyVal = frequency.intValue();
                    // Rows are numbered from 1 with two-digit padding: position 0 shows 01 and
                    // position 11 shows 12, while position 99 shows 100 because the width is only
                    // a minimum.
                    Integer number = Integer.valueOf(position + 1);
                    String formatted = String.format("%02d", Arrays.copyOf(new Object[] { number }, 1));
                    holder3.label.setText(formatted);
                    ActionSet actionSet = CoroutineScopes.appScope;
                    View containerView = holder3.itemView;
                    Intrinsics.checkNotNullExpressionValue(containerView, "itemView");
                    // Each seek bar gets its own ListItemIntUpdater, built from the holder, this
                    // adapter and a tag: 0 for the latency bar and 1 for the frequency bar. The
                    // constants 1 and 20, and 10 and 60, are passed along with each bar's current
                    // value.
                    MappingViewBinder.bindIntSeekBarWithLabel(containerView, 2131297165, 2131297166, 1, 20, latencyVal, new ListItemIntUpdater(holder3, this, 0));
                    MappingViewBinder.bindIntSeekBarWithLabel(containerView, 2131297161, 2131297162, 10, 60, frequencyVal, new ListItemIntUpdater(holder3, this, 1));
                    // The delete listener gets the holder and this adapter rather than a position,
                    // so it captures no position from this bind.
                    ActionClickListener2 deleteListener = new ActionClickListener2(holder3, 16, this);
                    holder3.deleteButton.setOnClickListener(deleteListener);
                    return;
                }
        }
    }

}
