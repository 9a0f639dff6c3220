/*
 * Reply to "does this account still need a password": data "0" when none is set yet.
 */
package com.dradanex.mall.app.login.network.response;

import com.dradanex.mall.network.response.StringResponse;

public class NeedResponse extends StringResponse {
}
