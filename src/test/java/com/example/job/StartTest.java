package com.example.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.job.application.MyApplication;
import com.example.job.testactivity.CityActivity;
import com.example.job.testactivity.GuideActivity;
import com.example.job.testactivity.MainActivity;
import com.example.job.testactivity.RecruitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensTheCityChoice() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		GuideActivity guide = Phone.next();
		assertEquals("0", guide.getIntent().getStringExtra("guide"));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpage);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		guide.findViewById(R.id.guide_view5_inter).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterLaunchShowsTheSlidingMenuWithTheJobPage() {
		((MyApplication) RuntimeEnvironment.getApplication()).setFrist(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getLocalActivityManager().getActivity("content") instanceof RecruitActivity);
		assertEquals(MainActivity.mSlidingMenu.getParent(), main.findViewById(android.R.id.content));
	}
}
