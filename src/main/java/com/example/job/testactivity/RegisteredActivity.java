/*
 * Creates an account. After checking that the name and password are not empty, zhuce() posts them
 * with the reg action to the personal or company endpoint, chosen from the type extra. If
 * SetGetJson.getMsg judges the reply successful, a toast appears and the screen closes; otherwise
 * the server's data message is shown through dialog().
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 注册: type "0" 个人用户, "1" 企业用户; 成功后回到登录界面
 */
public class RegisteredActivity extends Activity implements View.OnClickListener {

	private ImageView back, zhuce;
	private EditText name, password;
	/** 请求地址 */
	private String path = "http://www.jobboard.example/api/api_user.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registered);
		// Only the exact string "1" selects the company endpoint; anything else, including a
		// missing extra, registers a personal account.
		if ("1".equals(getIntent().getStringExtra("type"))) {
			path = "http://www.jobboard.example/api/api_company.php";
		}
		back = (ImageView) findViewById(R.id.registered_back);
		zhuce = (ImageView) findViewById(R.id.reg_phone_zhuce);
		name = (EditText) findViewById(R.id.reg_phone_name);
		password = (EditText) findViewById(R.id.reg_phone_password);
		back.setOnClickListener(this);
		zhuce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registered_back:
			finish();
			break;
		case R.id.reg_phone_zhuce:// 注册
			// The fields are compared without trimming, so only a completely empty field is
			// rejected here; all other input goes to the server.
			if (name.getText().toString().equals("")
					|| password.getText().toString().equals("")) {
				dialog("账户名密码不能为空");
			} else {
				zhuce();
			}
			break;
		}
	}

	private void zhuce() {
		RequestParams params = new RequestParams();
		params.put("action", "reg");
		params.put("name", name.getText().toString());
		params.put("pass", password.getText().toString());
		// Sent with POST. The success callback decides the outcome only from the reply body, not
		// from the status code.
		RequstClient.post(path, params, new AsyncHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if (SetGetJson.getMsg(json)) {
					Toast.makeText(RegisteredActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					try {
						// If the reply is not JSON or lacks a data field, the exception is caught
						// and the user sees nothing.
						dialog(new JSONObject(json).getString("data"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// A network failure is ignored, leaving the form filled so the user can tap register
			// again.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}

	// 提示框
	private void dialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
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
