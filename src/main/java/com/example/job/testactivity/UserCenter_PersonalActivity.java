/*
 * Shows the personal user-center screen, where a name label and image buttons are wired to one
 * onClick switch keyed by view id. Each protected button checks the shared static
 * SysApplication.user for a user id. If none is found it opens LoginActivity with request code 90,
 * and onActivityResult then rewrites the name label from that shared user. The fabu button also
 * branches on the user's getIsresume value, and onStart refreshes the label each time the screen
 * becomes visible. A SlidingMenu taken from the launching intent serves only the recruit_left
 * button.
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
 * 个人中心 布局 个人身份的显示界面
 * 
 */
public class UserCenter_PersonalActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Bound in init from the usercenter_personal layout, and each one registers this activity as
	 * its click listener.
	 */
	private ImageView fabu;
	private ImageView jianli;
	private ImageView baoming;
	private ImageView yulan;
	private ImageView shezhi;
	private ImageView shoucang;
	private ImageView fankui;
	private TextView username;
	

	/**
	 * Comes from the intent extra "view", and is used only when recruit_left is clicked.
	 */
	private SlidingMenu slidingMenu;
	private ImageView openleft_but;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_personal);
		application = (MyApplication) getApplication();
		init();
	}

	private void init() {
		// Called from onCreate after setContentView, which the findViewById lookups below depend
		// on.
		slidingMenu = (SlidingMenu) getIntent().getSerializableExtra("view");
		openleft_but = (ImageView) findViewById(R.id.recruit_left);
		fabu = (ImageView) findViewById(R.id.user_fabu);
		jianli = (ImageView) findViewById(R.id.user_jianli);
		baoming = (ImageView) findViewById(R.id.user_baoming);
		yulan = (ImageView) findViewById(R.id.user_yulan);
		shezhi = (ImageView) findViewById(R.id.user_shezhi);
		shoucang = (ImageView) findViewById(R.id.user_shoucang);
		fankui = (ImageView) findViewById(R.id.user_fankui);
		username = (TextView) findViewById(R.id.user_name);
		username.setTextColor(Color.WHITE);
		
		// Filled before the listeners are attached. The order does not matter here, since nothing
		// can be clicked until init returns.
		if (SysApplication.user != null
				&& SysApplication.user.username != null) {
			username.setText(SysApplication.user.getUsername());
		}
		
		username.setOnClickListener(this);
		openleft_but.setOnClickListener(this);
		fabu.setOnClickListener(this);
		jianli.setOnClickListener(this);
		baoming.setOnClickListener(this);
		yulan.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		fankui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default branch, so clicks on unlisted ids are ignored.
		switch (v.getId()) {
		case R.id.recruit_left:
			slidingMenu.showLeftView();
			break;

		case R.id.user_shoucang:
			Intent intent_shoucang = new Intent(UserCenter_PersonalActivity.this, MyCollectActivity.class);
			startActivity(intent_shoucang);
			break;

		case R.id.user_baoming: // 跳转到 我的报名的activity
			// Needs a non-null user id. Without one, login opens under request code 90 so the
			// label can be refreshed on return.
			if (SysApplication.user != null && SysApplication.user.getUserid() != null) {
				Intent inte_baoming = new Intent();
				inte_baoming
						.setClass(UserCenter_PersonalActivity.this, MySignUpActivity.class);
				startActivity(inte_baoming);

			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_PersonalActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}

			break;

		case R.id.user_shezhi: // 跳转到 设置的activity
			Intent inteshezhi = new Intent();
			inteshezhi.setClass(UserCenter_PersonalActivity.this, SetUpActivity.class);
			startActivity(inteshezhi);
			break;

		case R.id.user_yulan: // 跳转到最近浏览的 activity
			Intent intent_yulan = new Intent(UserCenter_PersonalActivity.this, RecentlyViewActivity.class);
			startActivity(intent_yulan);
			break;

		case R.id.user_fankui: // 跳转到意见反馈的 activity
			Intent intefankui = new Intent();
			intefankui.setClass(UserCenter_PersonalActivity.this, FeedBackActivity.class);
			startActivity(intefankui);
			break;

		case R.id.user_name:
			// The label's own check uses the username. A named user goes to the personal details
			// screen and anyone else goes to login, with both using code 90.
			if (SysApplication.user != null
					&& SysApplication.user.getUsername() != null) {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_PersonalActivity.this, Login_personal_detailsActivity.class);
				startActivityForResult(intedenglu, 90);
			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_PersonalActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}
			break;

		case R.id.user_fabu: // 跳转到发布简历的 activity
			if (SysApplication.user != null
					&& SysApplication.user.getUserid() != null) { // 如果用户已经登陆
				// For a logged-in user, getIsresume returning "0" opens the release-resume screen.
				// Any other value opens MyResumeDetailsActivity, the same screen the jianli button
				// reaches.
				if (SysApplication.user != null &&SysApplication.user.getIsresume().equals("0"))
				{ // 如果还没发布简历
					Intent inte = new Intent();
					inte.setClass(UserCenter_PersonalActivity.this, Release_ResumeActivity.class);
					startActivity(inte);
				}
				else
				{ // 如果已经发布了简历
					Intent inte_jianli = new Intent();
					inte_jianli.setClass(UserCenter_PersonalActivity.this, MyResumeDetailsActivity.class);
					startActivity(inte_jianli);
				}
				
			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_PersonalActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}
			break;

		case R.id.user_jianli: // 跳转到我的简历的信息
			// Unlike fabu, this case skips the getIsresume check and always goes to the details
			// screen once a user id is present.
			if (SysApplication.user != null && SysApplication.user.getUserid() != null) {
				Intent inte_jianli = new Intent();
				inte_jianli.setClass(UserCenter_PersonalActivity.this, MyResumeDetailsActivity.class);
				startActivity(inte_jianli);

			} else {
				Intent intedenglu = new Intent();
				intedenglu.setClass(UserCenter_PersonalActivity.this, LoginActivity.class);
				startActivityForResult(intedenglu, 90);
			}
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only code 90 and ignores the result code. The label is rebuilt from
		// SysApplication.user, so it shows the login prompt text whenever no named user exists.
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

		// Only sets the label when a named user exists. Clearing it is left to onActivityResult.
		if (SysApplication.user != null && SysApplication.user.username != null) {
			username.setText(SysApplication.user.getUsername());
		}
	}

	public void onResume() {
		super.onResume();
		// Matched by MobclickAgent.onPause below, so the analytics agent records this screen's
		// time in the foreground.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
