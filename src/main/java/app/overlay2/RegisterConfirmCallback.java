/*
 * Registers, through the EasyFloat callback builder, a creation-result handler for the
 * confirmation float. The view, scene and mapping captured here go to a ConfirmDialogAction. The
 * view supplies that action's context, and the other two name the mapping to delete and the scene
 * it is deleted from.
 */
package app.overlay2;

import android.view.View;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.SceneData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterConfirmCallback extends Lambda implements Function1 {
    public final View $view;
    public final SceneData $sceneData;
    public final MappingData $mappingData;

    public RegisterConfirmCallback(View view, SceneData sceneData, MappingData mappingData) {
        super(1);
        this.$view = view;
        this.$sceneData = sceneData;
        this.$mappingData = mappingData;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) obj;
        // Throws at once if the builder is null, before any handler is registered.
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        MappingData mappingData = this.$mappingData;
        SceneData sceneData = this.$sceneData;
        View view = this.$view;
        builder.createResult(new ConfirmDialogAction(view, sceneData, mappingData));
        return Unit.INSTANCE;
    }
}
