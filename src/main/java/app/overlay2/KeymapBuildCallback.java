/*
 * Handles EasyFloat's creation result for the keymap float window; CallbackRegistrar registers it
 * with the build generation it belongs to. A failed creation is reported to the FloatManager, and
 * if onBuildFailed returns true every float named in the owner's tags is dismissed. A successful
 * creation from an outdated generation is logged and ignored. Otherwise it flushes the service
 * locator, shows the bar, resets the last render signature, and shows or hides the label window.
 * It then fits the keymap window to the screen, attaches a touch recorder, rebuilds the keymap
 * from the current scene and finally hides the keymap window.
 */
package app.overlay2;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;

import app.stats.ServiceLocator;

import com.daldevan.base.mapping.SceneData;
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * 创建keymap悬浮窗口回调
 */

public final class KeymapBuildCallback extends Lambda<Unit> implements Function3<Boolean, String, View, Unit> {

    public final FloatManager _owner;
    public final long _generation;
    public final ContextWrapper ctx;

    public KeymapBuildCallback(
            FloatManager owner,
            long generation,
            final ContextWrapper ctx) {
        super(3);
        this._owner = owner;
        this._generation = generation;
        this.ctx = ctx;
    }

    @Override
    public Unit invoke(
            Boolean isCreated,
            String msg,
            final View view) {
        if (!isCreated) {
            if (this._owner.onBuildFailed("K2KeymapContainer", this._generation, "createResult returned false")) {
                for (String item : (List<String>) this._owner.tags) {
                    EasyFloat.Companion.dismiss(item, true);
                }
            }
            return Unit.INSTANCE;
        }
        // The generation check stops a callback from a superseded build from touching the windows
        // of the current one.
        if (!this._owner.isCurrentBuild(this._generation, "K2KeymapContainer")) {
            FloatManager.logRejected("K2KeymapContainer", view, "rejected build callback generation=" + this._generation);
            return Unit.INSTANCE;
        }
        // Static fields read without further use
        Object lock = CursorManager.LOCK;
        ServiceLocator.getInstance().flush();
        this._owner.showBar(this._generation);
        RenderState.lastSignature = null;
        if (OverlayHelper.shouldShowLabel(this.ctx, this._owner.packageName, this._owner.getActivityName())) {
            EasyFloat.Companion.show("K2LabelContainer");
        } else {
            EasyFloat.Companion.hide("K2LabelContainer");
        }

        OverlayHelper.fitFloatToScreen(this.ctx, "K2KeymapContainer");
        // Both the view and its root layout may be missing; in either case no touch recorder is
        // attached.
        if (view != null) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.floating_root);
            if (frameLayout != null) {
                frameLayout.setOnTouchListener(new KeymapTouchRecorder(this._owner));
            }
        }

        SceneData scene = SceneState.getCurrentScene();
        // With no current scene the keymap is left without a rebuild, but the window is still
        // hidden below.
        if (scene != null) {
            KeymapOverlayKt.rebuildKeymap(this._owner, scene.mappings);
        }
        // The window ends hidden once it has been populated and sized, even when the label window
        // above was shown.
        EasyFloat.Companion.hide("K2KeymapContainer");

        return Unit.INSTANCE;
    }
}
