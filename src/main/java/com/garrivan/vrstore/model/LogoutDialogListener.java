/*
 * Positive-button handler of the logout confirmation dialog; each click it receives runs
 * MenuPresenter.logout.
 */
package com.garrivan.vrstore.model;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final MenuPresenter menu;

    LogoutDialogListener(MenuPresenter menuPresenter) {
        menu = menuPresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.logout();
    }
}
