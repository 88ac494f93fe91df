/*
 * Handles a shortcut picked for GlobalConfig.globalToggleShortcut. SyncManager validates the pick.
 * A valid pick is stored and the keymap is relaunched. An invalid pick restores the previous
 * shortcut, resets its button label and shows the validation message on the keymap float window.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;
import app.service.SyncManager;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.MappingValidResult;
import com.daldevan.base.mapping.Shortcut;
import com.lzf.easyfloat.EasyFloat;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Applies a picked global toggle shortcut if it is valid, else restores the previous one. */
public final class GlobalToggleShortcutHandler extends Lambda<Unit> implements Function1<Shortcut, Unit> {
    public final GlobalConfig config;
    public final View view;

    public GlobalToggleShortcutHandler(GlobalConfig config, View view) {
        super(1);
        this.config = config;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Shortcut shortcut) {
        // A null shortcut throws before the config is changed.
        Shortcut it = shortcut;
        Intrinsics.checkNotNullParameter(it, "shortcut");
        View currentView = this.view;
        // Kept so that the failure path can restore both the field and the button label.
        Shortcut previousShortcut = this.config.globalToggleShortcut;
        // The field holds an empty Shortcut only while validateShortcut runs; both branches below
        // overwrite it again.
        this.config.globalToggleShortcut = new Shortcut();
        MappingValidResult result = SyncManager.getInstance().validateShortcut(it);
        if (result.isVaild()) {
            this.config.globalToggleShortcut = it;
            KeymapLauncher.launch(this.config);
        } else {
            // The button label is reset to the previous shortcut's name, formatted by
            // OverlayHelper.formatKeyLabel; if the view has no such button, only the label step is
            // skipped.
            TextView textView = (MaterialButton) currentView.findViewById(2131296730);
            if (textView != null) {
                Context context = currentView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String showName = previousShortcut.getShowName();
                Intrinsics.checkNotNullExpressionValue(showName, "getShowName(...)");
                textView.setText(OverlayHelper.formatKeyLabel(context, showName));
            }
            // The restore runs whether or not the button was found, so the config never keeps the
            // empty placeholder.
            this.config.globalToggleShortcut = previousShortcut;
            // The validation message is shown only when the float view registered as
            // "K2KeymapContainer" exists; otherwise the rejection changes the config back without
            // any message.
            View floatView = EasyFloat.Companion.getFloatView("K2KeymapContainer");
            if (floatView != null) {
                ExecutorService executorService = SettingsLauncherState.executor;
                String resultMessage = result.getResultMessage();
                Intrinsics.checkNotNullExpressionValue(resultMessage, "getResultMessage(...)");
                DialogUtils.showMessage(resultMessage, floatView);
            }
        }
        return Unit.INSTANCE;
    }
}
