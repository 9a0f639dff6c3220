/*
 * Holds one product's data as the client receives it. price and trick_price are doubles that can
 * also be set from text, and price can be read back as text. A product links to a PromotionBean
 * through promotion_info and to a PurchaseBean through multi_purchase. Nothing in the class checks
 * status, sub_status or type. Being Serializable, it can be carried inside OrderBean's goods
 * lists.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class GoodsBean implements Serializable {
  private String id;
  private String goods_id;
  private String name;
  private String img_url;
  private String format;
  private String is_weight;
  private double price;
  private double trick_price;
  private String unit;
  private PromotionBean promotion_info;
  private PurchaseBean multi_purchase;
  /**
   * Starts at 0, so a new bean reports 0 here until setNum is called.
   */
  private int num = 0;

  private String city_id;
  private int status;
  private int sub_status;
  private String price_remark;

  private int type;

  private String goods_detail_url; //商品详情的外部链接

  public String getGoods_detail_url() {
    return goods_detail_url;
  }

  public void setGoods_detail_url(String goods_detail_url) {
    this.goods_detail_url = goods_detail_url;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  /**
   * Reads the promotion_info field, and the setter below writes it; the class has no separate
   * purchase_info field.
   */
  public PromotionBean getPurchase_info() {
    return promotion_info;
  }

  public void setPurchase_info(PromotionBean purchase_info) {
    this.promotion_info = purchase_info;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setImg_url(String img_url) {
    this.img_url = img_url;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setIs_weight(String is_weight) {
    this.is_weight = is_weight;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  /**
   * Parses text such as "12.5" into price. On null or unparseable text the stack trace is printed
   * and price keeps its previous value.
   */
  public void setPriceStr(String price) {
    try {
      this.price = Double.parseDouble(price);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Null or empty text leaves trick_price at 0: the check sets 0, the parse that follows throws
   * and is caught, and the 0 stays. Other unparseable text, such as "abc", skips the check, so the
   * earlier value is kept.
   */
  public void setTrickPriceStr(String price) {
    if (price == null || price.length() == 0) {
      trick_price = 0;
    }
    try {
      trick_price = Double.parseDouble(price);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTrick_price(double trick_price) {
    this.trick_price = trick_price;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSub_status(int sub_status) {
    this.sub_status = sub_status;
  }

  public void setPrice_remark(String price_remark) {
    this.price_remark = price_remark;
  }

  public String getId() {
    return id;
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

  public String getIs_weight() {
    return is_weight;
  }

  public double getPrice() {
    return price;
  }

  /**
   * Formats through String.valueOf, so a price of 12 comes back as "12.0", not "12".
   */
  public String getPriceStr() {
    return String.valueOf(price);
  }

  public double getTrick_price() {
    return trick_price;
  }

  public int getStatus() {
    return status;
  }

  public String getStatusStr() {
    return String.valueOf(status);
  }

  public int getSub_status() {
    return sub_status;
  }

  public String getPrice_remark() {
    return price_remark;
  }

  public String getCity_id() {
    return city_id;
  }

  public void setCity_id(String city_id) {
    this.city_id = city_id;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public PurchaseBean getMulti_purchase() {
    return multi_purchase;
  }

  public void setMulti_purchase(PurchaseBean multi_purchase) {
    this.multi_purchase = multi_purchase;
  }
}
