/*
 * Models order-confirmation data that CheckOrderParam parses with Gson, so the snake_case field
 * names are the JSON keys. Each Promotion carries a type, a display text and its goods. The
 * full-cut amount arrives as a string of cents and becomes a decimal when read.
 */
package com.dradanex.mall.app.pay.bean;

import java.util.ArrayList;
import java.util.List;

public class ConfirmData {

    public static class Promotion {
        private int type;
        private String show_des;
        /**
         * These lists have no setters and Gson fills them by reflection; when the key is absent,
         * the initializer leaves an empty list rather than null.
         */
        private List<PromotionGoodsBean> goods_list = new ArrayList<>();


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShow_des() {
            return show_des;
        }


        public void setShow_des(String show_des) {
            this.show_des = show_des;
        }

        public List<PromotionGoodsBean> getGoodsBeans() {
            return goods_list;
        }
    }

    private String full_cut_money;
    private String[] full_cut_title;
    private List<Promotion> promotion = new ArrayList<>();


    public String[] getFull_cut_title() {
        return full_cut_title;
    }

    public void setFull_cut_title(String[] full_cut_title) {
        this.full_cut_title = full_cut_title;
    }

    public List<Promotion> getPromotion() {
        return promotion;
    }

    public String getFull_cut_money() {
        return String.valueOf(getFullCut());
    }

    /**
     * Text such as "1250" gives 12.5. Null, empty, the literal "null" or unparseable text gives 0,
     * so getFull_cut_money then returns "0.0".
     */
    public double getFullCut() {
        double fullCut = 0;
        if (full_cut_money != null && !"".equals(full_cut_money) && !"null".equals(full_cut_money)) {
            try {
                double price = Double.parseDouble(full_cut_money);
                fullCut = price / 100;
            } catch (Exception e) {
                fullCut = 0;
            }
        }
        return fullCut;
    }

}
