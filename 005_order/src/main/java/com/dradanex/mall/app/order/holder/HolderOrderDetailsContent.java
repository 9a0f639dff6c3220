/*
 * Fills an order detail screen from one OrderBean and reacts to taps on it. After setID stores the
 * user, order id and tab state, refreshView reads the bound order and writes the delivery block,
 * status, goods rows, amounts and timestamps. It then chooses which bottom buttons appear from the
 * order's status class. Button taps lead to a cancel request, payment, the logistics screen or
 * goods detail pages. A successful cancel posts an EventBus message and closes the hosting
 * activity, and pull-to-refresh hands reloading back to OrderDetailActivity.
 */
package com.dradanex.mall.app.order.holder;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.MyArithUtil;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.lib.utils.RestTimeCounter;
import com.dradanex.lib.utils.StringUtils;
import com.dradanex.mall.app.order.OrderDetailActivity;
import com.dradanex.mall.app.order.OrderLogisticsActivity;
import com.dradanex.mall.app.order.R;
import com.dradanex.mall.app.order.adapter.OrderDetailsAdapter;
import com.dradanex.mall.app.order.entity.AdapterStateBean;
import com.dradanex.mall.app.order.network.ApiParamsOrder;
import com.dradanex.mall.app.order.network.response.OrderCancelOrderResponse;
import com.dradanex.mall.app.order.presenter.UpdateTimerCallBack;
import com.dradanex.mall.app.order.utils.MyStringUtil;
import com.dradanex.mall.lib.utils.OrderDialog;
import com.dradanex.mall.lib.utils.StartGoodsDetailUtil;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.widget.MyDialog;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds one OrderBean to the detail layout and acts as the click, list-item and timer callback for
 * its own views, so all listeners registered in refreshView route back here.
 */
public class HolderOrderDetailsContent extends BaseHolder<OrderBean> implements View.OnClickListener, UpdateTimerCallBack, AdapterView.OnItemClickListener {
	private Activity mActivity;
	private View myRootView;
	private TextView weightTextView,freightTextView,orderStateTextView,payTimeTextView;
	private ImageView imImage,imImage02;//商品图片
	private TextView orderXHTextView,thOrderTextView,goodsNameTextView01,goodsNameTextView02,goodsPreTextView01,goodsPreTextView02;//取货账号
	private TextView orderCreateTimeTextView,orderPayTimeTextView;//创建时间
	private TextView arrows, callZG;
	private TextView goodsNUM;//共多少件商品
	private TextView deliverTypeTv;
	private TextView leftButton,rightButton;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private TextView consigneeTextView,phoneNumTextView,ZTDNameTextView,buessTimeBT,buessTimeTextView,addressPSTextView;
	private RelativeLayout btnRL;//按钮布局
	
	private TextView orderbhTextView;//编号
	private LinearLayout zong, fksjf, showTHMF;
	/**
	 * Tab state passed in through setID; when it equals "3" the time label is relabelled, and it
	 * is copied into the cancel event so the receiver knows which tab the order came from.
	 */
	private String mState;//订单装态 From tab
	private ListView myListView;
	private RelativeLayout ymBtn, zlBtn;
	private LinearLayout showMoreLL,imagefu02,item01Ll;
	private OrderDetailsAdapter myAdapter;
	private View line1, line2;
	private TextView youhuiMoneyTextview,fhTextview,shopMoneyTextView,yhMoneyTextView,shMoneyTextView;
	private String userID;
	/**
	 * Same list as the bound order's goods, kept so addToCart can walk it after refreshView has
	 * run.
	 */
	private List<GoodsBean> myGoodsList;//全部商品
	private OrderBean mydata;
	/**
	 * Remaining ticks for updateTime; -1 means no countdown is running, and destroyView puts it
	 * back to that value.
	 */
	private long timeDJS = -1;
	private boolean isStartTime;//是否开始倒计时
	/**
	 * Goods count shown in the expand label; only the more-than-two branch of setGoodsData assigns
	 * it, and that is the only case where the expand row stays visible.
	 */
	private int goodsSize;
	/**
	 * 商品列表是否已展开
	 */
	private boolean ISSHOWSTATE;

