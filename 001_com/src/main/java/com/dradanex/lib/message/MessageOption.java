/*
 * Storage contract that MessageDelegate passes calls to; loadByTime takes a page number, and the
 * unread count is a long.
 */
package com.dradanex.lib.message;

import java.util.List;

public interface MessageOption {
	List<MessageLibBean> loadByTime(int currentPage);

	void insert(MessageLibBean bean);

	void update(MessageLibBean bean);

	void delete(MessageLibBean bean);

	void clear();

	long getUnreadMessageCount();
}
