/*
 * Named values kept in a file of the app's private storage, so a later start reads what an
 * earlier one saved. The file is read at the first use and again by load.
 */
package extend;

import adapter.AdaApplication;

import engine.detail.Clock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Storage {
	private static Properties values;

	private static File file() {
		return new File(AdaApplication.instance.getFilesDir(), "storage.properties");
	}

	private static synchronized Properties values() {
		if (values == null) {
			load();
		}
		return values;
	}

	public static synchronized boolean contains(String key) {
		return values().containsKey(key);
	}

	public static synchronized void put(String key, Clock value) {
		values().setProperty(key, value.asString());
	}

	public static synchronized Clock get(String key) {
		String value = values().getProperty(key);
		return value == null ? null : new Clock(value);
	}

	public static synchronized void load() {
		values = new Properties();
		File file = file();
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static synchronized void save() {
		try (FileOutputStream out = new FileOutputStream(file())) {
			values().store(out, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static synchronized void clear() {
		values = new Properties();
		file().delete();
	}
}
