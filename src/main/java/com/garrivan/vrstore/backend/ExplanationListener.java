/*
 * Bridges a single-object Explanation fetch back to its ExplanationLoader through notifyResult.
 */
package com.garrivan.vrstore.backend;

import cn.bmob.v3.listener.GetListener;

import com.garrivan.vrstore.model.bean.Explanation;

/**
 * Passes the fetched explanation to its loader; on failure it passes null.
 */
class ExplanationListener extends GetListener<Explanation> {
    final ExplanationLoader owner;

    ExplanationListener(ExplanationLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(Explanation object) {
        deliverExplanation(object);
    }

    public void deliverExplanation(Explanation data) {
        owner.notifyResult(data);
    }

    @Override
    public void onFailure(int i, String s) {
        // The error code and message are discarded, so a null result is the only failure signal
        // the loader gets.
        owner.notifyResult(null);
    }
}
