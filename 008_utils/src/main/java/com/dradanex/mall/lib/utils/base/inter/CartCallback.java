/*
 * Callback that reports a cart goods item and whether one more unit may be added.
 */
package com.dradanex.mall.lib.utils.base.inter;

import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

public interface CartCallback {

    void  update(CartGoodsBean bean,boolean canAdd);

}
