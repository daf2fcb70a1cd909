/*
 * On the dialog's positive button, passes the trimmed account text to WithdrawPageHelper.withdraw,
 * then hides the input. INVISIBLE is not VISIBLE, so the next withdraw tap only reveals the input
 * again.
 */
package com.garrivan.vrstore.model;

import android.content.DialogInterface;
import android.view.View;

class WithdrawConfirmListener implements DialogInterface.OnClickListener{
    private final WithdrawClickListener owner;

    WithdrawConfirmListener(WithdrawClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.withdraw(owner.owner.accountInput.getText().toString().trim());
        owner.owner.accountInput.setVisibility(View.INVISIBLE);
    }
}
