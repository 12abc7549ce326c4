/*
 * Holds the static values that ucSdkInit passes to the UC SDK: the developer, game and server ids,
 * the debug mode and the log level.
 */
package com.solletor.uc;

import cn.uc.gamesdk.UCLogLevel;

public class UCSdkConfig {

	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;
	public static boolean debugMode = false;
	public static UCLogLevel debugLv = UCLogLevel.ERROR;

	public static String UCLoginAskReURL = "http://charge.game.example:8070/dota/php/UCsdk/method.php";
	public static String UCLoginAskDeURL = "http://charge.game.example:8070/dota/php/uc_sdk/method.php";


}
