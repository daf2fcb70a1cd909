package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.RegisterPresenter;

/**
 * Registering (state 0) or resetting the password (state 1) with an SMS code.
 */
public class RFSMSActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfsms);
        // Only the constructor's work with this activity matters; the instance is dropped.
        new RegisterPresenter(this);
    }
}
