/*
 * Holds the ten values a shortcut-reader float needs. When applied to a float callbacks builder,
 * it registers a ShortcutFloatView built from those values as the create-result handler. Apart
 * from the builder's non-null check, nothing is read or validated here. The values are handed on
 * unchanged, so the view's behaviour depends entirely on what the caller captured.
 */
package app.overlay2;

import android.content.ContextWrapper;

import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShortcutFloatCallbackRegistrar extends Lambda implements Function1 {
    /**
     * The two-argument callback is kept as a Lambda. Because the constructor casts it, passing a
     * Function2 that is not a Kotlin Lambda throws a ClassCastException.
     */
    public final Lambda $callback;
    public final boolean $clickable;
    public final BindingSlot $config;
    public final boolean $editable;
    public final ContextWrapper $service;
    public final Shortcut $shortcut;
    public final boolean $showClear;
    public final boolean $showNav;
    public final android.view.View.OnClickListener $themed;
    public final TriggerType $triggerType;

    public ShortcutFloatCallbackRegistrar(TriggerType triggerType, BindingSlot bindingSlot, Shortcut shortcut, boolean showClear, boolean editable, boolean clickable, ContextWrapper contextWrapper, boolean showNav, android.view.View.OnClickListener actionClickListener, Function2 function2) {
        super(1);
        this.$triggerType = triggerType;
        this.$config = bindingSlot;
        this.$shortcut = shortcut;
        this.$showClear = showClear;
        this.$editable = editable;
        this.$clickable = clickable;
        this.$service = contextWrapper;
        this.$showNav = showNav;
        this.$themed = actionClickListener;
        this.$callback = (Lambda) function2;
    }

    @Override
    public final Object invoke(Object receiver) {
        FloatCallbacks.Builder builder = (FloatCallbacks.Builder) receiver;
        Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
        TriggerType triggerType = this.$triggerType;
        android.view.View.OnClickListener actionClickListener = this.$themed;
        Lambda callback = this.$callback;
        BindingSlot bindingSlot = this.$config;
        Shortcut shortcut = this.$shortcut;
        boolean showClear = this.$showClear;
        boolean editable = this.$editable;
        boolean clickable = this.$clickable;
        ContextWrapper contextWrapper = this.$service;
        boolean showNav = this.$showNav;
        // The arguments follow the same order as this class's constructor. showClear, editable and
        // clickable are adjacent booleans, so swapping any two would still compile but change
        // which flag controls which view.
        builder.createResult(new ShortcutFloatView(triggerType, bindingSlot, shortcut, showClear, editable, clickable, contextWrapper, showNav, actionClickListener, (Function2) callback));
        return Unit.INSTANCE;
    }
}
