package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Opens and closes the dropdown of a value picker. Opening fills the dropdown with one row per
 * value, the current one in the activated color; picking a row makes it current, shows its label
 * in the value view, closes the dropdown and hands the value to onSelected.
 */
public final class ValuePickerClickListener implements View.OnClickListener {
    public final LinearLayout dropdownLayout;
    public final Object[] values;
    public final Context context;
    public final Function1 displayValue;
    public final Ref.IntRef currentIndex;
    public final int activatedColor;
    public final int deactivatedColor;
    public final TextView valueView;
    public final Function1 onSelected;

    public ValuePickerClickListener(LinearLayout dropdownLayout, Object[] values, Context context, Function1 displayValue,
                                    Ref.IntRef currentIndex, int activatedColor, int deactivatedColor, TextView valueView,
                                    Function1 onSelected) {
        this.dropdownLayout = dropdownLayout;
        this.values = values;
        this.context = context;
        this.displayValue = displayValue;
        this.currentIndex = currentIndex;
        this.activatedColor = activatedColor;
        this.deactivatedColor = deactivatedColor;
        this.valueView = valueView;
        this.onSelected = onSelected;
    }

    @Override
    public void onClick(View view) {
        // A second click on the value closes the open dropdown without a change.
        if (this.dropdownLayout.getVisibility() == View.VISIBLE) {
            this.dropdownLayout.setVisibility(View.GONE);
            return;
        }
        this.dropdownLayout.removeAllViews();
        int padding = OverlayHelper.dpToPx(this.context, 8);
        for (int i = 0; i < this.values.length; i++) {
            final int index = i;
            TextView row = new TextView(this.context);
            row.setText((String) this.displayValue.invoke(this.values[i]));
            row.setTextColor(i == this.currentIndex.element ? this.activatedColor : this.deactivatedColor);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex.element = index;
                    valueView.setText((String) displayValue.invoke(values[index]));
                    dropdownLayout.setVisibility(View.GONE);
                    onSelected.invoke(values[index]);
                }
            });
            this.dropdownLayout.addView(row);
        }
        this.dropdownLayout.setVisibility(View.VISIBLE);
    }
}
