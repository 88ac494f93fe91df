/*
 * Confirms a location pick. It converts the anchor view's position into PositionData, shows and
 * stores the result, passes it to the callback, then closes the picker float and refreshes the
 * overlay.
 */
package app.overlay2

import android.view.View
import android.widget.TextView
import com.daldevan.base.mapping.PositionData
import com.lzf.easyfloat.EasyFloat
import kotlin.jvm.internal.Ref

class LocationPickerClickListener(
    private val anchorView: TextView, private val rawOffset: Int, private val rootView: View, private val coordinateText: TextView,
    private val positionHolder: Ref.ObjectRef<PositionData>, private val callback: (PositionData) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {

        // rawOffset is added to both x and y of the anchor's top-left corner before the
        // conversion.
        val rawX = anchorView.x + rawOffset
        val rawY = anchorView.y + rawOffset
        val currentValue = OverlayHelper.pixelToPosition(rawX, rawY, rootView.context)

        // %04.2f keeps two decimals and zero-pads to a width of 4, so 3.456 becomes "3.46".
        coordinateText.text = String.format("x: %04.2f, y: %04.2f",
            currentValue.x, currentValue.y
        )

        positionHolder.element = currentValue
        callback(currentValue)

        EasyFloat.dismiss("K2LocationPicker")

        FloatManager.instance.refresh()
    }
}
