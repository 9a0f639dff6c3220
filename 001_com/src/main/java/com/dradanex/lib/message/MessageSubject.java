/*
 * Lazily created singleton that keeps a list of MessageObserver instances and calls update on
 * each, in the order added, when notifyObserver runs. Adding the same observer twice makes it
 * notified twice, and calling add or remove inside update makes the loop throw
 * ConcurrentModificationException.
 */
package com.dradanex.lib.message;

import java.util.ArrayList;
import java.util.List;

public class MessageSubject {

	public static MessageSubject messageSubject;

	private List<MessageObserver> list = new ArrayList<>();

	public static synchronized MessageSubject getInstance() {
		if (messageSubject == null) {
			messageSubject = new MessageSubject();
		}
		return messageSubject;
	}

	public void add(MessageObserver msgObserver) {
		list.add(msgObserver);
	}

	public void notifyObserver(int state) {
		for (MessageObserver obs : list) {
			obs.update(state);
		}
	}

	public void remove(MessageObserver msgObserver) {
		list.remove(msgObserver);
	}

}
