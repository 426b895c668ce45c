/*
 * Changes the signed-in user's password from a three-field form. A tap on confirm compares the new
 * and repeated entries, then builds a Cheng_password with the type and id of SysApplication.user
 * plus the old and new text and posts it as JSON with action "editpass". The reply's message check
 * picks a success or wrong-old-password dialog. Confirming success replaces the global user with a
 * blank one of type 0, opens LoginActivity and finishes with result 41.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.Cheng_password;
import com.example.job.bean.User;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class Cheng_passwordActivity extends Activity implements View.OnClickListener {

	/**
	 * yuanmima's text is sent as the old password, xinmima's as the new one, and querenmima only
	 * has to equal xinmima.
	 */
	private EditText yuanmima;
	private EditText xinmima;
	private EditText querenmima;
	private ImageView back;
	private ImageView queren;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cheng_password);
		init();

	}

	private void init() {
		yuanmima = (EditText) this.findViewById(R.id.cheng_password_yuanmima);
		xinmima = (EditText) this.findViewById(R.id.cheng_password_xinmima);
		querenmima = (EditText) this
				.findViewById(R.id.cheng_password_querenmima);
		back = (ImageView) this.findViewById(R.id.cheng_password_back);
		queren = (ImageView) this.findViewById(R.id.cheng_password_queren);
		back.setOnClickListener(this);
		queren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cheng_password_back:
			finish();
			break;
		case R.id.cheng_password_queren:
			// Exact string equality, so two empty fields match and still send a request with an
			// empty new password.
			if (xinmima.getText().toString()
					.equals(querenmima.getText().toString())) {
				Cheng_password chenpassword = new Cheng_password();
				chenpassword.setMembertype(String.valueOf(SysApplication.user
						.getUsertype()));
				// Type 0 sends the user id as member id and 1 as corp id; any other type leaves
				// both unset, though the type itself is still sent.
				if (SysApplication.user.getUsertype() == 0) {
					chenpassword.setMemberid(SysApplication.user.getUserid());
					chenpassword.setCorpid("");
				} else if (SysApplication.user.getUsertype() == 1) {
					chenpassword.setCorpid(SysApplication.user.getUserid());
					chenpassword.setMemberid("");
				}
				chenpassword.setNewpass(xinmima.getText().toString());
				chenpassword.setOldpass(yuanmima.getText().toString());
				chenpassword.setAction("editpass");
				queren(chenpassword);
			} else {
				dialog(1);
			}
			break;

		}

	}

	/**
	 * onStart and onFailure are empty, so a failed request shows no dialog and leaves the fields
	 * as typed.
	 */
	private void queren(Cheng_password chenpassword) {
		String url = "https://www.jobsite.example/api/api_user.php";
		RequstClient.post(url, SetGetJson.setjson(chenpassword),
				new AsyncHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes with the platform default charset; getMsg returning true counts
						// as success, anything else shows dialog 3.
						String data = new String(responseBody);
						if (SetGetJson.getMsg(data)) {
							dialog(2);
						} else {
							dialog(3);
						}

					}
				});

	}

	/**
	 * Shows one of three dialogs by code; any other value builds nothing and shows nothing.
	 */
	private void dialog(int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (i) {
		case 1:
			builder.setMessage("两次密码输入不正确");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After a mismatch all three fields are cleared, the old password
							// included.
							yuanmima.setText("");
							xinmima.setText("");
							querenmima.setText("");
							dialog.dismiss();
							
						}
					});
			builder.create().show();
			break;
		case 2:
			builder.setMessage("密码修改成功");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sets result 41 for the calling activity, then replaces the user with
							// a new one of type 0, so later screens see no signed-in user;
							// LoginActivity gets the "xiugaimima" extra.
							setResult(41);
							SysApplication.user=null;
							SysApplication.user=new User();
							SysApplication.user.setUsertype(0);
							Intent denglu = new Intent();
							denglu.setClass(Cheng_passwordActivity.this,
									LoginActivity.class);
							denglu.putExtra("xiugaimima", "xiugaimima");
							startActivity(denglu);
							finish();
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 3:
			builder.setMessage("原密码错误！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// After a rejected old password the fields keep their text for
							// correction.
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 结合数据统计
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		// 结合数据统计
		MobclickAgent.onPause(this);
	}
}
