package com.garrivan.vrstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivan.vrstore.R;

/**
 * The download manager's "downloading" tab; the downloads themselves show in the notifications.
 */
public class DownloadingFragment extends Fragment {

    /**
     * Only inflates the tab; it keeps no state and has nothing to release.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }
}
