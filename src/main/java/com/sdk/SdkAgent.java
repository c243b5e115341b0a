/*
 * Contract for an SDK agent: setup with an Activity, then login, pay and logout calls taking loose
 * argument arrays, plus lifecycle callbacks.
 */
package com.sdk;

import android.app.Activity;

public interface SdkAgent {
	public void init(Activity act, Object[] objs);
	public void login(Object[] objs);
	public void pay(Object[] objs);
	public void logout(Object[] objs);
	
	// lifecycle
	public void onCreate();
	public void onStart();
	public void onReStart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onDestory();
	public void onIntent();
}
