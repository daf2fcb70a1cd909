/*
 * Turns a page of Apps records from the newest-first home query into HomeItemBean entries,
 * appending them in server order to the list HomeAppsLoader created, then passes that list back to
 * the loader.
 */
package com.garrivan.vrstore.backend;

import android.widget.Toast;

import cn.bmob.v3.listener.FindListener;

import com.garrivan.vrstore.model.bean.Apps;
import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.List;

class HomeNewestAppsListener extends FindListener<Apps> {
    final HomeAppsLoader owner;
    final List results;

    HomeNewestAppsListener(HomeAppsLoader homeAppsLoader, List homeResults) {
        owner = homeAppsLoader;
        results = homeResults;
    }

    @Override
    public void onSuccess(List<Apps> list) {
        for (Apps item : list) {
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

    @Override
    public void onError(int i, String s) {
        // Only a toast is shown and the loader's listener is not called, unlike a successful empty
        // page, which delivers an empty list.
        Toast.makeText(owner.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    }
}
