/*
 * Walks the first launch, where the main screen hands over to the guide and then the city picker,
 * and the guide replayed from settings. The guide's extra tells the two apart: "0" on first launch
 * leads on to the city choice, while "1" from settings makes the enter button on the last page
 * only close the guide.
 */
package com.example.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.example.job.application.MyApplication;
import com.example.job.testactivity.CityActivity;
import com.example.job.testactivity.GuideActivity;
import com.example.job.testactivity.MainActivity;
import com.example.job.testactivity.SetUpActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first launch through the guide and the city choice, and the guide replayed from settings. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void firstLaunchGoesThroughGuideAndCityToTheMainScreenAndLaterLaunchesSkipTheGuide()
			throws Exception {
		Phone.startServer();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		GuideActivity guide = Phone.next();
		assertEquals("0", guide.getIntent().getStringExtra("guide"));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpage);
		assertEquals(5, pager.getAdapter().getCount());
		// The pager has five pages, so index 4 is the last one, the page holding the enter button.
		pager.setCurrentItem(4);
		guide.findViewById(R.id.guide_view5_inter).performClick();
		CityActivity city = Phone.next();
		ListView list = (ListView) city.findViewById(R.id.city_list);
		assertTrue(Phone.waitFor(() -> list.getAdapter() != null));
		// 1 is the first hot city (0 is the located city's header)
		list.performItemClick(null, 1, 0);
		assertTrue(Phone.waitFor(() -> city.isFinishing()));
		// Choosing a city clears the first-launch flag and stores exactly one city, with type "1"
		// and a latitude, read by field name through CityTest.field.
		assertFalse(app.isFrist());
		List<?> chosen = app.getList_myCity();
		assertEquals(1, chosen.size());
		assertEquals("1", CityTest.field(chosen.get(0), "type"));
		assertNotNull(CityTest.field(chosen.get(0), "lat"));
		MainActivity main = Phone.next();
		assertFalse(main.isFinishing());
		// A second launch, with the flag now cleared, must keep the main screen open.
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void settingsReplayTheGuideWhoseEnterButtonOnlyClosesIt() throws Exception {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		setup.findViewById(R.id.setup_newguide).performClick();
		GuideActivity guide = Phone.next();
		assertEquals("1", guide.getIntent().getStringExtra("guide"));
		((ViewPager) guide.findViewById(R.id.guide_viewpage)).setCurrentItem(4);
		guide.findViewById(R.id.guide_view5_inter).performClick();
		assertTrue(guide.isFinishing());
		// No activity may follow: the replayed guide leads nowhere once closed.
		assertEquals(null, shadowOf(guide).getNextStartedActivity());
	}
}
