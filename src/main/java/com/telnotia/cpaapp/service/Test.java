/*
 * Creating an instance posts a request whose only parameter is action=registerPhone through
 * Common.post_. Responses go to a handler that discards them, and an IOException is only printed.
 */
package com.telnotia.cpaapp.service;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Test {

	static Handler callBackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// responses are ignored
		}
	};

	public Test() {
		String serverUrl = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "registerPhone");

		try {
			Common.post_(serverUrl, params, callBackHandler);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
