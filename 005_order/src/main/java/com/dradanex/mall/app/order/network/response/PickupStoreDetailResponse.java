package com.dradanex.mall.app.order.network.response;

import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;

/**
 * 自提点详情
 */
public class PickupStoreDetailResponse extends OrderDataResponse<PickupStoreDetail> {
}
