/*
 * Reply of city/getOpenCity: ret 1 with the list of open cities.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.util.List;

public class CityListResponse extends BaseErrorBean {

    private int ret;
    private List<CityListBean> data;

    public int getRet() {
        return ret;
    }

    public List<CityListBean> getData() {
        return data;
    }
}
