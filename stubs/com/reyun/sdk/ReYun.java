/*
 * Stand-in for the analytics SDK (a service that is not rebuilt): each call is logged with its
 * arguments, and isAppOnForeground asks the system about the context that init stored.
 */
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class ReYun {
	public enum AccountType {
		ANONYMOUS
	}

	public enum Gender {
		UNKNOWN
	}

	private static Context context;

	private static void log(String call, Object... args) {
		Log.i("ReYun", call + " " + Arrays.toString(args));
	}

	public static void initWithKeyAndChannelId(Context appContext, String channelId) {
		context = appContext;
		log("initWithKeyAndChannelId", channelId);
	}

	public static void exitSdk() {
		log("exitSdk");
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId,
			String roleName, Gender gender, String age) {
		log("setLoginWithAccountID", accountId, level, serverId, roleName, gender, age);
	}

	public static void setRegisterWithAccountID(String accountId, String accountType,
			Gender gender, String age, String serverId, String roleName) {
		log("setRegisterWithAccountID", accountId, accountType, gender, age, serverId, roleName);
	}

	public static void setQuest(String questId, String questStatus, String questType) {
		log("setQuest", questId, questStatus, questType);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
		log("setPayment", transactionId, paymentType, currencyType, currencyAmount,
				virtualCoinAmount, iapName, iapAmount, level);
	}

	public static void setEconomy(String itemName, int itemAmount, float itemTotalPrice) {
		log("setEconomy", itemName, itemAmount, itemTotalPrice);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		log("setEvent", eventName, extra);
	}

	/**
	 * The context is ignored and the call is only logged, so no heartbeat is sent as it is in the
	 * analytics SDK.
	 */
	public static void startHeartBeat(Context appContext) {
		log("startHeartBeat");
	}

	public static boolean isAppOnForeground() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
