/*
 * Robolectric tests that drive CityActivity, and through it CitySearchActivity and MainActivity,
 * against the server that Phone.startServer runs. The @Before clears the app's first-launch flag,
 * so the list is not written to citylist.db unless a test sets the flag itself. Each test builds
 * the activity and waits in header() until the adapter exists. It then taps rows, the header, the
 * letter bar or the search box, and reads the stored pick from app.getList_myCity() through the
 * reflective field() helper. Network, location and permissions are changed through shadows, and
 * the main looper runs posted work only when a test idles it.
 */
package com.example.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.application.MyApplication;
import com.example.job.entiy.CityGroup;
import com.example.job.testactivity.CityActivity;
import com.example.job.testactivity.CitySearchActivity;
import com.example.job.testactivity.MainActivity;
import com.example.job.util.DBHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The city choice: the list online and offline, the located city, the search, and their branches. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	/**
	 * The running application, shared with every activity a test builds; tests set its
	 * first-launch flag and read the chosen-city list it keeps.
	 */
	private MyApplication app;

	@Before
	public void notTheFirstLaunch() throws Exception {
		// Started before any activity is built, because building CityActivity begins the list
		// request that header() waits for.
		Phone.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// With false, only the test that sets the flag back to true exercises the path that copies
		// the downloaded list into citylist.db.
		app.setFrist(false);
	}

	/** A private field of a value the app keeps (MyCity has no getters). */
	static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class; a wrong name
		// throws NoSuchFieldException and fails the test.
		Field f = o.getClass().getDeclaredField(name);
		// Needed because the fields read are private; without it f.get throws
		// IllegalAccessException.
		f.setAccessible(true);
		return f.get(o);
	}

	/** Waits for the city list, then gives the list's header (the located city). */
	private static View header(CityActivity city) throws Exception {
		ListView list = (ListView) city.findViewById(R.id.city_list);
		// The adapter is set only once the list has arrived, so its presence marks the end of the
		// load; a false from waitFor means the wait ran out.
		assertTrue(Phone.waitFor(() -> list.getAdapter() != null));
		// Row 0 of the adapter is the located-city header, so this view carries
		// city_list_locationCity.
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Object chosen(String name) throws Exception {
		// Exactly one stored pick is required, so a tap that stores nothing, or two picks, fails
		// here before any field is read.
		assertEquals(1, app.getList_myCity().size());
		return field(app.getList_myCity().get(0), name);
	}

	@Test
	public void onlineListIsGroupedUnderLettersWithHotFirstAndTheLetterBarJumps() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		header(city);
		ListView list = (ListView) city.findViewById(R.id.city_list);
		// Row 1, just below the header, is the 热门城市 title, which shows the hot group comes before
		// the letter groups.
		assertEquals("热门城市", text(list.getAdapter().getView(1, null, list), R.id.citylist_item_tv01));
		View bar = city.findViewById(R.id.cityLetterListView);
		// The same time serves as both down time and event time of the synthetic touch.
		long t = SystemClock.uptimeMillis();
		// "G" is the eighth of the bar's 27 letters
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 27, 0));
		// Advances the main looper 100 ms so the work posted by the bar's touch runs; the overlay
		// is still visible at that point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first visible row is the G title, which proves the list scrolled to the G group.
		assertEquals("G", text(list.getAdapter().getView(list.getFirstVisiblePosition(), null, list), R.id.citylist_item_tv01));
		TextView overlay = null;
		// Walks every view added to the window manager and keeps the last TextView, which is the
		// letter overlay; with none, overlay stays null and the next line throws.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(city.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			overlay = v instanceof TextView ? (TextView) v : overlay;
		}
		assertEquals("G", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}

	@Test
	public void offlineTheListComesFromTheDbStoredOnTheFirstLaunchAndAPickHasNoCoordinates() throws Exception {
		// First launch on, so this activity also writes the downloaded list into citylist.db.
		app.setFrist(true);
		CityActivity first = Robolectric.buildActivity(CityActivity.class).setup().get();
		ListView online = (ListView) first.findViewById(R.id.city_list);
		header(first);
		// Opens the same database the activity writes, at version 2 as everywhere in these tests.
		SQLiteDatabase db = new DBHelper(app, "citylist.db", null, 2).getReadableDatabase();
		assertTrue(Phone.waitFor(() -> DatabaseUtils.queryNumEntries(db, "citylist") == online.getCount() - 1));
		app.setFrist(false);
		// A null active network makes the next activity read the list from citylist.db instead of
		// the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		ListView list = (ListView) city.findViewById(R.id.city_list);
		assertEquals(online.getCount(), list.getCount());
		// Offline, the header reports 无法获取当前城市 instead of a located city.
		assertEquals("无法获取当前城市", text(header(city), R.id.city_list_locationCity));
		// Offline, position 1 is 北京市, the first stored city, not the hot-group title.
		list.performItemClick(null, 1, 0);
		// Result code 3 is what CityActivity sets for any pick made in its own list; the tests
		// that follow check the same value.
		assertEquals(3, shadowOf(city).getResultCode());
		assertEquals("北京市", chosen("cityName"));
		// An offline pick is stored without geocoding, so lat stays null and type is "1", against
		// "0" for the located city.
		assertNull(chosen("lat"));
		assertEquals("1", chosen("type"));
	}

	@Test
	public void theLocatedCityFillsTheHeaderAndATapStoresItWithItsCoordinates() throws Exception {
		// Both location permissions are granted here only; in the other tests the activity gets no
		// fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(114.06);
		// Delivers the fix through the shadow LocationManager; the activity turns it into the name
		// 深圳市 asynchronously, hence the wait.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		View header = header(city);
		assertTrue(Phone.waitFor(() -> text(header, R.id.city_list_locationCity).equals("深圳市")));
		header.performClick();
		assertEquals(3, shadowOf(city).getResultCode());
		assertEquals("深圳市", chosen("cityName"));
		// lat is stored as a Double, compared within 1e-9.
		assertEquals(22.54, (Double) chosen("lat"), 1e-9);
		assertEquals("0", chosen("type"));
	}

	@Test
	public void theHeaderTappedBeforeAFixLeavesBothListPagesAskingForAllCities() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		// A tap before any fix still returns code 3 but stores a pick whose cityName is null.
		header(city).performClick();
		assertEquals(3, shadowOf(city).getResultCode());
		assertNull(chosen("cityName"));
		// MainActivity built after the pick reads the stored city with its null name.
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.mSlidingMenu.findViewById(R.id.menu_resume).performClick();
		int lists = 0;
		// Drains every service start; each carries a url extra, and an intent without one would
		// make contains throw.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getStringExtra("url").contains("action=list&")) {
				// The city parameter is empty for a pick with a null name, so the list pages ask
				// for all cities.
				assertTrue(i.getStringExtra("url"), i.getStringExtra("url").contains("action=list&city=&"));
				lists++;
			}
		}
		// Both list pages issue exactly one list request each.
		assertEquals(2, lists);
	}

	@Test
	public void withNoFixIn12SecondsTheHeaderSaysSo() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		View header = header(city);
		// Advances looper time by 12 seconds with no fix, so the header's timeout text replaces
		// the waiting state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals("未获取定位", text(header, R.id.city_list_locationCity));
	}

	@Test
	public void aCityTheGeocoderDoesNotKnowIsNotStored() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		header(city);
		ArrayList<CityGroup> cities = new ArrayList<CityGroup>();
		cities.add(new CityGroup("W", "无名市"));
		// A what-1 message carries a replacement list; this one holds a single city that geocoding
		// does not resolve.
		CityActivity.handler.obtainMessage(1, cities).sendToTarget();
		// Lets the handler apply the list before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) city.findViewById(R.id.city_list)).performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// An unresolved city shows no_result, leaves the activity open and stores nothing.
		assertEquals(city.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());
		assertTrue(app.getList_myCity().isEmpty());
	}

	@Test
	public void theSearchFiltersAsTheUserTypesAndStoresTheTappedCity() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		header(city);
		// The edit text opens CitySearchActivity instead of taking input; Phone.next returns the
		// started activity.
		city.findViewById(R.id.city_list_edittext).performClick();
		CitySearchActivity search = Phone.next();
		((EditText) search.findViewById(R.id.citysearch_edittext)).setText("广");
		ListView found = (ListView) search.findViewById(R.id.citysearch_listview);
		// 广州市 is a hot city too, but is listed once
		assertEquals(1, found.getCount());
		// Tapping the only match geocodes it and stores it with its coordinates before the search
		// screen finishes.
		found.performItemClick(null, 0, 0);
		assertTrue(Phone.waitFor(search::isFinishing));
		// The search screen returns result code 1, unlike CityActivity's 3.
		assertEquals(1, shadowOf(search).getResultCode());
		assertEquals("广州市", chosen("cityName"));
		assertEquals(23.1291, (Double) chosen("lat"), 1e-9);
		// Handing result code 1 back to CityActivity makes it finish with code 3, so one pick
		// closes both screens.
		shadowOf(city).receiveResult(search.getIntent(), 1, null);
		assertTrue(city.isFinishing());
		assertEquals(3, shadowOf(city).getResultCode());
	}

	@Test
	public void theLetterBarAndTheSearchBeforeTheListOrAfterAFailedLoadDoNothing() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // laid out; the service that loads the list has not run
		// The touch lands before any adapter exists and must not throw.
		View bar = city.findViewById(R.id.cityLetterListView);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 27, 0));
		CityActivity.handler.obtainMessage(1, null).sendToTarget(); // the server failed
		shadowOf(Looper.getMainLooper()).idle();
		// A null list produces the 访问失败 toast instead of filling the list.
		assertEquals("访问失败", ShadowToast.getTextOfLatestToast());
		// A move on the bar after the failed load must not throw either.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, bar.getHeight() * 8.5f / 27, 0));
		city.findViewById(R.id.city_list_edittext).performClick();
		CitySearchActivity search = Phone.next();
		((EditText) search.findViewById(R.id.citysearch_edittext)).setText("广");
		// With no list loaded, the search has nothing to filter, so typing finds zero rows.
		assertEquals(0, ((ListView) search.findViewById(R.id.citysearch_listview)).getCount());
	}

	@Test
	public void aRowTappedWhenTheNetworkIsBackIsGeocoded() throws Exception {
		// Seeds one stored row, which the offline list shows at position 1 below the header.
		SQLiteDatabase db = new DBHelper(app, "citylist.db", null, 2).getWritableDatabase();
		db.execSQL("insert into citylist(namesort, cityname) values('G', '广州市')");
		db.close();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline only while the activity is built, so the list comes from the database.
		shadowOf(cm).setActiveNetworkInfo(null);
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		// Network restored before the tap, so the stored row is geocoded like an online pick.
		shadowOf(cm).setActiveNetworkInfo(online);
		((ListView) city.findViewById(R.id.city_list)).performItemClick(null, 1, 0);
		// The activity finishes only after the geocoding reply, hence the wait.
		assertTrue(Phone.waitFor(city::isFinishing));
		assertEquals("广州市", chosen("cityName"));
		assertEquals(23.1291, (Double) chosen("lat"), 1e-9);
	}

	@Test
	public void anUpdateThatRaisesTheDatabaseVersionOpensTheDatabase() throws Exception {
		// Creates recruit.db at version 2, so opening it at 3 runs the upgrade; version 3 shows
		// the upgrade opened the database without failing.
		new DBHelper(app, "recruit.db", null, 2).getWritableDatabase().close();
		assertEquals(3, new DBHelper(app, "recruit.db", null, 3).getWritableDatabase().getVersion());
	}
}
