package com.dradanex.mall.app.order.network.response;

import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;

import java.util.List;

/**
 * 自提点列表
 */
public class PickupStoreListResponse extends OrderDataResponse<List<PickupStoreDetail>> {
}
