/*
 * Application for the cart plugin: on creation it initialises the shared database manager and then
 * the cart manager, in that order, and logs that it is ready.
 */
package com.dradanex.mall.app.cart;

import android.app.Application;

import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;

public class CartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        DatabaseMgr.getInstance().init(this);
        CartMgr.getInstance().init(this);
        Logger.i("购物车插件已初始化");
    }


}