	/**
	 * Kept as a field rather than a local so the anonymous button listeners of the cancel
	 * confirmation can dismiss the same builder that created the dialog.
	 */
	MyDialog.Builder dialog = null;
	private MyDialog.Builder myDialog;
	public HolderOrderDetailsContent(Activity activity) {
		super(activity);
	}
	
	@Override
	protected View initView() {
		mActivity = getActivity();
		
		myRootView = MyUIUtils.inflate(mActivity, R.layout.holder_orderdetail_layout);
		
		// Views must be looked up before refreshView runs, since refreshView writes to every one
		// of them without null checks.
		initControlView();
		return myRootView;
	}
	// 初始化控件，绑定事件
	private void initControlView() {
		weightTextView = (TextView) myRootView.findViewById(R.id.tv_order_goods_weight_msg);
		freightTextView = (TextView) myRootView.findViewById(R.id.tv_order_goods_freight_msg);
		orderStateTextView = (TextView) myRootView.findViewById(R.id.tv_or_wait);
		payTimeTextView = (TextView) myRootView.findViewById(R.id.tv_or_waittime);
		consigneeTextView = (TextView) myRootView.findViewById(R.id.tv_order_person_name);
		phoneNumTextView = (TextView) myRootView.findViewById(R.id.tv_order_phone);
		line1 = (View) myRootView.findViewById(R.id.view_line_first);
		line2 = (View) myRootView.findViewById(R.id.view_line);
		ZTDNameTextView = (TextView) myRootView.findViewById(R.id.tv_orderatd_desc);
		buessTimeBT = (TextView) myRootView.findViewById(R.id.tv_order_shtime);
		buessTimeTextView = (TextView) myRootView.findViewById(R.id.tv_order_shtime_desc);
		addressPSTextView = (TextView) myRootView.findViewById(R.id.tv_order_address);
		orderXHTextView = (TextView) myRootView.findViewById(R.id.tv_order_ddxh);
		thOrderTextView = (TextView) myRootView.findViewById(R.id.tv_order_ddxh_thm);
		imImage = (ImageView) myRootView.findViewById(R.id.iv_detail_img);
		goodsNameTextView01 = (TextView) myRootView.findViewById(R.id.tv_detail_goodsname);
		goodsPreTextView01 = (TextView) myRootView.findViewById(R.id.tv_detail_price);
		imImage02 = (ImageView) myRootView.findViewById(R.id.iv_detail_img02);
		goodsNameTextView02 = (TextView) myRootView.findViewById(R.id.tv_detail_goodsname02);
		goodsPreTextView02 = (TextView) myRootView.findViewById(R.id.tv_detail_price02);
		
		shopMoneyTextView = (TextView) myRootView.findViewById(R.id.tv_order_goods_moneymsg);
		yhMoneyTextView = (TextView) myRootView.findViewById(R.id.tv_order_goods_moneyyhmsg);
		shMoneyTextView = (TextView) myRootView.findViewById(R.id.tv_order_goods_moneyhjmsg);
		
		orderbhTextView = (TextView) myRootView.findViewById(R.id.tv_ddbh);
		orderCreateTimeTextView = (TextView) myRootView.findViewById(R.id.tv_xdtime);
		orderPayTimeTextView = (TextView) myRootView.findViewById(R.id.tv_xdfktime);
		goodsNUM = (TextView) myRootView.findViewById(R.id.tv_order_googs_num);
		leftButton = (TextView) myRootView.findViewById(R.id.order_goods_leftbutton);
		rightButton = (TextView) myRootView.findViewById(R.id.order_goods_rightbutton);
		arrows = (TextView) myRootView.findViewById(R.id.tv_order_down);
		showMoreLL = (LinearLayout) myRootView.findViewById(R.id.ll_order_click);
		zong = (LinearLayout) myRootView.findViewById(R.id.ll_zong);
		showTHMF = (LinearLayout) myRootView.findViewById(R.id.ll_thm);
		fksjf = (LinearLayout) myRootView.findViewById(R.id.fksj_ll);
		imagefu02 = (LinearLayout) myRootView.findViewById(R.id.ll_image02);
		item01Ll = (LinearLayout) myRootView.findViewById(R.id.order_detail_item_01_ll);
		myListView = (ListView) myRootView.findViewById(R.id.lv_order_details_listview);
		youhuiMoneyTextview = (TextView) myRootView.findViewById(R.id.tv_order_goods_moneyyh);
		fhTextview = (TextView) myRootView.findViewById(R.id.tv_fuh);
		deliverTypeTv = (TextView) myRootView.findViewById(R.id.deliver_type_desc);
		btnRL = (RelativeLayout) myRootView.findViewById(R.id.rl_bottom);
		callZG = (TextView) myRootView.findViewById(R.id.tv_callshop);
		mPtrFrameLayout= (PtrClassicFrameLayout) myRootView.findViewById(R.id.order_detail_refresh_frame);
		
		// The whole content block stays hidden until refreshView has an order to show, and the
		// postal button and address only appear later for deliver type 2.
		zong.setVisibility(View.GONE);
		zlBtn = (RelativeLayout) myRootView.findViewById(R.id.rl_zl);
		ymBtn = (RelativeLayout) myRootView.findViewById(R.id.rl_ps);
		
		ymBtn.setVisibility(View.GONE);
		addressPSTextView.setVisibility(View.GONE);
		pullDownUpdate();//下拉刷新
	}

