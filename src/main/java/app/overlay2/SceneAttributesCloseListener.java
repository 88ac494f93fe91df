package app.overlay2;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

/**
 * Closes the scene-attributes float without saving; the float's settings and cancel buttons both
 * use it (kinds 5 and 6 of com.daldevan.master.ActionClickListener).
 */
public final class SceneAttributesCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EasyFloat.Companion.dismiss("K2SceneAttributes", false);
    }
}
