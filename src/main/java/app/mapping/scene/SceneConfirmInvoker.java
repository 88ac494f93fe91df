/*
 * Sets up the confirmation float once the float library reports that it was created. It fits the
 * float to the screen, sets the title text, and wires the confirm and cancel buttons. Confirm
 * hands the adapter and scene to a SceneActionListener with kind 2. Nothing is done when creation
 * failed.
 */
package app.mapping.scene;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.base.mapping.SceneData;
import com.daldevan.master.ActionClickListener;

import app.overlay2.CursorManager;
import app.overlay2.OverlayHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SceneConfirmInvoker extends Lambda implements Function3 {
   public final Context context;
   public final SceneListAdapter adapter;
   public final SceneData scene;

   public SceneConfirmInvoker(Context context, SceneListAdapter adapter, SceneData scene) {
      super(3);
      this.context = context;
      this.adapter = adapter;
      this.scene = scene;
   }

   @Override
   public final Object invoke(Object created, Object reason, Object floatView) {
      boolean shown = (Boolean)created;
      String message = (String)reason;
      View view = (View)floatView;
      // Every step below is skipped when creation failed, so no listeners are set on a view that
      // failed to show.
      if (shown) {
         Object lock = CursorManager.LOCK;
         v1.d_2.f().b();
         Context context = this.context;
         // The float is addressed by the tag string it was created under, so this tag has to match
         // that name.
         OverlayHelper.fitFloatToScreen(context, "K2Confirmation");
         TextView titleView;
         // Each lookup is guarded, so a null view or a missing child leaves that part unset
         // instead of throwing.
         if (view != null) {
            titleView = (TextView)view.findViewById(2131297418);
         } else {
            titleView = null;
         }

         if (titleView != null) {
            String title = context.getString(2131886280);
            // If the string resource resolves to null, an empty string is shown instead.
            titleView.setText(title == null ? "" : title);
         }

         if (view != null) {
            Button confirmButton = (Button)view.findViewById(2131296957);
            if (confirmButton != null) {
               // Kind 2 is the same listener type that SceneListAdapter uses with kinds 0 and 1 on
               // the row and its rename button.
               confirmButton.setOnClickListener(new SceneActionListener(this.adapter, this.scene, 2));
            }
         }

         if (view != null) {
            Button cancelButton = (Button)view.findViewById(2131297115);
            if (cancelButton != null) {
               cancelButton.setOnClickListener(new ActionClickListener(16));
            }
         }
      }

      return Unit.INSTANCE;
   }
}
