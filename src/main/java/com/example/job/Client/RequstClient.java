/*
 * Sends every GET and POST through one static AsyncHttpClient shared by the whole process, so any
 * setting changed on it applies to all requests; results come back only through the handler each
 * call passes.
 */
package com.example.job.Client;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequstClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
