/*
 * Action listener for the download-started Snackbar; the click adds nothing beyond the Snackbar's
 * own dismissal.
 */
package com.garrivan.vrstore.model;

import android.view.View;

class DetailSnackbarListener implements View.OnClickListener {
    final DetailPresenter presenter;

    DetailSnackbarListener(DetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }

    @Override
    public void onClick(View v) {
    }
}