	@Override
	public void refreshView() {
		// Returns without touching any view when no order is bound, so the layout keeps the hidden
		// state set in initControlView.
		mydata = getData();
		if (mydata != null) {
			int type = mydata.getDeliver_type();//1为自提订单
			PickupStoreDetail ztbean = mydata.getPickup_store();
			myGoodsList = mydata.getOrder_goods();
			// Deliver type 1 and 2 choose the self-pickup or delivery label; any other value
			// leaves the label as it was.
			if (1 == mydata.getDeliver_type()) {
				/*自提*/
				deliverTypeTv.setText(getString(R.string.deliver_ziti));
			} else if (2 == mydata.getDeliver_type()) {
				/*配送*/
				deliverTypeTv.setText(getString(R.string.deliver_peisong));
			}
			zong.setVisibility(View.VISIBLE);
			// Both types show the pickup store name. Type 1 shows the store's business hours as
			// the time. Type 2 shows a start-end delivery window plus the store address and the
			// postal info button. The store object is read in both branches.
			switch (type) {
			case 1:
				ZTDNameTextView.setText(ztbean.getName());
				buessTimeBT.setText("自提时间");
				buessTimeTextView.setText(ztbean.getBusiness_time());
				break;
			case 2:
				ZTDNameTextView.setText(ztbean.getName());
				buessTimeBT.setText("送货时间");
				buessTimeTextView.setText(MyUIUtils.transDateToYYYYMMDDHHMM(mydata.getDeliver_time_start()) + "-" + MyUIUtils.transDateToHHMM(mydata.getDeliver_time_end()));
				addressPSTextView.setText(ztbean.getAddress());
				ymBtn.setVisibility(View.VISIBLE);
				addressPSTextView.setVisibility(View.VISIBLE);
				
				break;
			}
			// Runs after the switch so it overrides the label chosen there.
			if("3".equals(mState)){
				buessTimeBT.setText("收货时间");
			}
			// Starts a countdown of close_time minus now_time with a 1000 ms step; each callback
			// shows the remaining time with the fixed text "00" as hours, so only minutes and
			// seconds come from restTime.
			mActivity.runOnUiThread(new RestTimeCounter(mActivity, mData.getClose_time() - mData.getNow_time(),1000, 
					new RestTimeCounter.CounterCallBack() {
						@Override
						public void count(long restTime) {
							payTimeTextView.setText(CommonUtils.formatDateTime("00:mm:ss", restTime));
						}
					}));

			// Fixed rows, amounts and button states must be filled before the list and listeners
			// are set up below.
			setBaseData(myGoodsList);

			// A new adapter is made on every refresh. It only receives the goods when there are
			// more than two, because the first two goods already sit in the fixed rows above the
			// list.
			myAdapter = new OrderDetailsAdapter(mActivity);

			if (mydata.getOrder_goods().size() > 2){
				myAdapter.setData(mydata.getOrder_goods());
			}
			myListView.setAdapter(myAdapter);
			// The extra goods list always starts collapsed; the ll_order_click toggle in onClick
			// opens it.
			myListView.setVisibility(View.GONE);

			// Listeners are attached again on each refresh; every one of them points to this
			// holder, so onClick and onItemClick always see the latest mydata.
			showMoreLL.setOnClickListener(this);//listview
			callZG.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			zlBtn.setOnClickListener(this);//转礼点击
			ymBtn.setOnClickListener(this);//邮寄点击
			imagefu02.setOnClickListener(this);
			item01Ll.setOnClickListener(this);
			myListView.setOnItemClickListener(this);
		}
	}

