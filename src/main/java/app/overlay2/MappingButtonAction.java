/*
 * Defers the update of a mapping button until it is invoked with no arguments. The variant chosen
 * at construction picks the path: 0 binds the button through MappingViewBinder.bindMappingButton,
 * and any other value refreshes it through MappingViewBinder.refreshMappingButton. Both calls get
 * the same context, view, button, old and new mapping data and instance flag, and the result is
 * always Unit.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.daldevan.base.mapping.MappingData;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MappingButtonAction extends Lambda implements Function0 {
    /**
     * Set to 0 by the six-argument constructor and to the caller's value by the seven-argument
     * one. It is final, so one instance always takes the same path.
     */
    public final int variant;
    public final MappingData $mappingData;
    public final Context $ctx;
    public final boolean $hasInstance;
    public final MappingData $newMappingData;
    public final View $view;
    public final Button $mappingButton;

    /**
     * Argument order here differs from the seven-argument constructor. The first MappingData
     * becomes $mappingData and the second $newMappingData; both have the same type, so the
     * compiler will not catch them swapped.
     */
    public MappingButtonAction(Context context, View view, Button button, MappingData mappingData, MappingData mappingData2, boolean z) {
        super(0);
        this.variant = 0;
        this.$mappingData = mappingData;
        this.$ctx = context;
        this.$hasInstance = z;
        this.$newMappingData = mappingData2;
        this.$view = view;
        this.$mappingButton = button;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                Button button = this.$mappingButton;
                MappingData mappingData = this.$mappingData;
                MappingData newMappingData = this.$newMappingData;
                Context ctx = this.$ctx;
                boolean hasInstance = this.$hasInstance;
                MappingViewBinder.bindMappingButton(ctx, this.$view, button, mappingData, newMappingData, hasInstance);
                return unit;
            }
            // Cases 1, 2, 3 and default run the same refresh. Unlike case 0, they first check that
            // the context is not null and throw with the message "$ctx" if it is.
            case 1: {
                CoroutineScope scope = CoroutineScopes.appScope;
                Context ctx = this.$ctx;
                Intrinsics.checkNotNullExpressionValue(ctx, "$ctx");
                Button button = this.$mappingButton;
                MappingData mappingData = this.$mappingData;
                MappingData newMappingData = this.$newMappingData;
                // The refresh takes its arguments in a different order from the bind call: old
                // data, view, context, new data, button, flag.
                MappingViewBinder.refreshMappingButton(mappingData, this.$view, ctx, newMappingData, button, this.$hasInstance);
                return unit;
            }
            case 2: {
                CoroutineScope scope = CoroutineScopes.appScope;
                Context ctx = this.$ctx;
                Intrinsics.checkNotNullExpressionValue(ctx, "$ctx");
                Button button = this.$mappingButton;
                MappingData mappingData = this.$mappingData;
                MappingData newMappingData = this.$newMappingData;
                MappingViewBinder.refreshMappingButton(mappingData, this.$view, ctx, newMappingData, button, this.$hasInstance);
                return unit;
            }
            case 3: {
                CoroutineScope scope = CoroutineScopes.appScope;
                Context ctx = this.$ctx;
                Intrinsics.checkNotNullExpressionValue(ctx, "$ctx");
                Button button = this.$mappingButton;
                MappingData mappingData = this.$mappingData;
                MappingData newMappingData = this.$newMappingData;
                MappingViewBinder.refreshMappingButton(mappingData, this.$view, ctx, newMappingData, button, this.$hasInstance);
                return unit;
            }
            default: {
                CoroutineScope scope = CoroutineScopes.appScope;
                Context ctx = this.$ctx;
                Intrinsics.checkNotNullExpressionValue(ctx, "$ctx");
                Button button = this.$mappingButton;
                MappingData mappingData = this.$mappingData;
                MappingData newMappingData = this.$newMappingData;
                MappingViewBinder.refreshMappingButton(mappingData, this.$view, ctx, newMappingData, button, this.$hasInstance);
                return unit;
            }
        }
    }

    /**
     * Used when a non-zero variant is wanted. The variant is stored as given, with no range check,
     * so any value other than 0 leads to the refresh path.
     */
    public MappingButtonAction(MappingData mappingData, View view, Context context, MappingData mappingData2, Button button, boolean z, int i) {
        super(0);
        this.variant = i;
        this.$mappingData = mappingData;
        this.$view = view;
        this.$ctx = context;
        this.$newMappingData = mappingData2;
        this.$mappingButton = button;
        this.$hasInstance = z;
    }
}
