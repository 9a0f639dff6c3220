/*
 * Overlay that shows one of several status screens over the content, chosen by a single integer
 * passed to setStat. The constructor calls setStat(0), so the layer starts hidden until a caller
 * picks another state. The retry button is wired once here and forwards to whichever listener
 * setRefreshDataListener stored last.
 */
package com.dradanex.mall.lib.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;

/**
 * 网络/数据状态层，盖在内容之上：
 * 0 内容正常（本层隐藏），1 网络错误（可点重新加载），2 加载中，4 没有自提点，5 购物车为空，
 * 6 没有订单，10 没有搜索结果，11 没有消息；其他值显示“暂无内容”。
 */
public class NetworkStatLayout extends FrameLayout {

    private View mStatLayout;
    private ImageView mStatImage;
    private TextView mStatTips;
    private View mRetry;
    private View mLoading;
    private int mStat;
    private View.OnClickListener mRefreshDataListener;

    public NetworkStatLayout(Context context) {
        this(context, null);
    }

    public NetworkStatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.no_net_view, this);
        mStatLayout = findViewById(R.id.no_net_rl);
        mStatImage = (ImageView) findViewById(R.id.search_empty_img);
        mStatTips = (TextView) findViewById(R.id.no_net_tips);
        mRetry = findViewById(R.id.search_empty_tell);
        mLoading = findViewById(R.id.no_net_loading);
        // The field is read at click time rather than captured, so a listener set after
        // construction is still used and a null one makes the click do nothing.
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshDataListener != null) {
                    mRefreshDataListener.onClick(v);
                }
            }
        });
        // 显示时挡住下面的内容
        setClickable(true);
        setStat(0);
    }

    public void setRefreshDataListener(View.OnClickListener listener) {
        mRefreshDataListener = listener;
    }

    public int getStat() {
        return mStat;
    }

    /**
     * Each call sets the visibility of every part, so states can follow one another in any order.
     * Example: setStat(2) shows the layer and the spinner and hides the image, tips and retry;
     * setStat(1) hides the spinner and shows image, tips and retry.
     */
    public void setStat(int stat) {
        mStat = stat;
        setVisibility(stat == 0 ? GONE : VISIBLE);
        mLoading.setVisibility(stat == 2 ? VISIBLE : GONE);
        mStatLayout.setVisibility(stat == 0 || stat == 2 ? GONE : VISIBLE);
        mRetry.setVisibility(stat == 1 ? VISIBLE : GONE);
        int image;
        int tips;
        switch (stat) {
            case 1:
                image = R.drawable.pic_fwangluo_empty;
                tips = R.string.lib_common_no_net;
                break;
            case 4:
                image = R.drawable.pic_a21weizhaodao;
                tips = R.string.lib_common_shop_no_data;
                break;
            case 5:
                image = R.drawable.pic_c18gouwuche_empty;
                tips = R.string.lib_common_empty;
                break;
            case 6:
                image = R.drawable.pic_d00dingdan_empty;
                tips = R.string.lib_common_order_no_data;
                break;
            case 10:
                image = R.drawable.pic_c09sousuo_empty;
                tips = R.string.lib_common_search_no_data;
                break;
            case 11:
                image = R.drawable.pic_e31xiaoxi;
                tips = R.string.lib_common_acay_nomsg;
                break;
            default:
                // Resource id 0 clears the image, so any unlisted state shows only the generic
                // tips text.
                image = 0;
                tips = R.string.lib_common_empty_tips;
                break;
        }
        // For states 0 and 2 the image and tips are still updated, even though their container is
        // hidden.
        mStatImage.setImageResource(image);
        mStatTips.setText(tips);
    }
}
