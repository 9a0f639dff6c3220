/*
 * Holds delivery options for an order: a tip, a delivery amount, total weight, a current time and
 * two slot lists, delivery_type_self and delivery_type_door. Each DeliveryTimeInfo stores its
 * times as received but returns them multiplied by 1000. AddOrder divides those values by 1000
 * again before sending them.
 */
package com.dradanex.mall.app.pay.bean;

import java.util.List;

public class GetDeliveryInfoData {

    public static class DeliveryTimeInfo {
        private String show_text;
        /**
         * The zero defaults mean a slot without times reads as 0. AddOrder treats that as no
         * chosen window, because it requires both start and end to be above 0.
         */
        private long delivery_time = 0;
        private long start_time = 0;
        private long end_time = 0;


        public String getShow_text() {
            return show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        /**
         * Every read multiplies by 1000, so a stored 1700 returns 1700000. The setter takes the
         * unscaled value, so feeding this getter's result back in would scale it twice.
         */
        public long getDelivery_time() {
            return delivery_time * 1000;
        }

        public void setDelivery_time(long delivery_time) {
            this.delivery_time = delivery_time;
        }

        public long getStart_time() {
            return start_time * 1000;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time * 1000;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }
    }

    private String delivery_tip;
    private int delivery_amount;
    private int total_weight;
    private long now_time;
    private List<DeliveryTimeInfo> delivery_type_self;

    private List<DeliveryTimeInfo> delivery_type_door;

    public String getDelivery_tip() {
        return delivery_tip;
    }

    public void setDelivery_tip(String delivery_tip) {
        this.delivery_tip = delivery_tip;
    }

    public int getDelivery_amount() {
        return delivery_amount;
    }

    public void setDelivery_amount(int delivery_amount) {
        this.delivery_amount = delivery_amount;
    }

    public int getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(int total_weight) {
        this.total_weight = total_weight;
    }

    /**
     * Returned exactly as stored, without the ×1000 scaling that the slot getters apply.
     */
    public long getNow_time() {
        return now_time;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    /**
     * Stays null until set, because this list has no empty-list default, unlike the lists in
     * ConfirmData.
     */
    public List<DeliveryTimeInfo> getDelivery_type_self() {
        return delivery_type_self;
    }

    public void setDelivery_type_self(List<DeliveryTimeInfo> delivery_type_self) {
        this.delivery_type_self = delivery_type_self;
    }

    public List<DeliveryTimeInfo> getDelivery_type_door() {
        return delivery_type_door;
    }

    public void setDelivery_type_door(List<DeliveryTimeInfo> delivery_type_door) {
        this.delivery_type_door = delivery_type_door;
    }
}
