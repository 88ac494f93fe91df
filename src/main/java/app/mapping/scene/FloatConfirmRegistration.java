/*
 * Acts as the block passed to a float window's callback registration, as its parameter name shows.
 * It receives the callbacks builder as its single argument and installs a SceneConfirmInvoker as
 * the on-create handler, passing along the context, adapter and scene it was built with.
 */
package app.mapping.scene;

import android.content.Context;

import com.daldevan.base.mapping.SceneData;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatConfirmRegistration extends Lambda implements Function1 {
   public final Context context;
   public final SceneListAdapter adapter;
   public final SceneData scene;

   public FloatConfirmRegistration(Context context, SceneListAdapter adapter, SceneData scene) {
      // The 1 given to the superclass is the lambda's arity, matching the single builder argument
      // to invoke.
      super(1);
      this.context = context;
      this.adapter = adapter;
      this.scene = scene;
   }

   @Override
   public final Object invoke(Object value) {
      FloatCallbacks.Builder builder = (FloatCallbacks.Builder)value;
      Intrinsics.checkNotNullParameter(builder, "$this$registerCallback");
      // Each call installs a fresh handler that carries this object's three fields.
      builder.createResult(new SceneConfirmInvoker(this.context, this.adapter, this.scene));
      return Unit.INSTANCE;
   }
}
