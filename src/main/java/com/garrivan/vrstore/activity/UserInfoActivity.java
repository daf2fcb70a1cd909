package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.WithdrawPageHelper;

/**
 * The user's account and withdrawals.
 */
public class UserInfoActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Only the constructor's work with this activity matters.
        new WithdrawPageHelper(this);
    }
}
