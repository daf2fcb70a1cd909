/*
 * Handles the shop row button; rows with an empty name ignore taps. Otherwise a user that
 * LoginChecker reports as logged in opens ShopInfoActivity with the shop in the shop extra, and
 * anyone else is sent to LoginActivity. The shop travels as an intent extra, so Shops has to be a
 * Serializable or Parcelable type for putExtra to accept it.
 */
package com.garrivan.vrstore.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garrivan.vrstore.activity.LoginActivity;
import com.garrivan.vrstore.activity.ShopInfoActivity;
import com.garrivan.vrstore.model.bean.Shops;
import com.garrivan.vrstore.util.LoginChecker;

class ShopClickListener implements View.OnClickListener {
    final ShopAdapter adapter;
    final Shops shop;

    ShopClickListener(ShopAdapter adapter,Shops shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        if(!TextUtils.isEmpty(shop.getName())){
            if(LoginChecker.isLoggedIn(adapter.context)){
                adapter.context.startActivity(
                        new Intent(adapter.context, ShopInfoActivity.class)
                                .putExtra("shop",shop));
            }else{
                adapter.context.startActivity(
                        new Intent(adapter.context, LoginActivity.class));
            }

        }

    }
}
