/*
 * Forwards a preset mapping config response to the owning ContentAdapter's listener when a view is
 * clicked. Both kind values take the same path.
 */
package app.sydara;

import android.view.View;

import com.daldevan.master.AppDetailDialogActions;
import com.daldevan.master.models.data.PresetMappingConfigResponse;

import kotlin.jvm.internal.Intrinsics;

public final class PresetClickListener implements View.OnClickListener {
    public final PresetMappingConfigResponse response;
    public final ContentAdapter owner;
    public final int kind;

    public PresetClickListener(ContentAdapter owner, PresetMappingConfigResponse response, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                ContentAdapter this_0 = (ContentAdapter)this.owner;
                Intrinsics.checkNotNullParameter(this_0, "this$0");
                ((AppDetailDialogActions)this_0.listener).invoke(response);
                return;
            default:
                ContentAdapter this_2 = (ContentAdapter)this.owner;
                Intrinsics.checkNotNullParameter(this_2, "this$0");
                ((AppDetailDialogActions)this_2.listener).invoke(response);
                return;
        }
    }
}
