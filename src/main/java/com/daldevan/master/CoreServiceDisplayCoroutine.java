/*
 * Coroutine body that reads the display id saved under ui_display_id_v1 and resolves to it, or to
 * 0 when none is stored. invoke builds a fresh instance through a(...) and runs d with Unit, so
 * each call starts from new state. The value is returned directly, with no suspension point.
 */
package com.daldevan.master;

import android.content.Context;

import app.settings.FloatSettingsHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class CoreServiceDisplayCoroutine extends M5.g_2 implements Function2 {
   public final CoreService service;

   public CoreServiceDisplayCoroutine(CoreService service, Continuation continuation) {
      super(2, continuation);
      this.service = service;
   }

   @Override
   public final Continuation a(Continuation continuation, Object value) {
      return new CoreServiceDisplayCoroutine(this.service, continuation);
   }

   @Override
   public final Object d(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // throwOnFailure rethrows if the resumed value carries an exception, before any settings are
      // read.
      ResultKt.throwOnFailure(result);
      Context context = this.service;
      FloatSettingsHelper settings = FloatSettingsHelper.instance;
      Context applicationContext = context.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
      Integer displayId = FloatSettingsHelper.getInt(applicationContext, 0, "ui_display_id_v1");
      // Only when a value exists and com.bumptech.glide.e_2.u returns false for the application
      // context is the helper committed and the value cached under the same key.
      if (displayId != null && !com.bumptech.glide.e_2.u(applicationContext)) {
         settings.commit(applicationContext);
         FloatSettingsHelper.cache.put("ui_display_id_v1", displayId);
      }

      int value;
      // Unboxes the Integer and maps null to 0, so the caller always gets a number.
      if (displayId != null) {
         value = displayId;
      } else {
         value = 0;
      }

      return value;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((CoreServiceDisplayCoroutine) this.a((Continuation) continuation, coroutineScope)).d(Unit.INSTANCE);
   }
}
