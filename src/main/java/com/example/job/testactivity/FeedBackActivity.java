/*
 * Collects free-text feedback and submits it with the current user's id in one GET request,
 * showing a progress dialog until the server answers. The button handler checks the text and calls
 * send(). The response handler uses SetGetJson.getMsg to decide success, then either closes the
 * screen or toasts the server's message.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: 登录时带上用户id
 */
public class FeedBackActivity extends Activity {

	private EditText content;
	/**
	 * Created anew by each send() call and dismissed in both response callbacks.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		content = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.feedback_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fankui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input made only of spaces or line breaks counts as
				// empty and nothing is sent.
				if (content.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写反馈内容", Toast.LENGTH_SHORT).show();
				} else {
					send();
				}
			}
		});
	}

	private void send() {
		String path = "http://www.jobapi.example/api/api_user.php";
		RequestParams params = new RequestParams();
		params.put("action", "feedback");
		// 没有登录时 userid 为 null, 不发送
		params.put("userid", SysApplication.user.getUserid());
		// The same trimmed text that passed the emptiness check is the text that gets submitted.
		params.put("content", content.getText().toString().trim());
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在提交...");
		progressDialog.show();
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressDialog.dismiss();
				String data = new String(responseBody);
				if (SetGetJson.getMsg(data)) {
					Toast.makeText(getApplicationContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					try {
						// On failure the reply's data field carries the server's message. If the
						// reply is not JSON with that field, data keeps the raw response text and
						// that text is toasted instead.
						data = new JSONObject(data).getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only removes the dialog, so no message appears and the user
				// can tap submit again.
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
