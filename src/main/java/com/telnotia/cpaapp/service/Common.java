/*
 * Turns a map of parameters into form pairs and sends them with a blocking POST through
 * JSON_Parser.send. It then stores the reply text in the static responseData and sends message 1
 * to the handler. On Android, blocking network calls must stay off the main thread.
 */
package com.telnotia.cpaapp.service;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a form to the web service and keeps the reply's body in responseData.
 */
public class Common {

	/**
	 * Shared by every caller, and each post overwrites it, so the handler has to read it before
	 * the next post finishes.
	 */
	public static String responseData;

	/**
	 * Blocks until the reply has arrived, then tells the handler with message 1.
	 */
	public static void post_(String url, Map<String, String> params, Handler handler) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		// If send throws, the handler never gets its message and responseData keeps the previous
		// reply.
		responseData = JSON_Parser.send(url, "POST", pairs);
		handler.sendEmptyMessage(1);
	}
}
