/*
 * Represents one goods line in the cart: its id, quantity, name, prices, status and display data,
 * plus flash-sale, promotion and activity data. Prices are kept as strings and parsed to doubles
 * on read, with 0 on failure. The purchase, multiple-purchase and activity getters reload from
 * DatabaseMgr's DAOs and overwrite the cached field only when a row is found. The matching setters
 * update the cache and the stored ids under the object's lock. equals and hashCode use ci_id
 * alone.
 */
package com.dradanex.mall.lib.utils.base.model;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.lib.utils.db.ActivityDao;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.db.PurchaseDao;
import com.dradanex.mall.lib.utils.db.PurchaseGoodsDao;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车实体
 */

public class CartGoodsBean implements Serializable {

    private Long id;
    private String ci_id;

    /**
     * cartType, payType and modifyNum are transient, so Java serialization skips them and they
     * come back as 0 after deserializing.
     */
    private transient int cartType;
    private transient int payType;//特卖逻辑进行区分
    private int ci_num;
    private String name;
    private String price;
    private String trick_price;
    private String city_id;
    private String img_url;
    private String format;
    private String show_des;
    private int ci_status;
    private int ci_sub_status;
    private PurchaseBean purchase_info;


    private PromotionBean promotion_info;

    private String goods_detail_url;

    /**
     * Key that getMultiplePurchase passes to PurchaseDao.load. It is updated whenever a multiple
     * purchase with an id is set, or is found through the goods relation.
     */
    private long multi_purchaseId;
    private PurchaseBean multiple_purchase;

    private List<GoodsActivityInfoBean> activity_infos;


    /**
     * Key that getPurchase passes to PurchaseDao.load. setPurchase keeps it in step with
     * purchase_info.
     */
    private long purchaseId;

    public CartGoodsBean() {
    }

    /**
     * Copies display, status and price fields from a GoodsBean. The item id comes from getId, or
     * from getGoods_id when CommonUtils.isNull reports the id as null. ci_num stays 0, and the
     * GoodsBean's purchase info becomes promotion_info.
     */
    public CartGoodsBean(GoodsBean goodsBean) {
        if(CommonUtils.isNull(goodsBean.getId())){
            this.ci_id = goodsBean.getGoods_id();
        }else{
            this.ci_id = goodsBean.getId();
        }

        this.name = goodsBean.getName();
        this.img_url = goodsBean.getImg_url();
        this.format = goodsBean.getFormat();
        this.price = String.valueOf(goodsBean.getPrice());
        this.ci_status = goodsBean.getStatus();
        this.ci_sub_status = goodsBean.getSub_status();
        this.trick_price = String.valueOf(goodsBean.getTrick_price());
        this.promotion_info = goodsBean.getPurchase_info();
        this.goods_detail_url = goodsBean.getGoods_detail_url();
    }

    public CartGoodsBean(String ci_id, int ci_num, String name, String img_url, String format) {
        this.ci_id = ci_id;
        this.ci_num = ci_num;
        this.name = name;
        this.img_url = img_url;
        this.format = format;
    }

    /**
     * Delegates the shared fields to the five-argument constructor and then sets payType, which is
     * transient.
     */
    public CartGoodsBean(String ci_id, int ci_num, String name, String img_url, String format, int payType) {
        this(ci_id, ci_num, name, img_url, format);
        this.payType = payType;
    }

