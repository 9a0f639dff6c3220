/*
 * Describes a purchase-limit activity: how many times something was bought against a maximum, its
 * title and description, and the goods ids it covers. After setDaoSession is called, getGoods_ids
 * adds the ids stored through PurchaseGoodsDao to the in-memory list. Without a session the list
 * is returned as it is. The DAO, the session and type are transient, so they are left out of the
 * serialized form.
 */
package com.dradanex.mall.lib.utils.base.model;

import com.dradanex.mall.lib.utils.db.DaoSession;
import com.dradanex.mall.lib.utils.db.PurchaseGoodsDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseBean implements Serializable {
  /**
   * Values for type; PURCHASE_SINGLE is the value given at construction.
   */
  public static final int PURCHASE_SINGLE = 10;
  public static final int PURCHASE_MULTIPLE = 11;

  private Long id;
  private String goods_id; // 需要满足的商品id
  private String city_id; // 城市
  private String one_class_id; // 一级分类
  private String two_class_id; // 二级分类
  private int is_buy_num; // 已购买次数
  private int max_buy_num; // 最大购买次数
  private String name; // 活动标题
  private String show_des; // 描述
  /**
   * Starts as an empty list and grows as getGoods_ids merges database rows. setGoods_ids replaces
   * it and can set it to null.
   */
  private List<String> goods_ids = new ArrayList<>(); // 活动对应商品
  private transient PurchaseGoodsDao purchaseGoodsDao;
  private transient DaoSession daoSession;
  /**
   * Because this field is transient, a deserialized instance has type 0 rather than
   * PURCHASE_SINGLE: field initializers do not run during deserialization.
   */
  private transient int type = PURCHASE_SINGLE;

  /**
   * Must be called before getGoods_ids can read the database. Passing null clears both the session
   * and the DAO, which turns the lookup off.
   */
  public void setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    purchaseGoodsDao = daoSession != null ? daoSession.getPurchaseGoodsDao() : null;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public int getIs_buy_num() {
    return is_buy_num;
  }

  public void setIs_buy_num(int is_buy_num) {
    this.is_buy_num = is_buy_num;
  }

  public int getMax_buy_num() {
    return max_buy_num;
  }

  public void setMax_buy_num(int max_buy_num) {
    this.max_buy_num = max_buy_num;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCity_id() {
    return city_id;
  }

  public void setCity_id(String city_id) {
    this.city_id = city_id;
  }

  public String getShow_des() {
    return (show_des != null && show_des.length() != 0) ? show_des : "";
  }

  public void setShow_des(String show_des) {
    this.show_des = show_des;
  }

  public String getOne_class_id() {
    return one_class_id;
  }

  public void setOne_class_id(String one_class_id) {
    this.one_class_id = one_class_id;
  }

  public String getTwo_class_id() {
    return two_class_id;
  }

  public void setTwo_class_id(String two_class_id) {
    this.two_class_id = two_class_id;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Each call queries the rows for this id and appends each goods id the list does not already
   * hold, so repeated calls add no duplicates. A null list is replaced by a new one before the
   * merge.
   */
  public List<String> getGoods_ids() {
    if (daoSession != null) {
      if (goods_ids == null) {
        goods_ids = new ArrayList<>();
      }

      List<PurchaseGoods> goodsIdByPurchase = purchaseGoodsDao.getGoodsIdByPurchase(id);
      for (PurchaseGoods purchaseGoods : goodsIdByPurchase) {
        if (!goods_ids.contains(purchaseGoods.getGoodsId())) {
          goods_ids.add(purchaseGoods.getGoodsId());
        }
      }
    }
    return goods_ids;
  }

  public void setGoods_ids(List<String> goods_ids) {
    this.goods_ids = goods_ids;
  }

  /**
   * Returns the list without querying the database, so it shows only the ids already held.
   */
  public List<String> getGoodsIds() {
    return goods_ids;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PurchaseBean that = (PurchaseBean) o;

    // Two distinct instances with a null id are never equal, even if every other field matches,
    // because both ids must be non-null. goods_id is not compared.
    return is_buy_num == that.is_buy_num
        && max_buy_num == that.max_buy_num
        && type == that.type
        && id != null
        && that.id != null
        && id.equals(that.id)
        && (city_id != null ? city_id.equals(that.city_id) : that.city_id == null)
        && (one_class_id != null ? one_class_id.equals(that.one_class_id) : that.one_class_id == null)
        && (two_class_id != null ? two_class_id.equals(that.two_class_id) : that.two_class_id == null)
        && (name != null ? name.equals(that.name) : that.name == null)
        && (show_des != null ? show_des.equals(that.show_des) : that.show_des == null)
        && (goods_ids != null ? goods_ids.equals(that.goods_ids) : that.goods_ids == null);
  }

  @Override
  public int hashCode() {
    // Combines the fields with the multiplier 31: for id 5 and is_buy_num 1, the result so far is
    // 31*5+1 = 156. city_id and the class ids are left out, which still keeps equal objects'
    // hashes equal.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + is_buy_num;
    result = 31 * result + max_buy_num;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (show_des != null ? show_des.hashCode() : 0);
    result = 31 * result + (goods_ids != null ? goods_ids.hashCode() : 0);
    result = 31 * result + type;
    return result;
  }

  @Override
  public String toString() {
    // Includes the DAO and session objects, so the output depends on their own toString.
    return "PurchaseBean{"
        + "id="
        + id
        + ", goods_id='"
        + goods_id
        + '\''
        + ", city_id='"
        + city_id
        + '\''
        + ", one_class_id='"
        + one_class_id
        + '\''
        + ", two_class_id='"
        + two_class_id
        + '\''
        + ", is_buy_num="
        + is_buy_num
        + ", max_buy_num="
        + max_buy_num
        + ", name='"
        + name
        + '\''
        + ", show_des='"
        + show_des
        + '\''
        + ", goods_ids="
        + goods_ids
        + ", purchaseGoodsDao="
        + purchaseGoodsDao
        + ", daoSession="
        + daoSession
        + ", type="
        + type
        + '}';
  }
}
