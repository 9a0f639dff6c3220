/*
 * Builds the user's "mine" page: a header with avatar, nickname and masked phone or a login
 * button, order shortcuts, coupon, address, feedback, help and call-center entries. onViewCreated
 * looks up the views, fills the header through checkLogin, wires the click handlers, starts a
 * coupon lookup and sets the title bar's notify dot from the unread message count. The fragment
 * then reacts to outside events: EventBus messages refresh the header, LookCouponCallback methods
 * set the coupon row's text, and MessageObserver.update toggles the notify dot. Both registrations
 * made in onViewCreated are undone in onDestroyView, so they live only as long as the view.
 */
package com.dradanex.mall.app.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.message.MessageObserver;
import com.dradanex.lib.message.MessageSubject;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.AddressMangerActivity;
import com.dradanex.mall.app.user.CouponLookActivity;
import com.dradanex.mall.app.user.MessageBoxActivity;
import com.dradanex.mall.app.user.R;
import com.dradanex.mall.app.user.message.MessageMgr;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.lib.utils.base.delegate.CouponDelegate;
import com.dradanex.mall.lib.utils.base.inter.LookCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CouponMsgBean;
import com.dradanex.mall.lib.utils.views.LinearCombineLayout;
import com.dradanex.mall.lib.utils.views.RoundImageView;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each header and row field is assigned in onViewCreated, and every other method here assumes that
 * has already run.
 */
public class MineFragment extends Fragment implements LookCouponCallback, MessageObserver {
    private TitleBar mTitleBar;
    private RoundImageView mUserHead;
    private TextView mUserName, mUserPhone, mUserLogin;
    private LinearCombineLayout mAllOrders;
    /**
     * The three order-status entries are plain LinearLayouts. Only the LinearCombineLayout rows
     * carry the description text that the coupon callbacks and the call-center dialog read or
     * write.
     */
    private LinearLayout mPayOrders, mPickingOrders, mPickedOrders;
    private LinearCombineLayout mGroupBuy, mUserTicket, mUserAddress, mFeedback, mFaq, mCallCenter;
    private RelativeLayout mUserHeader;

    /**
     * The layout is inflated without attaching it to the container. All view lookups wait for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroyView. It must come before any event that
        // should refresh the header.
        EventBus.getDefault().register(this);
        mTitleBar = (TitleBar) view.findViewById(R.id.title_mine);
        // Registers this fragment as a MessageObserver. The matching remove is in onDestroyView.
        MessageSubject.getInstance().add(this);
        mUserHead = (RoundImageView) view.findViewById(R.id.user_head);
        mUserName = (TextView) view.findViewById(R.id.user_name);
        mUserPhone = (TextView) view.findViewById(R.id.tv_user_phone);
        mUserLogin = (TextView) view.findViewById(R.id.user_login_btn);
        mAllOrders = (LinearCombineLayout) view.findViewById(R.id.user_all_orders);
        mPayOrders = (LinearLayout) view.findViewById(R.id.user_pay_orders);
        mPickingOrders = (LinearLayout) view.findViewById(R.id.user_picking_orders);
        mPickedOrders = (LinearLayout) view.findViewById(R.id.user_picked_orders);
        mUserHeader = (RelativeLayout) view.findViewById(R.id.rl_seting);
        mGroupBuy = (LinearCombineLayout) view.findViewById(R.id.user_group_buy);
        mUserTicket = (LinearCombineLayout) view.findViewById(R.id.user_ticket);
        mUserAddress = (LinearCombineLayout) view.findViewById(R.id.user_address);
        mFeedback = (LinearCombineLayout) view.findViewById(R.id.user_feedback);
        mFaq = (LinearCombineLayout) view.findViewById(R.id.user_faq);
        mCallCenter = (LinearCombineLayout) view.findViewById(R.id.user_call_center);
        // checkLogin and setListener dereference the fields, so both must run after every
        // findViewById above.
        checkLogin();
        setListener();
        // The result arrives through successLookCouponCallBack, failErrorRequestLookCouponCallBack
        // or errorLookCouponCallBack. Each of them sets the coupon row's description.
        CouponDelegate.getInstance().startRequestLookCoupon(this, 1, 1);
        // Sets the initial notify dot from the current unread count. Later changes arrive through
        // update.
        mTitleBar.setIsNotify(MessageMgr.getInstance().getUnreadMessageCount() > 0);
        mTitleBar.setOtherIconVisible(View.VISIBLE);
    }


    /**
     * If logged in, fills the header from the user bean and shows name and phone. Otherwise it
     * shows only the login button. A logged-in user with a null bean still gets showUserInfo, so
     * the name and phone views keep whatever text they held.
     */
    private void checkLogin() {
        if (UserDelegate.getInstance().isLogin()) {
            if (UserDelegate.getInstance().getUserBean() != null) {
                UserBean userBean = UserDelegate.getInstance().getUserBean();
                // Each field is applied only when CommonUtils.isNull rejects it, so a missing
                // value leaves the earlier text or image in place. The avatar is made oval only
                // when an image is actually loaded.
                if (!CommonUtils.isNull(userBean.getHead_img())) {
                    ImageLoader.getInstance().displayImage(userBean.getHead_img(), mUserHead);
                    mUserHead.setOval(true);
                }
                if (!CommonUtils.isNull(userBean.getPhone())) {
                    // A phone shorter than 11 characters shows as it is; anything past the 11th
                    // is dropped. For example "13800001111" becomes "138****1111".
                    String phones = userBean.getPhone();
                    // mask the middle four digits of the phone number
                    phones = phones.length() < 11 ? phones : phones.substring(0, 3) + "****" + phones.substring(7, 11);
                    mUserPhone.setText(phones);
                }
                if (!CommonUtils.isNull(userBean.getNickname())) {
                    mUserName.setText(userBean.getNickname());
                }
            }
            showUserInfo();
        } else {
            showLoginButton();
        }
    }

