/*
 * Handles the creation result of the confirmation float that deletes a mapping. On success it
 * flushes the ServiceLocator instance, refits the float tagged "K2Confirmation" and sets the
 * float's message text from a string resource. It then wires the float's two buttons: one deletes
 * the captured mapping from the captured scene, and the other closes the dialog. A failed creation
 * does nothing.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.SceneData;

import app.stats.ServiceLocator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfirmDialogAction extends Lambda implements Function3 {
    public final View $view;
    public final SceneData $sceneData;
    public final MappingData $mappingData;

    public ConfirmDialogAction(View view, SceneData sceneData, MappingData mappingData) {
        super(3);
        this.$view = view;
        this.$sceneData = sceneData;
        this.$mappingData = mappingData;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = (Boolean) obj;
        String str = (String) obj2;
        View view = (View) obj3;
        if (booleanValue) {
            Object lock = CursorManager.LOCK;
            ServiceLocator.getInstance().flush();
            View view2 = this.$view;
            Context context = view2.getContext();
            // The context comes from the captured view, not from the float's view, which may be
            // null; this throws if that context is null.
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            OverlayHelper.fitFloatToScreen(context, "K2Confirmation");
            // The float's view can be null, so each lookup is guarded, and a missing view or
            // widget only skips that step.
            TextView textView = view != null ? (TextView) view.findViewById(2131297418) : null;
            if (textView != null) {
                String string = view2.getContext().getString(2131886360);
                // Falls back to an empty string so that setText never receives null.
                textView.setText(string == null ? "" : string);
            }
            if (view != null) {
                Button button = (Button) view.findViewById(2131296957);
                if (button != null) {
                    button.setOnClickListener(new MappingDeleteClickListener(this.$sceneData, this.$mappingData));
                }
            }
            if (view != null) {
                Button button2 = (Button) view.findViewById(2131297115);
                if (button2 != null) {
                    button2.setOnClickListener(new ConfirmationCloseListener());
                }
            }
        }
        return Unit.INSTANCE;
    }
}
