/*
 * Supplies the application tab page by inflating the shared tab-pager layout and handing it to a
 * HomeItemListPresenter with the host activity, the type string "TYPE_APP" and the number 3. It
 * reads no arguments, so every instance shows the same content.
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

public class TabPagerAppFragment extends Fragment {
    public TabPagerAppFragment() {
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
        // The presenter is not kept, because its work is done on root. getActivity() must return
        // an AppCompatActivity or this cast throws.
        new HomeItemListPresenter((AppCompatActivity) getActivity(), root, "TYPE_APP", 3);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
