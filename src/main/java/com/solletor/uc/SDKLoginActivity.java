/*
 * Runs the startup flow from a splash screen to the game activity: a network check, UC game SDK
 * setup, login, and then a server check of the session. onCreate calls checkNetwork, which either
 * shows a settings dialog (whose result calls checkNetwork again) or calls ucSdkInit. ucSdkInit
 * registers the guest-binding and logout listeners, then initialises the SDK; code 0 shows the
 * login layout and starts ucSdkLogin. When the server returns state code 1 for the sid, game
 * starts with name, id and sid extras. Back and the SDK status codes lead to exit,
 * re-initialisation, login again or logout.
 */
package com.solletor.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.IUCBindGuest;
import cn.uc.gamesdk.UCBindGuestNullException;
import cn.uc.gamesdk.UCBindGuestResult;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import com.solletor.game.game;
import com.solletor.game.uc.R;
import com.testin.agent.TestinAgent;

import org.json.JSONObject;

public class SDKLoginActivity extends Activity {

	/**
	 * Holds this activity so anonymous listeners and Testin uploads can reach it; it is set in
	 * onCreate before any SDK call.
	 */
	private Activity me = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		me = this;
		// Runs before checkNetwork because every failure path below reports through TestinAgent.
		TestinAgent.init(this);

