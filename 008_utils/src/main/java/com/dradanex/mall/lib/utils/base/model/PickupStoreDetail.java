/*
 * A pickup store (自提点): name, address, phone, opening time, the tips shown when it is chosen and before
 * paying, and whether it also delivers to the door. It is the user's default store in
 * StoreDelegate and the pickup_store of an order.
 */
package com.dradanex.mall.lib.utils.base.model;

public class PickupStoreDetail extends OrderPickupStoreDetail {

    private String pickup_store_id;
    private String name;
    private String address;
    private String business_time;
    private PickupStoreWeekTimeBean business_tips;
    /**
     * 1 when the store also delivers to the door.
     */
    private int is_support_deliver;
    private String phone;
    /**
     * Metres from the place searched for; 0 when the list was not asked around a place.
     */
    private int distance;

    public String getPickup_store_id() {
        return pickup_store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public PickupStoreWeekTimeBean getBusiness_tips() {
        return business_tips;
    }

    public String getPhone() {
        return phone;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isSupportDeliver() {
        return is_support_deliver == 1;
    }
}
