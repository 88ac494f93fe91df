/*
 * Base for the app's activities. It wraps the base context through ContextHelper, caches the
 * theme's action bar height in onCreate, clears tooltip text across the view tree once creation
 * finishes, and opens a multi-window warning dialog on each resume. On API 35 and up,
 * setContentView(int) also turns on edge-to-edge drawing and pads the content view by the system
 * bar insets. Four screens move the top inset into their toolbar instead.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import app.core.SettingsLauncherState;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import locale.ContextHelper;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Filled only in onCreate, and only when a support action bar exists; otherwise it stays 0.
     * The insets listener calls getActionBarHeight() afresh instead of reading this field.
     */
    public int actionBarHeight;
    public boolean warningShown;

    // Applies the API 26 view update with null to the view and all of its descendants.
    public static void resetWindowInsets(View view) {
        // ViewCompat.setTooltipText with null clears a tooltip. Below API 26 the view is skipped,
        // but its children are still walked. The recursion is depth-first and stops at any view
        // that is not a ViewGroup.
        if (Build.VERSION.SDK_INT >= 26) {
            ViewCompat.setTooltipText(view, null);
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
            resetWindowInsets(childAt);
        }
    }

    public void showMultiWindowWarning() {
        // onResume calls this on every resume. warningShown keeps a second dialog from opening
        // while one is up; its button clears the flag, so a later resume warns again.
        if (!isInMultiWindowMode() || this.warningShown) {
            return;
        }
        this.warningShown = true;
        ExecutorService executorService = SettingsLauncherState.executor;
        String string = getString(2131886367);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        AlertDialog
                create =
                new AlertDialog.Builder(this).setTitle("K2er").setMessage(string).setPositiveButton(2131887305,
                                (dialog, which) -> this.warningShown = false)
                        .create();

        create.show();
        // getButton returns the button only after show() has built the dialog, so the positive
        // button is recoloured here and not on the builder.
        create.getButton(-1).setTextColor(getColor(2131100389));
    }

    public final int getActionBarHeight() {
        try {
            // Resolves the theme's actionBarSize. A missing value yields the default 0, and the
            // TypedArray is recycled before returning.
            TypedArray obtainStyledAttributes = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
            int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, 0);
            obtainStyledAttributes.recycle();
            return dimensionPixelSize;
        } catch (Exception e) {
            // Any failure in the theme lookup falls back to a fixed dimension resource.
            return getResources().getDimensionPixelSize(2131165186);
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Because this method is final, every subclass gets the wrapped context. A null context is
        // passed on unwrapped.
        super.attachBaseContext(context != null ? ContextHelper.wrap(context, null) : null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            this.actionBarHeight = getActionBarHeight();
        }
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Runs after onCreate has set up the layout, so the whole tree gets walked. Any exception
        // is dropped, so it cannot stop the activity from starting.
        try {
            View rootView = getWindow().getDecorView().getRootView();
            if (rootView != null) {
                resetWindowInsets(rootView);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMultiWindowWarning();
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        if (Build.VERSION.SDK_INT >= 35) {
            // Content now draws behind the system bars, and the listener below pads it back. Below
            // API 35 neither step runs.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Sign-in, sign-up, portal and splash take the top inset in their toolbar, which
                // grows by it (its own height is the action bar's), in place of the root's padding.
                if (this instanceof SignInActivity || this instanceof SignUpActivity || this instanceof PortalActivity || this instanceof SplashActivity) {
                    View toolbar = findViewById(R.id.xtoolbar);
                    if (toolbar != null) {
                        // Padding and height are set outright, not added, so repeated inset
                        // dispatches give the same result. Example: an action bar of 56 px and a
                        // 24 px status bar give 24 px top padding and an 80 px toolbar.
                        toolbar.setPadding(toolbar.getPaddingLeft(), bars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
                        params.height = getActionBarHeight() + bars.top;
                        toolbar.setLayoutParams(params);
                    }
                    v.setPadding(bars.left, 0, bars.right, bars.bottom);
                    return insets;
                }
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
        }
    }
}
