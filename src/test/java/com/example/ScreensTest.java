/*
 * Drives the two SDK test screens through Robolectric and checks what each button produces by
 * reading the log. clearLog runs before each test, so loggedStartingWith sees only that test's
 * lines. The first screen's answers appear under the SdkInvoker tag; the second screen's calls
 * appear under its own tag, each as a method name and its argument list.
 */
package com.example;

import static com.zenravio.s80.GameTestSupport.loggedStartingWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;

import com.zenravio.s80.cc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The two SDK test screens, clicked through as a tester would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void clearLog() {
		ShadowLog.clear();
	}

	@Test
	public void sdkTemplateButtonsSendTheirActionsAndLogTheAnswers() {
		ActivityController<com.example.sdktemplate.MainActivity> controller =
				Robolectric.buildActivity(com.example.sdktemplate.MainActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// The content view's first child is the button panel, and each of its five buttons is
		// clicked once, in order.
		ViewGroup panel = (ViewGroup) content.getChildAt(0);
		assertEquals(5, panel.getChildCount());
		for (int i = 0; i < panel.getChildCount(); i++) {
			panel.getChildAt(i).performClick();
			// Runs whatever the click posted to the main looper before the next button is clicked.
			ShadowLooper.idleMainLooper();
		}
		// Each expected line starts with the action name and the status code string, in the shape
		// Platform.finish builds; the login line also carries a uid beginning with "guest".
		assertTrue(loggedStartingWith("SdkInvoker", "[Initialize, 0]"));
		assertTrue(loggedStartingWith("SdkInvoker", "[Login, 0, guest"));
		assertTrue(loggedStartingWith("SdkInvoker", "[Logout, 505]"));
		assertTrue(loggedStartingWith("SdkInvoker", "[Pay, 1]"));
		assertTrue(loggedStartingWith("SdkInvoker", "[Contacts, 2]"));
		controller.pause().stop().destroy();
	}

	/** Not destroyed: the screen ends the process when it is. */
	@Test
	public void reYunScreenButtonsMakeTheirCalls() {
		com.example.main.MainActivity activity =
				Robolectric.buildActivity(com.example.main.MainActivity.class).setup().get();
		assertTrue(loggedStartingWith("ReYun", "initWithKeyAndChannelId [test]"));
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(activity.getString(R.string.action_settings), menu.getItem(0).getTitle().toString());

		int[] ids = { R.id.login, R.id.register, R.id.quest, R.id.payment,
				R.id.economy, R.id.event, R.id.exit };
		// calls[i] is the log line that the i-th button must produce, and it doubles as the
		// assertion message when that line is missing.
		String[] calls = { "setLoginWithAccountID [null, 10, null, null, null, null]",
				"setRegisterWithAccountID [null, null, null, null, null, null]", "setQuest [null, null, null]",
				"setPayment [null, null, null, 0.0, 0.0, null, 0, 0]", "setEconomy [null, 10, 200.0]",
				"setEvent [null, null]", "exitSdk []" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertTrue(calls[i], loggedStartingWith("ReYun", calls[i]));
		}
		// The exit button, clicked last, leaves the activity finishing.
		assertTrue(activity.isFinishing());
	}
}
