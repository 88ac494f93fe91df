package app.mapping.scene;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the list popup. Both kind values make the same call.
 */
public final class ListPopupClickListener implements View.OnClickListener {
   public final int kind;
   public final t.y0_2 listPopupWindow;

   public ListPopupClickListener(t.y0_2 listPopupWindow, int kind) {
      this.kind = kind;
      this.listPopupWindow = listPopupWindow;
   }

   @Override
   public void onClick(View view) {
      switch (this.kind) {
         case 0:
            t.y0_2 popup = this.listPopupWindow;
            // The popup captured at construction must not be null.
            Intrinsics.checkNotNullParameter(popup, "$listPopupWindow");
            popup.f();
            break;
         default:
            t.y0_2 defaultPopup = this.listPopupWindow;
            Intrinsics.checkNotNullParameter(defaultPopup, "$listPopupWindow");
            defaultPopup.f();
      }
   }
}
