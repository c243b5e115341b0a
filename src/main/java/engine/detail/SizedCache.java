/*
 * Keeps Releasable entries in insertion order while their summed size stays at or below high;
 * past it, the oldest releasable entries are released until the sum is at or below low.
 */
package engine.detail;

import java.util.Iterator;
import java.util.LinkedList;

public class SizedCache {
	private final int low;
	private final int high;
	private final LinkedList<Releasable> entries = new LinkedList<Releasable>();

	public SizedCache(int low, int high) {
		this.low = low;
		this.high = high;
	}

	// Matches with entry.equals(key), so an entry decides what its key is.
	public synchronized Object get(Object key) {
		for (Releasable entry : entries) {
			if (entry.equals(key)) {
				return entry;
			}
		}
		return null;
	}

	public synchronized void put(Releasable entry) {
		entries.addLast(entry);
		if (size() > high) {
			evict(low);
		}
	}

	public synchronized void clear() {
		for (Releasable entry : entries) {
			entry.release();
		}
		entries.clear();
	}

	public synchronized void evict(int limit) {
		int size = size();
		for (Iterator<Releasable> it = entries.iterator(); it.hasNext() && size > limit;) {
			Releasable entry = it.next();
			if (entry.isReleasable()) {
				size -= entry.size();
				entry.release();
				it.remove();
			}
		}
	}

	private int size() {
		int size = 0;
		for (Releasable entry : entries) {
			size += entry.size();
		}
		return size;
	}
}
