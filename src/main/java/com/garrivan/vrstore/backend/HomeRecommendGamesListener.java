/*
 * Turns a page of Games records from the recommended home query into HomeItemBean entries,
 * appending them in server order to the list HomeGamesLoader created, then passes that list back
 * to the loader.
 */
package com.garrivan.vrstore.backend;

import cn.bmob.v3.listener.FindListener;

import com.garrivan.vrstore.model.bean.Games;
import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.List;

class HomeRecommendGamesListener extends FindListener<Games> {
    final HomeGamesLoader owner;
    final List results;

    HomeRecommendGamesListener(HomeGamesLoader homeGamesLoader, List homeResults) {
        owner = homeGamesLoader;
        results = homeResults;
    }

    @Override
    public void onSuccess(List<Games> list) {
        for (Games item : list) {
            HomeItemBean bean = new HomeItemBean();
            bean.setId(item.getObjectId());
            bean.setName(item.getName());
            bean.setIcon(item.getIcon());
            // The bean's state is taken from the record's type and its score from startNum.
            bean.setState(item.getType());
            bean.setScore(item.getStartNum());
            bean.setGoodNum(item.getGoodNum());
            bean.setBadNum(item.getBadNum());
            results.add(bean);
        }
        owner.deliverResult(results);
    }

    /**
     * An error delivers nothing, so the home listener gets no call for this page.
     */
    @Override
    public void onError(int i, String s) {
    }
}