	private void setBaseData(List<GoodsBean> goodsBean) {
		// Fills everything below the header from mydata; it requires mydata to be set, which
		// refreshView guarantees before calling it.
		orderXHTextView.setText(mydata.getOrder_seq());
		//cancel=已取消  wait_pay=待支付  wait_take_over=待收货  finish=已完成 
		orderStateTextView.setText(mydata.getStatus_class_name());
		isStateSetData();
		consigneeTextView.setText(mydata.getContact_name());
		phoneNumTextView.setText(mydata.getContact_phone());
		setGoodsData(goodsBean);
		// The goods subtotal is total plus discount, converted from cents. For example, total
		// "900" and discount "100" give 1000, shown as 10.00.
		shopMoneyTextView.setText(calculateResult(MyArithUtil.getAddition(mydata.getTotal_amount(), mydata.getDiscount_amount())));

		// The discount rows appear only for a non-empty discount that parses as an integer above
		// zero. "0" or an empty string hides all three views, so the sign, label and amount always
		// appear or vanish together.
		if (!TextUtils.isEmpty(mydata.getDiscount_amount()) && Integer.parseInt(mydata.getDiscount_amount()) > 0){
			yhMoneyTextView.setText(calculateResult(mydata.getDiscount_amount()));
			fhTextview.setVisibility(View.VISIBLE);
			youhuiMoneyTextview.setVisibility(View.VISIBLE);
			yhMoneyTextView.setVisibility(View.VISIBLE);
		}else{
			fhTextview.setVisibility(View.GONE);
			youhuiMoneyTextview.setVisibility(View.GONE);
			yhMoneyTextView.setVisibility(View.GONE);
		}
		// The same status 20 and type 3 pair also hides the payment time row in isStateSetData.
		// Here it selects real_amount instead of total_amount for the final sum.
		if(mydata.getStatus() == 20 && mydata.getType() == 3){
			/*真实金额*/
			shMoneyTextView.setText(calculateResult(mydata.getReal_amount()));
		}else{
			//全部金额
			shMoneyTextView.setText(calculateResult(mydata.getTotal_amount()));
		}
		orderbhTextView.setText(mydata.getSerial_number());
		
		orderCreateTimeTextView.setText(MyUIUtils.transDateToYYYYMMDDHHMMSS(mydata.getC_t()));
		// Weight is divided by 1000 to two places and given a kg suffix, so "2500" shows as
		// 2.50kg. An empty or zero value skips the division and shows 0.00kg directly.
		if(!StringUtils.isEmptyOrZero(mydata.getTotal_weight())){
			weightTextView.setText(MyArithUtil.getDivisionPre(mydata.getTotal_weight(), "1000",2)+ "kg");

		}else{
			weightTextView.setText("0.00kg");
		}
		// Freight is divided by 100 to two places like the other money fields, and an empty or
		// zero value shows 0.00.
		if(!StringUtils.isEmptyOrZero(mydata.getDelivery_amount())){
			freightTextView.setText(MyArithUtil.getDivisionPre(mydata.getDelivery_amount(), "100",2));
		}else{
			freightTextView.setText("0.00");
		}
	}

