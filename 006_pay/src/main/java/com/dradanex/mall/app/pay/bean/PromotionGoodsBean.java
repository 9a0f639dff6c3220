/*
 * One goods line of a promotion (promotion[].goods_list of the order validation): for a gift
 * promotion (type 4), the goods given and how many.
 */
package com.dradanex.mall.app.pay.bean;

public class PromotionGoodsBean {

    private String goods_id;
    private int num;
    private String name;
    private String img_url;
    private String format;

    public String getGoods_id() {
        return goods_id;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getFormat() {
        return format;
    }
}
