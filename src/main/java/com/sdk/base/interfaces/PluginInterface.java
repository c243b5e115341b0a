/*
 * Abstract base of the plugins that Platform drives beside the agent: actions, lifecycle and game
 * events, each with the current Activity.
 */
package com.sdk.base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;

/**
 * Platform calls onCreate and Initialize on its Initialize action, the other lifecycle methods on
 * its Start, Stop, Pause, Resume, Destroy, Result and Intent actions, and the game-event methods
 * with the game's raw argument array. Any action name it does not know goes to doAction.
 */
public abstract class PluginInterface {
	public abstract void doAction(String action, Object[] params);

	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void EnableDataTrack(Activity activity, Object[] params);

	public abstract void CreateRole(Activity activity, Object[] params);

	public abstract void Initialize(Activity activity, Object[] params);

	public abstract void Register(Activity activity, Object[] params);

	public abstract void Level_up(Activity activity, Object[] params);

	public abstract void login(Activity activity, Object callback);

	public abstract void logout(Activity activity, Object callback);

	/**
	 * Platform passes itself as this listener.
	 */
	public abstract void exit(Activity activity, NPCExitListener callback);

	public abstract void pay(Activity activity, NPCPayInfo payInfo, NPCPayResultListener callback);

	public abstract void submitGameInfo(Activity activity, int type, NPCRoleInfo roleInfo);

	// Runs later on the activity's main looper.
	public void runInThread(Activity activity, Runnable runnable) {
		// The Handler is bound to the main looper, so the Runnable runs on the main thread after
		// the current message, not on a new thread; the post returns at once.
		new Handler(activity.getMainLooper()).post(runnable);
	}
}
