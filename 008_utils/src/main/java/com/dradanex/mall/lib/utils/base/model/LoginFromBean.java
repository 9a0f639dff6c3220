/*
 * The data part of a WeChat login reply. The app reads nothing from it.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class LoginFromBean implements Serializable {
}
