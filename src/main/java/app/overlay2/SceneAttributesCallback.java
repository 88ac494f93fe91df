/*
 * Registers the creation callback for the scene attributes window on a float callback builder. It
 * holds the same scene, context and Ref cells as the binder. When invoked with the builder, it
 * wraps them all in a new SceneAttributesBinder and passes that to createResult. The binder's
 * controls and save listener then work on the cells this object was given. Nothing is bound until
 * the builder later fires that result callback.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.daldevan.base.mapping.SceneData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SceneAttributesCallback extends Lambda implements Function1 {
    public final SceneData $sceneData;
    public final ContextWrapper $context;
    /**
     * The Ref fields are passed through by reference; this class never reads or writes their
     * contents.
     */
    public final ObjectRef $crosshair$delegate;
    public final BooleanRef $enabled$delegate;
    public final BooleanRef $offset$delegate;
    public final BooleanRef $visible$delegate;
    public final FloatRef $alpha$delegate;
    public final ObjectRef $shortcut$delegate;
    public final BooleanRef $key$delegate;
    public final ObjectRef $text$delegate;
    public final BooleanRef $crosshairColor$delegate;

    public SceneAttributesCallback(final SceneData sceneData, final ContextWrapper context, final ObjectRef crosshair$delegate, final BooleanRef enabled$delegate, final BooleanRef offset$delegate, final BooleanRef visible$delegate, final FloatRef alpha$delegate, final ObjectRef shortcut$delegate, final BooleanRef key$delegate, final ObjectRef text$delegate, final BooleanRef crosshairColor$delegate) {
        super(1);
        this.$sceneData = sceneData;
        this.$context = context;
        this.$crosshair$delegate = crosshair$delegate;
        this.$enabled$delegate = enabled$delegate;
        this.$offset$delegate = offset$delegate;
        this.$visible$delegate = visible$delegate;
        this.$alpha$delegate = alpha$delegate;
        this.$shortcut$delegate = shortcut$delegate;
        this.$key$delegate = key$delegate;
        this.$text$delegate = text$delegate;
        this.$crosshairColor$delegate = crosshairColor$delegate;
    }

    @Override
    public final Object invoke(Object builderArg) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) builderArg;
        // The builder must be non-null; otherwise the check throws a null-pointer error that names
        // the receiver.
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        // A new binder is built on each invoke, but all of them share the same cells.
        builder.createResult(new SceneAttributesBinder(this.$sceneData, this.$context, this.$crosshair$delegate, this.$enabled$delegate, this.$offset$delegate, this.$visible$delegate, this.$alpha$delegate, this.$shortcut$delegate, this.$key$delegate, this.$text$delegate, this.$crosshairColor$delegate));
        return Unit.INSTANCE;
    }
}
