/*
 * Shows five intro pages in a swipeable ViewPager, with a button on the last page that ends the
 * intro. The "guide" intent extra decides where that button goes: "0" opens CityActivity and
 * closes this screen, "1" only closes it, and any other value leaves it open. Analytics pause and
 * resume hooks wrap the screen's lifecycle.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.job.R;
import com.example.job.adapter.GuideAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private ViewPager guideViewPager;
	private String guide;// 0 第一次进入  1 不是第一次进入
    private ImageView guideButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		guide=getIntent().getStringExtra("guide");
		setUpView();
		addListener();
	}

	private void addListener() {
		// The page listener reacts to no page events, so paging is driven entirely by swiping.
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		guideButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "0" is the first-launch path, which continues to city selection.
				if(guide.equals("0")){
					startActivity(new Intent(GuideActivity.this, CityActivity.class));
					finish();
				}
				else if(guide.equals("1")){
					finish();
				}
			}
		});
	}

	private void setUpView() {
		/*
		 * 将页面放入ViewPage
		 */
		guideViewPager = (ViewPager) findViewById(R.id.guide_viewpage);
		List<View> guides = new ArrayList<View>();
		View v1 = getLayoutInflater()
				.inflate(R.layout.guide_view1, null);
		guides.add(v1);
		View v2 = getLayoutInflater()
				.inflate(R.layout.guide_view2, null);
		guides.add(v2);
		View v3 = getLayoutInflater()
				.inflate(R.layout.guide_view3, null);
		guides.add(v3);
		View v4 = getLayoutInflater()
				.inflate(R.layout.guide_view4, null);
		guides.add(v4);
		View v5 = getLayoutInflater()
				.inflate(R.layout.guide_view5, null);
		guides.add(v5);
		// The button is looked up inside the fifth page's view, so it can only be reached on the
		// last page.
		guideButton=(ImageView)v5.findViewById(R.id.guide_view5_inter);
		// The adapter shows the pages in the order they were added.
		GuideAdapter guideAdapter = new GuideAdapter(guides);
		guideViewPager.setAdapter(guideAdapter);
	}
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override 
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
