/*
 * An open city from city/getOpenCity: its id, name and picture. isChecked marks the city shown as
 * chosen in the city list.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class CityListBean implements Serializable {

    private String city_id;
    private String city_name;
    private String img_path;
    private boolean isChecked;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
