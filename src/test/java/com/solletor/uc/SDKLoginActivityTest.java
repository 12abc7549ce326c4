/*
 * Drives SDKLoginActivity under Robolectric against UCGameSDK and a local MethodServer. The tests
 * cover the splash screen, the no-network path, SDK start-up, sign-in success and failure, logout
 * codes, the back key and guest binding. Each test gets a fresh SDK and server from setUp. Helpers
 * always act on the latest dialog shown, so after each step they follow whichever dialog opened
 * last.
 */
package com.solletor.uc;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.UCGameSDK;

import com.solletor.game.game;
import com.solletor.game.uc.R;
import com.solletor.server.MethodServer;

@RunWith(RobolectricTestRunner.class)
public class SDKLoginActivityTest {

	private MethodServer server;

	@Before
	public void setUp() throws Exception {
		// The reset must come before the server is built, because MethodServer looks sids up in
		// the SDK object it was handed. A later reset leaves the server asking the old instance,
		// which is how some tests force a rejection.
		UCGameSDK.reset();
		server = new MethodServer(UCGameSDK.defaultSDK());
		UCSdkConfig.UCLoginAskReURL = UCSdkConfig.UCLoginAskDeURL = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clearing the active network info makes the connectivity check see no network; otherwise
	 * Robolectric's default connected network stays.
	 */
	private static SDKLoginActivity start(boolean network) {
		if (!network) {
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(
					ConnectivityManager.class)).setActiveNetworkInfo(null);
		}
		return Robolectric.buildActivity(SDKLoginActivity.class).setup().get();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		// Idling runs work posted to the main looper, so the click's effects, such as started
		// activities or new dialogs, exist before asserting.
		shadowMainLooper().idle();
	}

	private static void signIn() {
		((EditText) shadowOf(dialog()).getView()).setText("player1");
		click(BUTTON_POSITIVE);
	}

	/**
	 * Splitting on initSDK gives one more piece than there are occurrences (two calls give 3).
	 * Tests compare only differences between counts, so the offset does not matter.
	 */
	private static int inits() {
		return ShadowLog.getLogsForTag("UCGameSDK").toString().split("initSDK").length;
	}

	@Test
	public void startShowsSplashStartsCrashReportingAndChecksNetwork() {
		SDKLoginActivity activity = start(false);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals(R.drawable.xdw_main_bg, shadowOf(content.getChildAt(0)
				.getBackground()).getCreatedFromResId());
		assertNull(activity.findViewById(R.id.gameLoginBtn));
		assertEquals("crash reporting started", ShadowLog.getLogsForTag("TestinAgent").get(0).msg);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void noNetworkOffersSettings() {
		SDKLoginActivity activity = start(false);
		assertEquals("网络未连接,请设置网络", shadowOf(dialog()).getMessage().toString());
		click(BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
		ShadowConnectivityManager.reset(); // 网络已连接
		shadowOf(activity).receiveResult(settings, 0, null);
		assertNotNull(activity.findViewById(R.id.gameLoginBtn));
	}

	@Test
	public void sdkStartsWithConfigAndShowsLogin() {
		UCSdkConfig.cpId = 11;
		UCSdkConfig.gameId = 22;
		UCSdkConfig.serverId = 33;
		SDKLoginActivity activity = start(true);
		// The expected line is what initSDK logs: GameParamInfo.toString, the log level, the debug
		// flag, then the orientation and login UI switch set before init.
		assertEquals("initSDK cpId=11,gameId=22,serverId=33 ERROR debug=false PORTRAIT USE_WIDGET",
				ShadowLog.getLogsForTag("UCGameSDK").get(0).msg);
		assertNotNull(activity.findViewById(R.id.gameLoginBtn));
		assertEquals("登录", title());
	}

	@Test
	public void signInStartsGameWithConfirmedAccount() {
		SDKLoginActivity activity = start(true);
		signIn();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(game.class.getName(), next.getComponent().getClassName());
		assertEquals("player1", next.getStringExtra("user_name"));
		// MethodServer numbers accounts from 1 in first-seen order, so the first account on a
		// fresh server gets id 1.
		assertEquals("1", next.getStringExtra("user_id"));
		assertEquals(UCGameSDK.defaultSDK().getSid(), next.getStringExtra("user_sign"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signInFailures() {
		UCGameSDK.reset(); // 服务器不认识新SDK发出的sid
		SDKLoginActivity activity = start(true);
		signIn();
		// The server answers code 10 for an unknown sid, and the test expects no game start, the
		// sid kept and no toast.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(UCGameSDK.defaultSDK().getSid());
		assertNull(ShadowToast.getTextOfLatestToast());

		// With the server stopped the request fails, which is expected to clear the sid, show the
		// failure toast and report a login json error to TestinAgent.
		server.stop();
		activity.findViewById(R.id.gameLoginBtn).performClick();
		signIn();
		assertNull(UCGameSDK.defaultSDK().getSid());
		assertEquals("登陆验证失败，请重新登陆！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("TestinAgent").toString().contains("UCSDK login json error"));

		int inits = inits();
		// The new SDK has no GameParamInfo yet, so pressing the login button is expected to run
		// initSDK once more.
		UCGameSDK.reset();
		activity.findViewById(R.id.gameLoginBtn).performClick();
		assertEquals(inits + 1, inits());
	}

	@Test
	public void loginButtonStartsLoginAgain() {
		SDKLoginActivity activity = start(true);
		AlertDialog first = dialog();
		click(BUTTON_NEGATIVE);
		activity.findViewById(R.id.gameLoginBtn).performClick();
		assertNotSame(first, dialog());
	}

	@Test
	public void logoutNoticesLogOutOrStartAgain() {
		UCGameSDK.reset(); // 服务器拒绝,会话保留
		start(true);
		UCGameSDK sdk = UCGameSDK.defaultSDK();
		signIn();
		sdk.notifyLogout(-2, "");
		assertNull(sdk.getSid());
		// Each code is expected to open a fresh login dialog; only -10, the code login answers
		// when the SDK is not initialised, should also re-run initSDK.
		for (int code : new int[] { -11, 0, -10 }) {
			AlertDialog login = dialog();
			int inits = inits();
			sdk.notifyLogout(code, "");
			assertNotSame(login, dialog());
			assertEquals(code == -10 ? inits + 1 : inits, inits());
		}
	}

	@Test
	public void backKeyShowsExitAndCancelLogsInAgain() {
		SDKLoginActivity activity = start(true);
		AlertDialog login = dialog();
		// The back key must be consumed and open the exit dialog; cancelling it (-703) should
		// bring the login dialog back.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("退出游戏", title());
		click(BUTTON_NEGATIVE);
		assertNotSame(login, dialog());
		assertEquals("登录", title());
	}

	@Test
	public void guestBindingSucceeds() {
		start(true);
		// Passes only if the activity registered a bind operation during start-up that reports
		// success.
		assertTrue(UCGameSDK.defaultSDK().bindGuest("guest").isSuccess());
	}
}
