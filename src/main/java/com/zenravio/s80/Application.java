/*
 * Bridges a game runtime to a Platform SDK layer and to device queries. invokeFunction dispatches
 * calls by name hash and converts Clock values to and from plain arrays for Platform. Actions
 * arriving through putAction are queued, and beforeFrameProcess applies them to settings or to the
 * game. initMoudle must run before platform or notifier are used, and getAdaManager creates the
 * GameManager that handleAction needs. A background NotifyWorker sends queued URL notifications
 * one at a time.
 */
package com.zenravio.s80;

import adapter.AdaApplication;
import adapter.AdaContext;
import adapter.AdaDownloader;
import adapter.AdaManager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import common.ClockList;
import common.MessageQueue;
import common.Paths;

import engine.detail.Clock;
import engine.Settings;

import extend.Storage;

import game.GameManager;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.UUID;

import platform.Actionable;
import platform.Platform;

public class Application extends AdaApplication implements Actionable {
	private Platform platform;
	private GameManager gameManager;
	private MessageQueue messageQueue = new MessageQueue();
	public NotifyWorker notifier;
	public static int status;

	/**
	 * Only a Clock of type 5 is treated as a list, and each element becomes its string form; any
	 * other type yields null, which reaches Platform as a missing argument array.
	 */
	private Object[] unpackArgs(Clock clock) {
		Object[] unpacked = null;
		if (clock.getType() == Clock.LIST) {
			ClockList list = clock.getList();
			unpacked = new Object[list.size()];

			for (int i = 0; i < list.size(); ++i) {
				unpacked[i] = ((Clock) list.get(i)).toString();
			}
		}

		return unpacked;
	}

	/**
	 * Every value must be a String, or the cast throws ClassCastException; the strings are wrapped
	 * as Clocks inside one list Clock.
	 */
	private Clock packArgs(Object[] values) {
		ClockList list = new ClockList();

		for (int i = 0; i < values.length; ++i) {
			list.add(new Clock((String) values[i]));
		}

		return new Clock(list);
	}

	public int getNetworkType() {
		// 获取当前活动网络的状态信息
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns 0 when no network is connected, 1 for mobile and 2 for WiFi; any other connected
		// type stays 0.
		int ret = 0;
		if (networkInfo != null && networkInfo.isConnected()) {
			// 连接的不为空，而且已经连接上
			String typeName = networkInfo.getTypeName();
			ret = typeName.equalsIgnoreCase("MOBILE") ? 1 : 0;
			ret = typeName.equalsIgnoreCase("WIFI") ? 2 : ret;
		}
		return ret;
	}

	protected void markFailed(int code, String info, boolean extac,
			String file_name) {
		status = 2;
	}

	public void handleAction(Object[] action) {
		String name = (String) action[0];
		// Expects the layout built by PackInitializeConfig.toArray: the marker, then name, type,
		// value triples. For {"InitializeConfig","AppNeedPayOrder","Boolean","true"} the loop runs
		// once with i=1. A trailing group shorter than three overruns the array, a bad Number
		// throws NumberFormatException, and unknown types are skipped.
		if (name.equals("InitializeConfig")) {
			// 参数以 名称, 类型, 值 三个一组排列
			for (int i = 1; i < action.length; i += 3) {
				String key = (String) action[i];
				String type = (String) action[i + 1];
				String value = (String) action[i + 2];
				if (type.equals("Boolean")) {
					Settings.setBoolean(key, Boolean.parseBoolean(value));
				} else if (type.equals("Number")) {
					Settings.setInt(key, Integer.parseInt(value));
				} else if (type.equals("String")) {
					Settings.setString(key, value);
				}
			}
		} else if (name.equals("RestartGame")) {
			// gameManager is only set in getAdaManager, so these branches need that call to have
			// happened first.
			this.gameManager.restart();
		} else if (name.equals("ExitGame")) {
			this.gameManager.exit();
		}
	}

	public String getUniqueId() {
		// Fingerprint that the stored md5 is checked against, so a changed serial or device id
		// invalidates the saved id.
		String serialSum = Build.SERIAL + getDeviceId2();
		String save_md5 = null;
		String save_id = null;
		String uniqueId = "";
		try {
			// When the key is absent, a random UUID is stored together with the md5 of it plus the
			// fingerprint, and is returned at once.
			if (!Storage.contains("uid")) {
				uniqueId = UUID.randomUUID().toString();
				String md5 = Paths.md5(uniqueId + serialSum);

				Storage.put("md5", new Clock(md5));
				Storage.put("uid", new Clock(uniqueId));
				Storage.save();
				return uniqueId;
			}

			Storage.load();
			save_md5 = Storage.get("md5").asString();
			save_id = Storage.get("uid").asString();
			String cur_md5 = Paths.md5(save_id + serialSum);
			// 校验失败时清除存储并重新生成
			if (!cur_md5.equals(save_md5)) {
				Storage.clear();
				return getUniqueId();
			}
			uniqueId = save_id;
		} catch (Exception e) {
			uniqueId = "";
		}
		return uniqueId;
	}

	@Override
	public void beforeFrameProcess() {
		// Holds the same lock as putAction, so actions queued from other threads are handled here
		// until the queue reports empty.
		synchronized (this.messageQueue) {
			while (this.messageQueue.size() > 0) {
				Object[] action = (Object[]) this.messageQueue.take();
				this.handleAction(action);
			}
		}
	}

	public String getDeviceId2() {
		try {
			String imei;
			imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			// An id that is missing or shorter than 15 characters, and any exception such as a
			// missing permission, falls back to the all-zero id below.
			if (imei == null || imei.length() < 15) {
				// 无效的imei使用默认值
				throw new RuntimeException();
			}
			return imei;
		} catch (Exception ex) {
			return "000000000000000";
		}
	}

