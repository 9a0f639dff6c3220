/*
 * Holds one coupon from a coupon list: its ids, status and usage flags, validity times, spend
 * limits, descriptive texts, and discount type and value. Nearly every field is kept as a string.
 * Only type and type_value have numeric readers, and both return 0 for null, empty, the literal
 * text "null" or malformed values.
 */
package com.dradanex.mall.lib.utils.base.model;

/**
 * 优惠券
 */

public class CouponDetailBean {
   /**
    * Numeric id, separate from the string coupon_id.
    */
   private  int id;
    private String activity_id;
    private String area_limit_descri;
    /**
     * The spend limits are stored as raw strings with no numeric reader here, so callers have to
     * parse them.
     */
    private  String consume_lower_limit;
    private String consume_upper_limit;
    private String coupon_id;
    /**
     * coupon_status and is_used are independent raw strings, and nothing here derives one from the
     * other.
     */
    private String coupon_status;
    private String desc;
    private String end_time;
    private String from;
    private String from_id;


    private String goods_limit_descri;

    //判断是否已经使用后者过期
    private String is_used;
    private String marketing_text;
    private String order_id;
    private String remind_text;
    private String start_time;
    private String title;
    /**
     * type is text; getTypeInt reads it as a number.
     */
    private  String type;
    /**
     * type_value is text; getTypeValue parses it and scales it by 1/100.
     */
    private  String type_value;
    private String type_value_id;
    private String user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getArea_limit_descri() {
        return area_limit_descri;
    }

    public void setArea_limit_descri(String area_limit_descri) {
        this.area_limit_descri = area_limit_descri;
    }

    public String getConsume_lower_limit() {
        return consume_lower_limit;
    }

    public void setConsume_lower_limit(String consume_lower_limit) {
        this.consume_lower_limit = consume_lower_limit;
    }

    public String getConsume_upper_limit() {
        return consume_upper_limit;
    }

    public void setConsume_upper_limit(String consume_upper_limit) {
        this.consume_upper_limit = consume_upper_limit;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getGoods_limit_descri() {
        return goods_limit_descri;
    }

    public void setGoods_limit_descri(String goods_limit_descri) {
        this.goods_limit_descri = goods_limit_descri;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getMarketing_text() {
        return marketing_text;
    }

    public void setMarketing_text(String marketing_text) {
        this.marketing_text = marketing_text;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRemind_text() {
        return remind_text;
    }

    public void setRemind_text(String remind_text) {
        this.remind_text = remind_text;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getType_value_id() {
        return type_value_id;
    }

    public void setType_value_id(String type_value_id) {
        this.type_value_id = type_value_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns 0 when type is null, empty, the text "null" or not an integer, so a result of 0
     * cannot be told apart from a missing type. For example, "2" gives 2 and "x" gives 0.
     */
    public int getTypeInt(){
        int typeInt = 0;
        if(type != null && !"".equals(type) && !"null".equals(type)) {
            try{
                typeInt = Integer.parseInt(type);
            }catch (Exception ignored){

            }
        }
        return typeInt;
    }

    //返回单位为元
    public double getTypeValue(){
        // Parses type_value and divides it by 100, so "1500" gives 15.0 and "99" gives 0.99. Null,
        // empty, "null" or malformed text gives 0.
        double value = 0;
        if(type_value != null && !"".equals(type_value) && !"null".equals(type_value)) {
            try{
                value = Double.parseDouble(type_value) / 100;
            }catch (Exception ignored){

            }
        }
        return value;
    }
}
