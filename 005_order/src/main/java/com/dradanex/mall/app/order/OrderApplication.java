/*
 * Application of the order plugin. It keeps the store-choosing pages that are open, so that once a
 * store is confirmed and the home page opens, all of them can be closed together.
 */
package com.dradanex.mall.app.order;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class OrderApplication extends Application {

    private static OrderApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    /**
     * The plugin's Application once Small has started it; before that (a page opened directly) a
     * plain holder of the page list.
     */
    public static synchronized OrderApplication getInstance() {
        if (instance == null) {
            instance = new OrderApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (OrderApplication.class) {
            instance = this;
        }
    }

    public void add(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移除一个已关闭的页面
     */
    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭全部选自提点的页面
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
