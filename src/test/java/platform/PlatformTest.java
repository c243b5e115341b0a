package platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccpay.sdk.OnAccountPwdChangeListener;
import com.lion.ccpay.sdk.OnLoginCallBack;
import com.lion.ccpay.sdk.OnLoginOutAction;
import com.sdk.base.model.NPCPayInfo;
import com.sdk.plugin.Plugin_reyun;
import com.zenravio.s80.GameTestSupport;

import engine.Settings;
import engine.detail.Clock;

import common.ClockList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends GameTestSupport {
	@Test
	public void initializeRoundTripAppliesTheConfigInTheGame() throws Exception {
		// Agent is set to 0 first, so reading 1 afterwards shows that this initialize applied the
		// config.
		Settings.setInt("Agent", 0);
		initialize();
		assertEquals(1, Settings.getInt("Agent"));
		assertEquals(Platform.STATE_FINISHED, Platform._this.getState());
		assertArrayEquals(new Object[] { "Initialize", "0" }, Platform._this.getResult());
	}

	@Test
	public void loginReportsTheAccountThenLogoutSignsOut() throws Exception {
		initialize();
		Platform._this.doAction("Login", null);
		Object[] login = Platform._this.getResult();
		assertEquals(Arrays.asList("Login", "0"), Arrays.asList(login).subList(0, 2));
		assertTrue(logged("CCPaySdk", "login " + login[2]));
		assertEquals(36, ((String) login[3]).length());
		Platform._this.doAction("Logout", null);
		assertArrayEquals(new Object[] { "Logout", "505" }, Platform._this.getResult());
	}

	@Test
	public void payWithTheScreensArgumentsIsUnpaidAndOnlyKnownCodesAnswer() throws Exception {
		initialize();
		// The fourth entry of the sample activity's args field is the argument array the Pay
		// screen uses.
		Object[] args = (Object[]) ReflectionHelpers.<Object[]>getField(
				new com.example.sdktemplate.MainActivity(), "args")[3];
		Platform._this.doAction("Pay", args);
		assertTrue(logged("SdkInvoker", "ext2:YOUR_PAY_GAME_ID_0_0100500000000001_1005_testuser0001"));
		assertTrue(loggedStartingWith("CCPaySdk", "pay " + args[2] + " YOUR_PAY_GAME_ID_0_"));
		assertArrayEquals(new Object[] { "Pay", "1" }, Platform._this.getResult());
		// A price of "2.10" gives a total of 210 and a count of 21.
		Object[] priced = args.clone();
		priced[3] = "2.10";
		NPCPayInfo info = new NPCPayInfo(null, priced);
		assertEquals(210, info.getTotal());
		assertEquals(21, info.getCount());
		CCPaySdk sdk = CCPaySdk.getInstance();
		try {
			// Changing payResult checks the other codes: 200 answers "0", while 500 gets no answer
			// and leaves Platform waiting. The finally block puts 201 back, because the singleton
			// outlives this test.
			ReflectionHelpers.setField(sdk, "payResult", 200);
			Platform._this.doAction("Pay", args);
			assertArrayEquals(new Object[] { "Pay", "0" }, Platform._this.getResult());
			ReflectionHelpers.setField(sdk, "payResult", 500);
			Platform._this.doAction("Pay", args);
			assertEquals(Platform.STATE_WAITING, Platform._this.getState());
		} finally {
			ReflectionHelpers.setField(sdk, "payResult", 201);
		}
	}

	@Test
	public void invokeFunctionReadsStateAndResultAndSendsActions() {
		// call uses named(hash), so invokeFunction takes the case for that hash. This one reads
		// the state, which is idle before any action is sent.
		assertEquals(Platform.STATE_IDLE, call(-1626702538).asInt());
		ClockList args = new ClockList();
		args.add(new Clock("x"));
		// This case sends the action "Contacts" with a one-element list. After it, the state reads
		// finished and the result case returns the list [Contacts, 2].
		call(-65120089, new Clock("Contacts"), new Clock(args));
		assertEquals(Platform.STATE_FINISHED, call(-1626702538).asInt());
		Clock result = call(-542156326);
		assertEquals(5, result.getType());
		assertEquals("[Contacts, 2]", result.getList().toString());
	}

	@Test
	public void cancelledLoginReportsItsCodeAndSdkSignOutsRestartTheGame() throws Exception {
		initialize();
		Platform._this.doAction("Login", null);
		ReflectionHelpers.<OnLoginCallBack>getField(Platform._this.sdk, "loginCallBack").onLoginCancel();
		assertArrayEquals(new Object[] { "Login", "505" }, Platform._this.getResult());
		CCPaySdk sdk = CCPaySdk.getInstance();
		ReflectionHelpers.<OnAccountPwdChangeListener>getField(sdk, "pwdChangeListener").onAccountPwdChange();
		await(() -> count("GameManager", "restart") == 1);
		ReflectionHelpers.<OnLoginOutAction>getField(sdk, "loginOutAction").onLoginOut();
		await(() -> count("GameManager", "restart") == 2);
	}

	@Test
	public void reyunTracksWithAgentChannelReportsTheRoleAndRestartsTheHeartbeat() throws Exception {
		Platform platform = Platform._this;
		try {
			// EnableDataTrack is sent before initialize so that the analytics init runs with the
			// agent channel.
			platform.doAction("EnableDataTrack", new Object[] { "true" });
			initialize();
			assertTrue(logged("ReYun", "initWithKeyAndChannelId [1-1]"));
			Object[] role = { "id", "hero", "3", "s1", "Server 1", "club", "game", "0", "acc", "vip" };
			platform.doAction("CreateRole", role);
			platform.doAction("SubmitGameInfo", role);
			ShadowLooper.idleMainLooper();
			assertTrue(logged("ReYun", "setRegisterWithAccountID [acc, ANONYMOUS, UNKNOWN, -1, s1, hero]"));
			assertTrue(logged("ReYun", "setLoginWithAccountID [acc, 3, s1, hero, UNKNOWN, -1]"));

			platform.doAction("Stop", null);
			platform.doAction("Resume", null);
			// While the process is not marked cached, a Stop and Resume pair does not start the
			// heartbeat.
			assertFalse(logged("ReYun", "startHeartBeat []"));
			RunningAppProcessInfo background = new RunningAppProcessInfo(app.getPackageName(), 1, null);
			background.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.setProcesses(Arrays.asList(background));
			platform.doAction("Stop", null);
			platform.doAction("Resume", null);
			platform.doAction("Resume", null);
			assertEquals(1, count("ReYun", "startHeartBeat []"));
		} finally {
			// enableReYun is static, so it is reset here to keep it from reaching later tests.
			Plugin_reyun.enableReYun = false;
		}
	}
}
