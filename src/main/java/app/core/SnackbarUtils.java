package app.core;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.daldevan.master.R;

/**
 * The snackbar helper of SupportUtils on its own: shows a short snackbar with the app's snackbar
 * style under the nearest CoordinatorLayout or content frame above the given view.
 */
public final class SnackbarUtils {
    private SnackbarUtils() {
    }

    public static void showSnackbar(String str, View view) {
        ContextThemeWrapper themed = new ContextThemeWrapper(view.getContext(), R.style.Widget_AppTheme_Snackbar);
        // Snackbar.make walks up from the view to the parent it attaches to, and throws when
        // there is none.
        Snackbar.make(themed, view, str, Snackbar.LENGTH_SHORT).show();
    }
}
