/*
 * The game's resource files, read from the app's assets.
 */
package adapter;

import java.io.InputStream;

public class AdaResource {
	// Null when the asset is absent.
	public static InputStream getResourceContent(String name) {
		try {
			return AdaApplication.instance.getAssets().open(name);
		} catch (Exception ex) {
			return null;
		}
	}
}
