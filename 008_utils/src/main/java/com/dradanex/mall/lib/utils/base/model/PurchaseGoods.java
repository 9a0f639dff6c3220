/*
 * Links one goods id to a package purchase limit (a PURCHASE row of type 11). A goods id and a
 * purchase id form one link only.
 */
package com.dradanex.mall.lib.utils.base.model;

public class PurchaseGoods {

    private Long id;
    private String goodsId;
    private Long purchaseId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(Long purchaseId) {
        this.purchaseId = purchaseId;
    }
}
