/*
 * Redeclares the start, failure and success callbacks of the library's async HTTP response handler
 * as abstract, so every concrete subclass must supply all three.
 */
package com.example.job.Client;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class AsyncHandler extends AsyncHttpResponseHandler
{

	@Override
	public abstract void onStart() ;

	@Override
	public abstract void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) ;

	@Override
	public abstract void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody);
}
