/*
 * Stand-in for the sign-in and billing SDK's interface of the same name (the SDK is not rebuilt).
 */
package com.lion.ccpay.sdk;

public interface OnAccountPwdChangeListener {
	void onAccountPwdChange();
}
