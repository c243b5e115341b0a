/*
 * Robolectric tests of the running game activity, built on GameTestSupport's app, controller and
 * helpers. They check that the frame thread and the lifecycle reach GameManager, that an id
 * persists across starts, that actions passed to putAction are applied, that a notify URL gets
 * requested, how keys, touches and the back key are handled, and how SoundManager's player and
 * cache behave. Private state, such as the Settings map and fields of the app and SoundManager, is
 * read through reflection.
 */
package com.zenravio.s80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adapter.AdaMusic;

import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import engine.Settings;
import engine.SoundManager;
import engine.detail.Clock;
import engine.detail.SizedCache;

import extend.Storage;

import game.GameManager;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestSupport {
	private static final int UNIQUE_ID = 491580797;

	private static Map<String, Object> settings() {
		// Reads the private map so a test can tell a key that was never set from one set to false
		// or 0.
		return ReflectionHelpers.getStaticField(Settings.class, "values");
	}

	@Test
	public void gameActivityRunsFramesAndTellsTheManagerOfItsLifecycle() throws Exception {
		// The last Platform constructed must be the one the app holds.
		assertSame(Platform._this, ReflectionHelpers.getField(app, "platform"));
		assertNotNull(app.notifier);
		assertTrue(settings().containsKey("Quality"));
		assertEquals(1, Settings.getInt("OS"));
		GameManager game = ReflectionHelpers.getField(app, "gameManager");
		// More than two frames shows that updateFrame is being called repeatedly, not just once.
		await(() -> game.getFrames() > 2);
		assertTrue(logged("GameManager", "showNotify"));
		controller.pause();
		assertTrue(logged("GameManager", "hideNotify"));
		controller.stop().destroy();
		assertTrue(logged("GameManager", "destroy"));
	}

	@Test
	public void uniqueIdStaysAcrossStartsAndChangesWithTheFingerprint() throws Exception {
		// Reloading from the file drops values held in memory from earlier tests in this process.
		Storage.load();
		String first = call(UNIQUE_ID).asString();
		assertEquals(36, first.length());
		// The id must survive a stop and a restart of the game.
		stopGame();
		startGame();
		assertEquals(first, call(UNIQUE_ID).asString());
		// Changing Build.SERIAL changes the fingerprint, so a new id appears and then stays the
		// same on the next call.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "another-device");
		String changed = call(UNIQUE_ID).asString();
		assertNotEquals(first, changed);
		assertEquals(changed, call(UNIQUE_ID).asString());
	}

	@Test
	public void initializeConfigIsAppliedByTypeOnTheFrameThread() throws Exception {
		// Entries come as triples of name, type and value: Boolean and Number values are parsed,
		// String values are kept, and the Color triple is not stored at all.
		app.putAction(new Object[] { "InitializeConfig", "TestFlag", "Boolean", "true", "TestCount",
				"Number", "7", "TestColor", "Color", "red", "TestName", "String", "text" });
		// TestName is the last entry, so the test waits for it and then checks the earlier ones.
		await(() -> "text".equals(settings().get("TestName")));
		assertTrue(Settings.getBoolean("TestFlag"));
		assertEquals(7, Settings.getInt("TestCount"));
		assertFalse(settings().containsKey("TestColor"));
	}

	@Test
	public void restartAndExitActionsReachTheGame() throws Exception {
		app.putAction(new Object[] { "RestartGame" });
		// Both commands take effect asynchronously, so the test waits for them instead of checking
		// at once.
		await(() -> logged("GameManager", "restart"));
		app.putAction(new Object[] { "ExitGame" });
		await(app::isFinishing);
	}

	@Test
	public void notifyWorkerSendsAQueuedUrl() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// A length of -1 sends no body, so the reader reaches end of stream at once.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The request goes out from another thread, so the test waits until the server has
			// recorded the path together with its query.
			call(-1990370973, new Clock("http://127.0.0.1:" + server.getAddress().getPort() + "/n?id=1"));
			await(() -> requests.contains("/n?id=1"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void keysAndPointersReachTheManagerAndBackConfirmsOrExits() throws Exception {
		View view = ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// A repeated ACTION_DOWN for the same key must not cause a second keyPressed, hence the
		// count of exactly one for KEYCODE_A, which is 29.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 6, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 7, 8, 0));
		assertEquals(1, count("GameManager", "keyPressed 29"));
		for (String line : new String[] { "keyReleased 29", "pointerPressed 3,4", "pointerDragged 5,6",
				"pointerReleased 7,8" }) {
			assertTrue(line, logged("GameManager", line));
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Without AppWillCheckExit, the back key only opens the confirm dialog and the activity
		// keeps running.
		app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(app.isFinishing());
		initialize();
		// With the flag set after initialize, the second back press ends in finishing; the flag is
		// reset afterwards so later tests see the default.
		Settings.setBoolean("AppWillCheckExit", true);
		app.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		await(app::isFinishing);
		Settings.setBoolean("AppWillCheckExit", false);
	}

	@Test
	public void soundPlaysPausesMutesSetsVolumeAndStops() throws Exception {
		SoundManager.playMusic("1.wav", true);
		AdaMusic player = ReflectionHelpers.getField(
				ReflectionHelpers.getStaticField(SoundManager.class, "bgMusic"), "player");
		assertTrue(player.isPlaying());
		SoundManager.setMusicVolume(50);
		// setMusicVolume(50) reaches the player as 0.5f; muting sets the volume to 0, and unmuting
		// restores the last volume.
		assertEquals(0.5f, (float) ReflectionHelpers.getField(player, "volume"), 0);
		SoundManager.setMuted(true);
		assertEquals(0f, (float) ReflectionHelpers.getField(player, "volume"), 0);
		SoundManager.setMuted(false);
		assertEquals(0.5f, (float) ReflectionHelpers.getField(player, "volume"), 0);
		SoundManager.setMusicVolume(100);
		// Pausing the activity pauses the player through GameManager.hideNotify, and resuming
		// makes it play again.
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());
		SoundManager.stopMusic();
		assertFalse(player.isPlaying());
	}

	@Test
	public void soundCacheEvictsPastItsHighMarkAndKeepsThePlayingMusic() {
		// 512 to 1024 bytes; each test sound is 804.
		Settings.setInt("MusicMemory", 1);
		SoundManager.initCache();
		// Reset straight away, after initCache has read it, so the setting does not carry into
		// other tests.
		Settings.setInt("MusicMemory", 0);
		SoundManager.playMusic("1.wav", true);
		SoundManager.preload("2.wav", false);
		SizedCache cache = ReflectionHelpers.getStaticField(SoundManager.class, "cache");
		assertNotNull(cache.get("1.wav"));
		// The second 804-byte sound brings the sum to 1608, over the 1024 high mark; eviction down
		// to 512 leaves the playing music in place and releases the preloaded sound, which leaves
		// 804.
		assertNull(cache.get("2.wav"));
	}
}
