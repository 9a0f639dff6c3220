/*
 * A pickup store as an order refers to it: its id. PickupStoreDetail adds the rest.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class OrderPickupStoreDetail implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
