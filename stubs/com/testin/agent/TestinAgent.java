/* Stand-in for Testin's crash reporting: writes each report to the log. */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

	public static void init(Context context) {
		Log.i("TestinAgent", "crash reporting started");
	}

	public static void uploadException(Context context, String msg,
			Throwable e) {
		Log.e("TestinAgent", msg, e);
	}
}