	/**
	 * Chooses the layout by goods count. One item hides the second row, divider lines and expand
	 * toggle. Two items fill both fixed rows and hide the toggle. More than two fill both rows and
	 * show the toggle with the total count. Index 0 is read in every branch, so the list must hold
	 * at least one item.
	 */
	private void setGoodsData(List<GoodsBean> goodsBean) {
		if (goodsBean.size() == 1) {
			imagefu02.setVisibility(View.GONE);
			showMoreLL.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			GoodsBean orderGoodsEntity = goodsBean.get(0);
			ImageLoader.getInstance().displayImage(orderGoodsEntity.getImg_url(), imImage);
			goodsNameTextView01.setText(orderGoodsEntity.getName());
			// Price is converted from cents and followed by the quantity, e.g. price "1250" and
			// num 2 give ¥12.50 x2.
			goodsPreTextView01.setText("¥" + calculateResult(orderGoodsEntity.getPriceStr()) + " x"+ orderGoodsEntity.getNum());

		} else if (goodsBean.size() == 2) {
			showMoreLL.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			GoodsBean orderGoodsEntity = goodsBean.get(0);
			ImageLoader.getInstance().displayImage(orderGoodsEntity.getImg_url(), imImage);
			goodsNameTextView01.setText(orderGoodsEntity.getName());
			goodsPreTextView01.setText("¥" + calculateResult(orderGoodsEntity.getPriceStr()) + " x"+ orderGoodsEntity.getNum());
			GoodsBean orderGoodsEntity02 = goodsBean.get(1);
			ImageLoader.getInstance().displayImage(orderGoodsEntity02.getImg_url(), imImage02);
			goodsNameTextView02.setText(orderGoodsEntity02.getName());
			goodsPreTextView02.setText("¥" + calculateResult(orderGoodsEntity02.getPriceStr()) + " x"+ orderGoodsEntity02.getNum());
		}else{
			GoodsBean orderGoodsEntity = goodsBean.get(0);
			ImageLoader.getInstance().displayImage(orderGoodsEntity.getImg_url(), imImage);
			goodsNameTextView01.setText(orderGoodsEntity.getName());
			goodsPreTextView01.setText("¥" + calculateResult(orderGoodsEntity.getPriceStr()) + " x"+ orderGoodsEntity.getNum());
			GoodsBean orderGoodsEntity02 = goodsBean.get(1);
			ImageLoader.getInstance().displayImage(orderGoodsEntity02.getImg_url(), imImage02);
			goodsNameTextView02.setText(orderGoodsEntity02.getName());
			goodsPreTextView02.setText("¥" + calculateResult(orderGoodsEntity02.getPriceStr()) + " x"+ orderGoodsEntity02.getNum());
			goodsSize = goodsBean.size();
			goodsNUM.setText("点击查看共"+ goodsSize + "件商品");
		}

	}
	/**
	 * 这四种状态分别设置未支付，已完成，待收货，已取消。
	 * 这四种状态对应的不同时间显示
	 */
	private void isStateSetData() {
		// Each refresh first makes the bottom bar visible, so only the cancel branch leaves it
		// hidden; a status class matching none of the four strings keeps the default button texts.
		btnRL.setVisibility(View.VISIBLE);
		if ("cancel".equals(mydata.getStatus_class())) {
            /*取消订单*/
			/*HH:MM:SS 订单倒计时*/
			payTimeTextView.setVisibility(View.GONE);
	        /*退货码 数量*/
			showTHMF.setVisibility(View.GONE);
			/*立即支付 取消订单*/
			leftButton.setVisibility(View.INVISIBLE);
			// INVISIBLE rather than GONE keeps the buttons' space inside the bar, though the bar
			// itself is then hidden.
			rightButton.setVisibility(View.INVISIBLE);
	        /*付款时间*/
			fksjf.setVisibility(View.GONE);
			/*底部按钮布局隐藏*/
			btnRL.setVisibility(View.GONE);
		}else if ("wait_pay".equals(mydata.getStatus_class())) {
            /*未支付*/
			showTHMF.setVisibility(View.GONE);
			/*HH:MM:SS 订单倒计时*/
			payTimeTextView.setVisibility(View.VISIBLE);
	        /*付款时间*/
			fksjf.setVisibility(View.GONE);
			/*立即支付 取消订单*/
			leftButton.setText("取消订单");
			// These labels must match the wait_pay branch of rightClickListener, which starts
			// payment for the right button.
			rightButton.setText("立即支付");
		}else if ("wait_take_over".equals(mydata.getStatus_class())) {
			/*HH:MM:SS 订单倒计时*/
			payTimeTextView.setVisibility(View.GONE);
	        /*退货码 数量*/
			thOrderTextView.setText(mydata.getPickup_goods_num());
            /*已支付*/
			if(mydata.getStatus() == 20 && mydata.getType() == 3){
				// For status 20 with type 3 the payment time row is hidden instead of filled,
				// matching the amount choice in setBaseData.
				fksjf.setVisibility(View.GONE);
			}else{
				orderPayTimeTextView.setText(MyUIUtils.transDateToYYYYMMDDHHMMSS(mydata.getPay_time()));
			}
			leftButton.setVisibility(View.INVISIBLE);
			// The left button is hidden here, so only the right button leads to logistics in this
			// state.
			rightButton.setText("查看物流");
		}else if ("finish".equals(mydata.getStatus_class())) {
			/*HH:MM:SS 订单倒计时*/
			payTimeTextView.setVisibility(View.GONE);
	        /*退货码 数量*/
			thOrderTextView.setText(mydata.getPickup_goods_num());
            /*已支付*/
			orderPayTimeTextView.setText(MyUIUtils.transDateToYYYYMMDDHHMMSS(mydata.getPay_time()));
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setText("查看物流");
		}
	}
	

