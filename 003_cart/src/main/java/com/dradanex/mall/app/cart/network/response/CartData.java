/*
 * Holds a shopping-cart payload split into valid goods, invalid goods and promotion info, which
 * Gson fills from the JSON in CartListResponse.getCartData. Field names keep the JSON keys'
 * underscores because Gson matches keys to field names as written. Every list and nested object
 * starts non-null, so a key missing from the JSON leaves an empty default rather than null. A JSON
 * null, or a setter called with null, can still replace them.
 */
package com.dradanex.mall.app.cart.network.response;

import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.PromptInfoBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;

import java.util.ArrayList;
import java.util.List;

public class CartData {
    /**
     * Gson builds this class through its no-arg constructor, so these initializers run before any
     * key is read.
     */
    private ValidData valid = new ValidData();
    private InvalidData invalid = new InvalidData();
    private PromptInfoBean promotion_info = new PromptInfoBean();

    public ValidData getValid() {
        return valid;
    }

    public InvalidData getInvalid() {
        return invalid;
    }

    public PromptInfoBean getPromotion_info() {
        return promotion_info;
    }

    public void setValid(ValidData valid) {
        this.valid = valid;
    }

    public void setInvalid(InvalidData invalid) {
        this.invalid = invalid;
    }

    public void setPromotion_info(PromptInfoBean promotion_info) {
        this.promotion_info = promotion_info;
    }

    /**
     * Valid goods come in three groups: plain entries, single-purchase entries and multi-purchase
     * groups. The last two have getters only, so callers change them through the returned lists.
     */
    public static class ValidData {
        private List<CartGoodsBean> normal = new ArrayList<>();
        private List<CartGoodsBean> single_purchase = new ArrayList<>();
        private List<MultPurchaseData> mult_purchase = new ArrayList<>();

        public List<CartGoodsBean> getNormal() {
            return normal;
        }

        public void setNormal(List<CartGoodsBean> normal) {
            this.normal = normal;
        }

        public List<CartGoodsBean> getSingle_purchase() {
            return single_purchase;
        }

        public List<MultPurchaseData> getMult_purchase() {
            return mult_purchase;
        }
    }

    /**
     * One multi-purchase group: a single PurchaseBean paired with the cart goods it covers.
     */
    public static class MultPurchaseData {
        /**
         * Has no default, so it is null when the JSON omits it.
         */
        private PurchaseBean purchase_info;
        private List<CartGoodsBean> car_info = new ArrayList<>();

        public PurchaseBean getPurchase_info() {
            return purchase_info;
        }

        public void setPurchase_info(PurchaseBean purchase_info) {
            this.purchase_info = purchase_info;
        }

        public List<CartGoodsBean> getCar_info() {
            return car_info;
        }

        public void setCar_info(List<CartGoodsBean> car_info) {
            this.car_info = car_info;
        }

    }

    /**
     * Invalid goods, kept in two separate lists named area and status.
     */
    public static class InvalidData {
        private List<CartGoodsBean> area = new ArrayList<>();
        private List<CartGoodsBean> status = new ArrayList<>();

        public List<CartGoodsBean> getArea() {
            return area;
        }

        public void setArea(List<CartGoodsBean> area) {
            this.area = area;
        }

        public List<CartGoodsBean> getStatus() {
            return status;
        }

        public void setStatus(List<CartGoodsBean> status) {
            this.status = status;
        }
    }
}
