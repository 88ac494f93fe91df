package app.mapping.ui;

import android.view.View;

import kotlin.jvm.functions.Function2;

/**
 * The add button under the recoil editor's level list: appends a row of level 1 with the recoil's
 * frequency, the pair a new Recoil starts with, and hands both lists to onSelect.
 */
public final class RecoilLevelAddClickListener implements View.OnClickListener {
    public final RecoilLevelAdapter adapter;

    public RecoilLevelAddClickListener(RecoilLevelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RecoilLevelAdapter adapter = this.adapter;
        adapter.items.add(1);
        adapter.values.add(adapter.source.frequency);
        adapter.notifyItemInserted(adapter.items.size() - 1);
        Function2 callback = adapter.onSelect;
        if (callback != null) {
            callback.invoke(adapter.items, adapter.values);
        }
    }
}
