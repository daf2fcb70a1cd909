package com.garrivan.vrstore.backend;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.garrivan.vrstore.model.bean.Explanation;

/**
 * Fetches the directions for use.
 */
public class ExplanationLoader {

    public interface ResultListener {
        /**
         * @param explanation null when the fetch failed
         */
        void onResult(Explanation explanation);
    }

    /** the one row of the Explanation table */
    static final String EXPLANATION_ID = "explanation";

    private ResultListener listener;

    /**
     * The fetch starts here; set the listener right after creating the loader.
     */
    public ExplanationLoader(Context context) {
        // The fetch starts before setListener can run. notifyResult drops any result that arrives
        // while no listener is set.
        new BmobQuery<Explanation>().getObject(context, EXPLANATION_ID, new ExplanationListener(this));
    }

    public void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    void notifyResult(Explanation explanation) {
        if (listener != null) {
            listener.onResult(explanation);
        }
    }
}
