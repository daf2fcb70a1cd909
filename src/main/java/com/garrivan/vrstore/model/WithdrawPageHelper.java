/*
 * Drives the withdraw page. The constructor sets up the toolbar and binds the account, balance and
 * date views plus three click handlers. The handlers reach back through the package-visible
 * activity and accountInput fields. The withdraw flow ends in withdraw, which only shows a toast
 * with the account.
 */
package com.garrivan.vrstore.model;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivan.vrstore.R;

public class WithdrawPageHelper {

    /**
     * Package-visible so the dialog and toast listeners can use it as their Context.
     */
    AppCompatActivity activity;

    private TextView accountText;
    private TextView accountHideText;
    private TextView moneyText;
    private TextView moneyHideText;
    private TextView dateText;
    private TextView dateHideText;

    /**
     * Shared with WithdrawClickListener and WithdrawConfirmListener; its visibility decides
     * whether a tap reveals the input or submits it.
     */
    EditText accountInput;

    public WithdrawPageHelper(AppCompatActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        setupToolbar();
        bindViews();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
    }

    private void bindViews() {
        activity.findViewById(R.id.fab_user_takephoto).setOnClickListener(new TakePhotoClickListener(this));
        accountText = (TextView) activity.findViewById(R.id.tv_user_account);
        accountHideText = (TextView) activity.findViewById(R.id.tv_user_account_hide);
        moneyText = (TextView) activity.findViewById(R.id.tv_user_money);
        moneyHideText = (TextView) activity.findViewById(R.id.tv_user_money_hide);
        dateText = (TextView) activity.findViewById(R.id.tv_user_date);
        dateHideText = (TextView) activity.findViewById(R.id.tv_user_date_hide);
        accountInput = (EditText) activity.findViewById(R.id.edit_user_account);

        activity.findViewById(R.id.tv_user_withdraw_cash).setOnClickListener(new WithdrawClickListener(this));
        activity.findViewById(R.id.im_user_help).setOnClickListener(new HelpClickListener(this));
    }

    /**
     * Swaps each placeholder view for its value view. Account and date are swapped only when
     * non-empty, so an empty or null value keeps the placeholder. Money is always shown; for
     * example, 100 is displayed as "100.0".
     */
    private void showAccountInfo(String account, double money, String date) {
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(account);
            accountText.setVisibility(View.VISIBLE);
            accountHideText.setVisibility(View.GONE);
        }
        moneyText.setText(money + "");
        moneyText.setVisibility(View.VISIBLE);
        moneyHideText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(date)) {
            dateText.setText(date);
            dateText.setVisibility(View.VISIBLE);
            dateHideText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by WithdrawConfirmListener after confirmation, with the trimmed account text.
     */
    final void withdraw(String account) {
        Toast.makeText(activity,"提现逻辑 "+account,Toast.LENGTH_SHORT).show();
    }
}
