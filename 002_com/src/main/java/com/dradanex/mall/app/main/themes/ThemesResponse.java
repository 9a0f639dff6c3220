/*
 * Reply of layout/getTableBar: ret 1 with data, an object of one entry per bottom tab in tab
 * order, each {name, img_path_nor, img_path_pre, u_t} (see ThemesTabBarIconBean).
 */
package com.dradanex.mall.app.main.themes;

import com.google.gson.JsonElement;
import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class ThemesResponse extends BaseErrorBean {

    private int ret;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public JsonElement getData() {
        return data;
    }
}
