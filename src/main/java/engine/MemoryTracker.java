/*
 * Counts the memory charged by loaded resources. reserve makes room for a load: when the heap
 * has less free than asked, the registered caches release what they can.
 */
package engine;

import engine.detail.SizedCache;

import java.util.ArrayList;
import java.util.List;

public class MemoryTracker {
	private static final List<SizedCache> caches = new ArrayList<SizedCache>();
	private static int allocated;

	public static synchronized void allocate(int size) {
		allocated += size;
	}

	public static synchronized void free(int size) {
		allocated -= size;
	}

	public static synchronized void register(SizedCache cache) {
		caches.add(cache);
	}

	public static synchronized void reserve(int size) {
		Runtime runtime = Runtime.getRuntime();
		if (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory() < size) {
			for (SizedCache cache : caches) {
				cache.evict(0);
			}
		}
	}
}
