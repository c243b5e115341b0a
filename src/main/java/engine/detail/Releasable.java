/*
 * An entry of a SizedCache: its size counts against the cache's marks, and release frees it.
 */
package engine.detail;

public interface Releasable {
	boolean isReleasable();

	int size();

	void release();
}
