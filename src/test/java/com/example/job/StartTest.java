/*
 * Checks that a later launch, with setFrist(false), hosts RecruitActivity under the id content in
 * MainActivity's LocalActivityManager, and that the static mSlidingMenu sits directly in
 * android.R.id.content.
 */
package com.example.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.job.application.MyApplication;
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
	public void laterLaunchShowsTheSlidingMenuWithTheJobPage() {
		((MyApplication) RuntimeEnvironment.getApplication()).setFrist(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The local activity manager's content entry must be the job page.
		assertTrue(main.getLocalActivityManager().getActivity("content") instanceof RecruitActivity);
		// The static menu is compared with the content frame of this very activity.
		assertEquals(MainActivity.mSlidingMenu.getParent(), main.findViewById(android.R.id.content));
	}
}
