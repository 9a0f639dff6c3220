/*
 * Reply to a password reset by phone and code: ret 1 when the new password is set, ret 0 with the
 * reason in error.
 */
package com.dradanex.mall.app.login.network.response;

import com.dradanex.mall.network.response.StringResponse;

public class ChangePasswordResponse extends StringResponse {
}
