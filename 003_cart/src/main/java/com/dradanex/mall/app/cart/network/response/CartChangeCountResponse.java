/*
 * Reply to a cart change (modifyCart, checkGoods): the row's id and new count on the server, and the
 * cart's promotion totals after the change.
 */
package com.dradanex.mall.app.cart.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.PromptInfoBean;

public class CartChangeCountResponse extends BaseErrorBean {
    private int ret;
    private ResponseInfo data;

    public int getRet() {
        return ret;
    }

    public ResponseInfo getData() {
        return data;
    }

    public static class ResponseInfo {
        private String ci_id;
        private int ci_num;
        private PromptInfoBean promotion_info;

        public String getCi_id() {
            return ci_id;
        }

        public int getCi_num() {
            return ci_num;
        }

        public PromptInfoBean getPromotion_info() {
            return promotion_info;
        }
    }
}
