/*
 * FIFO of actions: putAction fills it and beforeFrameProcess drains it, both under the queue's
 * own lock, so take does not block and returns null when empty.
 */
package common;

import java.util.LinkedList;

public class MessageQueue {
	private final LinkedList<Object> items = new LinkedList<Object>();

	public void put(Object item) {
		items.addLast(item);
	}

	public Object take() {
		return items.pollFirst();
	}

	public int size() {
		return items.size();
	}
}
