/*
 * Told when an SDK has finished initialising, with a StatusCode.
 */
package com.sdk.base.interfaces;

public interface NPCInitSDKListener {
	public void onInitFinish(int code, Object obj);
}
