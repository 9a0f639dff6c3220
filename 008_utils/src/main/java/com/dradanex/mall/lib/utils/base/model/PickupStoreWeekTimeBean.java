/*
 * Holds four tip strings, each with a plain getter and setter and no checks, so any of them may be
 * null until it is set.
 */
package com.dradanex.mall.lib.utils.base.model;

public class PickupStoreWeekTimeBean {
    private String switch_tip;
    private String before_pay_tip;
    private String identifier_tip;
    private String ps_detail_tip;

    public String getSwitch_tip() {
        return switch_tip;
    }

    public void setSwitch_tip(String switch_tip) {
        this.switch_tip = switch_tip;
    }

    public String getBefore_pay_tip() {
        return before_pay_tip;
    }

    public void setBefore_pay_tip(String before_pay_tip) {
        this.before_pay_tip = before_pay_tip;
    }

    public String getIdentifier_tip() {
        return identifier_tip;
    }

    public void setIdentifier_tip(String identifier_tip) {
        this.identifier_tip = identifier_tip;
    }

    public String getPs_detail_tip() {
        return ps_detail_tip;
    }

    public void setPs_detail_tip(String ps_detail_tip) {
        this.ps_detail_tip = ps_detail_tip;
    }

    @Override
    public String toString() {
        // Builds a debug string with every value in single quotes. An unset field prints as
        // 'null', for example switch_tip='null'.
        return "PickupStoreWeekTimeBean{" +
                "switch_tip='" + switch_tip + '\'' +
                ", before_pay_tip='" + before_pay_tip + '\'' +
                ", identifier_tip='" + identifier_tip + '\'' +
                ", ps_detail_tip='" + ps_detail_tip + '\'' +
                '}';
    }
}
