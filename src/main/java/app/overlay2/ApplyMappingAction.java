/*
 * A no-argument callback that holds one mapping edit: the old and new mapping data, the view it
 * came from, a context and an immediate flag. When run, it hands all five to
 * MappingViewBinder.saveMappingChange.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import kotlinx.coroutines.CoroutineScope;

import com.daldevan.base.mapping.MappingData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyMappingAction extends Lambda implements Function0 {
    public final MappingData $oldMapping;
    public final View $anchorView;
    public final Context $context;
    public final MappingData $newMapping;
    public final boolean $immediate;

    public ApplyMappingAction(final MappingData oldMapping, final MappingData newMapping, final View anchorView, final Context context, final boolean immediate) {
        super(0);
        this.$oldMapping = oldMapping;
        this.$newMapping = newMapping;
        this.$anchorView = anchorView;
        this.$context = context;
        this.$immediate = immediate;
    }

    @Override
    public final Object invoke() {
        CoroutineScope actionSet = CoroutineScopes.appScope;
        MappingViewBinder.saveMappingChange(this.$oldMapping, this.$newMapping, this.$anchorView, this.$context, this.$immediate);
        return Unit.INSTANCE;
    }
}
