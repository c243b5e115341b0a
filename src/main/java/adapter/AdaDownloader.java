/*
 * Network requests of the game.
 */
package adapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdaDownloader {
	// Sends a GET to url and reads the answer to its end; a failure is only printed.
	public static void httpNotify(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				while (in.read() != -1) {
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}
}
