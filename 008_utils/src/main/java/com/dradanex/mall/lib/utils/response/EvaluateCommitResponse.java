/*
 * Reply to a rating of a delivered order: ret 1 when it was taken.
 */
package com.dradanex.mall.lib.utils.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class EvaluateCommitResponse extends BaseErrorBean {

    private int ret;

    public int getRet() {
        return ret;
    }
}
