/* Stand-in for UC's game SDK (sign-in service): its login dialog issues the sids that MethodServer checks. */
package cn.uc.gamesdk;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import cn.uc.gamesdk.info.GameParamInfo;

public class UCGameSDK {

	private static UCGameSDK sdk = new UCGameSDK();

	private IUCBindGuest bindOperation;
	private UCCallbackListener<String> logoutListener;
	private UCOrientation orientation;
	private UCLoginFaceType loginUISwitch;
	private GameParamInfo gameParamInfo;
	private String sid;
	private Map<String, String> sessions = new Hashtable<String, String>();

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	// 尚未初始化的新SDK,如同新的进程
	public static void reset() {
		sdk = new UCGameSDK();
	}

	public void setBindOperation(IUCBindGuest bindOperation)
			throws UCBindGuestNullException {
		if (bindOperation == null) {
			throw new UCBindGuestNullException();
		}
		this.bindOperation = bindOperation;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginUISwitch) {
		this.loginUISwitch = loginUISwitch;
	}

	public void initSDK(Context context, UCLogLevel logLevel,
			boolean debugMode, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		this.gameParamInfo = gameParamInfo;
		Log.i("UCGameSDK", "initSDK " + gameParamInfo + " " + logLevel
				+ " debug=" + debugMode + " " + orientation + " " + loginUISwitch);
		listener.callback(0, "初始化成功");
	}

	public void login(Activity activity, UCCallbackListener<String> listener,
			IGameUserLogin gameUserLogin, String title)
			throws UCCallbackListenerNullException {
		login(activity, listener);
	}

	public void login(Activity activity,
			final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (gameParamInfo == null) {
			listener.callback(-10, "SDK未初始化");
			return;
		}
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("登录").setView(account)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sid = UUID.randomUUID().toString();
						sessions.put(sid, account.getText().toString());
						listener.callback(0, "登录成功");
					}
				}).setNegativeButton("取消", answer(listener, -1, "取消登录"))
				.show();
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		if (sid != null) {
			sessions.remove(sid);
			sid = null;
			notifyLogout(0, "已退出登录");
		}
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏")
				.setPositiveButton("退出", answer(listener, -702, "确认退出"))
				.setNegativeButton("取消", answer(listener, -703, "取消退出"))
				.show();
	}

	public void notifyLogout(int code, String data) {
		logoutListener.callback(code, data);
	}

	public UCBindGuestResult bindGuest(String uid) {
		return bindOperation.bind(uid);
	}

	public String accountOf(String sid) {
		return sessions.get(sid);
	}

	private static void check(Object listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	private static DialogInterface.OnClickListener answer(
			final UCCallbackListener<String> listener, final int code,
			final String msg) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.callback(code, msg);
			}
		};
	}
}
