/*
 * Stand-in for the sign-in and billing SDK's interface of the same name (the SDK is not rebuilt).
 */
package com.lion.ccpay.sdk;

public interface OnLoginCallBack {
	void onLoginSuccess(String uid, String token, String browser);

	void onLoginFail();

	void onLoginCancel();
}
