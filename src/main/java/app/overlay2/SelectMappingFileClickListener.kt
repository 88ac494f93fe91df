/*
 * Kind 7 of the merged com.daldevan.master.ActionClickListener2 (left out), moved from it: the
 * scene panel's profile button. Shows the mapping-file picker float, whose callbacks are
 * overlay.PlatformImpl1.
 */
package app.overlay2

import android.content.Context
import android.view.View
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import overlay.PlatformImpl1

class SelectMappingFileClickListener(val context: Context, val drawerCallback: FloatManager) : View.OnClickListener {
    override fun onClick(view: View) {
        // The float is full-screen, not draggable and has no animation. hasEditText lets its
        // fields take the keyboard. The BACKGROUND pattern shows it only while the app is in the
        // background, and the tag is the handle used to look it up or dismiss it.
        EasyFloat.with(context).setLayout(R.layout.float_five_drawer).setDragEnable(false).setAnimator(null).setImmersionStatusBar(true).setLocation(0, 0).hasEditText(true).setMatchParent(widthMatch = true, heightMatch = true).setShowPattern(ShowPattern.BACKGROUND).setTag("K2SelectMappingFile").registerCallback(PlatformImpl1(context, drawerCallback)).show()
    }
}
