/*
 * The game's settings by name; a key never set reads as false or 0.
 */
package engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Settings {
	/**
	 * The concurrent map lets the frame thread and the UI thread read and write without a lock. It
	 * takes no null values, so setString with null throws.
	 */
	private static final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

	public static void setBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public static boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	public static void setInt(String key, int value) {
		values.put(key, value);
	}

	public static int getInt(String key) {
		Object value = values.get(key);
		// A key stored by setBoolean or setString also reads as 0 here.
		return value instanceof Integer ? (Integer) value : 0;
	}

	public static void setString(String key, String value) {
		values.put(key, value);
	}
}
