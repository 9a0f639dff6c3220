/*
 * Sets up the database and theme managers once per process and subscribes to EventBus for the life
 * of the application. A posted Message whose what is 1000 triggers CityDelegate initialisation
 * with the application context.
 */
package com.dradanex.mall.app.main;

import android.app.Application;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.main.themes.ThemesMgr;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        DatabaseMgr.getInstance().init(this);
        ThemesMgr.getInstance().init(this);
        Logger.i("mx_init_tag", "主插件已初始化");
    }

    @Subscribe
    public void watchMessage(Message message) {
        // Every other what value is ignored here, including the tab codes MainActivity handles.
        switch (message.what) {
            case Meta.INIT_TRIGGER:
                CityDelegate.getInstance().init(this);
                break;
        }
    }

}
