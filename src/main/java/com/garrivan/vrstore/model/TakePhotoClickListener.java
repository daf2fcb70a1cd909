/*
 * Handles taps on the withdraw page's photo button by showing an apology dialog saying photo
 * capture is not built. The dialog's button has no listener, so it only dismisses the dialog.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AlertDialog;
import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    private final WithdrawPageHelper owner;

    TakePhotoClickListener(WithdrawPageHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner.activity).setTitle("求原谅").setMessage("至高无上的用户啊,拍照功能还没有做,程序猿好累").setPositiveButton("原谅你了", null).show();
    }
}
