/*
 * Shows the enterprise user-center screen, with a name label and image buttons that all route
 * their clicks through this activity's onClick. A SlidingMenu comes in through the launching
 * intent and is used only by the recruit_left button. The shared static SysApplication.user
 * decides the flow: buttons that need a login check for a user id and otherwise open LoginActivity
 * with request code 90. When those screens return, onActivityResult refreshes the name label from
 * the same shared user, and onStart does the same whenever the screen becomes visible.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.application.MyApplication;
import com.example.job.application.SysApplication;
import com.example.job.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心的 企业身份的 布局的显示的页面
 * 
 */
public class UserCenter_EnterpriseActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Looked up from the layout in init; each shares this activity as its click listener, and
	 * onClick tells them apart by view id.
	 */
	private ImageView fabu;
	private ImageView zhaopin;
	private ImageView baoming;
	private ImageView yulan;
	private ImageView shezhi;
	private ImageView shoucang;
	private ImageView fankui;
	private TextView username;

	/**
	 * Read from the intent's serializable extra under the key "view"; the recruit_left case of
	 * onClick calls showLeftView on it.
	 */
	private SlidingMenu slidingMenu;
	private ImageView openleft_but;

	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_enterprise);
		application = (MyApplication) getApplication();
		init();
	}

	private void init() {
		// Must run after setContentView in onCreate, because each findViewById below searches the
		// layout set there.
		slidingMenu = (SlidingMenu) getIntent().getSerializableExtra("view");
		openleft_but = (ImageView) findViewById(R.id.recruit_left);
		fabu = (ImageView) findViewById(R.id.user_fabu);
		zhaopin = (ImageView) findViewById(R.id.user_zhaopin);
		baoming = (ImageView) findViewById(R.id.user_baoming);
		yulan = (ImageView) findViewById(R.id.user_yulan);
		shezhi = (ImageView) findViewById(R.id.user_shezhi);
		shoucang = (ImageView) findViewById(R.id.user_shoucang);
		fankui = (ImageView) findViewById(R.id.user_fankui);
		username = (TextView) findViewById(R.id.user_name);
		username.setTextColor(Color.WHITE);

		openleft_but.setOnClickListener(this);
		fabu.setOnClickListener(this);
		zhaopin.setOnClickListener(this);
		baoming.setOnClickListener(this);
		yulan.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		fankui.setOnClickListener(this);
		username.setOnClickListener(this);

		// The label keeps the layout's own text until a user with a non-null username is present.
		if (SysApplication.user != null && SysApplication.user.username != null) {
			username.setText(SysApplication.user.getUsername());
		}
	}

	@Override
	public void onClick(View v) {
		// Any id not listed falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.recruit_left:
			slidingMenu.showLeftView();
			break;

		// 我的收藏
		case R.id.user_shoucang:
			Intent intent_shoucang = new Intent(UserCenter_EnterpriseActivity.this, MyCollectActivity.class);
			startActivity(intent_shoucang);
			break;

		case R.id.user_baoming: // 跳转到 报名审核的activity
			// Here "logged in" means SysApplication.user exists and has a non-null user id.
			// Otherwise login opens with request code 90, so that onActivityResult refreshes the
			// label afterwards.
			if (SysApplication.user != null && SysApplication.user.getUserid() != null) {
				Intent intebaoming = new Intent();
				intebaoming
						.setClass(UserCenter_EnterpriseActivity.this, Signup_ReviewActivity.class);
				startActivity(intebaoming);
			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_EnterpriseActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}

			break;

		case R.id.user_shezhi: // 跳转到 设置的activity
			Intent inteshezhi = new Intent();
			inteshezhi.setClass(UserCenter_EnterpriseActivity.this, SetUpActivity.class);
			startActivity(inteshezhi);

			break;

		case R.id.user_yulan: // 跳转到最近浏览的 activity
			Intent intent_yulan = new Intent(UserCenter_EnterpriseActivity.this, RecentlyViewActivity.class);
			startActivity(intent_yulan);
			break;

		case R.id.user_fankui: // 跳转到意见反馈的 activity
			Intent intefankui = new Intent();
			intefankui.setClass(UserCenter_EnterpriseActivity.this, FeedBackActivity.class);
			startActivity(intefankui);

			break;

		case R.id.user_zhaopin: // 跳转到我的招聘的 activity
			if (SysApplication.user != null && SysApplication.user.getUserid() != null) {
				Intent intezhaopin = new Intent();
				intezhaopin.setClass(UserCenter_EnterpriseActivity.this, MyRecruitmentActivity.class);
				startActivity(intezhaopin);
			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_EnterpriseActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}

			break;

		case R.id.user_name:
			// This case checks the username rather than the user id. With a name present it opens
			// the enterprise details screen, and otherwise the login screen. Both use request code
			// 90, so the label is rebuilt on return either way.
			if (SysApplication.user != null
					&& SysApplication.user.getUsername() != null) {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_EnterpriseActivity.this, Login_Enterprose_detailsActivity.class);
				startActivityForResult(intedenglu, 90);
			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_EnterpriseActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}
			break;

		case R.id.user_fabu: // 跳转到企业发布招聘的 activity
			// Same login gate as the other protected buttons: a user id must be present before the
			// release screen opens.
			if (SysApplication.user != null && SysApplication.user.getUserid() != null) {
				Intent inte = new Intent();
				inte.setClass(UserCenter_EnterpriseActivity.this, Release_RecruitmentActivity.class);
				startActivity(inte);

			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_EnterpriseActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 90 is handled, and resultCode and data are ignored. The label is
		// rebuilt from the shared SysApplication.user, so if no named user remains, it falls back
		// to the login prompt text.
		if (requestCode == 90) {
			if (SysApplication.user != null
					&& SysApplication.user.username != null) {
				username.setText(SysApplication.user.getUsername());
			} else {
				username.setText("点击登录");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs each time the screen becomes visible. Unlike onActivityResult, it never resets the
		// label when no user is set.
		if (SysApplication.user != null && SysApplication.user.username != null) {
			username.setText(SysApplication.user.getUsername());
		}
	}

	public void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics agent sees when this screen enters
		// and leaves the foreground.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
