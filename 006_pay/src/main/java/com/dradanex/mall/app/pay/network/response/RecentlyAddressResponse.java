/*
 * Reply to address/getUsedAddressLately: the address the user used last.
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;

public class RecentlyAddressResponse extends BaseErrorBean {

    private int ret;
    private UserAddressBean data;

    public int getRet() {
        return ret;
    }

    public UserAddressBean getData() {
        return data;
    }
}
