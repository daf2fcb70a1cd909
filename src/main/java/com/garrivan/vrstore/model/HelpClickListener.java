/*
 * Opens an explanatory dialog on the withdraw page. The 6% fee, its 100-to-94 example and the
 * minimum amount appear only as message text; nothing here calculates or enforces them.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AlertDialog;
import android.view.View;

class HelpClickListener implements View.OnClickListener{
    private final WithdrawPageHelper owner;

    HelpClickListener(WithdrawPageHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner.activity).setTitle("说明")
                .setMessage("需要花费6%手续费" + "\n(例:100拟特币实际到账94RMB)" + "\n" + "提现金额需要大于100")
                .setPositiveButton("确定", null)
                .show();
    }
}
