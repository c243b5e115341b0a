/*
 * Abstract base for per-channel SDK adapters. The host sets activity through appAttachBaseContext,
 * platform through appOnCreate and userListener through setUserListener, then calls Initialize,
 * login, pay and exit, which subclasses implement. Lifecycle hooks and optional features default
 * to no-ops. Two helpers run work on the main looper or on a new thread.
 */
package com.sdk.base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.sdk.PackInitializeConfig;
import com.sdk.base.model.NPCChargeInfo;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCRoleInfo;

import platform.Platform;

public abstract class SdkInterface {
	
	/**
	 * Null until appAttachBaseContext runs; runInThread and subclasses dereference it.
	 */
	public Activity activity;
	
	/**
	 * Null until appOnCreate runs.
	 */
	public Platform platform;
	
	public String TAG = "SdkInvoker";
	
	/**
	 * 填充渠道需要的变量
	 * 在此方法中需要配置内容渠道号等
	 * @param SDKPackConfig
	 * @param ChannelSupport
	 * @param config
	 */
	public abstract String[] getGlobalVarStr(PackInitializeConfig SDKPackConfig, String ChannelSupport, String config);

	/**
	 * SDK初始化
	 * @param MgorTw
	 * @param debug
	 * @param InitSDKListener
	 */
	public abstract void Initialize(boolean MgorTw, boolean debug, NPCInitSDKListener InitSDKListener);

	/**
	 * 登录
	 */
	public abstract void login();
	
	/**
	 * 登出
	 */
	public void logout(){
		// Throws NullPointerException if setUserListener was never called.
		userListener.onLogout(null);
	}

	/**
	 * 退出
	 * @param ExitListener
	 */
	public abstract void exit(NPCExitListener ExitListener);

	/**
	 * 支付
	 * @param PayInfo
	 * @param PayResultListener
	 */
	public abstract void pay(NPCPayInfo PayInfo, NPCPayResultListener PayResultListener);
	
	/**
	 * 游戏信息收集
	 * @param Type
	 * @param RoleInfo
	 */
	public void submitGameInfo(int Type, NPCRoleInfo RoleInfo){
		
	}
	
	/**
	 * 进入第三方平台
	 */
	public void enterUserCenter(){
		
	}
	
	/**
	 * 防沉迷查询
	 * @param antiAddictionQueryListerner
	 */
	public void doAntiAddictionQuery(NPCAntiAddictionQueryListerner antiAddictionQueryListerner){
		
	}
	
	/**
	 * 接口回调处理
	 * @param ActionName
	 * @param args
	 */
	public abstract void doAction(String ActionName, Object[] args);
	
	public void appAttachBaseContext(Activity _activity){
		this.activity = _activity;
	}
	
	public void onCreate(){
		
	}
	
	public void onStart(){
		
	}
	
	public void onRestart(){
		
	}
	
	public void onResume(){
		
	}
	
	public void onPause(){
		
	}
	
	public void onStop(){
		
	}
	
	public void onDestroy(){
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	public void onNewIntent(Intent intent){
		
	}
	
	public String getSDKId(){
		// Returns "0" unless a subclass overrides it.
		return "0";
	}
	
	public void onRegister(NPCRoleInfo RoleInfo){
		
	}
	
	public void onCreateRole(NPCRoleInfo RoleInfo){
		
	}
	
	public void onLevelUP(NPCRoleInfo RoleInfo){
		
	}
	
	public void appOnCreate(Platform _platform){
		this.platform = _platform;
	}
	
	public void charge(NPCChargeInfo ChargeInfo, NPCPayResultListener PayResultListener){
		
	}
	
	/**
	 * Shared by every login and logout path of the subclasses; it must be set before those
	 * callbacks fire.
	 */
	public NPCUserListener userListener;

	public void setUserListener(NPCUserListener listener) {
		userListener = listener;
	}
	
	public void runInThread(Runnable runnable) {
		// Builds a new Handler on the activity's main looper each call, so the runnable runs later
		// on the UI thread, after this method returns.
		Handler handler = new Handler(this.activity.getMainLooper());
		handler.post(runnable);
	}
	
	public void runInSysThread(Runnable runnable) {
		// Starts a new thread per call and keeps no reference to it, so callers cannot join or
		// stop it.
		new Thread(runnable).start();
	}
}
