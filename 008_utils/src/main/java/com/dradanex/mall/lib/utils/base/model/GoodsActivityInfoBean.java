/*
 * One promotion badge of a goods item, from promotion_info.activity_info[] and the GOODS_ACTIVITY
 * table: type 2 返 (cash back), 3 减 (money off) or 4 赠 (gift), with its title and description.
 * ci_id is set locally to the goods it belongs to.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class GoodsActivityInfoBean implements Serializable {

    private Long id;
    private String ci_id;
    private Long type;
    private String name;
    private String show_des;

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

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_des() {
        return show_des;
    }

    public void setShow_des(String show_des) {
        this.show_des = show_des;
    }
}