    /**
     * showLoginButton and showUserInfo set exact opposite visibility states: logged out shows only the login
     * button, logged in shows name and phone.
     */
    private void showLoginButton() {
        mUserName.setVisibility(View.GONE);
        mUserPhone.setVisibility(View.GONE);
        mUserLogin.setVisibility(View.VISIBLE);
    }

    private void showUserInfo() {
        mUserName.setVisibility(View.VISIBLE);
        mUserPhone.setVisibility(View.VISIBLE);
        mUserLogin.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a user bean. Unlike checkLogin, it does not change which header views
     * are visible.
     */
    private void invalidateHeader() {
        UserBean userBean = UserDelegate.getInstance().getUserBean();
        if (userBean == null) {
            return;
        }
        // Unlike checkLogin, the nickname and head image are set without checking for null.
        mUserName.setText(userBean.getNickname());
        String phones = userBean.getPhone();
        // A null phone passes straight to setText. Otherwise the masking matches checkLogin, e.g.
        // "13912345678" becomes "139****5678".
        phones = phones == null || phones.length() < 11 ? phones : phones.substring(0, 3) + "****" + phones.substring(7, 11);
        mUserPhone.setText(phones);
        ImageLoader.getInstance().displayImage(userBean.getHead_img(), mUserHead);
    }

    private void setListener() {
        // The title bar's back control opens the settings page instead of leaving the screen.
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Small.openUri("user/setting", getContext());
            }
        });
        // Most handlers below follow one rule: a logged-out user is sent to "login/detail", and a
        // logged-in one goes to the target. The login button, feedback, help-center and
        // call-center rows skip this check.
        mTitleBar.setOtherListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    startActivity(new Intent(getActivity(), MessageBoxActivity.class));
                }
            }
        });
        // The header area and the avatar (see mUserHead below) behave the same: login if logged
        // out, otherwise "login/bind_weixin".
        mUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    Small.openUri("login/bind_weixin", getActivity());
                }
            }
        });
        // This button is visible only while logged out, so it opens login without checking.
        mUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Small.openUri("login/detail", getActivity());
            }
        });
        // The order rows differ only in mOrderStatus: all orders passes 0, and the pay, picking
        // and picked rows pass 1, 2 and 3.
        mAllOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    Small.openUri("order/list?mOrderStatus=0", getContext());
                }
            }
        });
        mPayOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    Small.openUri("order/list?mOrderStatus=1", getContext());
                }
            }
        });
        mPickingOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    Small.openUri("order/list?mOrderStatus=2", getContext());
                }
            }
        });
        mPickedOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    Small.openUri("order/list?mOrderStatus=3", getContext());
                }
            }
        });
        // The three rows from here use an early return instead of an else branch. The behaviour is
        // the same as the order rows.
        mGroupBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                    return;
                }
                Small.openUri("user/group_buy", getActivity());
            }
        });
        mUserTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                    return;
                }
                startActivity(new Intent(getActivity(), CouponLookActivity.class));
            }
        });
        mUserAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                    return;
                }
                // The target differs from a plain launch only by the "whereFrom" extra.
                Intent intent = new Intent(getActivity(), AddressMangerActivity.class);
                intent.putExtra("whereFrom", 0X201);
                startActivity(intent);
            }
        });
        // Feedback and help center open for logged-out users too.
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Small.openUri("user/xiaoxian", getActivity());
            }
        });
        mFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help-center URL from ApiParams in the shared web activity, titled
                // "帮助中心".
                CommonUtils.startWebActivity(getActivity(), ApiParams.getHelpCenterUrl, "帮助中心");
            }
        });
        mUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getContext());
                } else {
                    Small.openUri("login/bind_weixin", getActivity());
                }
            }
        });
        mCallCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiaLog();
            }
        });

    }

    /**
     * The dialog's phone number is the call-center row's description text. What it shows and what
     * gets dialled therefore depend on whatever that row currently displays.
     */
    private void showDiaLog() {
        MyDialog.Builder myDialog = new MyDialog.Builder(getActivity());
        myDialog.setVersionName("工作时间:每天8:00-21:00");
        myDialog.setMessage("\n客服电话：" + mCallCenter.getDesc());
        // The cancel listener is empty, so any closing of the dialog is left to MyDialog.
        myDialog.setNegativeButton(getString(R.string.setting_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        myDialog.setPositiveButton(getString(R.string.setting_dial), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null description skips dialling. The dialog still shows "null" after the label
                // in that case, because the message above concatenates it.
                if (mCallCenter.getDesc() != null) {
                    MyUIUtils.startPhone(getActivity(), mCallCenter.getDesc());
                }
            }
        }).create();
        myDialog.show();
    }

    /**
     * Mirrors the two registrations in onViewCreated. Otherwise the bus and MessageSubject would
     * keep calling into a fragment whose views are gone, and a recreated view would register a
     * second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        MessageSubject.getInstance().remove(this);
    }

    // 1056/1057: login state changed, 1301: user info changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message event) {
        // Login success and auth failure both rerun checkLogin, which reads isLogin again and
        // picks the header for the new state. ThreadMode.MAIN lets these calls touch views
        // directly.
        if (event.what == Meta.LOGIN_SUCCESS_CODE || event.what == Meta.LOGIN_AUTH_FAILURE) {
            checkLogin();
        } else if (event.what == Meta.ALTER_NICK_NAME_CODE) {
            // A nickname change keeps the visibility as it is and only rewrites the header
            // contents.
            invalidateHeader();
        }
    }

    @Override
    public void successLookCouponCallBack(CouponMsgBean data) {
        // A positive total gives text such as "3张优惠券可用" for a total of 3. A null bean or a total
        // of zero clears the text.
        if (data != null && data.getTotal() > 0) {
            mUserTicket.setDesc(data.getTotal() + "张优惠券可用");
        } else {
            mUserTicket.setDesc("");
        }

    }

    @Override
    public void failErrorRequestLookCouponCallBack() {
        // Request failures clear the text, so no stale count is left on the row.
        mUserTicket.setDesc("");
    }

    @Override
    public void errorLookCouponCallBack(int data) {
        // The error code is ignored. The row is cleared exactly as on failure.
        mUserTicket.setDesc("");
    }

    @Override
    public void update(int count) {
        // Any positive unread count shows the dot, and zero hides it.
        mTitleBar.setIsNotify(count > 0);
    }
}
