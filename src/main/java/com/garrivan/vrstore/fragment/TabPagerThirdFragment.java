/*
 * Supplies a tab page for a type string chosen by the caller. newInstance stores it under the
 * "param" key, onCreate restores it, and onCreateView passes it with the number 3 to a
 * HomeItemListPresenter over the shared tab-pager layout. Keeping the value in arguments lets it
 * survive recreation through the empty constructor.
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

public class TabPagerThirdFragment extends Fragment {
    private static final String ARG_PARAM = "param";
    private String param;

    public static TabPagerThirdFragment newInstance(String param) {
        TabPagerThirdFragment fragment = new TabPagerThirdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, so param stays null and null
        // reaches the presenter.
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        new HomeItemListPresenter((AppCompatActivity) getActivity(), root, param, 3);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public TabPagerThirdFragment() {
        // Required empty public constructor
    }
}
