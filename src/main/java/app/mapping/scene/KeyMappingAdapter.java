package app.mapping.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldevan.base.mapping.key.RotationState;
import com.daldevan.base.mapping.key.cmd.MacroCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Expandable list adapter of a macro's states: one group per RotationState, whose children are
 * its key-down, loop and key-up commands in that order. Every change to the states is handed to
 * callback as the whole rotationStates list. expandedStates holds the states whose name is being
 * edited, with the text typed so far.
 */
public final class KeyMappingAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final ArrayList<RotationState> rotationStates;
    public final Map<RotationState, String> expandedStates = new HashMap<>();
    public final Function1 callback;

    public KeyMappingAdapter(Context context, List<RotationState> rotationStates, Function1 callback) {
        this.context = context;
        this.rotationStates = new ArrayList<>(rotationStates);
        this.callback = callback;
    }

    private static List<MacroCommand> commandsOf(RotationState state) {
        ArrayList<MacroCommand> commands = new ArrayList<>(state.keyDownCommands);
        commands.addAll(state.loopCommands);
        commands.addAll(state.keyUpCommands);
        return commands;
    }

    @Override
    public int getGroupCount() {
        return rotationStates.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return commandsOf(rotationStates.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rotationStates.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commandsOf(rotationStates.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView nameText = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        RotationState state = rotationStates.get(groupPosition);
        // A state whose name is being edited shows the text typed so far.
        String name = expandedStates.containsKey(state) ? expandedStates.get(state) : state.stateName;
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        nameText.setPadding(padding * 3, padding, padding, padding);
        nameText.setText(name);
        return nameText;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView commandText = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        commandText.setPadding(padding * 6, padding, padding, padding);
        commandText.setText(String.valueOf(getChild(groupPosition, childPosition)));
        return commandText;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
