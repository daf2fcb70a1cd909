/*
 * Runs the withdraw button's two-step flow. The first tap reveals the hidden account input. Later
 * taps check the input and ask for confirmation before WithdrawConfirmListener performs the
 * withdrawal.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class WithdrawClickListener implements View.OnClickListener {
    final WithdrawPageHelper owner;

    WithdrawClickListener(WithdrawPageHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.accountInput.getVisibility() == View.VISIBLE) {
            // Because of trim, whitespace-only input counts as empty, so the user gets the toast
            // and no dialog.
            if (TextUtils.isEmpty(owner.accountInput.getText().toString().trim())) {
                Toast.makeText(owner.activity, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(owner.activity).setTitle("提现")
                        .setMessage("确认输入的支付宝账号正确,点击确定将提现")
                        .setPositiveButton("确定", new WithdrawConfirmListener(this))
                        .show();

            }
        } else {
            owner.accountInput.setVisibility(View.VISIBLE);
        }
    }
}