		checkNetwork();
	}

	/**
	 * Swaps the splash for the login layout and starts login at once; the button starts it again
	 * each time it is pressed.
	 */
	private void displayGameLoginUI() {

		setContentView(R.layout.login);
		ucSdkLogin();
		Button gameLoginBtn = findViewById(R.id.gameLoginBtn);
		gameLoginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ucSdkLogin();
			}
		});
	}

	/**
	 * Repeats until the network is up: the settings button opens system settings for a result, and
	 * onActivityResult calls this method again; the exit button ends the process.
	 */
	public void checkNetwork() {

		if (!APNUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							startActivityForResult(intent, 0);
						}
					});
			ab.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
			ab.show();
		} else {
			ucSdkInit();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request or result code, rechecks the network; request 0 is
		// the settings screen started above.
		checkNetwork();
	}

	/**
	 * Answers every guest-binding request with success, whatever uid is passed.
	 */
	IUCBindGuest ucBindGuest = new IUCBindGuest() {

		@Override
		public UCBindGuestResult bind(String uid) {
			UCBindGuestResult bindResult = new UCBindGuestResult();
			bindResult.setSuccess(true);
			return bindResult;
		}
	};

	/**
	 * The listeners get their own try block, so a failure there is reported but initSDK below
	 * still runs.
	 */
	private void ucSdkInit() {
		try {
			// 设置游客绑定接口
			UCGameSDK.defaultSDK().setBindOperation(ucBindGuest);
			// 设置注销帐号通知接口
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {
							Log.e("UCGameSDK", "游戏接收到用户退出通知。" + data + statuscode);
							// The codes are checked one by one, not with else-if; -10 re-enters
							// ucSdkInit, which registers these listeners again before it
							// re-initialises.
							if (statuscode == -10) {
								// SDK需要重新初始化
								ucSdkInit();
							}
							if (statuscode == -11) {
								// 异常(请尝试重新登录)
								ucSdkLogin();
							}
							if (statuscode == 0) {
								// 退出至登陆 (游戏可在此请求显示登陆)
								ucSdkLogin();
							}
							if (statuscode == -2) {
								// 您尚未登录或登陆已经超时

								// 处理多次登陆后注销问题
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {

			e.printStackTrace();
			TestinAgent.uploadException(me, "UC SDK LogoutNotify", e);

		} catch (UCBindGuestNullException e) {
			e.printStackTrace();
			TestinAgent.uploadException(me, "UC SDK setBindOperation", e);
		}

		try {
			// 0、构建参数实体
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));

			// 设置登陆界面横竖屏方向
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);

			// 设置使用SDK自带登陆界面还是游戏自定义登录界面
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

			// 1、初始化接口回调监听(请在登录前设置,异常捕捉)
			UCGameSDK.defaultSDK().initSDK(this, UCSdkConfig.debugLv,
					UCSdkConfig.debugMode, gpi,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:" + msg
									+ ",code:" + code + ",debug:"
									+ UCSdkConfig.debugMode + "\n");
							// Only code 0 moves on to the login screen; any other code leaves the
							// splash shown, and nothing here retries.
							switch (code) {
							case 0:
								displayGameLoginUI();
								break;
							default:
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			TestinAgent.uploadException(me, "UC SDK init", e);
		} catch (Exception e) {
			e.printStackTrace();
			TestinAgent.uploadException(me, "UC SDK init", e);
		}
	}

	private void ucSdkLogin() {

		// Posted to the UI thread so it can be called from SDK callbacks as well as from the
		// button handler.
		runOnUiThread(new Runnable() {
			public void run() {
				// 3、登陆接口回调监听(请在登录前设置)
				try {

					// 设置为false，使用SDK的账户体系
					// 设置为true，使用原有单机账户体系
					// 此处登录验证方法仅限单机账户体系使用,参看verifyGameUser方法的实现
					boolean gameAccountEnable = false;
					// The title is passed only to the game-account login overload.
					String gameAccountTitle = me.getString(R.string.app_name);
					// 登录结果回调
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code
									+ ",msg=" + msg);
							// The sid is checked against the server before the game starts; a
							// state code other than 1 leaves the user on the login screen with no
							// message.
							if (code == 0) {
								// 登录成功，开始游戏
								// 登陆成功，用当前登录成功用户的sid进行登陆校验。
								try {
									// 获取sid
									String sid = UCGameSDK.defaultSDK()
											.getSid();

									// 向服务器校验sid是否有效
									JSONObject jsonObject = new UcGetUID(sid, me)
											.JSONGetUID();
									// 如果服务器返回1说明sid校验成功后启动游戏
									JSONObject state = new JSONObject(
											jsonObject.getString("state"));
									// For example, a reply whose state string parses to {"code":1}
									// passes; its data string must then hold accountId and
									// nickName, or getString throws and the catch below logs out.
									if (state.getInt("code") == 1) {

										JSONObject user = new JSONObject(
												jsonObject.getString("data"));
										String uid = user
												.getString("accountId");
										String nickName = user
												.getString("nickName");
										Log.i("DOTA_KING", "user_name:"
												+ nickName + "|user_id:"
												+ uid);
										Intent nIntent = new Intent();
										nIntent.putExtra("user_name",
												nickName);
										nIntent.putExtra("user_id", uid);
										nIntent.putExtra("user_sign", sid);
										nIntent.setClass(me, game.class);
										startActivity(nIntent);
										// Finishing removes this activity, so Back from the game
										// does not return to login.
										me.finish();
									}
								} catch (NullPointerException e) {
									// Both catches log out of the SDK before asking the user to
									// log in again, so a failed check does not leave the SDK
									// logged in.
									ucSdkLogout();
									Toast.makeText(me, "登陆验证失败，请重新登陆！",
											Toast.LENGTH_LONG).show();
									TestinAgent.uploadException(me,
											"UCSDK login json error", e);
								} catch (Exception e) {
									ucSdkLogout();
									Toast.makeText(me, "登陆验证失败，请重新登陆！",
											Toast.LENGTH_LONG).show();
									TestinAgent.uploadException(me,
											"UC SDK login", e);
								}
							}
							if (code == -10) {
								// SDK需要重新初始化
								ucSdkInit();
							}
						}
					};
					if (gameAccountEnable) {
						// 以下为原有账号体系
						// 原有账号登录验证
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {

							@Override
							public GameUserLoginResult process(String account,
									String password) {
								GameUserLoginResult loginResult = new GameUserLoginResult();
								String sid = verifyGameUser(account, password);

								// A null or empty sid counts as failure (result -201 with an empty
								// sid); any non-empty sid gives result 0.
								if (sid != null && sid.length() > 0) {
									loginResult.setLoginResult(0);
									loginResult.setSid(sid);
								} else {
									// 认证失败
									loginResult.setLoginResult(-201);
									// 认证失败则设置sid为空字符串
									loginResult.setSid("");
								}
								return loginResult;
							}
						};

						// 登录
						UCGameSDK.defaultSDK().login(me,
								loginCallbackListener, gameUserLoginHook,
								gameAccountTitle);
					} else {
						// 以下为新SDK支持的账户体系
						// 登录
						UCGameSDK.defaultSDK()
								.login(me, loginCallbackListener);
					}
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
					TestinAgent.uploadException(me, "UC SDK login", e);
				}
			}
		});

	}

	private String verifyGameUser(String account, String password) {
		if (account.equals(password)) {
			return "00000000-0000-0000-0000-000000000000";
		} else {
			return "";
		}
	}

	/**
	 * Codes other than -703 and -702 are ignored, and the activity stays as it was.
	 */
	private void ucSdkExit() {

		UCGameSDK.defaultSDK().exitSDK(this,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						// 用户取消退出,所有SDK资源还在,重新登录
						if (-703 == code) {
							ucSdkLogin();
						}
						// 用户确认退出,所有SDK资源已释放
						else if (-702 == code) {
							System.exit(0);
						}
					}
				});
	}

	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			TestinAgent.uploadException(me, "UC SDK Logout", e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the SDK exit dialog decides whether the process ends.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ucSdkExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
