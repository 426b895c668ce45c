/*
 * Entry screen: it sends first-time users to GuideActivity and otherwise makes a SlidingMenu its
 * whole content.
 */
package com.example.job.testactivity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.job.application.MyApplication;
import com.example.job.view.SlidingMenu;

/**
 * 主页: 第一次进入先看引导页, 以后显示侧滑菜单和招聘页
 */
public class MainActivity extends ActivityGroup {

	public static SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (((MyApplication) getApplication()).isFrist()) {
			Intent intent = new Intent(this, GuideActivity.class);
			intent.putExtra("guide", "0");
			startActivity(intent);
			// Finishing and returning here means the SlidingMenu is never built on this path, so
			// mSlidingMenu is not assigned.
			finish();
			return;
		}
		mSlidingMenu = new SlidingMenu(this);
		setContentView(mSlidingMenu);
	}
}
