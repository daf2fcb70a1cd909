package com.garrivan.vrstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.ApkScanner;

/**
 * The download manager's "install files" tab: the install files on the device, kept current as
 * packages come and go.
 */
public class InstallFilesFragment extends Fragment {

    private ApkScanner scanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_install_files, container, false);
        // The hosting activity must be an AppCompatActivity, or this cast fails.
        scanner = new ApkScanner((AppCompatActivity) getActivity());
        scanner.initView(root);
        // Registered once per view and removed in onDestroyView, so repeated views never stack
        // receivers.
        scanner.registerReceiver();
        return root;
    }

    @Override
    public void onDestroyView() {
        scanner.unregisterReceiver();
        super.onDestroyView();
    }
}
