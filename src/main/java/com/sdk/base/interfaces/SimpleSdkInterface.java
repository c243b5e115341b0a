/*
 * Simplified base that reduces callback-based login and logout to two small notifier interfaces.
 * Subclasses implement login(LoginNotifier) and logout(LogoutNotifier) and call success, failed or
 * finished, which this class forwards to userListener. Configuration goes through setGlobalConfig
 * instead of getGlobalVarStr. exit(listener) reduces to a no-argument exit hook.
 */
package com.sdk.base.interfaces;

import android.util.Log;

import com.sdk.PackInitializeConfig;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCUser;

import platform.Platform;

public abstract class SimpleSdkInterface extends SdkInterface{
	
	public abstract void setGlobalConfig(PackInitializeConfig SDKPackConfig);
	
    @Deprecated
    @Override
	public String[] getGlobalVarStr(PackInitializeConfig SDKPackConfig, String ChannelSupport, String config) {
		// Always returns null; subclasses supply configuration through setGlobalConfig.
		return null;
	}

	public Platform getPlatform(){
		return this.platform;
	}
	
	@Override
	public abstract void Initialize(boolean MgorTw, boolean debug, NPCInitSDKListener InitSDKListener);

	@Override
	public void login(){
		login(new LoginNotifier() {
			
			@Override
			public void success(String uid, String token) {
				// The user is built with the no-argument constructor and filled through setters.
				NPCUser user = new NPCUser();
				user.setUid(uid);
				user.setToken(token);
				
				Log.i(TAG, "callback to sdk user uid:"+user.getUid()+" token:"+user.getToken());
				
				userListener.onLoginSuccess(user, null);
			}
			
			@Override
			public void failed(String message) {
				Log.i(TAG, "callback to sdk user login failed...");
				
				// The subclass's failure message is passed through as the error message.
				userListener.onLoginFailed(message, null);
			}
		});
	}
	
	@Override
	public void logout(){
		logout(new LogoutNotifier() {
			@Override
			public void finished() {
				Log.i(TAG, "callback to sdk user logout...");
				userListener.onLogout(null);
			}
		});
	}
	
	public interface LoginNotifier{
		void success(String uid, String token);
		void failed(String message);
	}
	
	public interface LogoutNotifier{
		void finished();
	}
	
	public abstract void login(LoginNotifier notifier);
	
	public abstract void logout(LogoutNotifier notifier);
	
	public void exit(){
		
	}
	
    @Override
	public void exit(NPCExitListener ExitListener) {
		// The listener is not passed on; subclasses override exit() instead.
		exit();
	}

	@Override
	public abstract void pay(NPCPayInfo PayInfo, NPCPayResultListener PayResultListener);

	@Override
	public abstract void doAction(String ActionName, Object[] args);
	
	public void restartGame(){
		// Requires platform, which appOnCreate sets.
		this.platform.restartGame();
	}

}
