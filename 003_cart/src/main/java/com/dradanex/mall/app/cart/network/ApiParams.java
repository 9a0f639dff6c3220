/*
 * The cart's server addresses. Interface fields are implicitly public static final, and every path
 * extends rootUrl.
 */
package com.dradanex.mall.app.cart.network;

public interface ApiParams {
    String rootUrl = "https://shop-api.example/app/";
    //购物车列表（有效、限购、不支持配送、失效商品及促销合计）
    String getCartList = rootUrl + "cart/getCartList";
    //按商品id取最新商品信息（未登录购物车刷新）
    String getGoodsInfo = rootUrl + "goods/getGoodsInfoByIds";
    //修改一件商品的数量
    String modifyCart = rootUrl + "cart/modifyCart";
    //批量修改商品数量
    String batchModifyCart = rootUrl + "cart/batchModifyCart";
    //清空购物车
    String flushCart = rootUrl + "cart/flushCart";
    //选中或取消选中商品
    String checkGoods = rootUrl + "cart/checkGoods";
}
