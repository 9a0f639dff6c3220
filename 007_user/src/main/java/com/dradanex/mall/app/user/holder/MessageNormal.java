package com.dradanex.mall.app.user.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.R;

/**
 * 消息条目: the icon of the message's kind (first_class), title, time and text. An unread message
 * has a bold title. The row view keeps this holder as its tag.
 */
public class MessageNormal {
    /**
     * first_class 1 系统, 2 活动, 3 优惠, 4 降价, 5 物流, 6 通知, 7 客服.
     */
    private static final int[] ICONS = {R.drawable.icon_e31m_xitong, R.drawable.icon_e31m_huodong,
            R.drawable.icon_e31m_youhui, R.drawable.icon_e31m_jiangjia, R.drawable.icon_e31m_wuliu,
            R.drawable.icon_e31m_tongzhi, R.drawable.icon_e31m_kefu};

    private View mView;
    private ImageView mIcon;
    private TextView mTitle, mTime, mDesc;

    public MessageNormal(Context context) {
        mView = View.inflate(context, R.layout.list_item_message_normal, null);
        mIcon = (ImageView) mView.findViewById(R.id.message_icon);
        mTitle = (TextView) mView.findViewById(R.id.message_title);
        mTime = (TextView) mView.findViewById(R.id.message_time);
        mDesc = (TextView) mView.findViewById(R.id.message_desc);
        mView.setTag(this);
    }

    public void setData(MessageLibBean bean) {
        int kind = 1;
        try {
            kind = Integer.parseInt(bean.getFirstClass());
        } catch (NumberFormatException e) {
            // 未知分类按系统消息显示
        }
        mIcon.setImageResource(ICONS[kind >= 1 && kind <= ICONS.length ? kind - 1 : 0]);
        mTitle.setText(bean.getMessage_title());
        mTitle.setTypeface(null, bean.getRead_status() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        mTime.setText(MyUIUtils.transDateToYYYYMMDDHHMM(bean.getTimestamp()));
        mDesc.setText(bean.getMessage_desc());
    }

    public View getView() {
        return mView;
    }
}
