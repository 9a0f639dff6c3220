/*
 * Groups a product's promotion data: one PurchaseBean and a list of GoodsActivityInfoBean, both
 * stored and returned as given, without copying.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;
import java.util.List;

public class PromotionBean implements Serializable {

    private PurchaseBean purchase_info;

    /**
     * Stays null until set; the getter does not create an empty list.
     */
    private List<GoodsActivityInfoBean> activity_info;

    public PurchaseBean getPurchase_info() {
        return purchase_info;
    }

    public void setPurchase_info(PurchaseBean purchase_info) {
        this.purchase_info = purchase_info;
    }

    public List<GoodsActivityInfoBean> getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(List<GoodsActivityInfoBean> activity_info) {
        this.activity_info = activity_info;
    }
}
