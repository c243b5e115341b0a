/*
 * Stand-in for the sign-in and billing SDK (a service that is not rebuilt). Sign-in answers at
 * once with a guest account it makes up; billing always answers unpaid (201); the account
 * listeners are kept for the SDK's own screens, which the stand-in does not have.
 */
package com.lion.ccpay.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

public class CCPaySdk {
	private static final String TAG = "CCPaySdk";
	private static CCPaySdk instance;
	private Activity activity;
	private OnAccountPwdChangeListener pwdChangeListener;
	private OnLoginOutAction loginOutAction;
	private String uid;
	private int payResult = 201;

	public static synchronized CCPaySdk getInstance() {
		if (instance == null) {
			instance = new CCPaySdk();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		Log.i(TAG, "init " + activity);
	}

	public void setOnAccountPwdChangeListener(OnAccountPwdChangeListener listener) {
		pwdChangeListener = listener;
	}

	public void setOnLoginOutAction(OnLoginOutAction action) {
		loginOutAction = action;
	}

	public void login(OnLoginCallBack callBack) {
		uid = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		Log.i(TAG, "login " + uid);
		callBack.onLoginSuccess(uid, UUID.randomUUID().toString(), null);
	}

	public void onOffline(boolean online) {
		Log.i(TAG, "onOffline " + online + " " + uid);
		uid = null;
	}

	public void onLogOutApp() {
		Log.i(TAG, "onLogOutApp " + uid);
		uid = null;
	}

	public void pay(String productId, String ext, String price, OnPayListener listener) {
		Log.i(TAG, "pay " + productId + " " + ext + " " + price + " -> " + payResult);
		listener.onPayResult(payResult, null, null);
	}
}
