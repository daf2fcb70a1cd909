package com.garrivan.vrstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.HomeItemListPresenter;

public class TabPagerGameFragment extends Fragment {

    public TabPagerGameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        // Same as the app tab but with "TYPE_GAME"; getActivity() must be an AppCompatActivity or
        // this cast throws.
        new HomeItemListPresenter((AppCompatActivity) getActivity(), root, "TYPE_GAME", 3);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
