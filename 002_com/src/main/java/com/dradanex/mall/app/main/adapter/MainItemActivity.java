/*
 * Builds the row view for an activity section: the constructor inflates the layout and finds the
 * title view, and setData binds a bean's name into that title.
 */
package com.dradanex.mall.app.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.beans.ActivityBean;
import com.dradanex.mall.app.main.beans.MainBaseBean;

public class MainItemActivity {
    private Context mContext;
    private final View mContentView;

    private ActivityBean activityBean;

    private TextView activityTitle;

    public MainItemActivity(Context context) {
        mContext = context;

        mContentView = View.inflate(context, R.layout.list_item_activity, null);
        activityTitle = (TextView) mContentView.findViewById(R.id.tv_main_activity_title);

    }

    private void init() {
        activityTitle.setText(activityBean.getName());
    }

    public View getView() {
        return mContentView;
    }

    public void setData(MainBaseBean mainBaseBean) {
        ActivityBean bean = (ActivityBean) mainBaseBean;
        // Identity check: passing the same instance again skips rebinding, and any other
        // MainBaseBean subclass fails the cast above with ClassCastException.
        if (activityBean != bean) {
            activityBean = bean;
            init();
        }
    }
}
