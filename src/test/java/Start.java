/*
 * Boots one activity under Robolectric, chosen by the "activity" system property and defaulting to
 * the game's Application class. It lets the activity run for about a second while its log prints
 * to standard output, then finishes, pauses and stops it.
 */
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;


/** The start example: runs the activity named by -Dactivity briefly and prints its log. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Class<? extends Activity> type = Class.forName(System.getProperty("activity",
				"com.zenravio.s80.Application")).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		// Ten rounds of idling the main looper for 100 ms and sleeping 100 ms give the background
		// threads about a second of real time.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		controller.get().finish();
		controller.pause().stop();
		System.out.println("finished " + type.getName());
	}
}
