/*
 * The error object of a reply ({"code", "msg", "error_item"}) read on its own: UserMgr checks its
 * code (4001: the session has ended) and LoginChangePwdResponse carries it.
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class GetCodeFaile extends BaseErrorBean.ErrorInfo {
}
