/*
 * Shows a list of selectable cities, one row per CityListBean, for an Activity that ends as soon
 * as a choice is made. getView reuses or builds a Holder, then binds it to the bean and to a click
 * listener that captures the row position. A tap on the icon, name or divider marks that city as
 * the only checked one. It then stores the city in Constants.UserChoosingCity, posts it on
 * EventBus, opens the store list and finishes the Activity. A tap on the row's outer layout only
 * finishes the Activity.
 */
package com.dradanex.mall.app.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.app.main.R;
import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListAdapter extends BaseAdapter {

    private Activity mActivity;

    /**
     * Held by reference and read directly in getView and in the click handler, so the checked
     * flags are written straight into the caller's beans.
     */
    private List<CityListBean> contentData;

    public CityListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Does not call notifyDataSetChanged itself, so the caller has to do that before the list
     * shows the new data.
     */
    public void setContentData(List<CityListBean> contentData) {
        this.contentData = contentData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return contentData == null ? 0 : contentData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new Holder inflates the row and stores itself as the row's tag, which is what lets the
        // recycled branch below recover it with getTag.
        if (convertView == null) {
            holder = new Holder(mActivity);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The listener captures this call's position, so each click handler acts on the row it was
        // bound for.
        holder.setData(contentData.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets checked on the tapped index and clears it everywhere else, so at most one
                // city is checked afterwards.
                for (int i = 0; i < contentData.size(); i++) {
                    CityListBean cityBean = contentData.get(i);
                    cityBean.setIsChecked(position == i);
                }
                // Redraws the rows so setData can repaint the theme or black colours from the new
                // checked flags.
                CityListAdapter.this.notifyDataSetChanged();
                // The global choice is stored before the event is posted and before the next
                // screen starts, so either one can already read it.
                Constants.UserChoosingCity = contentData.get(position);
                postCityBean(contentData.get(position));
                CommonUtils.startStoreListActivity(mActivity);
                mActivity.finish();
            }
        });
        return holder.getContentView();
    }

    private void postCityBean(CityListBean cityListBean) {
        Message message = new Message();
        // 1050: 选中城市的事件消息
        message.what = Meta.USER_CITY_CHOOSING;
        message.obj = cityListBean;
        EventBus.getDefault().post(message);
    }

    class Holder {

        private RoundImageView cityIcon;

        private TextView cityName;

        private ImageView dividerLine;

        private LinearLayout layout;

        private View contentView;

        private CityListBean cityListBean;

        private Context context;

        private View.OnClickListener onClickListener;

        public Holder(Context context) {
            this.context = context;
            contentView = View.inflate(context, R.layout.main_city_list_item, null);
            cityIcon = (RoundImageView) contentView.findViewById(R.id.city_list_item_img);
            cityName = (TextView) contentView.findViewById(R.id.main_city_list_city);
            dividerLine = (ImageView) contentView.findViewById(R.id.city_list_item_line);
            layout = (LinearLayout) contentView.findViewById(R.id.city_list_item_ll);
            contentView.setTag(this);
        }

        /**
         * Text, image and click listeners are rebound only when a different bean instance arrives;
         * a repeat call with the same bean keeps the earlier listener.
         */
        public void setData(CityListBean cityListBean, View.OnClickListener onClickListener) {
            if (this.cityListBean != cityListBean) {
                this.cityListBean = cityListBean;
                this.onClickListener = onClickListener;
                showView();
            }
            // The colours are set on every call because the checked flag can change while the bean
            // instance stays the same.
            if (cityListBean.isChecked()) {
                cityIcon.setBorderColor(mActivity.getResources().getColor(R.color.mx_main_theme_color));
                dividerLine.setBackgroundResource(R.color.mx_main_theme_color);
                cityName.setTextColor(mActivity.getResources().getColor(R.color.mx_main_theme_color));
            } else {
                cityIcon.setBorderColor(Color.BLACK);
                dividerLine.setBackgroundResource(R.color.black);
                cityName.setTextColor(mActivity.getResources().getColor(R.color.black));
            }
        }

        private void showView() {
            cityName.setText(cityListBean.getCity_name());
            ImageLoader.getInstance().displayImage(cityListBean.getImg_path(), cityIcon);
            cityIcon.setBorderWidthDP(1.5f);
            cityIcon.setOval(true);
            cityIcon.setOnClickListener(onClickListener);
            cityName.setOnClickListener(onClickListener);
            dividerLine.setOnClickListener(onClickListener);
            // The outer layout gets its own handler that finishes the Activity without recording a
            // city or posting an event.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }

        public View getContentView() {
            return contentView;
        }
    }
}
