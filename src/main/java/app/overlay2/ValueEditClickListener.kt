/*
 * Handles a click in one of two modes, chosen by the constructor. Mode 1 closes an option list;
 * when a new index is picked, it records the index, relabels through onChange and notifies
 * secondaryCallback. Mode 0 converts the label's position into PositionData relative to target,
 * writes x and y into two EditTexts, reports the value through onChange and closes the location
 * picker.
 */
package app.overlay2

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.daldevan.base.mapping.PositionData
import com.lzf.easyfloat.EasyFloat
import kotlin.jvm.internal.Ref

class ValueEditClickListener : View.OnClickListener {

    /**
     * The mode is fixed by the constructor used. onClick casts target, payload and
     * secondaryCallback to the types that constructor stored, so the mode and those fields must
     * stay paired.
     */
    private val mode: Int
    private var index: Int;
    private var view: View?;

    /**
     * Holds the adjusted-value EditText in mode 0 and a callback in mode 1.
     */
    private var secondaryCallback: Any?
    private var payload: Any?;

    private var label: TextView;
    private var onChange: (Any?) -> Any?;
    private var target: Any? = null;

    constructor(label: TextView, index: Int, view: View, target: PositionData, baseText: EditText, adjustedValue: EditText, onChange: (Any?) -> Any?) {
        this.mode = 0;
        this.label = label;
        this.index = index;
        this.view = view;
        this.target = target;
        this.payload = baseText;
        this.secondaryCallback = adjustedValue;
        this.onChange = onChange;
    }

    constructor(
        view: LinearLayout, index: Int, target: Ref.IntRef, label: TextView,
        onChange: (Any?) -> Any?, payload: Any?, secondaryCallback: (Any?) -> Any?
    ) {
        this.mode = 1;
        this.view = view;
        this.index = index;
        this.target = target;
        this.label = label;
        this.onChange = onChange;
        this.payload = payload;
        this.secondaryCallback = secondaryCallback;
    }

    override fun onClick(v: View?) {

        when(mode){
            1 -> {
                 var viewx = view as LinearLayout

                viewx.visibility = View.GONE

                var t0 = target as Ref.IntRef
                // Picking the already selected index only hides the list; the label and both
                // callbacks are skipped.
                if (index != t0.element) {
                    t0.element = index

                    label.text = onChange(payload) as CharSequence

                    var cb = secondaryCallback as (Any?) -> Any?
                    cb(payload)
                }
            }
            else -> {
                var _target = target as PositionData;
                var baseText = payload as EditText;
                var adjustedValue = secondaryCallback as EditText;

                // In mode 0, index is used as a pixel offset added to both axes of the label's
                // position.
                val rawX = label.x + index
                val rawY = label.y + index
                // The converted position minus target (through PositionData.minus) is the value
                // written to both fields and passed to onChange.
                val currentValue = OverlayHelper.pixelToPosition(rawX, rawY, view!!.context).minus(_target)

                baseText.setText(currentValue.x.toString());
                adjustedValue.setText(currentValue.y.toString());

                onChange(currentValue);

                EasyFloat.dismiss("K2LocationPicker")

                FloatManager.instance.refresh()
            }
        }
    }
}
