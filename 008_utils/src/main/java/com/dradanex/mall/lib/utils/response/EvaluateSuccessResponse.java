/*
 * Reply to the lottery count query: how many draws the user has left.
 */
package com.dradanex.mall.lib.utils.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class EvaluateSuccessResponse extends BaseErrorBean {

    private int ret;
    private DrawData data;

    public int getRet() {
        return ret;
    }

    public DrawData getData() {
        return data;
    }

    public static class DrawData {
        private int award_num;

        public int getAward_num() {
            return award_num;
        }
    }
}
