/*
 * Shows the company introduction text, taken from the shared SysApplication.user object, on a
 * screen with no title bar. The back image just finishes the activity, and onResume and onPause
 * report the session to MobclickAgent.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.application.SysApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 企业简介
 */
public class Enterpris_jianjieActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enterpris_jianjie);
		((TextView) findViewById(R.id.enterpris_jianjie_text)).setText(SysApplication.user.getIntro());
		((ImageView) findViewById(R.id.enterpris_jianjie_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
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
