/*
 * The address a change-address reply gives back: the stored address record.
 */
package com.dradanex.mall.lib.utils.base.model;

public class ChangeAddressBean extends UserAddressBean {
}
