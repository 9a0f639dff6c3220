/*
 * Builds the order confirmation screen as a RelativeLayout. It lists the cart goods and lets the
 * user choose pickup or home delivery, an address, a time slot and a coupon, while keeping a
 * running payable total and finally creating the order. Data arrives through the
 * ViewsOrderConfirmDataCallBack methods, which mViewsHolder calls with goods, coupons, delivery
 * info, validation results and the created order, and through EventBus messages carrying a chosen
 * address or coupon. Navigation and loading indicators go out through mViewsBinder. setViewsHolder
 * must be called before attachActivity, because attachActivity runs initData, which uses both.
 * totalAmount is shared state: swapContent rebuilds it from the goods, and each later adjustment
 * is paired with a price row in mConfirmLayout whose presence records whether that adjustment is
 * already counted.
 */
package com.dradanex.mall.app.pay.views.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.lib.utils.NoDoubleClickListener;
import com.dradanex.lib.utils.NoDoubleItemClickListener;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.app.pay.R;
import com.dradanex.mall.app.pay.adapter.PayGoodsAdapter;
import com.dradanex.mall.app.pay.adapter.PayGoodsType;
import com.dradanex.mall.app.pay.adapter.PayOrderTimeAdapter;
import com.dradanex.mall.app.pay.bean.ConfirmData;
import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;
import com.dradanex.mall.app.pay.bean.PromotionGoodsBean;
import com.dradanex.mall.app.pay.views.ViewsOrderConfirm;
import com.dradanex.mall.app.pay.views.ViewsOrderConfirmDataCallBack;
import com.dradanex.mall.app.pay.views.binder.OrderConfirmBinder;
import com.dradanex.mall.lib.utils.OrderDialog;
import com.dradanex.mall.lib.utils.WeekTimeDialog;
import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;
import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;
import com.dradanex.mall.lib.utils.views.InnerListView;
import com.dradanex.mall.lib.utils.widget.dialogplus.DialogPlus;
import com.dradanex.mall.lib.utils.widget.dialogplus.OnItemClickListener;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmHolder extends RelativeLayout implements ViewsOrderConfirmDataCallBack, CompoundButton.OnCheckedChangeListener {

    /**
     * Number of items shown; reset from the goods in calTotalAmount and adjusted in place when
     * gift lines are added by order validation.
     */
    private int totalNum = 0;
    //金额（含邮）：
    private double totalAmount = 0.00;
    /**
     * Read by showPickPersonInfo, showDeliverInfo, setTvDeliveryTime, the time dialog and toPay,
     * and changed only by onCheckedChanged.
     */
    private int deliveryType = Meta.DELIVER_TYPE_PICK; //1为自提 2为送货上门
    private UserAddressBean mCurrentUserAddress;
    //商品列表
    private List<CartGoodsBean> mShowOrderGoodsList;
    /**
     * Id sent to the coupon list screen; -1 when no coupon is applied.
     */
    private int couponId;
    /**
     * The coupon whose discount is currently taken off totalAmount; showTicket adds its amount
     * back before applying another one.
     */
    private CouponDetailBean usedCouponBean;
    private GetDeliveryInfoData mDeliveryInfoData;
    private DialogPlus mChooseTimeDialog;
    /**
     * The chosen slot's start, end and delivery time, sent with createOrder; a start or end of 0
     * makes showDeliverInfo fill in the first pickup slot.
     */
    private long startTime;
    private long endTime;
    private long deliveryTime;
    /**
     * Set on the first showDeliverInfo with delivery data, so the pre-payment dialog appears once
     * per holder instance.
     */
    private boolean beforePayTipShown;

    public OrderConfirmHolder(Context context) {
        super(context);
        init();
    }

    public OrderConfirmHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderConfirmHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ViewsOrderConfirm mViewsHolder;
    private OrderConfirmBinder mViewsBinder;
    private PtrClassicFrameLayout mPullRefreshLayout;
    private PayGoodsAdapter payAdapter;
    private InnerListView mGoodsListView;
    private LinearLayout mScrollContent;
    private TextView mTvPayCount;
    private TextView mTvPayTotalAmount;
    private TextView mTvDeliveryPerson;
    private TextView mTvDeliveryPhone;
    private TextView mTvPickupDescTitle;
    private TextView mTvPickupDesc;
    private TextView mTvDeliveryTimeTitle;
    private TextView mTvDeliveryTime;
    private View mLayoutPicked;
    private View mLayoutUnpicked;
    private View mLayoutTime;
    private Button mBtnPay;
    private TextView mTicketDesc;
    private LinearLayout mConfirmLayout;
    private LinearLayout mObtainTicketLayout;
    private TextView mTvDeliveryAddr;
    private LinearLayout mDeliLayout;
    private RadioButton mPickupBtn;
    private RadioButton mDeliveryBtn;
    private PayOrderTimeAdapter mOrderTimeAdapter;

    /**
     * Shared by all three constructors: inflates the layout into this view, subscribes
     * watchMessage to the default EventBus and wires views and listeners. Data loading waits for
     * attachActivity.
     */
    public void init() {
        inflate(getContext(), R.layout.views_order_confirm, this);
        EventBus.getDefault().register(this);
        initView();   //视图控件从xml文件中实例化
        setListener();   //设置监听
    }

    public void setViewsHolder(ViewsOrderConfirm viewsHolder) {
        mViewsHolder = viewsHolder;
    }

    /**
     * Starts data loading, so mViewsHolder must already be set and mViewsBinder is needed by the
     * callbacks that follow.
     */
    public void attachActivity(OrderConfirmBinder viewsBinder) {
        mViewsBinder = viewsBinder;
        initData();   //处理数据
    }

    private void initView() {
        mPullRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mGoodsListView = (InnerListView) findViewById(R.id.pay_confirm_list);
        mGoodsListView.setFocusable(false);
        mTvPayCount = (TextView) findViewById(R.id.tv_pay_count);
        mTvPayTotalAmount = (TextView) findViewById(R.id.tv_pay_total_amount);
        mTvDeliveryPerson = (TextView) findViewById(R.id.pay_confirm_delivery_person);
        mTvDeliveryPhone = (TextView) findViewById(R.id.pay_confirm_delivery_phone);

        mTvPickupDescTitle = (TextView) findViewById(R.id.order_confirm_delivery_address_title);
        mTvPickupDesc = (TextView) findViewById(R.id.order_confirm_pickup_store_address);
        mTvDeliveryTimeTitle = (TextView) findViewById(R.id.pay_confirm_delivery_time_title);
        mTvDeliveryTime = (TextView) findViewById(R.id.pay_confirm_delivery_time);
        //已选地址信息
        mLayoutPicked = findViewById(R.id.pay_confirm_delivery_info);
        //设置产品地址
        mLayoutUnpicked = findViewById(R.id.layout_unpicked);
        //配送时间
        mLayoutTime = findViewById(R.id.pay_confirm_time);
        //提交订单按钮
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mTicketDesc = (TextView) findViewById(R.id.order_confirm_ticket_tips);

        mConfirmLayout = (LinearLayout) findViewById(R.id.pay_confirm_layout);
        mObtainTicketLayout = (LinearLayout) findViewById(R.id.pay_obtain_ticket);
        mScrollContent = (LinearLayout) findViewById(R.id.scroll_content_layout);


        // Position indexes mShowOrderGoodsList, which is the list handed to the adapter, including
        // gift lines appended after validation.
        mGoodsListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CartGoodsBean cartGoodsBean = mShowOrderGoodsList.get(position);
                String url = cartGoodsBean.getGoods_detail_url();
                String name = cartGoodsBean.getName();
                if (CommonUtils.isNotNull(url)) {
                    mViewsBinder.dirToDetail(url, name);
                } else {
                    ToastUtils.showShortToast("暂无商品详情");
                }

            }
        });

        mPickupBtn = (RadioButton) findViewById(R.id.delivery_type_pickup);
        mDeliveryBtn = (RadioButton) findViewById(R.id.delivery_type_delivery);

        mDeliLayout = (LinearLayout) findViewById(R.id.pay_confirm_delivery_deli);
        mTvDeliveryAddr = (TextView) findViewById(R.id.pay_confirm_delivery_addr);
    }


    /**
     * Runs once from attachActivity; a pull-to-refresh later repeats only swapContent, not the
     * goods and coupon requests.
     */
    private void initData() {
        mPullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                swapContent();
            }
        });

        // Starts from the globally stored default address; later EventBus address messages replace
        // it.
        mCurrentUserAddress = Constants.UserDefaultAddress;
        mViewsHolder.getCartGoodsBeans(this);
        // Passes whatever mShowOrderGoodsList holds at this moment, that is, the list set by
        // onFetchedCartGoods if that callback has already run.
        mViewsHolder.getCouponByGoodsList(mShowOrderGoodsList, this);
        //获取各种价格
        swapContent();
    }

    /**
     * Rebuilds the price panel from scratch. calTotalAmount resets totalAmount to the goods sum,
     * and checkOrderParam then clears every price row. Because of that, showTicket (with refresh
     * true) and showDeliverInfo find no coupon or delivery row and apply the coupon and delivery
     * fee once to the fresh total, instead of adding back amounts that are no longer in it.
     */
    private void swapContent() {
        calTotalAmount();
        //校验检查参数
        checkOrderParam();
        // refresh=true skips adding back the previous coupon, because calTotalAmount has just
        // discarded it from totalAmount.
        showTicket(true, usedCouponBean, false);
        showPickPersonInfo();

        //获取地址信息默认地址
        mViewsHolder.getAddress(this);
        //获取配送信息
        getDeliveryInfo();

        // Home delivery can be selected only when the default store reports delivery support; the
        // pickup button is left as it is.
        PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
        mDeliveryBtn.setEnabled(userDefaultStore.isSupportDeliver());

        showTotalAmount();
    }

    /**
     * Sums quantity and price × quantity over the goods. For example, lines at 12.50 × 2 and 3.00
     * × 1 give totalNum 3 and totalAmount 28.0. With no list both stay 0.
     */
    private void calTotalAmount() {
        totalAmount = 0.00;
        totalNum = 0;
        if (mShowOrderGoodsList != null) {
            for (CartGoodsBean cartGoodsBean : mShowOrderGoodsList) {
                totalNum += cartGoodsBean.getCi_num();
                // The price string is passed through CommonUtils.getTwoPoint before parsing, so
                // the sum is built from the formatted unit prices.
                totalAmount += Double.parseDouble(CommonUtils.getTwoPoint(cartGoodsBean.getPriceStr())) * cartGoodsBean.getCi_num();
            }
        }
    }

    /**
     * Writes the item count and total to the bottom bar; called after each price row change.
     */
    private void showTotalAmount() {
        mTvPayCount.setText(getContext().getString(R.string.pay_count, totalNum));
        // The clamp is stored back into totalAmount, not only shown, so later additions start from
        // 0.
        if (totalAmount < 0) {
            totalAmount = 0;
        }
        mTvPayTotalAmount.setText(String.format("¥%s", CommonUtils.getTwoPoint(String.valueOf(totalAmount))));
    }

    /**
     * Applies or clears a coupon and keeps totalAmount and the coupon row in step. With refresh
     * false, the previously used coupon's amount is first added back, then the new one is taken
     * off. For example, at 90 after a 10 coupon on 100, choosing a 20 coupon gives 90 + 10 − 20 =
     * 80. A null coupon restores the old amount only if the coupon row exists, then removes the
     * row. isCheckNone picks the "unchecked" text over the "none" text.
     */
    private void showTicket(boolean refresh, CouponDetailBean couponBean, boolean isCheckNone) {
        if (couponBean != null) {
            couponId = couponBean.getId();
            mTicketDesc.setText(getContext().getString(R.string.pay_confirm_ticket_using));
            mTicketDesc.setTextColor(getResources().getColor(com.dradanex.mall.lib.utils.R.color.common_font_price));
            double giftAmount = 0.00;
            String giftName = "";
            // Only types 1 (fixed value) and 3 (one free goods line) change the total, so other
            // types add nothing back.
            if (!refresh && usedCouponBean != null) {
                switch (usedCouponBean.getTypeInt()) {
                    case 1:
                        totalAmount += usedCouponBean.getTypeValue();
                        break;
                    case 3:

                        totalAmount += goodsPrice(usedCouponBean.getType_value_id());
                        break;
                }
            }

            // Any other type leaves giftAmount 0 and giftName empty, so the row shows a zero
            // discount.
            switch (couponBean.getTypeInt()) {
                case 1:
                    giftAmount = couponBean.getTypeValue();
                    giftName = "优惠券";
                    break;
                case 3:
                    // For type 3 the discount is the unit price of the cart line whose ci_id
                    // equals the coupon's type_value_id. The label uses the coupon's type_value
                    // text. With no such line there is nothing to take off.
                    giftAmount = goodsPrice(couponBean.getType_value_id());
                    giftName = "兑换一份" + couponBean.getType_value();
                    break;
            }
            // addShowPrice below reuses the row with this id, so a changed coupon updates the one
            // coupon row rather than adding another.
            totalAmount -= giftAmount;
            addShowPrice(giftName, "- ¥" + CommonUtils.getTwoPoint(String.valueOf(giftAmount)), R.id.pay_amount_coupon);

        } else {
            if (isCheckNone) {
                mTicketDesc.setText(getContext().getString(R.string.pay_confirm_ticket_uncheck));

            } else {
                mTicketDesc.setText(getContext().getString(R.string.pay_confirm_ticket_none));
            }
            // Marks that no coupon is selected for the coupon list screen.
            couponId = -1;
            // The coupon row is the record that a discount is in totalAmount; after
            // checkOrderParam has cleared the rows there is nothing to add back.
            if (hasConfirmView(R.id.pay_amount_coupon)) {
                if (usedCouponBean != null) {
                    switch (usedCouponBean.getTypeInt()) {
                        case 1:
                            totalAmount += usedCouponBean.getTypeValue();
                            break;
                        case 3:
                            totalAmount += goodsPrice(usedCouponBean.getType_value_id());
                            break;
                    }
                }
                removeShowPrice(R.id.pay_amount_coupon);
            }
            showTotalAmount();
            mTicketDesc.setTextColor(getResources().getColor(com.dradanex.mall.lib.utils.R.color.coupon_black_e1));
        }
        // Remembered for the next add-back and for toPay, including null when the coupon is
        // cleared.
        usedCouponBean = couponBean;

    }

    /**
     * The unit price of the order's goods with this ci_id; 0 when the order has no such goods.
     */
    private double goodsPrice(String goodsId) {
        CartGoodsBean goods = searchGoodsById(goodsId);
        return goods == null ? 0 : goods.getPrice();
    }

    /**
     * Linear search for the first goods line whose ci_id equals goodsId; null when there is none
     * or no list yet. A paid line comes before gift lines because gifts are appended at the end.
     */
    private CartGoodsBean searchGoodsById(String goodsId) {

        CartGoodsBean temp = null;
        if (mShowOrderGoodsList != null) {
            for (CartGoodsBean cartGoodsBean : mShowOrderGoodsList) {
                if (cartGoodsBean.getCi_id().equals(goodsId)) {
                    temp = cartGoodsBean;
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Switches titles between pickup and delivery and shows either the store address or the "sent
     * from store" line with the delivery block. It then shows the selected address or the prompt
     * to add one, and ends in showDeliverInfo, so each mode or address change also recalculates
     * the delivery fee row.
     */
    private void showPickPersonInfo() {
        PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
        if (deliveryType == Meta.DELIVER_TYPE_PICK) {
            mTvDeliveryTimeTitle.setText(getContext().getString(R.string.pay_confirm_pick_time));
            mTvPickupDescTitle.setText(getContext().getString(R.string.pay_confirm_pick_address));
            if (userDefaultStore != null) {
                mTvPickupDesc.setText(userDefaultStore.getAddress());
            }
            mTvPickupDescTitle.setVisibility(VISIBLE);
            mDeliLayout.setVisibility(GONE);
        } else {
            mTvDeliveryTimeTitle.setText(getContext().getString(R.string.pay_confirm_delivery_time));
            mTvPickupDescTitle.setText(getContext().getString(R.string.pay_confirm_delivery_address));
            if (userDefaultStore != null) {
                String pickupStoreName = userDefaultStore.getName();
                mTvPickupDesc.setText(getContext().getString(R.string.pay_pickup_store_send, pickupStoreName));
            }
            mTvPickupDescTitle.setVisibility(GONE);
            mDeliLayout.setVisibility(VISIBLE);
        }
        // The address counts as chosen only with a non-zero id, type 2 and a non-blank address;
        // any other address shows the "add address" row.
        if (mCurrentUserAddress != null && mCurrentUserAddress.getId() != 0 && mCurrentUserAddress.getType() == 2 && mCurrentUserAddress.getAddress().trim().length() > 0) {
            mLayoutPicked.setVisibility(VISIBLE);
            mLayoutUnpicked.setVisibility(GONE);
            mTvDeliveryAddr.setText(mCurrentUserAddress.getAddress());
            mTvDeliveryPerson.setText(mCurrentUserAddress.getName());
            mTvDeliveryPhone.setText(mCurrentUserAddress.getPhone());
            mLayoutUnpicked.setVisibility(GONE);
            mLayoutPicked.setVisibility(VISIBLE);
        } else {
            mLayoutUnpicked.setVisibility(VISIBLE);
            mLayoutPicked.setVisibility(GONE);
        }

        // Recomputes the delivery fee and default time for the new mode; this also resets the
        // displayed time slot to the first one of the mode.
        showDeliverInfo();
    }

    /**
     * The loading indicator shown here is dismissed in onFetchedDeliveryInfo.
     */
    private void getDeliveryInfo() {
        mViewsBinder.showLoading();
        mViewsHolder.getDeliveryInfo(mShowOrderGoodsList, this);
    }

    /**
     * Pre-selects the first slot of the list for the current mode and shows its text, overwriting
     * any slot picked earlier in the dialog. An empty or null list shows a prompt and leaves the
     * previous times as they were.
     */
    private void setTvDeliveryTime() {
        if (mDeliveryInfoData != null) {
            if (deliveryType == Meta.DELIVER_TYPE_PICK) {
                List<GetDeliveryInfoData.DeliveryTimeInfo> delivery_type_self = mDeliveryInfoData.getDelivery_type_self();
                mTvDeliveryTime.setTextColor(getResources().getColor(2131361811));
                // Only index 0 is read; the dialog offers the rest.
                if (delivery_type_self != null && delivery_type_self.size() > 0) {
                    GetDeliveryInfoData.DeliveryTimeInfo deliveryTimeInfo = delivery_type_self.get(0);
                    //默认选中第一个时间
                    startTime = deliveryTimeInfo.getStart_time();
                    endTime = deliveryTimeInfo.getEnd_time();
                    deliveryTime = deliveryTimeInfo.getDelivery_time();
                    mTvDeliveryTime.setText(deliveryTimeInfo.getShow_text());
                } else {
                    mTvDeliveryTime.setText("请选择自提时间");
                }
            } else if (deliveryType == Meta.DELIVER_TYPE_DELI) {
                mTvDeliveryTime.setTextColor(getResources().getColor(2131361811));
                List<GetDeliveryInfoData.DeliveryTimeInfo> delivery_type_door = mDeliveryInfoData.getDelivery_type_door();
                if (delivery_type_door != null && delivery_type_door.size() > 0) {
                    GetDeliveryInfoData.DeliveryTimeInfo deliveryTimeInfo = delivery_type_door.get(0);
                    //默认选中第一个时间
                    startTime = deliveryTimeInfo.getStart_time();
                    endTime = deliveryTimeInfo.getEnd_time();
                    deliveryTime = deliveryTimeInfo.getDelivery_time();
                    mTvDeliveryTime.setText(deliveryTimeInfo.getShow_text());
                } else {
                    mTvDeliveryTime.setText("请选择配送时间");
                }
            }
        }
    }

    /**
     * Does nothing but setTvDeliveryTime until delivery data has arrived. Afterwards it keeps the
     * delivery fee in totalAmount only in delivery mode: for example, 50 becomes 56 with a fee of
     * 6 when delivery is chosen, and switching back to pickup subtracts 6 and removes the row. The
     * weight row is always added or updated.
     */
    private void showDeliverInfo() {
        if (mDeliveryInfoData != null) {
            int delivery_amount = mDeliveryInfoData.getDelivery_amount();
            //只有送货上门才计配送费
            double price = CommonUtils.transPriceToDouble(String.valueOf(delivery_amount));
            // delivery_amount is an int converted by CommonUtils.transPriceToDouble before it is
            // added.
            if (deliveryType == Meta.DELIVER_TYPE_DELI) {
                //隐藏状态才去添加数据防止重复添加计算两次
                if (!hasConfirmView(R.id.pay_amount_delivery)) {
                    // The delivery row doubles as the flag that the fee is already in totalAmount,
                    // so repeated calls in delivery mode add it once.
                    totalAmount += price;
                    addShowPrice("配送费", "+ ¥" + CommonUtils.getTwoPoint(String.valueOf(price)), R.id.pay_amount_delivery);
                }
            } else {
                // Subtracts the same fee value that is currently in the data, so the total drops
                // by the fee only if the data has not changed since it was added.
                if (deliveryType == Meta.DELIVER_TYPE_PICK && hasConfirmView(R.id.pay_amount_delivery)) {
                    totalAmount -= price;
                    removeShowPrice(R.id.pay_amount_delivery);
                }
            }
            //显示重量
            int total_weight = mDeliveryInfoData.getTotal_weight();
            // The integer weight is formatted by CommonUtils.transWeightToDouble and shown with a
            // kg suffix.
            String weightStr = String.valueOf(total_weight);
            String weight = CommonUtils.transWeightToDouble(weightStr);
            addShowPrice("重量", weight + "kg", R.id.pay_weight);
            // Defaults to the first pickup slot whenever no slot has times yet, even in delivery
            // mode; setTvDeliveryTime below then chooses per mode.
            if (startTime == 0 || endTime == 0) {
                List<GetDeliveryInfoData.DeliveryTimeInfo> delivery_type_self = mDeliveryInfoData.getDelivery_type_self();
                if (delivery_type_self != null && delivery_type_self.size() > 0) {
                    //默认选中第一个时间
                    startTime = delivery_type_self.get(0).getStart_time();
                    endTime = delivery_type_self.get(0).getEnd_time();
                    deliveryTime = delivery_type_self.get(0).getDelivery_time();
                }
            }

            // The stored BEFORE_PAY_TIP text is passed on, and it is empty when never set. It is
            // shown once, not again on each address reply, refresh or change of delivery type.
            String beforPayTip = (String) SharePreferenceUtils.getParam(Meta.BEFORE_PAY_TIP, "");
            if (!beforePayTipShown) {
                beforePayTipShown = true;
                WeekTimeDialog.showDialogWeekJS(getContext(), beforPayTip);
            }
        }
        // Runs whether or not delivery data exists; it does nothing without it.
        setTvDeliveryTime();
    }

    /**
     * Clears the price and promotion panels, shows the goods amount and asks the server to
     * validate the order. Within swapContent, totalAmount here is still the plain goods sum,
     * because coupon and delivery fee are applied afterwards. The answer arrives in
     * onFetchedOrderValidation.
     */
    private void checkOrderParam() {
        // Removing all rows also drops the coupon, delivery and weight rows, which resets the
        // flags read through hasConfirmView.
        mConfirmLayout.removeAllViews();
        mObtainTicketLayout.removeAllViews();
        mObtainTicketLayout.setVisibility(GONE);
        // The goods amount row; the total itself is refreshed by addShowPrice.
        addShowPrice("商品金额", "¥" + CommonUtils.getTwoPoint(String.valueOf(totalAmount)), R.id.pay_amount_normal);

        try {
            String userIdStr = UserDelegate.getInstance().getUserId();
            String storeIdStr = StoreDelegate.getInstance().getUserDefaultStore().getId();
            String cityIdStr = CityDelegate.getInstance().getUserDefaultCity().getCity_id();
            // An empty id string becomes 0; a non-numeric one throws and the catch below skips the
            // validation request.
            int userId = userIdStr.length() > 0 ? Integer.parseInt(userIdStr) : 0;
            int storId = storeIdStr.length() > 0 ? Integer.parseInt(storeIdStr) : 0;
            int cityId = cityIdStr.length() > 0 ? Integer.parseInt(cityIdStr) : 0;
            mViewsHolder.checkOrderParams(mShowOrderGoodsList, userId, deliveryType, totalAmount, storId, cityId, this);
        } catch (NumberFormatException formatEx) {
            formatEx.printStackTrace();
        }
    }


    /**
     * Adds one promotion line to the promotion strip, then sets the scroll content's bottom
     * padding to the strip's measured height.
     */
    private void addShowTicket(String des) {
        View view = View.inflate(getContext(), R.layout.pay_ticket_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ticket_tag);
        TextView textView = (TextView) view.findViewById(R.id.ticket_des);
        view.setPadding(0, CommonUtils.dip2px(getContext(), 6.0F), 0, 0);
        imageView.setVisibility(VISIBLE);
        textView.setText(des);
        mObtainTicketLayout.addView(view);

        mObtainTicketLayout.measure(View.MeasureSpec.AT_MOST, 0);
        mScrollContent.setPadding(0, 0, 0, mObtainTicketLayout.getMeasuredHeight());
        mScrollContent.postInvalidate();
    }

    /**
     * Updates the price row with this id, inflating and adding it only if it is not there yet. Row
     * ids are also read by hasConfirmView as flags. Rows named 重量 (weight) or 配送费 (delivery fee)
     * get an icon and open the matching explanation dialog; the text comparison is how the two are
     * told apart.
     */
    private void addShowPrice(final String name, String priceStr, int id) {
        // Looked up inside mConfirmLayout only, so ids in the rest of the screen do not count.
        View view = mConfirmLayout.findViewById(id);
        if (view == null) {
            view = View.inflate(getContext(), R.layout.pay_price_item, null);
            view.setId(id);
            mConfirmLayout.addView(view);
        }
        TextView priceName = (TextView) view.findViewById(R.id.order_confirm_calculate_name);
        TextView price = (TextView) view.findViewById(R.id.order_confirm_calculate_price);
        priceName.setText(name);
        price.setText(priceStr);
        // Matches the exact names passed by showDeliverInfo; renaming those strings there would
        // drop the icon and dialog.
        if ("重量".equals(name) || "配送费".equals(name)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_yunfei);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceName.setCompoundDrawables(null, null, drawable, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("重量".equals(name)) {
                        showOrderDialog(true);
                    } else {
                        showOrderDialog(false);
                    }

                }
            });
        }

        // Every row change therefore also refreshes the count and total text.
        showTotalAmount();
    }

    /**
     * A missing row is ignored, but the total text is refreshed anyway.
     */
    private void removeShowPrice(final int id) {
        View view = mConfirmLayout.findViewById(id);
        if (view != null) {
            mConfirmLayout.removeView(view);
        }
        showTotalAmount();
    }

    /**
     * True while the row is shown, which for coupon and delivery rows means their amount is
     * counted in totalAmount.
     */
    private boolean hasConfirmView(int id) {
        View view = mConfirmLayout.findViewById(id);
        return view != null;
    }

    private void setListener() {

        mLayoutUnpicked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToAddress();
            }
        });

        mLayoutPicked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToAddress();
            }
        });


        // Without delivery data yet, a tap re-requests it instead of opening an empty dialog.
        mLayoutTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeliveryInfoData != null) {
                    showChooseTimeDialog();
                } else {
                    getDeliveryInfo();
                }
            }
        });

        // Sends the goods as a JSON object keyed by position, such as
        // {"0":{"goods_id":"15","name":"…","num":2}}, so that the coupon list can judge which
        // coupons apply. Gift lines appended by validation are included.
        findViewById(R.id.pay_confirm_ticket).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject jsonObject = new JsonObject();
                for (int i = 0; i < mShowOrderGoodsList.size(); i++) {
                    CartGoodsBean cartGoodsBean = mShowOrderGoodsList.get(i);
                    JsonObject object = new JsonObject();
                    object.addProperty("goods_id", String.valueOf(cartGoodsBean.getCi_id()));
                    object.addProperty("name", cartGoodsBean.getName());
                    object.addProperty("num", cartGoodsBean.getCi_num());
                    jsonObject.add(String.valueOf(i), object);
                }
                // couponId is -1 when no coupon is applied.
                mViewsBinder.dirToCouponList(jsonObject.toString(), couponId);
            }
        });

        // NoDoubleClickListener keeps a quick double tap from creating the order twice.
        mBtnPay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toPay();
            }
        });

        // Both buttons report here; onCheckedChanged reacts only to the one that becomes checked.
        mPickupBtn.setOnCheckedChangeListener(this);
        mDeliveryBtn.setOnCheckedChangeListener(this);

    }

    /**
     * Does nothing before attachActivity sets mViewsBinder; -1 is passed when no address has been
     * chosen yet.
     */
    public void clickToAddress() {
        if (mViewsBinder != null) {
            mViewsBinder.dirToAddress(deliveryType, mCurrentUserAddress == null ? -1 : mCurrentUserAddress.getId());
        }
    }

    /**
     * The button being unchecked is ignored, so a switch from one mode to the other runs
     * showPickPersonInfo once.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (compoundButton == mPickupBtn) {
                deliveryType = Meta.DELIVER_TYPE_PICK;
            } else {
                deliveryType = Meta.DELIVER_TYPE_DELI;
            }
            showPickPersonInfo();
        }
    }

    /**
     * Checks that an order can be placed and sends it with the current mode, time slot, address
     * and coupon; the created order comes back through onOrderCreated.
     */
    private void toPay() {
        CityListBean userDefaultCity = CityDelegate.getInstance().getUserDefaultCity();
        PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
        // Delivery needs an address object; pickup accepts none and sends address id -1.
        if (Meta.DELIVER_TYPE_DELI == deliveryType && mCurrentUserAddress == null) {
            ToastUtils.showShortToast("请添加地址信息");
            return;
        } else if (mShowOrderGoodsList == null) {
            ToastUtils.showShortToast("该订单不存在商品,请返回购物车重新提交");
            return;
        } else if (userDefaultCity == null || userDefaultStore == null) {
            return;
        }

        try {
            String userIdStr = UserDelegate.getInstance().getUserId();
            String storeIdStr = StoreDelegate.getInstance().getUserDefaultStore().getId();
            String cityIdStr = CityDelegate.getInstance().getUserDefaultCity().getCity_id();
            int userId = userIdStr.length() > 0 ? Integer.parseInt(userIdStr) : 0;
            int storId = storeIdStr.length() > 0 ? Integer.parseInt(storeIdStr) : 0;
            int cityId = cityIdStr.length() > 0 ? Integer.parseInt(cityIdStr) : 0;
            // -1 tells createOrder that no coupon is used.
            int usedCouponId = -1;
            if (usedCouponBean != null) {
                usedCouponId = usedCouponBean.getId();
            }
            // The ids are parsed as in checkOrderParam; an empty string becomes 0 and a
            // non-numeric one skips the order.
            mViewsHolder.createOrder(mShowOrderGoodsList, userId, deliveryType, storId, cityId, startTime, endTime, deliveryTime, mCurrentUserAddress != null ? mCurrentUserAddress.getId() : -1, usedCouponId, this);

        } catch (NumberFormatException formatEx) {
            formatEx.printStackTrace();
        }
    }

    /**
     * Opens a time slot dialog unless one is already showing. The adapter is created once and
     * reused, but its list is reset each time to the slots of the current mode, and a new dialog
     * is built each time.
     */
    private void showChooseTimeDialog() {
        if (mChooseTimeDialog == null || (!mChooseTimeDialog.isShowing())) {
            if (mOrderTimeAdapter == null) {
                mOrderTimeAdapter = new PayOrderTimeAdapter(getContext());
            }
            // With neither mode set, the adapter keeps its previous list.
            if (deliveryType == Meta.DELIVER_TYPE_DELI) {
                mOrderTimeAdapter.setData(mDeliveryInfoData.getDelivery_type_door());
            } else if (deliveryType == Meta.DELIVER_TYPE_PICK) {
                mOrderTimeAdapter.setData(mDeliveryInfoData.getDelivery_type_self());
            }

            // Tapping a slot stores its start, end and delivery time for toPay and shows its text;
            // setTvDeliveryTime later overwrites the choice with the first slot when
            // showDeliverInfo runs again.
            mChooseTimeDialog = DialogPlus.newDialog(getContext())
                    .setAdapter(mOrderTimeAdapter)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            GetDeliveryInfoData.DeliveryTimeInfo info = (GetDeliveryInfoData.DeliveryTimeInfo) item;
                            if (deliveryType == Meta.DELIVER_TYPE_DELI) {
                                startTime = info.getStart_time();
                                endTime = info.getEnd_time();
                                deliveryTime = info.getDelivery_time();
                            } else if (deliveryType == Meta.DELIVER_TYPE_PICK) {
                                startTime = info.getStart_time();
                                endTime = info.getEnd_time();
                                deliveryTime = info.getDelivery_time();
                            }
                            mTvDeliveryTime.setText(info.getShow_text());
                            mChooseTimeDialog.dismiss();
                        }
                    })
                    .setExpanded(false)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create();
            mChooseTimeDialog.show();
        }
    }

    /**
     * Delivered on the main thread, since this view is registered in init. Message.what 256
     * carries a chosen address and 261 a chosen coupon; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message) {

        if (message != null) {
            switch (message.what) {
                case 256: //地址
                    if (message.obj instanceof UserAddressBean) {
                        mCurrentUserAddress = (UserAddressBean) (message.obj);
                        showPickPersonInfo();
                    }
                    break;
                // isCheckNone is true here, so a null coupon (none chosen on the list screen)
                // shows the "unchecked" text rather than "none".
                case 261: //优惠券
                    showTicket(false, (CouponDetailBean) message.obj, true);
                    break;
            }
        }

    }

    /**
     * Replaces the goods list and the adapter; totals are not recomputed here but in the next
     * swapContent.
     */
    @Override
    public void onFetchedCartGoods(List<CartGoodsBean> data) {
        mShowOrderGoodsList = data;
        payAdapter = new PayGoodsAdapter(getContext());
        payAdapter.setData(data);
        mGoodsListView.setAdapter(payAdapter);
    }

    /**
     * Applies the first usable coupon with refresh false, so a coupon already applied is added
     * back before this one is taken off.
     */
    @Override
    public void onFetchedCouponCanUsed(CouponOrderResponse.DataEntity data) {
        if (data != null && data.getCan_use() != null && data.getCan_use().size() > 0) {
            showTicket(false, data.getCan_use().get(0), false);
        }
    }

    /**
     * Stores the data before showDeliverInfo, which needs it for the fee, weight and time rows,
     * then hides the loading indicator shown by getDeliveryInfo.
     */
    @Override
    public void onFetchedDeliveryInfo(GetDeliveryInfoData data) {
        mDeliveryInfoData = data;
        showDeliverInfo();
        mViewsBinder.dismissLoading();
    }

    /**
     * Applies the server's validation: full-cut discount, promotion lines and gift goods. A null
     * result changes nothing but still ends the pull-to-refresh.
     */
    @Override
    public void onFetchedOrderValidation(ConfirmData data) {
        if (data != null) {

            // Subtracted whether or not it is positive; a value of 0 leaves the total unchanged.
            totalAmount -= Double.parseDouble(CommonUtils.getTwoPoint(data.getFull_cut_money()));

            // For example, "5" takes 5 off the total and adds a "满减" row showing the amount
            // through getTwoPoint; "0" adds no row.
            if (Double.parseDouble(data.getFull_cut_money()) > 0) {
                addShowPrice("满减", "- ¥" + CommonUtils.getTwoPoint(data.getFull_cut_money()), R.id.pay_amount_activity);
            }
            List<ConfirmData.Promotion> promotionList = data.getPromotion();
            if (promotionList != null) {
                for (int i = 0; i < promotionList.size(); i++) {
                    ConfirmData.Promotion promotion = promotionList.get(i);
                    // Type 2 promotions become lines in the promotion strip; type 4 adds gift
                    // goods to the list.
                    if (promotion.getType() == 2) {
                        addShowTicket(promotion.getShow_des());
                    }
                    if (promotion.getType() == 4) { //满赠活动

                        // Gift goods are matched against the gift lines only (indexOfGift). A repeated
                        // validation therefore replaces an equal gift line and corrects totalNum,
                        // instead of appending it twice.
                        for (PromotionGoodsBean goodsBean : promotion.getGoodsBeans()) {
                            CartGoodsBean addingGoods = new CartGoodsBean(goodsBean.getGoods_id(), goodsBean.getNum(), goodsBean.getName(), goodsBean.getImg_url(), goodsBean.getFormat(), PayGoodsType.PAY_TYPE_GIFT);
                            int giftIndex = indexOfGift(addingGoods.getCi_id());
                            if (giftIndex >= 0) {
                                totalNum -= mShowOrderGoodsList.remove(giftIndex).getCi_num();
                            }
                            mShowOrderGoodsList.add(addingGoods);
                            totalNum += addingGoods.getCi_num();
                        }
                    }

                }
                // The strip, hidden by checkOrderParam, is shown only when at least one type 2
                // line was added.
                if (mObtainTicketLayout.getChildCount() > 0) {
                    mObtainTicketLayout.setVisibility(VISIBLE);
                }
                // Re-runs the coupon with the same bean and refresh false, so the add-back and the
                // subtraction cancel. The coupon row is redrawn, and the call also refreshes the
                // count and total text after the changes above.
                showTicket(false, usedCouponBean, false);
                // Makes the list show the gift lines just appended.
                payAdapter.setData(mShowOrderGoodsList);
                payAdapter.notifyDataSetChanged();
            }
        }
        // Ends a pull-to-refresh started by the handler set in initData.
        mPullRefreshLayout.refreshComplete();
    }

    /**
     * The position of the gift line of this goods, or -1. CartGoodsBean.equals compares ci_id
     * alone, so contains/remove would also match the paid line of the same goods.
     */
    private int indexOfGift(String goodsId) {
        for (int i = 0; i < mShowOrderGoodsList.size(); i++) {
            CartGoodsBean cartGoodsBean = mShowOrderGoodsList.get(i);
            if (cartGoodsBean.getPayType() == PayGoodsType.PAY_TYPE_GIFT && cartGoodsBean.getCi_id().equals(goodsId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hands the created order to the binder to continue to payment.
     */
    @Override
    public void onOrderCreated(OrderBean orderBean) {
        mViewsBinder.dirToPay(orderBean);
    }

    /**
     * Shows a one-button explanation dialog: the pickup texts when aboutWeight is true (the weight
     * row), the delivery texts otherwise (the delivery fee row).
     */
    private void showOrderDialog(boolean aboutWeight) {

        OrderDialog.Builder dialog = new OrderDialog.Builder(getContext());
        if (aboutWeight) {
            dialog.setTitleMSG(MyUIUtils.getString(getContext(), com.dradanex.mall.lib.utils.R.string.pay_dialog_title_zt));
            dialog.setMessage(MyUIUtils.getString(getContext(), com.dradanex.mall.lib.utils.R.string.pay_dialog_msg_zt));

        } else {
            dialog.setTitleMSG(MyUIUtils.getString(getContext(), com.dradanex.mall.lib.utils.R.string.pay_dialog_title_ps));
            dialog.setMessage(MyUIUtils.getString(getContext(), com.dradanex.mall.lib.utils.R.string.pay_dialog_msg_ps));
        }
        dialog.setPositiveButton(MyUIUtils.getString(getContext(), com.dradanex.mall.lib.utils.R.string.pay_dialog_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.create();
        dialog.show();
    }
}
