/*
 * Joins the app to the SDK layer: it creates the agent (Agent_impl) and the plugin (Plugin_reyun)
 * and routes each named action to them. The state and result of the last request are kept for the
 * game to read, and each result is also handed to the Actionable as {action, status, ...}.
 */
package platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.Intent;

import com.sdk.PackInitializeConfig;
import com.sdk.agent.Agent_impl;
import com.sdk.base.StatusCode;
import com.sdk.base.interfaces.NPCExitListener;
import com.sdk.base.interfaces.NPCInitSDKListener;
import com.sdk.base.interfaces.NPCPayResultListener;
import com.sdk.base.interfaces.NPCUserListener;
import com.sdk.base.interfaces.PluginInterface;
import com.sdk.base.interfaces.SdkInterface;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;
import com.sdk.base.model.NPCUser;
import com.sdk.plugin.Plugin_reyun;
import com.zenravio.s80.cc.BuildConfig;

/**
 * Platform listens for the init, user and pay results itself, so every SDK answer ends in finish.
 */
public class Platform implements NPCUserListener, NPCInitSDKListener, NPCPayResultListener,
		NPCExitListener {
	/** Selects how NPCRoleInfo and NPCPayInfo read the game's arguments. */
	public static int GAME_TYPE = 1;
	/**
	 * Holds the most recently constructed Platform.
	 */
	public static Platform _this;

	/** No request yet, a request waiting for its answer, an answered request. */
	public static final int STATE_IDLE = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_FINISHED = 2;

	public String agent;
	public String channel;
	public final SdkInterface sdk = new Agent_impl();
	public final PluginInterface plugin = new Plugin_reyun();
	private final Activity activity;
	private final Actionable actionable;
	private final NPCRoleInfo roleInfo = new NPCRoleInfo();
	/**
	 * Names the action that the next finish reports, so an answer arriving after a newer request
	 * is reported under the newer name.
	 */
	private String request = "";
	private int state = STATE_IDLE;
	/**
	 * Empty until the first finish.
	 */
	private Object[] result = new Object[0];

	public Platform(Activity activity, Actionable actionable) {
		_this = this;
		this.activity = activity;
		this.actionable = actionable;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			// Plain numbers in the manifest's meta-data are read back as Integers.
			agent = String.valueOf(info.metaData.get("agent"));
			// If the manifest has no meta-data, the exception leaves agent and channel null; a
			// missing key gives the string "null" instead.
			channel = String.valueOf(info.metaData.get("channel"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getState() {
		return state;
	}

	public Object[] getResult() {
		return result;
	}

	public void restartGame() {
		actionable.putAction(new Object[] { "RestartGame" });
	}

	/**
	 * For example, with request "Login", finish(StatusCode.SUCCESS, uid, token) builds {"Login",
	 * the code as a string, uid, token}, keeps it as result and queues it to the actionable.
	 */
	private void finish(int code, String... extra) {
		Object[] answer = new Object[2 + extra.length];
		answer[0] = request;
		answer[1] = String.valueOf(code);
		System.arraycopy(extra, 0, answer, 2, extra.length);
		result = answer;
		state = STATE_FINISHED;
		actionable.putAction(answer);
	}

	public void doAction(String name, Object[] args) {
		// Only these five names wait for an SDK answer; the lifecycle and game-event names report
		// nothing, and the final else answers at once.
		if (name.equals("Initialize") || name.equals("Login") || name.equals("Logout")
				|| name.equals("Pay") || name.equals("Exit")) {
			request = name;
			state = STATE_WAITING;
		}
		if (name.equals("Initialize")) {
			// Steps run in application order, attach and then create, and the SDK's global
			// variable array is queued to the actionable before Initialize starts.
			sdk.appAttachBaseContext(activity);
			sdk.appOnCreate(this);
			sdk.onCreate();
			plugin.onCreate(activity);
			sdk.setUserListener(this);
			actionable.putAction(sdk.getGlobalVarStr(new PackInitializeConfig(), agent, channel));
			sdk.Initialize(false, BuildConfig.DEBUG, this);
			plugin.Initialize(activity, args);
		} else if (name.equals("Login")) {
			sdk.login();
		} else if (name.equals("Logout")) {
			sdk.logout();
		} else if (name.equals("Pay")) {
			// Uses the roleInfo that the last CreateRole, Register, Level_up or SubmitGameInfo
			// action filled in.
			sdk.pay(new NPCPayInfo(roleInfo, args), this);
		} else if (name.equals("Exit")) {
			sdk.exit(this);
			plugin.exit(activity, this);
			// ExitGame is queued right after the exit calls, without waiting for any callback.
			actionable.putAction(new Object[] { "ExitGame" });
		} else if (name.equals("EnableDataTrack")) {
			plugin.EnableDataTrack(activity, args);
		} else if (name.equals("CreateRole")) {
			roleInfo.setCreateRoleArgs(args);
			sdk.onCreateRole(roleInfo);
			plugin.CreateRole(activity, args);
		} else if (name.equals("Register")) {
			roleInfo.setRegisterArgs(args);
			sdk.onRegister(roleInfo);
			plugin.Register(activity, args);
		} else if (name.equals("Level_up")) {
			roleInfo.setLevelupArgs(args);
			sdk.onLevelUP(roleInfo);
			plugin.Level_up(activity, args);
		} else if (name.equals("SubmitGameInfo")) {
			roleInfo.setSubmitArgs(args);
			sdk.submitGameInfo(NPCRoleInfo.AT_ENTER_GAME, roleInfo);
			plugin.submitGameInfo(activity, NPCRoleInfo.AT_ENTER_GAME, roleInfo);
		} else if (name.equals("Start")) {
			sdk.onStart();
			plugin.onStart(activity);
		} else if (name.equals("Stop")) {
			sdk.onStop();
			plugin.onStop(activity);
		} else if (name.equals("Pause")) {
			sdk.onPause();
			plugin.onPause(activity);
		} else if (name.equals("Resume")) {
			sdk.onResume();
			plugin.onResume(activity);
		} else if (name.equals("Destroy")) {
			sdk.onDestroy();
			plugin.onDestroy(activity);
		} else if (name.equals("Result")) {
			// args must be {Integer requestCode, Integer resultCode, Intent}; any other shape
			// throws before either call is made.
			sdk.onActivityResult((Integer) args[0], (Integer) args[1], (Intent) args[2]);
			plugin.onActivityResult((Integer) args[0], (Integer) args[1], (Intent) args[2]);
		} else if (name.equals("Intent")) {
			sdk.onNewIntent((Intent) args[0]);
			plugin.onNewIntent(activity, (Intent) args[0]);
		} else {
			// Any other name goes to both the SDK and the plugin and is answered at once with
			// FINISH under that name.
			sdk.doAction(name, args);
			plugin.doAction(name, args);
			// Set here because the five-name check above does not set request for these names.
			request = name;
			finish(StatusCode.FINISH);
		}
	}

	@Override
	public void onInitFinish(int code, Object obj) {
		finish(code);
	}

	@Override
	public void onLoginSuccess(NPCUser user, Object obj) {
		// A login success adds the uid and the token after the code.
		finish(StatusCode.SUCCESS, user.getUid(), user.getToken());
	}

	@Override
	public void onLoginFailed(String message, Object obj) {
		// The failure message is dropped; only ERR_NOT_LOGIN is reported.
		finish(StatusCode.ERR_NOT_LOGIN);
	}

	@Override
	public void onLogout(Object obj) {
		finish(StatusCode.SUCCESS);
	}

	@Override
	public void onPayResult(int code, Object obj) {
		finish(code);
	}
}
