package com.garrivan.vrstore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrivan.vrstore.R;

/**
 * The launcher: the splash animation while the SDKs start, then the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The instance is dropped, so only what its constructor does with this splash activity
        // matters.
        new com.garrivan.vrstore.model.AppInitializer(this);
    }
}
