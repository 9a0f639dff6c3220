package com.dradanex.mall.app.order.entity;

/**
 * EventBus Message what=35 (an order changed on its detail page): the order-list tab it came from
 * and its new pay state ("cancel").
 */
public class AdapterStateBean {
    private String state;
    private String payState;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }
}
