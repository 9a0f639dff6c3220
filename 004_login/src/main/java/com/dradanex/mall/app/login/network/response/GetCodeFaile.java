/*
 * The "error" part of a login reply: code and msg (the text shown to the user), as in every reply
 * of the shop's servers.
 */
package com.dradanex.mall.app.login.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class GetCodeFaile extends BaseErrorBean.ErrorInfo {
}
