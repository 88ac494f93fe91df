/*
 * Opens the ListPopupWindow that it wraps when its view is clicked. Every kind value, 0 and any
 * other, does the same thing.
 */
package app.mapping.scene;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import kotlin.jvm.internal.Intrinsics;

public final class ListPopupClickListener implements View.OnClickListener {
   public final int kind;
   public final ListPopupWindow listPopupWindow;

   public ListPopupClickListener(ListPopupWindow listPopupWindow, int kind) {
      this.kind = kind;
      this.listPopupWindow = listPopupWindow;
   }

   @Override
   public void onClick(View view) {
      switch (this.kind) {
         case 0:
            ListPopupWindow popup = this.listPopupWindow;
            // Throws if the popup is null instead of failing inside show.
            Intrinsics.checkNotNullParameter(popup, "$listPopupWindow");
            popup.show();
            break;
         default:
            ListPopupWindow defaultPopup = this.listPopupWindow;
            Intrinsics.checkNotNullParameter(defaultPopup, "$listPopupWindow");
            defaultPopup.show();
      }
   }
}
