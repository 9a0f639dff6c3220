package com.dradanex.mall.app.main.network;

/**
 * app 主界面接口地址
 */
public class ApiMainParams {
    /**
     * 主界面所有的服务请求入口
     */
    public static final String rootUrl = "https://shop.example/app/";
    /**
     * 获取首页数据入口
     */
    public static final String mainUrl = rootUrl + "layout/getIndex";
    /**
     * 获取主界面底部 tab 栏配置的入口
     */
    public static final String tabbarUrl = rootUrl + "layout/getTableBar";
    /**
     * 获取最后一份配送中的订单
     */
    public static final String getLastDeliveryOrder = rootUrl + "order/GetLastDeliveryHomeOrder";
    /**
     * 获取已开通的城市列表
     */
    public static final String cityListUrl = rootUrl + "city/getOpenCity";
    /**
     * 商品列表：自提点所在城市在售的商品
     */
    public static final String goodsListUrl = rootUrl + "goods/getGoodsList";
    /**
     * 按关键字搜索商品
     */
    public static final String goodsSearchUrl = rootUrl + "goods/searchGoods";
}
