/*
 * The results ViewsOrderConfirm hands back to the order confirmation view. A null argument means
 * the request failed or the server sent nothing usable.
 */
package com.dradanex.mall.app.pay.views;

import com.dradanex.mall.app.pay.bean.ConfirmData;
import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

import java.util.List;

public interface ViewsOrderConfirmDataCallBack {

    void onFetchedCartGoods(List<CartGoodsBean> data);

    void onFetchedCouponCanUsed(CouponOrderResponse.DataEntity data);

    void onFetchedDeliveryInfo(GetDeliveryInfoData data);

    void onFetchedOrderValidation(ConfirmData data);

    void onOrderCreated(OrderBean orderBean);
}
