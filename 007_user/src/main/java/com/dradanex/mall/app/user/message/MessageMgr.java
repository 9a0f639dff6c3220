package com.dradanex.mall.app.user.message;

import android.content.Context;

import com.dradanex.lib.message.MessageDelegate;
import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.lib.message.MessageOption;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.db.MessageDao;

import java.util.List;

/**
 * 消息管理: the messages kept on the phone (table MESSAGE), from the push channel and from the
 * server's list. init registers it as the MessageOption of MessageDelegate. read_status 0 is
 * unread, 1 read.
 */
public class MessageMgr implements MessageOption {
    private static MessageMgr messageMgr;

    private MessageMgr() {
    }

    public static synchronized MessageMgr getInstance() {
        if (messageMgr == null) {
            messageMgr = new MessageMgr();
        }
        return messageMgr;
    }

    public void init(Context context) {
        MessageDelegate.getInstance().setMessageOption(this);
    }

    /**
     * The DAO of the current database session: other parts open the database again at start-up.
     */
    private MessageDao getDao() {
        return DatabaseMgr.getInstance().getMessageDao();
    }

    @Override
    public List<MessageLibBean> loadByTime(int currentPage) {
        return getDao().loadByTime(currentPage);
    }

    @Override
    public void insert(MessageLibBean bean) {
        getDao().insert(bean);
    }

    /**
     * Replaces the stored message of the same id, or stores it when there is none.
     */
    @Override
    public void update(MessageLibBean bean) {
        getDao().insertOrReplace(bean);
    }

    @Override
    public void delete(MessageLibBean bean) {
        getDao().delete(bean);
    }

    @Override
    public void clear() {
        getDao().deleteAll();
    }

    @Override
    public long getUnreadMessageCount() {
        return getDao().getUnreadMessageCount();
    }
}
