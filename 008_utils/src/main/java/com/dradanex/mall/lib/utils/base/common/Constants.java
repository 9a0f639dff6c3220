/*
 * Choices held for the running app only: the city picked in the city list until a store in it is
 * confirmed, and the address to deliver the next order to.
 */
package com.dradanex.mall.lib.utils.base.common;

import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;

public class Constants {

    public static CityListBean UserChoosingCity;

    public static UserAddressBean UserDefaultAddress;
}