    /**
     * Builds a new GoodsBean from this item, passing the prices as their stored strings and the
     * quantity as the goods num.
     */
    public GoodsBean obtainGoodsInfo() {
        GoodsBean goodsBean = new GoodsBean();
        goodsBean.setId(String.valueOf(this.ci_id));
        goodsBean.setName(name);
        goodsBean.setImg_url(img_url);
        goodsBean.setFormat(format);
        goodsBean.setPriceStr(price);
        goodsBean.setStatus(ci_status);
        goodsBean.setSub_status(ci_sub_status);
        goodsBean.setTrickPriceStr(trick_price);
        goodsBean.setNum(this.getCi_num());
        goodsBean.setGoods_detail_url(getGoods_detail_url());

        return goodsBean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCi_id() {
        return ci_id;
    }

    public void setCi_id(String ci_id) {
        this.ci_id = ci_id;
    }

    public int getCi_num() {
        return ci_num;
    }

    public void setCi_num(int ci_num) {
        this.ci_num = ci_num;
    }

    public String getGoods_detail_url() {
        return goods_detail_url;
    }

    public void setGoods_detail_url(String goods_detail_url) {
        this.goods_detail_url = goods_detail_url;
    }

    public int getCi_status() {
        return ci_status;
    }

    public void setCi_status(int ci_status) {
        this.ci_status = ci_status;
    }

    public int getCi_sub_status() {
        return ci_sub_status;
    }

    public void setCi_sub_status(int ci_sub_status) {
        this.ci_sub_status = ci_sub_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Parses the stored price string. A null or malformed value prints its stack trace and yields
     * 0.0, so "12.5" gives 12.5 and "abc" gives 0.0.
     */
    public double getPrice() {
        double priceValue=0;

        try{
            priceValue=Double.parseDouble(this.price);
        }catch (Exception e){
            e.printStackTrace();
        }
        return priceValue;
    }

    /**
     * Goes through getPrice, so the text is normalised: "12" becomes "12.0" and an unparsable
     * price becomes "0.0".
     */
    public String getPriceStr(){
        return ""+this.getPrice();
    }

    /**
     * Unlike getPriceStr, this returns the raw text, so a null trick_price comes back as the
     * string "null".
     */
    public String getTrickPriceStr(){
        return ""+this.trick_price;
    }



    public void setPrice(double price) {
        this.price = String.valueOf(price);
    }

    public void setPriceStr(String price){
        this.price=price;
    }

    public void setTrickPriceStr(String price){
        this.trick_price=price;
    }



    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getCartType() {
        return cartType;
    }

    public void setCartType(int cartType) {
        this.cartType = cartType;
    }

    /**
     * Reloads the purchase by purchaseId when the DAO is available. A missing row leaves the
     * cached purchase_info in place, so the last value set is returned. The write is synchronized
     * against setPurchase.
     */
    public PurchaseBean getPurchase() {
        PurchaseDao dao = DatabaseMgr.getInstance().getPurchaseDao();
        if (dao != null) {
            PurchaseBean purchaseBean = dao.load(purchaseId);
            synchronized (this) {
                if (purchaseBean != null) {
                    purchase_info = purchaseBean;
                }
            }
        }
        return purchase_info;
    }


    /**
     * Null is ignored, so the previous purchase stays. Otherwise the object is set, and its id too
     * when it has one, so a later getPurchase reloads the same row; as in setMultiplePurchase, a
     * purchase not yet stored (null id) keeps the old key.
     */
    public void setPurchase(PurchaseBean purchase) {
        if (purchase != null) {
            synchronized (this) {
                this.purchase_info = purchase;
                if (purchase.getId() != null) purchaseId = purchase.getId();
            }
        }
    }

    public PromotionBean getPromotion_info() {
        return promotion_info;
    }

    public void setPromotion_info(PromotionBean promotion_info) {
        this.promotion_info = promotion_info;
    }

    public PurchaseBean getMultiple_purchase() {
        return multiple_purchase;
    }

    /**
     * First loads by multi_purchaseId. When nothing is found, it looks up the purchase-goods
     * relation by ci_id. If a relation exists, it loads the purchase for the first relation's
     * purchase id and caches it together with its id. The method returns the purchase either load
     * found, or null when neither finds one or the DAO is unavailable.
     */
    public PurchaseBean getMultiplePurchase() {
        PurchaseDao dao = DatabaseMgr.getInstance().getPurchaseDao();
        if (dao != null) {
            PurchaseBean purchaseBean = dao.load(multi_purchaseId);
            synchronized (this) {
                if (purchaseBean != null) {
                    multiple_purchase = purchaseBean;
                }
            }
            // 当前purchase为空时，尝试从特卖-商品关联表中查询
            if (purchaseBean == null) {
                PurchaseGoodsDao relationDao = DatabaseMgr.getInstance().getPurchaseGoodsDao();
                if (relationDao != null) {
                    List<PurchaseGoods> goods = relationDao.getPurchaseByGoodsId(this.getCi_id());
                    if (!goods.isEmpty()) {
                        PurchaseBean bean = purchaseBean = dao.load(goods.get(0).getPurchaseId());
                        synchronized (this) {
                            if (bean != null) {
                                multiple_purchase = bean;
                                multi_purchaseId = bean.getId();
                            }
                        }
                    }
                }
            }

            return purchaseBean;
        }
        return null;
    }

    /**
     * Null is ignored. multi_purchaseId changes only when the new purchase has a non-null id;
     * otherwise the old key stays.
     */
    public void setMultiplePurchase(PurchaseBean purchase) {
        synchronized (this) {
            if (purchase != null) {
                multiple_purchase = purchase;
                if (multiple_purchase.getId() != null) {
                    multi_purchaseId = multiple_purchase.getId();
                }
            }
        }
    }


    /**
     * Reloads the activity entries for ci_id from ActivityDao. When the DAO or its result is null,
     * the list cached earlier is returned instead.
     */
    public List<GoodsActivityInfoBean> getActivity_info() {
        ActivityDao dao = DatabaseMgr.getInstance().getActivityDao();
        if (dao != null) {
            List<GoodsActivityInfoBean> list = dao.getActivityInfoListByGoodsId(ci_id);
            synchronized (this) {
                if (list != null) {
                    activity_infos = list;
                }
            }
        }
        return activity_infos;
    }


    /**
     * Null is ignored, so the previous list remains.
     */
    public void setActivity_info(List<GoodsActivityInfoBean> activity_info) {
        if (activity_info != null) {
            synchronized (this) {
                this.activity_infos = activity_info;
            }
        }
    }


    public long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(long purchaseId) {
        this.purchaseId = purchaseId;
    }


    public long getMulti_purchaseId() {
        return multi_purchaseId;
    }


    public void setMulti_purchaseId(long multi_purchaseId) {
        this.multi_purchaseId = multi_purchaseId;
    }

    public String getShow_des() {
        return show_des;
    }

    public void setShow_des(String show_des) {
        this.show_des = show_des;
    }

    // 本次选购数量，用于输入框内
    private transient int modifyNum = 0;

    // 是否被选中，0：未选中 1:选中
    private int is_checked = 1;

    public int getModifyNum() {
        return modifyNum;
    }

    public void setModifyNum(int modifyNum) {
        this.modifyNum = modifyNum;
    }

    /**
     * Uses the same parsing rule as getPrice: a null or malformed trick_price yields 0.0 after
     * printing the stack trace.
     */
    public double getTrick_price() {
        double trickPrice = 0;
        try{
            trickPrice=Double.parseDouble(this.trick_price);
        }catch (Exception e){
            e.printStackTrace();
        }
        return trickPrice;
    }

    public void setTrick_price(double trick_price) {
        this.trick_price = String.valueOf(trick_price);
    }

    /**
     * Two beans are equal when their ci_id strings match, whatever their quantity or price. ci_id
     * must be non-null on this side, or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CartGoodsBean that = (CartGoodsBean) o;
        return ci_id.equals(that.ci_id);
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Matches equals by hashing ci_id alone, so beans with the same ci_id count as one entry in a
     * HashSet. It also needs ci_id to be set.
     */
    @Override
    public int hashCode() {
        return ci_id.hashCode();
    }

    // 本次购物车点击操作中，是否是+1或者-1
    private boolean addOrMinus = false;

    public boolean isAddOrMinus() {
        return addOrMinus;
    }

    public void setAddOrMinus(boolean addOrMinus) {
        this.addOrMinus = addOrMinus;
    }

    /**
     * Only the value 1 counts as checked. New beans start at 1, so they are checked by default.
     */
    public boolean isChecked() {
        return is_checked == 1;
    }

    public void setIsChecked(boolean isChecked) {
        this.is_checked = isChecked ? 1:0;
    }
}
