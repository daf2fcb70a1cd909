package com.garrivan.vrstore.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivan.vrstore.R;
import com.garrivan.vrstore.model.HomePresenter;

public class HomeFragment extends Fragment {

    private AppCompatActivity activity;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is constructed before the view is returned, so it must only look things up
        // inside contentView, not through the activity's attached hierarchy.
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        new HomePresenter(activity, contentView);
        return contentView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time if the host activity is not an AppCompatActivity;
        // onCreateView relies on this field being set first.
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
