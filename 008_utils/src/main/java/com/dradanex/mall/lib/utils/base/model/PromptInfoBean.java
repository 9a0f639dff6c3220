/*
 * The cart totals the server computes for the checked goods (promotion_info of the cart replies):
 * money off, total weight and total amount, as strings in cents (weight in its own unit).
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class PromptInfoBean implements Serializable {

    private String full_cut_money;
    private String total_weight;
    private String total_amount;

    public String getFull_cut_money() {
        return full_cut_money;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
