/*
 * The user's addresses: those usable for the current pickup store (enable) and those not usable
 * now (disable: out of its range, or missing coordinates or doorplate).
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;

import java.util.List;

public class AddressListResponse extends BaseErrorBean {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<UserAddressBean> enable;
        private List<UserAddressBean> disable;

        public List<UserAddressBean> getEnable() {
            return enable;
        }

        public List<UserAddressBean> getDisable() {
            return disable;
        }
    }
}
