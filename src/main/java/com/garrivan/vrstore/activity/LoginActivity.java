package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.LoginPresenter;

/**
 * Logging in.
 */
public class LoginActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only the constructor's work with this activity matters; the instance is dropped.
        new LoginPresenter(this);
    }
}
