/*
 * Reply to a code request (SMS or voice call): ret 1 when the code is on its way, ret 0 with the
 * reason in error.
 */
package com.dradanex.mall.app.login.network.response;

import com.dradanex.mall.network.response.StringResponse;

public class GetCodeResponse extends StringResponse {
}
