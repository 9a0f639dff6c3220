/*
 * Receiver interface for MessageSubject, which calls update with the state given to
 * notifyObserver.
 */
package com.dradanex.lib.message;

/**
 * 消息观察者
 */
public interface MessageObserver {
	void update(int arg);
}
