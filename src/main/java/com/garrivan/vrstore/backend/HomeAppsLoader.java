/*
 * Queries one page of visible Apps records for the home screen from the constructor, in the order
 * chosen by type, and hands the rows to a matching FindListener subclass that turns them into
 * HomeItemBean entries. Each load creates a fresh results list, which the listener fills and
 * passes back to deliverResult. Because loading starts before setListener can be called, results
 * that arrive while no listener is set are dropped.
 */
package com.garrivan.vrstore.backend;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.garrivan.vrstore.model.bean.Apps;
import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of twelve visible apps for the home screen.
 */
public class HomeAppsLoader {

    public interface ResultListener {
        void onResult(List<HomeItemBean> data);
    }

    Context context;
    private ResultListener listener;
    /**
     * Only 1, 2 and 3 start a query; any other value sends nothing and never calls the listener.
     */
    private int type;
    private int page;

    public HomeAppsLoader(Context context, int type, int page) {
        this.context = context;
        this.type = type;
        this.page = page;
        loadByType();
    }

    // 1: newest, 2: most downloaded, 3: recommended
    private void loadByType() {
        if (1 == type) {
            loadNewest();
        } else if (2 == type) {
            loadMostDownloaded();
        } else if (3 == type) {
            loadRecommended();
        }
    }

    private void loadNewest() {
        final List<HomeItemBean> results = new ArrayList<>();
        BmobQuery<Apps> query = new BmobQuery<>();
        query.order("-createdAt");
        query.addWhereEqualTo("isShow", true);
        query.setLimit(12);
        // Skip is page times the limit, so page 0 covers the first twelve rows and page 2 skips 24
        // and covers rows 25 to 36.
        query.setSkip(page * 12);
        query.findObjects(context, new HomeNewestAppsListener(this, results));
    }

    private void loadMostDownloaded() {
        final List<HomeItemBean> results = new ArrayList<>();
        BmobQuery<Apps> query = new BmobQuery<>();
        query.order("-downNum");
        query.addWhereEqualTo("isShow", true);
        query.setLimit(12);
        query.setSkip(page * 12);
        query.findObjects(context, new HomeDownloadAppsListener(this, results));
    }

    private void loadRecommended() {
        final List<HomeItemBean> results = new ArrayList<>();
        BmobQuery<Apps> query = new BmobQuery<>();
        // Sorts by recommend descending, then by goodNum descending among apps with equal
        // recommend values.
        query.order("-recommend,-goodNum");
        query.addWhereEqualTo("isShow", true);
        query.setLimit(12);
        query.setSkip(page * 12);
        query.findObjects(context, new HomeRecommendAppsListener(this, results));
    }

    public void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    void deliverResult(List<HomeItemBean> results) {
        if (listener != null) {
            listener.onResult(results);
        }
    }

}
