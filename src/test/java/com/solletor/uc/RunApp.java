/*
 * Runs the sign-in flow once, end to end, and prints what would be on screen instead of asserting.
 * It starts a local MethodServer and launches SDKLoginActivity, then prints the first dialog's
 * title and message. If the system property account is set, it types that account into the login
 * dialog, confirms, and launches whatever activity was started next.
 */
package com.solletor.uc;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.UCGameSDK;

import com.solletor.game.uc.R;
import com.solletor.server.MethodServer;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		MethodServer server = new MethodServer(UCGameSDK.defaultSDK());
		// Both URLs point at the local server, so the check reaches it whatever debugMode is.
		UCSdkConfig.UCLoginAskReURL = UCSdkConfig.UCLoginAskDeURL = server.url();
		Activity activity = Robolectric.buildActivity(SDKLoginActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		show(activity);
		System.out.println("对话框: " + shadowOf(dialog).getTitle() + shadowOf(dialog).getMessage());
		String account = System.getProperty("account");
		if (account != null) {
			((EditText) shadowOf(dialog).getView()).setText(account);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowMainLooper().idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get());
		}
		server.stop();
	}

	/**
	 * A TextView content view prints its own text, a view holding gameLoginBtn counts as the login
	 * screen, and anything else counts as the splash screen.
	 */
	private static void show(Activity activity) {
		View view = shadowOf(activity).getContentView();
		System.out.println("画面: " + (view instanceof TextView ? ((TextView) view).getText()
				: view.findViewById(R.id.gameLoginBtn) != null ? "login" : "splashscreen"));
	}
}
