package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.FeedAPIImpl;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

/**
 * STAND-IN for the community UI SDK's main screen (which can't be had): a back button and the
 * latest feeds ("author: content"), fetched through the community SDK each time the screen shows.
 * With no community user logged in, it asks the registered login implementation to log one in.
 */
public class CommunityMainFragment extends Fragment {

    private int backButtonVisibility = View.VISIBLE;
    private ArrayAdapter<String> feeds;

    public void setBackButtonVisibility(int visibility) {
        backButtonVisibility = visibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(getActivity());
        back.setText("返回");
        back.setVisibility(backButtonVisibility);
        back.setOnClickListener(view -> getActivity().finish());
        root.addView(back);
        ListView list = new ListView(getActivity());
        feeds = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(feeds);
        root.addView(list);
        if (CommConfig.getLoginUser() == null && LoginSDKManager.getInstance().getCurrentSDK() != null) {
            LoginSDKManager.getInstance().getCurrentSDK().login(getActivity(), null);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        new FeedAPIImpl().fetchLastestFeeds(new SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                if (response == null || response.result == null || !isAdded()) {
                    return;
                }
                feeds.clear();
                for (FeedItem item : response.result) {
                    feeds.add(item.creator.name + ": " + item.content);
                }
            }
        });
    }
}
