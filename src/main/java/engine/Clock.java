/*
 * The engine's time stamp, in milliseconds since boot.
 */
package engine;

import android.os.SystemClock;

public class Clock {
	public static int currentStamp() {
		return (int) SystemClock.uptimeMillis();
	}
}
