/*
 * Click listener that passes a MappingConfigResponse to one of the MappingFileAdapter's Function1
 * callbacks, chosen by mode.
 */
package app.sydara;

import android.view.View;

import com.daldevan.master.models.data.MappingConfigResponse;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final MappingFileAdapter owner;

    public final MappingConfigResponse config;

    public final int mode;

    public ItemClickListener(MappingFileAdapter owner, MappingConfigResponse config, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        Function1 delegate;
        MappingFileAdapter adapter;
        // Mode 0 calls onEdit, 1 calls onDelete and 2 calls onShare. Any other mode falls through
        // and chooses by isLocked at click time: mode 3 on a locked adapter calls onEdit, and on
        // an unlocked one calls onDelete. Callbacks are read from the adapter on each click, not
        // when the listener is built.
        switch (mode) {
            case 0:
                adapter = owner;
                delegate = (Function1) adapter.onEdit;
                delegate.invoke(this.config);
                return;
            case 1:
                adapter = owner;
                delegate = (Function1) adapter.onDelete;
                delegate.invoke(this.config);
                return;
            case 2:
                adapter = owner;
                delegate = (Function1) adapter.onShare;
                delegate.invoke(this.config);
                return;
        }
        adapter = owner;
        if (adapter.isLocked) {
            delegate = (Function1) adapter.onEdit;
            delegate.invoke(this.config);
        } else {
            delegate = (Function1) adapter.onDelete;
            delegate.invoke(this.config);
        }
    }
}
