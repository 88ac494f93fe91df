package app.overlay2;

import android.view.View;
import android.widget.ImageButton;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.master.R;

/**
 * Toggles a mapping's isShow flag from the panel's hide button (kind 9 of
 * com.daldevan.master.ActionClickListener2).
 */
public final class MappingVisibilityClickListener implements View.OnClickListener {
    public final MappingData mappingData;
    public final ImageButton toggleButton;

    public MappingVisibilityClickListener(MappingData mappingData, ImageButton toggleButton) {
        this.mappingData = mappingData;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onClick(View view) {
        boolean newState = !this.mappingData.isShow;
        this.mappingData.isShow = newState;
        // The icon shows the action the next click performs. Once the item is shown, the
        // "invisibility" icon offers to hide it.
        this.toggleButton.setImageResource(newState ? R.drawable.invisibility : R.drawable.visibility);
    }
}
