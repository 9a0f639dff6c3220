/*
 * Holds a reply with a ret code and a list of MessageLibBean items, with error details inherited
 * from BaseErrorBean.
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

import java.util.List;

public class MessageListResponse extends BaseErrorBean{

    private int ret;
    /**
     * Stored and returned as the same list reference, so changes a caller makes show in this
     * object, and it is null until set.
     */
    private List<MessageLibBean> data;
    public void setRet(int ret) {
        this.ret = ret;
    }
    public void setData(List<MessageLibBean> data) {
        this.data = data;
    }
    public int getRet() {
        return ret;
    }
    public List<MessageLibBean> getData() {
        return data;
    }
    @Override
    public String toString() {
        return "UserGroupOrderResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }
}
