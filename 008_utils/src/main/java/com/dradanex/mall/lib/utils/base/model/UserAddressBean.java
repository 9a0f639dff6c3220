/*
 * An address of the user: contact name and phone, address with doorplate, its coordinates (as
 * text), its type and its status in the address list.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class UserAddressBean implements Serializable {

    private int id;
    private int type;
    private String name;
    private String phone;
    private String address;
    private String doorplate;
    private String latitude;
    private String longitude;
    private int addr_status;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDoorplate() {
        return doorplate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getAddr_status() {
        return addr_status;
    }
}
