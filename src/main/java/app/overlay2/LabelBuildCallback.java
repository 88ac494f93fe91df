/*
 * Handles EasyFloat's creation result for the label float window, with the same failure and
 * stale-generation handling as KeymapBuildCallback. On a successful build of the current
 * generation it first flushes the service locator and fits the label window to the screen. It then
 * clears the cached render signature and asks KeymapOverlay to show the keymap container for this
 * generation. Finally it posts a ReapplyMappingsAction to run 2000 ms later through postIfAlive
 * with this generation.
 */
package app.overlay2;

import android.content.ContextWrapper;
import android.view.View;

import app.stats.ServiceLocator;

import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * 创建标签悬浮窗口回调
 */

public final class LabelBuildCallback extends Lambda<Unit> implements Function3<Boolean, String, View, Unit> {

    public final FloatManager _owner;
    public final long _generation;
    public final ContextWrapper ctx;

    public LabelBuildCallback(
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
            if (this._owner.onBuildFailed("K2LabelContainer", this._generation, "createResult returned false")) {
                for (String item : (List<String>) this._owner.tags) {
                    EasyFloat.Companion.dismiss(item, true);
                }
            }
            return Unit.INSTANCE;
        }
        if (!this._owner.isCurrentBuild(this._generation, "K2LabelContainer")) {
            FloatManager.logRejected("K2LabelContainer", view, "rejected build callback generation=" + this._generation);
            return Unit.INSTANCE;
        }
        // Static fields read without further use
        Object lock = CursorManager.LOCK;
        ServiceLocator.getInstance().flush();
        OverlayHelper.fitFloatToScreen(this.ctx, "K2LabelContainer");
        int mode = RenderState.mode;
        RenderState.cachedSignature = null;
        KeymapOverlay.showKeymapContainer(this._owner, this._generation);
        ReapplyMappingsAction action = new ReapplyMappingsAction(1, null);
        // After the delay, the action refits both float windows to the screen and reapplies the
        // current scene's mappings.
        this._owner.postIfAlive(this._generation, 2000L, action);

        return Unit.INSTANCE;
    }
}
