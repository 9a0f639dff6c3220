/*
 * Builds a row of menu entries from an IconBean. The constructor inflates a layout whose
 * LinearLayout already holds the entry views, and it prepares image options built by
 * MainAdapter.buildOption from a colour drawable. setData then runs init, which walks those
 * children in order and fills each one from the bean's item at the same index. Tapping an entry
 * opens its link through CommonUtils.startModule, except that web links need a logged-in user and
 * otherwise open the login page.
 */
package com.dradanex.mall.app.main.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.beans.IconBean;
import com.dradanex.mall.app.main.beans.MainBaseBean;
import com.dradanex.mall.app.main.beans.MainDetailBean;
import com.dradanex.mall.lib.utils.views.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.wequick.small.Small;

public class MainItemMenu {
    private Context mContext;
    private final View mContentView;

    private LinearLayout menuLayout;
    private IconBean iconBean;

    private DisplayImageOptions menuOption;

    public MainItemMenu(Context context) {
        mContext = context;

        mContentView = View.inflate(context, R.layout.list_item_menu, null);
        menuLayout = (LinearLayout) mContentView.findViewById(R.id.item_menu_content_layout);

        menuOption = MainAdapter.buildOption(new ColorDrawable(context.getResources().getColor(com.dradanex.mall.lib.utils.R.color.coupon_black_e1)));
    }

    private void init() {
        // The layout's children fix how many entries can show, not the data: with 5 children and 3
        // items, children 0–2 are filled and 3–4 hidden, and items beyond the child count are
        // never shown.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            View childView = menuLayout.getChildAt(i);
            final RoundImageView menuIcon = (RoundImageView) childView.findViewById(R.id.menu_icon);
            TextView menuTitle = (TextView) childView.findViewById(R.id.menu_title);
            TextView menuCorner = (TextView) childView.findViewById(R.id.menu_corner);
            if (i < iconBean.getData().size()) {
            	final MainDetailBean mainDetailBean = iconBean.getData().get(i);
                ImageLoader.getInstance().displayImage(mainDetailBean.getImg_path_nor(), menuIcon, menuOption);

                menuTitle.setText(mainDetailBean.getName());
                // Only an exactly empty corner string hides the badge; any other value is shown as
                // text.
                if ("".equals(mainDetailBean.getCorner())) {
                    menuCorner.setVisibility(View.GONE);
                } else {
                    menuCorner.setText(mainDetailBean.getCorner());
                    menuCorner.setVisibility(View.VISIBLE);
                }

                childView.setVisibility(View.VISIBLE);
                // The listener captures this index's bean, so each child keeps its own item until
                // the next init replaces the listener.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = mainDetailBean.getAndroid_img_link_type();
                        // Web links are gated on login, and the check runs at tap time, so logging
                        // in later takes effect without rebinding.
                        if (type == Meta.MODULE_TYPE_WEB) {
                            if (UserDelegate.getInstance().isLogin()) {
                                Logger.i("------------------------------------------------网页");
                                CommonUtils.startModule(mContext,
                                        type,
                                        mainDetailBean.getAndroid_img_link(),
                                        mainDetailBean.getName());
                            } else {
                                Logger.i("-----------------------------------------------登录");
                                Small.openUri("login/detail", mContext);
                            }
                        } else {
                            CommonUtils.startModule(mContext,
                                    type,
                                    mainDetailBean.getAndroid_img_link(),
                                    mainDetailBean.getName());
                        }
                    }
                });
            } else {
                // Unused slots drop their listener and become INVISIBLE rather than GONE, so they
                // still take up space and the remaining entries keep their positions.
                childView.setOnClickListener(null);
                childView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public View getView() {
        return mContentView;
    }

    public void setData(MainBaseBean mainBaseBean) {
        IconBean bean = (IconBean) mainBaseBean;
        // Identity check: a new bean reruns the full loop.
        if (iconBean != bean) {
            iconBean = bean;
            init();
        }
    }
}
