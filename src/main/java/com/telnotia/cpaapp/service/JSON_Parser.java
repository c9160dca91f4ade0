/*
 * Encodes the parameter list as a UTF-8 form query. For GET it appends the query to the URL after
 * "?", and for POST it writes the query as the request body. It then reads the whole reply as
 * text, line by line. makeHttpRequest parses that text as a JSON object, while Common calls send
 * directly and keeps the raw text.
 */
package com.telnotia.cpaapp.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the parameters to a web service address, as a GET query or a POST form, and reads its
 * JSON reply.
 */
public class JSON_Parser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
			throws IOException, JSONException {
		// Throws JSONException when the reply is not a single JSON object.
		return new JSONObject(send(url, method, params));
	}

	static String send(String url, String method, List<NameValuePair> params) throws IOException {
		String query = URLEncodedUtils.format(params, "UTF-8");
		// The comparison is exact and case-sensitive, so any other method, "post" included, is
		// sent as GET.
		boolean post = method.equals("POST");
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
		if (post) {
			// With HttpURLConnection, enabling output turns the request into a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		// getInputStream throws IOException for an HTTP error status or a failed connection, so no
		// partial body is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		try {
			for (String line; (line = reader.readLine()) != null;) {
				// readLine drops the line ends, and each line is given back a '\n', so the text
				// always ends in a newline and \r\n becomes \n.
				body.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return body.toString();
	}
}
