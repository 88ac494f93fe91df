package app.mapping.scene;

import android.content.Context;
import android.view.View;

import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.master.utils.CustomExpandableListView;

import java.util.ArrayList;

import app.mapping.ui.MacroTemplates;

/**
 * Add button of the macro panel (branch 10 of the merged com.daldevan.master.ClickDispatcher):
 * appends a new state named after the existing ones, hands the states to the adapter's callback
 * and expands the new group.
 */
public final class RotationStateAddClickListener implements View.OnClickListener {
    public final KeyMappingAdapter adapter;
    public final View view;
    public final CustomExpandableListView listView;

    public RotationStateAddClickListener(KeyMappingAdapter adapter, View view, CustomExpandableListView listView) {
        this.adapter = adapter;
        this.view = view;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        Context context = view.getContext();
        ArrayList<RotationState> items = adapter.rotationStates;
        // The new state's name is derived from the states already present.
        items.add(new RotationState(MacroTemplates.nextStateName(context, items)));
        adapter.notifyDataSetChanged();
        adapter.callback.invoke(items);
        // The new state was appended, so it sits at the last index. Expanded after
        // notifyDataSetChanged, so the list already knows about it.
        listView.expandGroup(items.size() - 1);
    }
}
