/*
 * Runs on a fresh thread that prepares its own Looper so it can show a long crash toast using the
 * handler's context, then keeps looping.
 */
package com.brarivia.exception;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(CrashHandler crashHandler) {
		this.handler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "抱歉，程序异常退出", Toast.LENGTH_LONG)
				.show();
		Looper.loop();
	}
}
