/*
 * Shows the logged-in company's profile, with links to editing, password change, the introduction
 * page and logout. getdate asks the company API for the profile, copies the reply into the global
 * SysApplication.user and then fills the text views from that object. A progress dialog is shown
 * from the request's start until its response arrives. getdate also runs on every onStart, so
 * coming back from another screen refreshes the data.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.Login_enterprise;
import com.example.job.bean.User;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class Login_Enterprose_detailsActivity extends Activity implements
		View.OnClickListener {
	private TextView name, truename, address, phone, QQ, website;
	private RelativeLayout xiugaimima, intro;
	private ImageView zhuxiao, back, bianji;
	/**
	 * 加载进度条
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_enterpriser_details);
		init();
		getdate();
	}

	/**
	 * Reads only from the global user, so it shows fresh values only after getdate has copied the
	 * reply into it.
	 */
	private void setData() {
		name.setText(SysApplication.user.getUsername());
		truename.setText(SysApplication.user.getCorpname());
		address.setText(SysApplication.user.getAddress());
		phone.setText(SysApplication.user.getPhone());
		QQ.setText(SysApplication.user.getQq());
		website.setText(SysApplication.user.getUrl());
	}

	private void init() {
		name = (TextView) findViewById(R.id.login_enterprise_details_name);
		truename = (TextView) findViewById(R.id.login_enterprise_details_truename);
		address = (TextView) findViewById(R.id.login_enterprise_details_address);
		phone = (TextView) findViewById(R.id.login_enterprise_details_phone);
		QQ = (TextView) findViewById(R.id.login_enterprise_details_qq);
		website = (TextView) findViewById(R.id.login_enterprise_details_website);
		xiugaimima = (RelativeLayout) findViewById(R.id.login_enterprise_details_xiugaimima);
		intro = (RelativeLayout) findViewById(R.id.login_enterprise_details_intro);
		back = (ImageView) findViewById(R.id.login_enterprise_details_back);
		zhuxiao = (ImageView) findViewById(R.id.login_enterprise_details_zhuxiao);
		bianji = (ImageView) findViewById(R.id.login_enterprise_details_bianji);
		bianji.setOnClickListener(this);
		xiugaimima.setOnClickListener(this);
		intro.setOnClickListener(this);
		back.setOnClickListener(this);
		zhuxiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent xiugai;
		switch (v.getId()) {
		case R.id.login_enterprise_details_back:
			// Calls openContent(3) on MainActivity's sliding menu before finishing.
			MainActivity.mSlidingMenu.openContent(3);
			finish();

			break;
		case R.id.login_enterprise_details_xiugaimima:
			xiugai = new Intent();
			xiugai.setClass(Login_Enterprose_detailsActivity.this,
					Cheng_passwordActivity.class);
			// Uses request code 41; onActivityResult closes this screen when the password screen
			// returns result code 41.
			startActivityForResult(xiugai, 41);
			break;
		case R.id.login_enterprise_details_bianji:
			xiugai = new Intent();
			xiugai.setClass(Login_Enterprose_detailsActivity.this,
					Login_Enterprose_addActivity.class);
			Bundle b = new Bundle();
			// Adds a bianji extra; the edit screen decides whether to prefill from the global
			// user's corpname.
			b.putString("bianji", "bianji");
			xiugai.putExtras(b);
			startActivity(xiugai);
			// Finished here because the edit screen opens a new details screen after a successful
			// save.
			finish();
			break;
		case R.id.login_enterprise_details_intro:
			xiugai = new Intent();
			xiugai.setClass(Login_Enterprose_detailsActivity.this,
					Enterpris_jianjieActivity.class);
			startActivity(xiugai);
			break;
		case R.id.login_enterprise_details_zhuxiao:
			// Logout swaps in a new User of type 0 before opening the login screen, so the
			// previous account's data can no longer be read through the global user.
			SysApplication.user = null;
			SysApplication.user = new User();
			SysApplication.user.setUsertype(0);
			Intent Personal = new Intent();
			Personal.setClass(Login_Enterprose_detailsActivity.this,
					LoginActivity.class);
			startActivity(Personal);
			finish();
			break;
		}
	}

	public void getdate() {
		String path = "https://www.jobsite.example/api/api_company.php";
		RequestParams params = new RequestParams();
		params.put("action", "viewinfo");
		// Requires a logged-in user, because the company id sent is the user's id.
		params.put("corpid", SysApplication.user.getUserid());
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date = new String(responseBody);
				if (SetGetJson.getMsg(date)) {
					Login_enterprise enter = (Login_enterprise) SetGetJson
							.getjson(new Login_enterprise(), date);
					// A success reply with an empty member name is treated as having no profile,
					// and the views stay unchanged; the dialog is still closed by the call below.
					if (enter != null && !enter.getMembername().equals("")) {
						SysApplication.user.setAddress(enter.getAddress());
						SysApplication.user.setBirth(enter.getBirthday());
						SysApplication.user.setPhone(enter.getPhone());
						SysApplication.user.setSex(enter.getSex());
						SysApplication.user.setCorpname(enter.getCorpname());
						SysApplication.user.setUsername(enter.getMembername());
						SysApplication.user.setIntro(enter.getIntro());
						SysApplication.user.setUrl(enter.getWebsite());
						SysApplication.user.setQq(enter.getQq());
						setData();
						// Closing twice is harmless because stopProgressDialog clears the field
						// after dismissing.
						stopProgressDialog();
					}
				}
				stopProgressDialog();
			}

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 描述：activity 开启等待view.
	 */
	private void startProgressDialog() {
		// Created on first use and reused while it exists; stopProgressDialog nulls it, so the
		// next request builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();

	}

	/**
	 * 描述：activity 关闭等待view.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		getdate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code, so any child screen that returns 41 closes
		// this one.
		if (resultCode == 41) {
			finish();
		}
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
