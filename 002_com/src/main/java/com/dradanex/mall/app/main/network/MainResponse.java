package com.dradanex.mall.app.main.network;

import com.google.gson.JsonObject;
import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

/**
 * Reply of layout/getIndex: data holds the home page's sections under "banner", "icon",
 * "activity" and "hot_sale" (see MainType), read by MainFragment.
 */
public class MainResponse extends BaseErrorBean {
    private int ret;
    private JsonObject data;

    public int getRet() {
        return ret;
    }

    public JsonObject getData() {
        return data;
    }
}
