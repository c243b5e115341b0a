/*
 * Connects the game's plugin lifecycle and events to the ReYun tracking SDK, and every ReYun call
 * is gated on the static enableReYun flag. EnableDataTrack sets that flag, so it must run before
 * Initialize, CreateRole and submitGameInfo, which check it inside the runnable they pass to
 * runInThread. onStop and onResume share isActive to restart the heartbeat after the app has been
 * in the background, and onDestroy exits the SDK.
 */
package com.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.reyun.sdk.ReYun;
import com.sdk.base.interfaces.NPCExitListener;
import com.sdk.base.interfaces.NPCPayResultListener;
import com.sdk.base.interfaces.PluginInterface;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;

import platform.Platform;

/**Sdk调用者: 热云平台 
 * */
public class Plugin_reyun extends PluginInterface{
	
	static String TAG="SdkInvoker";
	
	//action
	public static final String CreateRole2="CreateRole2";
	public static final String EnableDataTrack="EnableDataTrack";
	public static final String Stop="Stop";
	public static final String getDeviceInfoReceiveData="getDeviceInfoReceiveData";
	
	/**
	 * Shared by all instances and false until EnableDataTrack parses a true value, so every ReYun
	 * call below is skipped until then.
	 */
	public static boolean enableReYun=false;

	@Override
	public void doAction(String action, Object[] params) {
		
	}
	
	/**
	 * Starts true, so the first onResume starts no heartbeat; only an onStop that finds the app
	 * off the foreground clears it.
	 */
	boolean isActive=true;
	Activity activity=null;
	
	@Override
	public void onCreate(final Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onStop(Activity activity) {
		if (enableReYun &&!ReYun.isAppOnForeground()) {
			isActive=false;
		}
	}
	
	@Override
	public void onDestroy(Activity activity) {
		if (enableReYun) {
			ReYun.exitSdk();
		}
	}

	@Override
	public void onResume(Activity activity) {
		// The heartbeat restarts once per background period, and later resumes skip it until the
		// next such onStop.
		if (enableReYun && !isActive) {
			ReYun.startHeartBeat(activity);
			isActive=true;
		}
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void EnableDataTrack(Activity activity,Object params[]){
		// Only the first element is read, because the break sits outside the if. An empty array
		// leaves the flag unchanged, "true" in any case enables it, any other string or null
		// disables it, and a non-String element throws ClassCastException.
		for(int i=0;i<params.length;i++){
			String val=(String)params[i];
			enableReYun=Boolean.parseBoolean(val);
			if(enableReYun)
			Log.i(TAG, "开启热云");
			break;
		}
	}

	@Override
	public void CreateRole(final Activity activity,final Object params[]) {
		runInThread(activity, new Runnable(){

			@Override
			public void run() {
				try{
					if(enableReYun){
						Log.i(TAG,"热云 CreateRole");
						// Fixed positions, so the array needs at least nine elements; a shorter
						// one throws, and the catch below only prints it.
						String accountId=(String) params[8];
						String serverId=(String) params[3];
						String roleName=(String) params[1];
						ReYun.setRegisterWithAccountID(accountId, ReYun.AccountType.ANONYMOUS.name(), ReYun.Gender.UNKNOWN, "-1", serverId, roleName);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}});
	}
	
	@Override
	public void Initialize(final Activity activity,final Object params[]) {
		runInThread(activity, new Runnable(){

			@Override
			public void run() {
				try{
					if(enableReYun){
						Log.i(TAG,"初始化热云");
						// The channel id joins the two Platform fields with a hyphen, for example
						// "a1" and "c2" give "a1-c2".
						String agent=Platform._this.agent;
						String channel=Platform._this.channel;
						ReYun.initWithKeyAndChannelId(activity,agent+"-"+channel);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}});
	}

	@Override
	public void Register(Activity activity, Object[] params) {

	}

	@Override
	public void Level_up(Activity activity,Object [] params) {
	}

	@Override
	public void login(Activity activity, Object callback) {

	}

	@Override
	public void logout(Activity activity, Object callback) {

	}

	@Override
	public void exit(Activity activity, NPCExitListener callback) {

	}

	@Override
	public void pay(Activity activity, NPCPayInfo payInfo,NPCPayResultListener callback) {

	}
	
	@Override
	public void submitGameInfo(Activity activity,final int type, final NPCRoleInfo roleInfo) {
		this.activity = activity;
		runInThread(activity, new Runnable(){
			public void run() {
				if(enableReYun){
		            try {
		        		Log.i(TAG,"热云 submitGameInfo");
		            	//设置账户id
		            	String accountId=roleInfo.getAccName();
		            	//角色等级
		                int level= roleInfo.getRoleLevel();
		                //角色名称
		                String roleName = roleInfo.getRoleName();
		                //服务器Id
		                String serverId=roleInfo.getServerId();
		                // Uses the same fixed gender and "-1" argument as CreateRole; a null
		                // roleInfo throws inside the try and is only printed.
		                ReYun.setLoginWithAccountID(accountId, level, serverId, roleName, ReYun.Gender.UNKNOWN, "-1");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
