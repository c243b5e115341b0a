/*
 * Stand-in for the sign-in and billing SDK's statistics (the SDK is not rebuilt): it logs.
 */
package com.lion.ccpay.sdk;

import android.app.Activity;
import android.util.Log;

public class Stats {
	public static void onResume(Activity activity) {
		Log.i("CCPaySdk", "Stats.onResume " + activity);
	}
}
