/*
 * Adapts the CCPaySdk login and payment library to the SdkInterface contract. Initialize sets up
 * the SDK singleton and the image loader, and registers password-change and float-exit hooks that
 * restart the game through platform. login, logout, pay and exit forward to that SDK and translate
 * its callbacks into userListener and the pay result listener. Initialize must run before any of
 * these, since they dereference ccPaySdk. appAttachBaseContext and appOnCreate must have set
 * activity and platform first.
 */
package com.sdk.agent;

import android.util.Log;

import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccpay.sdk.OnAccountPwdChangeListener;
import com.lion.ccpay.sdk.OnLoginCallBack;
import com.lion.ccpay.sdk.OnLoginOutAction;
import com.lion.ccpay.sdk.OnPayListener;
import com.lion.ccpay.sdk.Stats;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sdk.PackInitializeConfig;
import com.sdk.base.StatusCode;
import com.sdk.base.interfaces.NPCExitListener;
import com.sdk.base.interfaces.NPCInitSDKListener;
import com.sdk.base.interfaces.NPCPayResultListener;
import com.sdk.base.interfaces.SdkInterface;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.base.model.NPCUser;

import java.util.UUID;

public class Agent_impl extends SdkInterface{

	/**
	 * Assigned only in Initialize, so it is null until then.
	 */
	CCPaySdk ccPaySdk;
	
	boolean islogout = false;
	
	/**
	 * No action names are handled; every call is a no-op.
	 */
	@Override
	public void doAction(String ActionName, Object[] args) {
		
	}

	/**
	 * Fills config with fixed channel flags, passing agent and channel through unchanged, and
	 * returns the packed form from config.toArray().
	 */
	@Override
	public String[] getGlobalVarStr(PackInitializeConfig config,String agent,String channel) {
		
		config.setAgent(agent);
		
		config.setChannel(channel);  //设置渠道,区别统计渠道
		
		config.useOfficialSDK(false); // 如果需要使用官方SDK设置为true 否则 false
		
		config.AppWillCheckExit(false); // 如果厂商需要在手机返回键时弹出退出确认框 true 否则 false
		
		config.EnableOfficalPay(false); // 启动厂商支付开关
		
		config.HadLoginCacel(false); // 启动厂商登录界面取消按钮 如果有取消按钮设置为true 否则为false
		
		config.addGlobalVar("HadLogo", "Boolean", "true");	//游戏SplashActivity(开屏画面)是否有厂商LOGO
		
		return config.toArray();
	}

	@Override
	public void Initialize(boolean MgorTw, boolean debug,
			NPCInitSDKListener initSDKListener) {
		ccPaySdk = CCPaySdk.getInstance();
		// Needs activity, which appAttachBaseContext sets.
		ccPaySdk.init(this.activity);
		// 初始化图片加载
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.activity);
		// The image loader library must be initialized before it displays any image, so this runs
		// during SDK setup.
		ImageLoader.getInstance().init(config);
		
		// Success is reported before the hooks below are registered and without checking any
		// result from ccPaySdk.init.
		initSDKListener.onInitFinish(StatusCode.SUCCESS, null);
		
		//修改密码回调的方法
       ccPaySdk.setOnAccountPwdChangeListener(new OnAccountPwdChangeListener() {
		
		@Override
		public void onAccountPwdChange() {
			Log.i(TAG, "這裡是修改密码");
			// A password change restarts the game through platform rather than notifying
			// userListener.
			platform.restartGame();
		}
	});
       //注销游戏退出到登录界面的回调
       ccPaySdk.setOnLoginOutAction(new OnLoginOutAction() {
		
		@Override
		public void onLoginOut() {
			Log.i(TAG, "這裡是浮标退出");
			platform.restartGame();
		}
	});
	}
	

	@Override
	public void login() {
		//登录是否成功的回调
	    ccPaySdk.login(loginCallBack);
	}
	
	/**
	 * The callbacks forward to userListener, which must have been set through setUserListener
	 * before the SDK answers.
	 */
	OnLoginCallBack loginCallBack = new OnLoginCallBack() {
		
		@Override
		public void onLoginSuccess(String uid, String appVerifyString, String browser) {
			// appVerifyString becomes the user's second constructor argument; the third callback
			// parameter is not used.
			NPCUser user = new NPCUser(uid,appVerifyString);
			userListener.onLoginSuccess(user, null);
		}
		
		@Override
		public void onLoginFail() {
			userListener.onLoginFailed(null,null);
		}
		
		@Override
		public void onLoginCancel() {
			// A cancel is reported exactly like a failure, with a null message.
			userListener.onLoginFailed(null,null);
		}
	};

	@Override
	public void logout() {
		islogout = true;
		// Takes the SDK offline, then reports a login failure instead of onLogout.
		ccPaySdk.onOffline(false);
		userListener.onLoginFailed(null,null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The base onResume is empty; the SDK's stats are told about the resume with the current
		// activity.
		Stats.onResume(activity);
	}

	@Override
	public void exit(NPCExitListener exitListener) {
		// Exit is handed entirely to the SDK.
		ccPaySdk.onLogOutApp();
	}

	@Override
	public void pay(NPCPayInfo payInfo, final NPCPayResultListener resultListener) {
		String productid = payInfo.getProductid();
		UUID.randomUUID().toString();
		// The current time in milliseconds is appended with no separator. For example, ext
		// "t_p_r_s" at time 12345 becomes "t_p_r_s12345".
		String ext = payInfo.getExt() +  System.currentTimeMillis();
		String pirce = payInfo.getPrice();
		Log.e("", "pirce" +productid + "ext" + ext);
        ccPaySdk.pay(productid, ext, pirce, new OnPayListener() {
			
			@Override
			public void onPayResult(int resultcode, String transactionNumber, String remark) {
				// Maps SDK result codes to listener codes: 200 becomes 0 (SUCCESS), and 201, 202
				// and 203 become 1 (FAILED). Any other code produces no callback.
				switch (resultcode) {
				case 200:
					resultListener.onPayResult(0, null);
					break;
				case 201:
					resultListener.onPayResult(1, null);
					break;
				case 202:
					resultListener.onPayResult(1, null);
				    break;
				case 203:
					resultListener.onPayResult(1, null);
				}
				
			}
		});
	}
	
}
