package app.overlay2

import android.view.View
import com.daldevan.master.R

// Shows the below-1080p confirmation (kind 11 of SwitchClickListener)
class LowResolutionConfirmListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ctx = view.context
        OverlayHelper.showConfirmationDialog(ctx, R.string.saving_resolution_below_1080p)
    }
}
