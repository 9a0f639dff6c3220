/*
 * Lazily created singleton that passes message storage calls on to a MessageOption supplied
 * through setMessageOption: paged load, insert, update, delete, clear and unread count. Until an
 * option is set, write calls do nothing and getUnreadMessageCount returns 0.
 */
package com.dradanex.lib.message;

import java.util.List;

public class MessageDelegate {

	public static MessageDelegate messageDelegate;
	private MessageOption messageOption;

	private MessageDelegate() {
	}

	public void clear() {
		if (messageOption != null) {
			messageOption.clear();
		}
	}

	/**
	 * Hands the whole bean to delete; how a row is matched is up to the MessageOption.
	 */
	public void deleteById(MessageLibBean bean) {
		if (messageOption != null) {
			messageOption.delete(bean);
		}
	}

	public static synchronized MessageDelegate getInstance() {
		if (messageDelegate == null) {
			messageDelegate = new MessageDelegate();
		}
		return messageDelegate;
	}

	public long getUnreadMessageCount() {
		long result = 0;
		if (messageOption != null) {
			result = messageOption.getUnreadMessageCount();
		}
		return result;
	}

	public void insert(MessageLibBean bean) {
		if (messageOption != null) {
			messageOption.insert(bean);
		}
	}

	/**
	 * Returns null, not an empty list, when no option is set, so callers must check for null.
	 */
	public List<MessageLibBean> loadByTime(int currentPage) {
		List<MessageLibBean> result = null;
		if (messageOption != null) {
			result = messageOption.loadByTime(currentPage);
		}
		return result;
	}

	public void setMessageOption(MessageOption messageOption) {
		this.messageOption = messageOption;
	}

	public void update(MessageLibBean bean) {
		if (messageOption != null) {
			messageOption.update(bean);
		}
	}

}
