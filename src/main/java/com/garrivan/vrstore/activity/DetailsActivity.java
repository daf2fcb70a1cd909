package com.garrivan.vrstore.activity;

import android.os.Bundle;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.DetailPresenter;

/**
 * The details of the app or game the intent names ("objectId", "type").
 */
public class DetailsActivity extends ToolbarActivity {

    private DetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        presenter = new DetailPresenter(this);
        // Registered here and unregistered in onDestroy; both calls must stay paired.
        presenter.registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        // Drops the receiver registered in onCreate, so it does not outlive the screen.
        presenter.unregisterDownloadReceiver();
        super.onDestroy();
    }
}
