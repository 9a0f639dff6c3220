/*
 * Response wrapper holding a goods list and a ret code. It has no setters, so its fields are set
 * only reflectively, and data may be null.
 */
package com.dradanex.mall.app.cart.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;

import java.util.List;

public class GoodsListResponse extends BaseErrorBean {
    private List<GoodsBean> data;
    private int ret;

    public List<GoodsBean> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }
}
