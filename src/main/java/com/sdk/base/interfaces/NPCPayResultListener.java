/*
 * Told the outcome of a payment, with a StatusCode.
 */
package com.sdk.base.interfaces;

public interface NPCPayResultListener {
	public void onPayResult(int code, Object obj);
}
