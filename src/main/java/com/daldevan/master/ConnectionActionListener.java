package com.daldevan.master;

import android.view.View;

/**
 * Clicks on the connection screen's floating menu and inline status. Kind 0 closes the inline
 * status, 1 opens or closes the menu, 2 (Help) opens the options menu with the FAQ, 3 (Wireless)
 * and 4 (Computer) switch to option 1 and 2, 5 (Root) starts root activation.
 */
public final class ConnectionActionListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final int kind;

    public ConnectionActionListener(ConnectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ConnectionActivity a = activity;
        switch (kind) {
            case 0:
                a.hideProgressView();
                return;
            case 1:
                if (a.panelsExpanded) {
                    a.collapseFabMenu();
                    return;
                }
                a.panelsExpanded = true;
                a.fabMain.animate().rotation(45.0F);
                a.menuPanel1.setVisibility(View.VISIBLE);
                a.menuPanel2.setVisibility(View.VISIBLE);
                // The Computer entry stays hidden in compact mode.
                if (!settings.AppSettings.isCompactMode(a)) a.menuPanel3.setVisibility(View.VISIBLE);
                a.menuPanel4.setVisibility(View.VISIBLE);
                return;
            case 2:
                a.collapseFabMenu();
                a.openOptionsMenu();
                return;
            case 3:
                a.collapseFabMenu();
                a.showProgressTemporarily(1);
                return;
            case 4:
                a.collapseFabMenu();
                a.showProgressTemporarily(2);
                return;
            default:
                a.collapseFabMenu();
                a.showProgressDialog();
        }
    }
}