	@Override
	public void onClick(View v) {
		// Dispatches by view id; every view registered in refreshView has a case, and unknown ids
		// do nothing.
		switch (v.getId()) {
		case R.id.tv_callshop://联系自提点
			// Opening the pickup store page needs the user's default city id and name plus the
			// order's pickup store. Each missing piece only logs an error and the tap does
			// nothing.
			CityListBean userDefaultCity = CityDelegate.getInstance().getUserDefaultCity();
			if (userDefaultCity == null) {
				Logger.e("-----userDefaultCity=null");
				return;
			}
			String cityid = userDefaultCity.getCity_id();
			String cityname = userDefaultCity.getCity_name();
			if (TextUtils.isEmpty(cityid) || TextUtils.isEmpty(cityname)) {
				Logger.e("-----cityid=null---或者cityname=null---------mydata.getPickup_store_id()="+mydata.getPickup_store_id());
			}else {
				if (mydata.getPickup_store() != null) {
					CommonUtils.openPickupStoreDetail(mActivity, mydata.getPickup_store().getPickup_store_id(), cityid, cityname,true);
				} else {
					Logger.e("-----mydata.getPickup_store()=null");
				}
			}
			break;
		case R.id.rl_zl:
			showOrderDialog(true);//转礼说
			break;
		case R.id.rl_ps://邮寄信息
			showOrderDialog(false);//配送
			break;
		case R.id.order_detail_item_01_ll:
			List<GoodsBean> list1 = mydata.getOrder_goods();
			if (list1 == null){
				return;
			}
			// The one-item and multi-item branches do the same thing: open goods 0 if it has a
			// detail url, otherwise toast. An empty list falls to the final toast.
			if (list1.size() == 1){
				long currentTime = Calendar.getInstance().getTimeInMillis();
				// Taps on this row are debounced with their own timestamp. A tap at 5000 ms
				// followed by one at 5600 ms is ignored, because 600 is not more than 1000.
				if (currentTime - goodsItem1LastTime > 1000) {
					goodsItem1LastTime = currentTime;
					if (list1.get(0).getGoods_detail_url() != null) {
						GoodsBean goodsBean = list1.get(0);
						StartGoodsDetailUtil.startGoodsDetail(mActivity, goodsBean.getGoods_detail_url(), goodsBean.getName());
					}else {
						Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (list1.size() > 1){
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - goodsItem1LastTime > 1000) {
					goodsItem1LastTime = currentTime;
					if (list1.get(0).getGoods_detail_url() != null) {
						GoodsBean goodsBean = list1.get(0);
						StartGoodsDetailUtil.startGoodsDetail(mActivity, goodsBean.getGoods_detail_url(), goodsBean.getName());
					}else {
						Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_image02:
			List<GoodsBean> list = mydata.getOrder_goods();
			if (list == null){
				return;
			}
			// The second fixed row always maps to goods index 1, and it has a separate debounce
			// time so tapping row one does not block row two. Fewer than two goods falls through
			// to the toast.
			if (list.size() == 2){
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - goodsItem2LastTime > 1000) {
					goodsItem2LastTime = currentTime;
					if (list.get(1).getGoods_detail_url() != null) {
						GoodsBean goodsBean = list.get(1);
						StartGoodsDetailUtil.startGoodsDetail(mActivity, goodsBean.getGoods_detail_url(), goodsBean.getName());
					}else {
						Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (list.size() > 2){
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - goodsItem2LastTime > 1000) {
					goodsItem2LastTime = currentTime;
					if (list.get(1).getGoods_detail_url() != null) {
						GoodsBean goodsBean = list.get(1);
						StartGoodsDetailUtil.startGoodsDetail(mActivity, goodsBean.getGoods_detail_url(), goodsBean.getName());
					}else {
						Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_order_click:
			// Toggles the extra goods list together with the arrow icon and label text, using
			// ISSHOWSTATE as the single source of the open or closed state.
			if (!ISSHOWSTATE) {
				ISSHOWSTATE = true;
				myListView.setVisibility(View.VISIBLE);// 设置展开列表
				arrows.setBackgroundResource(R.drawable.arrow_up_g2);
				goodsNUM.setText("点击共"+ goodsSize + "件商品");
			}else{
				ISSHOWSTATE = false;
				myListView.setVisibility(View.GONE);
				arrows.setBackgroundResource(R.drawable.arrow_down_g2);
				goodsNUM.setText("点击查看共"+ goodsSize + "件商品");
			}
			break;
		case R.id.order_goods_leftbutton:// 取消订单或查看物流
			// Chooses by the button's current text: "查看物流" opens logistics, and any other text
			// opens the cancel confirmation. The cancel request is only sent from its confirm
			// button.
			if (leftButton.getText().toString().trim().equals("查看物流")) {
				lookWL();// 查看物流
			} else {
				dialog = new MyDialog.Builder(mActivity)
						.setMessage("是否取消订单")
						.setNegativeButton("取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确认",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										requestCancelOrderNet();// 取消订单
										dialog.dismiss();
									}
								});
				dialog.create().show();
			}
			break;
		case R.id.order_goods_rightbutton:// 查看物流，立即支付
			rightClickListener();
			break;
		default:
			break;
		}

	}
	/**
	 * 区分点击事件
	 */
	private void rightClickListener() {
		// Uses the same status class mapping as isStateSetData: wait_pay pays the whole bound
		// order, wait_take_over and finish open logistics, and cancel does nothing.
		if ("cancel".equals(mydata.getStatus_class())) {
            /*已取消：无操作*/
		}else if ("wait_pay".equals(mydata.getStatus_class())) {
            /*未支付 立即支付*/
			PayDelegate.getInstance().payOrder(mydata);
		}else if ("wait_take_over".equals(mydata.getStatus_class())) {
            /*物流*/
			lookWL();
		}else if ("finish".equals(mydata.getStatus_class())) {
            /*物流*/
			lookWL();
		}
	}
	/**
	 * 查看物流
	 */
	private void lookWL() {
		// The logistics screen receives the order's serial number as "sn_id" and the user id given
		// to setID as "user_id"; it reads the serial from mData.
		Intent intent = new Intent(mActivity,OrderLogisticsActivity.class);
		intent.putExtra("sn_id", mData.getSerial_number());
		intent.putExtra("user_id", userID);
		mActivity.startActivity(intent);
	}
	/**
	 * Asks before adding every goods item of this order to the cart. The negative button's
	 * listener is empty, and the positive one calls addToCart.
	 */
	private void showDiaLog(){
		myDialog = new MyDialog.Builder(mActivity);
		myDialog.setMessage("将订单中的商品全部加入购物车?");
		myDialog.setNegativeButton("不用了",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		myDialog.setPositiveButton(MyUIUtils.getString(mActivity, R.string.order_goodse),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addToCart();
					}
				}).create().show();
	}

	private void addToCart() {
		// Adds the items one by one, in list order, through the shared cart delegate, then shows
		// one success toast for the whole batch.
		for (int x = 0; x<myGoodsList.size(); x++) {
			GoodsBean orderGoods = myGoodsList.get(x);
			CartDelegate.getInstance().add(orderGoods);
		}
		MyUIUtils.makeToast(mActivity, MyUIUtils.getString(mActivity, R.string.order_success_gwc));
	}


	/**
	 * Sends the user id and order serial to the close-order endpoint with a GET. A ret of 1 counts
	 * as success and closes the screen; any other ret shows the server's error message, and a
	 * network failure is only logged.
	 */
	private void requestCancelOrderNet() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("sn_id", mydata.getSerial_number());
		NetworkDelegate.getInstance()
				.get(OrderCancelOrderResponse.class, ApiParamsOrder.getCloseOrder, params,
						new CallBack<OrderCancelOrderResponse>() {
                            @Override
                            public void onResponse(OrderCancelOrderResponse myResponse) {
                                if (myResponse.getRet() == 1) {
                                    updateButtonCancelOrder();
                                } else {
                                    Logger.e(myResponse.getError().getMsg());
                                    MyUIUtils.makeToast(getActivity(), "" + myResponse.getError().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Logger.e(e);
                            }
                        });
	}

	/**
	 * Must be called before the order is shown or any button is used, since the cancel request,
	 * logistics screen and cancel event all read these values.
	 */
	public void setID(String userID, String orderID, String state) {
		this.userID = userID;
		this.orderID = orderID;
		this.mState = state;
	}

	private String orderID;
	private long goodsItem1LastTime;
	private long goodsItem2LastTime;

	@Override
	public boolean updateTime() {
		if (timeDJS > 0) {
			timeDJS--;
			payTimeTextView.setText(MyStringUtil.getTimeFormat(timeDJS));
			return true;
		} else {
			if (isStartTime) {// 已经开始过的，结束了订单 否则 是没有开始
				updateButtonCancelOrder();
				MyUIUtils.makeToast(getActivity(), MyUIUtils.getString(mActivity, R.string.order_paytime_desc));
			}
			return false;
		}
	}

	@Override
	public void destroyView() {
		timeDJS = -1;
		isStartTime = false;
	}

    /*取消订单后，通过EventBus发送Message(what=35)并关闭页面*/
	private void updateButtonCancelOrder() {
		// Listeners on the default EventBus get a Message with what set to 35 and an
		// AdapterStateBean holding the tab state and pay state "cancel". The activity is finished
		// only after the post, so the event is sent before the screen closes.
		AdapterStateBean eventBean = new AdapterStateBean();
		eventBean.setState(mState);
		eventBean.setPayState("cancel");
		Message msg = Message.obtain();
		msg.what = 35;
		msg.obj = eventBean;
		EventBus.getDefault().post(msg);
		mActivity.finish();
	}

	/**
	 * 金额转换(分－元)
	 */
	private String calculateResult(String money) {
		// Divides by 100 and keeps two decimals, so "1250" becomes 12.50. Every money value on
		// this screen passes through here.
		return MyArithUtil.getDivisionPre(money, "100",2);
	}

	/**
	 * 下拉刷新,事件注册
	 */
	private void pullDownUpdate() {
		// The host activity must be an OrderDetailActivity, because the refresh handler casts it
		// so the activity can reload the order. The frame is passed along with the request.
		mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				/*请求网络，进行更新*/
				((OrderDetailActivity) mActivity).requestNet(mPtrFrameLayout);
			}
		});
	}
	private long itemClickLastTime = 0;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List rows stand for the goods after the two fixed rows, so the tapped position is
		// shifted by 2; tapping row 0 opens goods index 2. With two or fewer goods only the toast
		// is shown.
		List<GoodsBean> list1 = mydata.getOrder_goods();
		if (list1 == null){
			return;
		}
		if (list1.size() > 2){
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Uses its own debounce time, apart from the two fixed rows, with the same rule that
			// taps need more than 1000 ms between them.
			if (currentTime - itemClickLastTime > 1000){
				itemClickLastTime = currentTime;

				if (list1.get(position + 2).getGoods_detail_url() != null){
					GoodsBean goodsBean = list1.get(position + 2);
					StartGoodsDetailUtil.startGoodsDetail(mActivity, goodsBean.getGoods_detail_url(), goodsBean.getName());
				}else {
					Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			Toast.makeText(mActivity, "暂无商品详情", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shows an information dialog. true picks the transfer-gift title and text, and false picks
	 * the delivery ones. The confirm button's listener is empty.
	 */
	private void showOrderDialog(boolean b){
		OrderDialog.Builder dialog = new OrderDialog.Builder(mActivity);
		
		if (b) {
			dialog.setTitleMSG(MyUIUtils.getString(mActivity, R.string.order_zhuanli));
		}else{
			dialog.setTitleMSG(MyUIUtils.getString(mActivity, R.string.order_peisong));
		}
		if (b) {
			dialog.setMessage(MyUIUtils.getString(mActivity, R.string.order_show_dialog_msg03));
		}else{
			dialog.setMessage(MyUIUtils.getString(mActivity, R.string.order_show_dialog_msg02));
		}
		dialog.setPositiveButton(MyUIUtils.getString(mActivity, R.string.order_show_dialog_confirm), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		dialog.create();
		dialog.show();
	}
}
