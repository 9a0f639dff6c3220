/*
 * Holds a reply carrying a ret code and a ChangeAddressBean payload, with error details inherited
 * from BaseErrorBean.
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.ChangeAddressBean;

public class ChangeAddressResponse extends BaseErrorBean {
    private int ret;
    /**
     * Public as well as reachable through getData and setData, so it can be read or replaced
     * directly, and it is null until set.
     */
    public ChangeAddressBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ChangeAddressBean getData() {
        return data;
    }

    public void setData(ChangeAddressBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderStatusChangeResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }
}
