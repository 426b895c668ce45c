/*
 * Shows the home user-center layout and reads the SlidingMenu passed in the launching intent under
 * "view". Its left button calls showLeftView on that menu. Resume and pause are reported to the
 * analytics agent.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.job.R;
import com.example.job.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页的个人中心
 *
 */
public class UsercenterActivity extends Activity {

	private SlidingMenu slidingMenu;
	private Button openleft_but,openRight_but;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		slidingMenu = (SlidingMenu) getIntent().getSerializableExtra("view");
		openleft_but=(Button) findViewById(R.id.openleft_but);
		openRight_but = (Button) findViewById(R.id.openRight_but);
		
		// Only the left button gets a listener, and clicking it requires the intent to have
		// carried the "view" extra.
		openleft_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slidingMenu.showLeftView();
			}
		});
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
