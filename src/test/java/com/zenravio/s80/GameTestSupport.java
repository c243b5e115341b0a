package com.zenravio.s80;

import static org.junit.Assert.assertTrue;

import engine.Settings;
import engine.detail.Clock;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import platform.Platform;

/** Starts the game activity under Robolectric, as the launcher does, and stops it after each test. */
public abstract class GameTestSupport {
	protected ActivityController<Application> controller;
	protected Application app;

	@Before
	public void startGame() {
		ShadowLog.clear();
		controller = Robolectric.buildActivity(Application.class).setup();
		app = controller.get();
	}

	@After
	public void stopGame() {
		if (!app.isDestroyed()) {
			controller.destroy();
		}
	}

	/** Waits for what the frame thread or the notify worker does. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static int count(String tag, String message) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
	}

	protected static boolean logged(String tag, String message) {
		return count(tag, message) > 0;
	}

	public static boolean loggedStartingWith(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(prefix));
	}

	/** Sends Initialize to Platform and waits until the game has applied the config it answers. */
	protected static void initialize() throws InterruptedException {
		Settings.setBoolean("HadLogo", false);
		Platform._this.doAction("Initialize", null);
		await(() -> Settings.getBoolean("HadLogo"));
	}

	/** A string with the given hash, so invokeFunction takes that case (a collision, not its name). */
	protected static String named(int hash) {
		for (int i = 0;; i++) {
			String prefix = "k" + i;
			long rest = (hash - prefix.hashCode() * 961) & 0xffffffffL;
			if (rest / 31 < 65536) {
				return prefix + (char) (rest / 31) + (char) (rest % 31);
			}
		}
	}

	protected Clock call(int hash, Clock... params) {
		Clock result = new Clock();
		assertTrue(app.invokeFunction(named(hash), params, result));
		return result;
	}
}
