package app.overlay2

import android.content.Context
import android.view.View
import android.widget.Button
import com.daldevan.base.mapping.MappingData

/**
 * Commit button of the property panel: hands the mapping passed in and the edited one to
 * confirmMappingChange, which asks first where the type needs it and then applies the change.
 */
class MappingSelectClickListener(
    private val context: Context,
    private val view: View,
    private val selectedButton: Button,
    private val oldMapping: MappingData,
    private val newMapping: MappingData,
    private val isNewMapping: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        confirmMappingChange(context, view, selectedButton, oldMapping, newMapping, isNewMapping)
    }
}
