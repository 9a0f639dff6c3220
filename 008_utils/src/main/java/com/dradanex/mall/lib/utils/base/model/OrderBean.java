/*
 * Carries one order as returned to the client: amounts as text, times as longs, contact and pickup
 * details, and two lists of GoodsBean. The getters for deliver_time_start, deliver_time_end,
 * close_time, now_time, c_t and pay_time multiply the stored value by 1000. Their setters store
 * the value unscaled. A value that is set and then read back therefore comes out a thousand times
 * larger. delivery_time is returned unscaled. The transient order_list_type has two pairs of
 * accessors.
 */
package com.dradanex.mall.lib.utils.base.model;

import com.dradanex.lib.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

  private long id;
  private long user_id; //用户ID
  private int deliver_type; // "配送方式，1:送货上门  2:自提",
  private long deliver_time_start; //配送时间
  private long deliver_time_end; // 配送时间

  /**
   * Amounts are kept as the raw text received; only total_amount has a numeric view, through
   * getTotalAmount.
   */
  private String delivery_amount; //"配送费用（分）",
  private String discount_amount; // (分)
  private String total_amount; // 总额(分)
  private String weight; //总重量
  private String total_weight; //单位斤
  private String real_amount; // 实付金额  (分)
  private int city_id;
  private int is_used_coupon; //是否使用优惠券

  private int status; //订单状态
  private int is_deleted; //是否删除 0，未删除 1，已删除

  private String serial_number; //订单号
  private int type;// 订单类型：1,普通商品订单  2,团购订单
  private int pickup_store_id; //自提门店ID

  private String contact_name; // 收货人联系姓名
  private String contact_phone; // 收货人联系电话
  private String contact_address; // 收货人地址
  private String pickup_goods_num; //提货码

  private String warehouse_id; //库位

  private long close_time; //order close time 支付剩余时间，单位是S
  private long pay_time; //order pay time 支付完成时间，单位为时间戳
  private String status_info;
  /**
   * item and order_goods are separate lists. The getters return the field itself, so changes made
   * to a returned list show up in this order.
   */
  private List<GoodsBean> item;
  private PickupStoreDetail pickup_store;
  private String status_class_name;
  private String status_class;
  private long c_t;
  private List<GoodsBean> order_goods;
  /**
   * Transient, so Java serialization drops it and a deserialized order reads 0 here. Both
   * getOrder_list_type and getOderListShowType read this field.
   */
  private transient int order_list_type;
  private String order_seq;
  private String order_disabled_time;
  private long now_time; //order now time
  private long delivery_time; //order delivery time 送货时间,
  private String parent_id; //子母单 parent id,

  public String getParent_id() {
    return parent_id;
  }

  public void setParent_id(String parent_id) {
    this.parent_id = parent_id;
  }

  public String getTotal_weight() {
    return total_weight;
  }

  public void setTotal_weight(String total_weight) {
    this.total_weight = total_weight;
  }

  public String getWeight() {
    return weight;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public String getDelivery_amount() {
    return delivery_amount;
  }

  public void setDelivery_amount(String delivery_amount) {
    this.delivery_amount = delivery_amount;
  }

  public int getOrder_list_type() {
    return order_list_type;
  }

  public void setOrder_list_type(int order_list_type) {
    this.order_list_type = order_list_type;
  }

  public long getUser_id() {
    return user_id;
  }

  public void setUser_id(long user_id) {
    this.user_id = user_id;
  }

  public int getDeliver_type() {
    return deliver_type;
  }

  public void setDeliver_type(int deliver_type) {
    this.deliver_type = deliver_type;
  }

  /**
   * Scales the stored value by 1000 on each read: 1500000000 stored returns 1500000000000. The
   * setter expects the unscaled value, so passing a getter's result back into it multiplies the
   * value by 1000 again.
   */
  public long getDeliver_time_start() {
    return deliver_time_start * 1000;
  }

  public void setDeliver_time_start(long deliver_time_start) {
    this.deliver_time_start = deliver_time_start;
  }

  /**
   * Same scaling by 1000 as the start time, so the two can be compared directly.
   */
  public long getDeliver_time_end() {
    return deliver_time_end * 1000;
  }

  public String getReal_amount() {
    return real_amount;
  }

  public void setReal_amount(String real_amount) {
    this.real_amount = real_amount;
  }

  public void setDeliver_time_end(long deliver_time_end) {
    this.deliver_time_end = deliver_time_end;
  }

  public int getPickup_store_id() {
    return pickup_store_id;
  }

  public void setPickup_store_id(int pickup_store_id) {
    this.pickup_store_id = pickup_store_id;
  }

  public int getCity_id() {
    return city_id;
  }

  public void setCity_id(int city_id) {
    this.city_id = city_id;
  }

  public int getIs_used_coupon() {
    return is_used_coupon;
  }

  public void setIs_used_coupon(int is_used_coupon) {
    this.is_used_coupon = is_used_coupon;
  }

  public String getDiscount_amount() {
    return discount_amount;
  }

  public void setDiscount_amount(String discount_amount) {
    this.discount_amount = discount_amount;
  }

  public int getIs_deleted() {
    return is_deleted;
  }

  public void setIs_deleted(int is_deleted) {
    this.is_deleted = is_deleted;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getSerial_number() {
    return serial_number;
  }

  public void setSerial_number(String serial_number) {
    this.serial_number = serial_number;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getContact_name() {
    return contact_name;
  }

  public void setContact_name(String contact_name) {
    this.contact_name = contact_name;
  }

  public String getContact_phone() {
    return contact_phone;
  }

  public void setContact_phone(String contact_phone) {
    this.contact_phone = contact_phone;
  }

  public String getContact_address() {
    return contact_address;
  }

  public void setContact_address(String contact_address) {
    this.contact_address = contact_address;
  }

  /**
   * Unlike the other time getters, this returns the stored value without scaling.
   */
  public long getDelivery_time() {
    return delivery_time;
  }

  public void setDelivery_time(long delivery_time) {
    this.delivery_time = delivery_time;
  }

  public String getPickup_goods_num() {
    return pickup_goods_num;
  }

  public void setPickup_goods_num(String pickup_goods_num) {
    this.pickup_goods_num = pickup_goods_num;
  }

  public String getWarehouse_id() {
    return warehouse_id;
  }

  public void setWarehouse_id(String warehouse_id) {
    this.warehouse_id = warehouse_id;
  }

  public String getTotal_amount() {
    return total_amount;
  }

  /**
   * Numeric view of total_amount, computed by CommonUtils.transPriceToDouble on every call; the
   * stored text does not change.
   */
  public double getTotalAmount() {
    return CommonUtils.transPriceToDouble(total_amount);
  }

  public void setTotal_amount(String total_amount) {
    this.total_amount = total_amount;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  /**
   * Multiplies close_time by 1000. With the field comment giving remaining pay time in seconds,
   * 900 stored reads as 900000.
   */
  public long getClose_time() {
    return close_time * 1000;
  }

  public void setClose_time(long close_time) {
    this.close_time = close_time;
  }

  /**
   * Scaled by 1000 like close_time, so both come back in the same unit and can be subtracted.
   */
  public long getNow_time() {
    return now_time * 1000;
  }

  public void setNow_time(long now_time) {
    this.now_time = now_time;
  }

  public String getOrder_seq() {
    return order_seq;
  }

  public void setOrder_seq(String order_seq) {
    this.order_seq = order_seq;
  }

  public String getOrder_disabled_time() {
    return order_disabled_time;
  }

  public void setOrder_disabled_time(String order_disabled_time) {
    this.order_disabled_time = order_disabled_time;
  }

  /**
   * c_t is scaled by 1000 on read, like the other timestamps here.
   */
  public long getC_t() {
    return c_t * 1000;
  }

  public void setC_t(long c_t) {
    this.c_t = c_t;
  }

  /**
   * pay_time 1600000000 stored reads as 1600000000000.
   */
  public long getPay_time() {
    return pay_time * 1000;
  }

  public void setPay_time(long pay_time) {
    this.pay_time = pay_time;
  }

  public PickupStoreDetail getPickup_store() {
    return pickup_store;
  }

  public void setPickup_store(PickupStoreDetail pickup_store) {
    this.pickup_store = pickup_store;
  }

  public String getStatus_class() {
    return status_class;
  }

  public void setStatus_class(String status_class) {
    this.status_class = status_class;
  }

  public String getStatus_class_name() {
    return status_class_name;
  }

  public void setStatus_class_name(String status_class_name) {
    this.status_class_name = status_class_name;
  }

  public List<GoodsBean> getOrder_goods() {
    return order_goods;
  }

  public void setOrder_goods(List<GoodsBean> order_goods) {
    this.order_goods = order_goods;
  }

  public String getStatus_info() {
    return status_info;
  }

  public void setStatus_info(String status_info) {
    this.status_info = status_info;
  }

  public List<GoodsBean> getItem() {
    return item;
  }

  public void setItem(List<GoodsBean> item) {
    this.item = item;
  }

  /**
   * Alias for getOrder_list_type; both read the same transient field.
   */
  public int getOderListShowType() {
    return order_list_type;
  }

  /**
   * Alias for setOrder_list_type; writes the same field.
   */
  public void setOrderListShowType(int orderListShowType) {
    this.order_list_type = orderListShowType;
  }
}
