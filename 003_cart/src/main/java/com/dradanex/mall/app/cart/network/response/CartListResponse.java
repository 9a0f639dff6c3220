/*
 * Carries a cart reply whose data stays a raw JsonElement until getCartData turns it into a
 * CartData with a new Gson instance, so each call parses again and returns a fresh object.
 */
package com.dradanex.mall.app.cart.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class CartListResponse extends BaseErrorBean {
    private JsonElement data;
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    // Parses data into CartData; null when data is missing, not an object or unparsable.
    public CartData getCartData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            if (data.isJsonObject()) {
                // Always true for an object, whose text is at least "{}".
                if (data.toString().length() > 0) {
                    return new Gson().fromJson(data, CartData.class);
                }
            }
        } catch (Exception e) {
            // A mapping failure is printed and reported as null, the same as absent data.
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
