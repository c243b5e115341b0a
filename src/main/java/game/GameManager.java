/*
 * Stand-in for the game runtime, a host program that is not rebuilt here. It runs no game: it
 * counts frames, logs the input that AdaContext forwards, pauses, resumes and releases the sounds,
 * and restarts or exits as the runtime would.
 */
package game;

import adapter.AdaContext;
import adapter.AdaEGL20;
import adapter.AdaManager;

import android.util.Log;

import com.zenravio.s80.Application;

import engine.SoundManager;

public class GameManager extends AdaManager {
	private static final String TAG = "GameManager";
	private final AdaContext context;
	private volatile int frames;

	public GameManager(Application application, AdaContext context) {
		this.context = context;
		SoundManager.initCache();
	}

	public int getFrames() {
		return frames;
	}

	public void restart() {
		Log.i(TAG, "restart");
		frames = 0;
	}

	public void exit() {
		context.exitApplication();
	}

	@Override
	public void updateFrame() {
		frames++;
	}

	@Override
	public void paintFrame(AdaEGL20 gl, boolean late) {
	}

	@Override
	public void destroyEGL(AdaEGL20 gl) {
	}

	@Override
	public int getFramePerSecond() {
		return 30;
	}

	@Override
	public void gravityChanged(float x, float y, float z) {
	}

	@Override
	public void keyPressed(int keyCode) {
		Log.i(TAG, "keyPressed " + keyCode);
	}

	@Override
	public void keyReleased(int keyCode) {
		Log.i(TAG, "keyReleased " + keyCode);
	}

	@Override
	public void pointerPressed(int x, int y) {
		Log.i(TAG, "pointerPressed " + x + "," + y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		Log.i(TAG, "pointerReleased " + x + "," + y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		Log.i(TAG, "pointerDragged " + x + "," + y);
	}

	@Override
	public void hideNotify() {
		Log.i(TAG, "hideNotify");
		SoundManager.pauseAll();
	}

	@Override
	public void showNotify() {
		Log.i(TAG, "showNotify");
		SoundManager.resumeAll();
	}

	@Override
	public void destroy() {
		Log.i(TAG, "destroy");
		SoundManager.releaseAll();
	}
}