	public String getMacAddress2() {
		try {
			return ((WifiManager) getSystemService(WIFI_SERVICE))
					.getConnectionInfo().getMacAddress().replaceAll(":", "-");
		} catch (Exception ex) {
		}
		return "00-00-00-00-00-00";
	}

	public int getCpuLevel() {
		int level = 1;
		try {
			String result = "";
			String[] args = new String[] { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[24];
			while (in.read(buffer) != -1) {
				result = result + new String(buffer);
			}
			in.close();
			process.destroy();

			// The frequency file is in kHz, so 1200000 gives 1200 MHz: below 1300, level becomes
			// 0, then 1 only on API 14 or newer. 1000000 gives 0 and 1500000 gives 1; any read or
			// parse failure keeps 1.
			int freq = Integer.parseInt(result.trim()) / 1000;
			level = 1;
			if (freq < 1300) {
				level = 0;
				if (freq >= 1100) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						level = 1;
					}
				}
			}
		} catch (Exception ex) {
		}
		return level;
	}

	@Override
	protected void exitConfirm() {
		// AppWillCheckExit arrives through the InitializeConfig action; when true, Platform gets
		// an Exit action instead of the default confirmation.
		if (Settings.getBoolean("AppWillCheckExit")) {
			this.platform.doAction("Exit", null);
		} else {
			super.exitConfirm();
		}
	}

	@Override
	public AdaManager getAdaManager(AdaContext context) {
		Settings.setInt("Quality", this.getCpuLevel());
		Settings.setInt("OS", 1);
		gameManager = new GameManager(this, context);
		return gameManager;
	}

	@Override
	public void initMoudle() {
		// The lifecycle overrides guard against a null platform because it exists only after this
		// call.
		this.platform = new Platform(this, this);
		this.notifier = new NotifyWorker();
	}

	@Override
	public boolean invokeFunction(String name, Object args, Object ret) {
		boolean handled = true;
		Clock[] params = (Clock[]) args;
		Clock result = (Clock) ret;
		// Dispatch uses the name's hash, not the string itself, and unknown hashes return false.
		// Cases that read params need enough elements, and result must be a non-null Clock
		// wherever a case sets it.
		switch (name.hashCode()) {
		case -2031559549:
			result.setInt(getNetworkType());
			break;
		case -1990370973:
			this.notifier.enqueue(params[0].asString());
			break;
		case -1626702538:
			result.setInt(this.platform.getState());
			break;
		case -1257113030:
			result.setInt(this.getCpuLevel());
			break;
		case -849777381:
			result.setString("");
			break;
		case -542156326:
			result.setClock(this.packArgs(this.platform.getResult()));
			break;
		case -65120089:
			this.platform.doAction(params[0].asString(),
					this.unpackArgs(params[1]));
			break;
		case 44414001:
			result.setInt(5);
			break;
		case 472058909:
			result.setString(this.getDeviceId2());
			break;
		case 491580797:
			result.setString(this.getUniqueId());
			break;
		case 1482933689:
			result.setInt(status);
			break;
		case 1958493066:
			result.setString(this.getMacAddress2());
			break;
		case 2054217684:
			this.markFailed(params[0].asInt(), params[1].asString(),
					params[2].asBoolean(), params[3].asString());
			break;
		default:
			handled = false;
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.platform != null) {
			this.platform.doAction("Result",
					new Object[] { Integer.valueOf(requestCode),
							Integer.valueOf(resultCode), data });
		}
	}

	@Override
	public void onDestroy() {
		if (this.platform != null) {
			this.platform.doAction("Destroy", null);
		}
		if (this.notifier != null) {
			this.notifier.stop();
			this.notifier = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (this.platform != null) {
			this.platform.doAction("Intent", new Object[] { intent });
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.platform != null) {
			this.platform.doAction("Pause", null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.platform != null) {
			this.platform.doAction("Resume", null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.platform != null) {
			this.platform.doAction("Start", null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.platform != null) {
			this.platform.doAction("Stop", null);
		}
	}

	@Override
	public void putAction(Object[] action) {
		// Only queues the action; beforeFrameProcess applies it later under the same lock.
		synchronized (this.messageQueue) {
			this.messageQueue.put(action);
		}
	}

	class NotifyWorker implements Runnable {
		private LinkedList<String> urlQueue = new LinkedList<String>();
		private boolean running = true;
		private Thread worker = new Thread(this);

		public NotifyWorker() {
			this.worker.start();
		}

		private void notifyUrl(String url) {
			System.out.println("notify url " + url);
			AdaDownloader.httpNotify(url);
			System.out.println("notify ok");
		}

		public void stop() {
			this.running = false;
			// Notifying wakes a worker blocked in wait so it sees running is false and exits; URLs
			// still queued are dropped.
			synchronized (this.urlQueue) {
				this.urlQueue.notify();
			}
		}

		public void enqueue(String url) {
			synchronized (this.urlQueue) {
				this.urlQueue.addLast(url);
				this.urlQueue.notify();
			}
		}

		@Override
		public void run() {
			System.out.println("httpNotify start");
			while (this.running) {
				String url = null;

				try {
					// Takes at most one URL per pass, or waits when the queue is empty; after
					// waking, the loop re-checks running and the queue.
					synchronized (this.urlQueue) {
						if (this.urlQueue.size() > 0) {
							url = this.urlQueue.removeFirst();
						} else {
							this.urlQueue.wait();
						}
					}
				} catch (Exception ex) {
				}

				// The request runs outside the lock, so enqueue is not blocked while a
				// notification is slow.
				if (url != null) {
					this.notifyUrl(url);
				}
			}
			System.out.println("httpNotify stop");
		}
	}
}
