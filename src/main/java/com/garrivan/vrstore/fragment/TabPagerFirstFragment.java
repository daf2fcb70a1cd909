/*
 * Supplies a tab page for a type string chosen by the caller. newInstance stores the string in the
 * argument bundle, onCreate reads it back into param, and onCreateView passes it with the number 1
 * to a HomeItemListPresenter over the shared tab-pager layout. Passing the value through arguments
 * lets it survive when the system recreates the fragment through the empty constructor.
 */
package com.garrivan.vrstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.HomeItemListPresenter;

public class TabPagerFirstFragment extends Fragment {
    private static final String ARG_PARAM = "param";

    private String param;

    public static TabPagerFirstFragment newInstance(String param) {
        TabPagerFirstFragment fragment = new TabPagerFirstFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    public TabPagerFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, so param stays null and the
        // presenter receives null.
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        // The cast throws unless the host is an AppCompatActivity.
        new HomeItemListPresenter((AppCompatActivity) getActivity(), root, param, 1);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
