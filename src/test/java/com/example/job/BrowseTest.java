/*
 * Exercises the main screen's job and resume lists and their detail screens. The data is published
 * straight to the server with Phone.call and Phone.register under a city name unique to the test,
 * so listings from other tests never appear. The page reads the city from the application's MyCity
 * list, which each test fills before the page is built. Detail screens are opened with the extras
 * a list click would send. Their collect and recent records are checked in the app's SQLite files
 * through rows.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static com.example.job.Phone.register;
import static com.example.job.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.application.MyApplication;
import com.example.job.application.SysApplication;
import com.example.job.bean.User;
import com.example.job.entiy.MyCity;
import com.example.job.testactivity.CityActivity;
import com.example.job.testactivity.LoginActivity;
import com.example.job.testactivity.MainActivity;
import com.example.job.testactivity.RecruitActivity;
import com.example.job.testactivity.RecruitDetailsActivity;
import com.example.job.testactivity.ResumeActivity;
import com.example.job.testactivity.ResumeDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The job and resume lists of the main screen and their detail screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The nanoTime suffix gives each test instance its own city.
	 */
	private final String city = "测试市" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		Phone.startServer();
		SysApplication.user = new User();
		((MyApplication) app).setFrist(false);
	}

	@Test
	public void browseJobsOfTheChosenCityAndFilterThemByType() throws Exception {
		String corp = company();
		// The type "2" job is the one left when the list is filtered to 家教; the type "4" job drops
		// out.
		String tutor = job(corp, "2", "家教老师", "");
		job(corp, "4", "派单员", "");
		((MyApplication) app).getList_myCity().add(new MyCity(city, null, null, "1"));
		RecruitActivity page = (RecruitActivity) page(1);
		page.findViewById(R.id.recruit_left).performClick();
		ListView list = (ListView) page.findViewById(R.id.customlistView_recruit);
		assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals(city, ((TextView) page.findViewById(R.id.recruit_cityname)).getText().toString());

		page.findViewById(R.id.recruit_jobclasses).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		int i = 0;
		// Finds the position of 家教 in the type dialog instead of relying on a fixed index.
		while (!"家教".equals(types.getListView().getAdapter().getItem(i))) {
			i++;
		}
		// The last entry is 全部, the choice for all types.
		assertEquals("全部", types.getListView().getAdapter().getItem(types.getListView().getAdapter().getCount() - 1));
		shadowOf(types).clickOnItem(i);
		assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("家教", ((TextView) page.findViewById(R.id.recruit_jobclasses_text)).getText().toString());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.recruit_list_item_jobname);
		assertEquals("家教老师", name.getText().toString());

		// The click only records the intent it would start; the intent is read back below instead
		// of launching the screen.
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(page).getNextStartedActivity();
		assertEquals(RecruitDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("网络", details.getStringExtra("state"));
		assertEquals(tutor, details.getStringExtra("recruitlistID"));
		assertEquals("0", details.getStringExtra("istop"));
		assertEquals("0", details.getStringExtra("isapprove"));

		page.findViewById(R.id.recruit_cityname).performClick();
		Intent choose = shadowOf(page).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), choose.getComponent().getClassName());
		((MyApplication) app).getList_myCity().set(0, new MyCity(city + "外", null, null, "1"));
		// Result code 3 is what the page acts on when the city screen returns.
		shadowOf(page).receiveResult(choose, 3, new Intent());
		assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 0));
		assertEquals(city + "外", ((TextView) page.findViewById(R.id.recruit_cityname)).getText().toString());
	}

	@Test
	public void jobDetailsShowTheJobAndCollectDialAndSignUp() throws Exception {
		String id = job(company(), "2", "家教老师", "13800000000");
		String seeker = register("api_user.php", "u" + System.nanoTime());
		SysApplication.user.setUsertype(0);
		SysApplication.user.setUserid(seeker);
		RecruitDetailsActivity details = jobDetails(id);
		assertEquals("家教", text(details, R.id.recruitdetails_job_jobtype));
		assertEquals("某某公司", text(details, R.id.recruitdetails_compang_compangname));
		// Opening the details records the job in recruitrecent.db.
		assertEquals(1, rows("recruitrecent.db", "select * from recruitrecent where _recruitid=?", id));

		details.findViewById(R.id.recruitdetails_save).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("recruit.db", "select * from recruit where _recruitid=? and jobName='家教老师'", id));

		details.findViewById(R.id.recruitdetails_img_call).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialler with the number, so no call is placed.
		assertEquals("tel:13800000000", dial.getDataString());

		assertTrue(details.findViewById(R.id.recruitdetails_img_apply).isShown());
		details.findViewById(R.id.recruitdetails_img_apply).performClick();
		assertTrue(Phone.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
		// The sign-up is confirmed through the server's order list, whose first entry is this job.
		JSONObject orders = call("api_recruit.php", "action", "order", "memberid", seeker);
		assertEquals(id, orders.getJSONArray("data").getJSONObject(0).getString("jobid"));
	}

	@Test
	public void aCollectedJobOpenedAgainIsUncollectedAndANumberlessOneIsNotDialled() throws Exception {
		String id = job(company(), "2", "家教老师", "");
		RecruitDetailsActivity details = jobDetails(id);
		details.findViewById(R.id.recruitdetails_save).performClick();
		details.findViewById(R.id.recruitdetails_img_call).performClick();
		assertEquals("没有联系方式，无法拨打电话", ShadowToast.getTextOfLatestToast());
		details.finish();

		// A second screen finds the job already collected, so its save button removes it and the
		// table ends up empty.
		details = jobDetails(id);
		details.findViewById(R.id.recruitdetails_save).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("recruit.db", "select * from recruit", null));
	}

	@Test
	public void signUpSendsNobodyToLoginAndRefusesACompany() throws Exception {
		// With the empty user from setUp, signing up leads to the login screen, tagged "报名" as its
		// origin.
		RecruitDetailsActivity details = jobDetails(job(company(), "2", "家教老师", ""));
		details.findViewById(R.id.recruitdetails_img_apply).performClick();
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("报名", login.getStringExtra("from"));

		SysApplication.user.setUsertype(1);
		SysApplication.user.setUserid(company());
		details.findViewById(R.id.recruitdetails_img_apply).performClick();
		assertEquals("您不是个人用户，不能报名", ShadowToast.getTextOfLatestToast());
		// A company user gets only the toast; no activity is started.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void anEmptyOrFailedListShowsTheFailureToast() throws Exception {
		((MyApplication) app).getList_myCity().add(new MyCity(city, null, null, "1"));
		RecruitActivity page = (RecruitActivity) page(1);
		assertTrue(Phone.waitFor(() -> ShadowToast.shownToastCount() == 1));
		assertEquals("访问失败", ShadowToast.getTextOfLatestToast());
		// Message 2 with a null payload is posted to the page's static handler, and idling the
		// main looper delivers it. It must add a second toast and leave the list empty.
		RecruitActivity.handler.obtainMessage(2, null).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(0, ((ListView) page.findViewById(R.id.customlistView_recruit)).getAdapter().getCount());
	}

	@Test
	public void browseResumesOfTheChosenCity() throws Exception {
		String teacher = resume("家教", "张老师", "");
		resume("派单", "李同学", "");
		((MyApplication) app).getList_myCity().add(new MyCity(city, null, null, "1"));
		ResumeActivity page = (ResumeActivity) page(2);
		ListView list = (ListView) page.findViewById(R.id.customlistView_resume);
		assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 2));
		// The first resume published sits at position 1, after the later one.
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.resume_list_item_personname);
		assertEquals("张老师", name.getText().toString());

		list.performItemClick(null, 1, 0);
		Intent details = shadowOf(page).getNextStartedActivity();
		assertEquals(ResumeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("网络", details.getStringExtra("state"));
		assertEquals(teacher, details.getStringExtra("resumelistID"));
		assertEquals("0", details.getStringExtra("istop"));
		// The address reaches the details screen as an extra taken from the list row.
		assertEquals("某区某路1号", details.getStringExtra("address"));
	}

	@Test
	public void resumeDetailsShowTheResumeAndCollectAndDial() throws Exception {
		String id = resume("家教", "张老师", "13900000000");
		ResumeDetailsActivity details = resumeDetails(id);
		assertEquals("家教", text(details, R.id.resumedetails_job_jobtype));
		// Opening the details records the resume in resumerecent.db.
		assertEquals(1, rows("resumerecent.db", "select * from resumerecent where _resumeid=?", id));

		details.findViewById(R.id.resumedetails_save).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("resume.db", "select * from resume where _resumeid=? and resume_personname='张老师'", id));

		details.findViewById(R.id.resumedetails_img_dadianhua).performClick();
		assertEquals("tel:13900000000", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void aCollectedResumeOpenedAgainIsUncollected() throws Exception {
		String id = resume("家教", "张老师", "");
		resumeDetails(id).findViewById(R.id.resumedetails_save).performClick();
		// Each call opens a new screen: the first collects the resume, the second finds it
		// collected and removes it.
		resumeDetails(id).findViewById(R.id.resumedetails_save).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("resume.db", "select * from resume", null));
	}

	/** The page MainActivity embeds: the job page, or the resume page the sliding menu opens (2). */
	private Activity page(int which) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Any other value keeps the job page that MainActivity shows by default.
		if (which == 2) {
			MainActivity.mSlidingMenu.findViewById(R.id.menu_resume).performClick();
		}
		return main.getLocalActivityManager().getActivity("content");
	}

	private RecruitDetailsActivity jobDetails(String id) throws Exception {
		// The same extras a list click sends; every job made by these helpers is named 家教老师, so
		// the wait below fits all of them.
		Intent i = new Intent(app, RecruitDetailsActivity.class).putExtra("state", "网络")
				.putExtra("recruitlistID", id).putExtra("isapprove", "0").putExtra("istop", "0");
		RecruitDetailsActivity d = Robolectric.buildActivity(RecruitDetailsActivity.class, i).setup().get();
		assertTrue(Phone.waitFor(() -> "家教老师".equals(text(d, R.id.recruitdetails_job_jobname))));
		return d;
	}

	private ResumeDetailsActivity resumeDetails(String id) throws Exception {
		Intent i = new Intent(app, ResumeDetailsActivity.class).putExtra("state", "网络")
				.putExtra("resumelistID", id).putExtra("istop", "0").putExtra("resumetime", "t").putExtra("address", "a");
		ResumeDetailsActivity d = Robolectric.buildActivity(ResumeDetailsActivity.class, i).setup().get();
		assertTrue(Phone.waitFor(() -> "张老师".equals(text(d, R.id.resumedetails_personname))));
		return d;
	}

	private int rows(String db, String sql, String arg) {
		// Opens the app's database file read-only by its path. A null arg runs the query without
		// selection arguments.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery(sql, arg == null ? null : new String[] { arg });
		int n = c.getCount();
		c.close();
		d.close();
		return n;
	}

	private static String company() throws Exception {
		String corp = register("api_company.php", "u" + System.nanoTime());
		// The company name is set so the job details show 某某公司.
		call("api_company.php", "action", "editinfo", "memberid", corp, "corpname", "某某公司");
		return corp;
	}

	/** Publishes a job in the test's city and returns its id. */
	private String job(String corp, String type, String name, String phone) throws Exception {
		call("api_company.php", "action", "addrecruit", "userid", corp, "jobname", name, "corpname", "某某公司",
				"jobku", city, "jobtype", type, "phone", phone, "jobtreatment", "100元/天");
		// Each job is published by a fresh company, so entry 0 of its job list is this job.
		return call("api_company.php", "action", "joblist", "corpid", corp).getJSONArray("data").getJSONObject(0).getString("jobid");
	}

	/** Publishes a job seeker's resume in the test's city and returns the member id. */
	private String resume(String type, String name, String phone) throws Exception {
		String member = register("api_user.php", "u" + System.nanoTime());
		call("api_user.php", "action", "addresume", "userid", member, "title", type + "兼职", "typename", type,
				"username", name, "sex", "男", "phone", phone, "address", "某区某路1号", "city", city, "health", "0");
		// Resumes are keyed by the member id, so that id is what the helper returns.
		return member;
	}

	@Test
	public void aJobNotLoadedYetOrGoneCanBeDialledSavedAndReturnedTo() throws Exception {
		String corp = company(), id = job(corp, "2", "家教老师", "13800000000");
		call("api_company.php", "action", "deljob", "corpid", corp, "jobid", id); // deleted while it was listed
		SysApplication.user.setUsertype(0);
		SysApplication.user.setUserid(register("api_user.php", "u" + System.nanoTime()));
		Intent i = new Intent(app, RecruitDetailsActivity.class).putExtra("state", "网络")
				.putExtra("recruitlistID", id).putExtra("isapprove", "0").putExtra("istop", "0");
		ActivityController<RecruitDetailsActivity> c = Robolectric.buildActivity(RecruitDetailsActivity.class, i).setup();
		RecruitDetailsActivity details = c.get();
		// before the details arrive
		details.findViewById(R.id.recruitdetails_img_call).performClick();
		assertEquals("没有联系方式，无法拨打电话", ShadowToast.getTextOfLatestToast());
		// A full pause-to-resume cycle runs while the request for the deleted job is still
		// pending.
		c.pause().stop().restart().start().resume();
		// the server answers an error, the service a null result
		assertTrue(Phone.waitFor(() -> "没有获取到详情".equals(ShadowToast.getTextOfLatestToast())));
		details.findViewById(R.id.recruitdetails_img_call).performClick();
		assertEquals("没有联系方式，无法拨打电话", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.recruitdetails_save).performClick();
		// The screen is cycled again after saving the job that failed to load, and no other screen
		// must have been started.
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void aResumeThatFailedToLoadCanBeSaved() throws Exception {
		Intent i = new Intent(app, ResumeDetailsActivity.class).putExtra("state", "网络")
				.putExtra("resumelistID", "1").putExtra("istop", "0").putExtra("resumetime", "t").putExtra("address", "a");
		ResumeDetailsActivity details = Robolectric.buildActivity(ResumeDetailsActivity.class, i).setup().get();
		ResumeDetailsActivity.handler.obtainMessage(5, null).sendToTarget(); // MyService's reply to a failed fetch
		shadowOf(Looper.getMainLooper()).idle();
		details.findViewById(R.id.resumedetails_save).performClick();
		// The name stays empty because the failure message carried no resume.
		assertEquals("", text(details, R.id.resumedetails_personname));
	}

	@Test
	public void aJobAndAResumeOpenedTogetherBothShowTheirDetails() throws Exception {
		String job = job(company(), "2", "家教老师", "");
		String resume = resume("家教", "张老师", "");
		RecruitDetailsActivity jd = Robolectric.buildActivity(RecruitDetailsActivity.class, new Intent(app, RecruitDetailsActivity.class)
				.putExtra("state", "网络").putExtra("recruitlistID", job).putExtra("isapprove", "0").putExtra("istop", "0")).setup().get();
		ResumeDetailsActivity rd = Robolectric.buildActivity(ResumeDetailsActivity.class, new Intent(app, ResumeDetailsActivity.class)
				.putExtra("state", "网络").putExtra("resumelistID", resume).putExtra("istop", "0").putExtra("resumetime", "t")
				.putExtra("address", "a")).setup().get();
		// As on a phone, both starts reach the one running service; its first worker is held at
		// the message pool until the second start is in, as a busy phone may hold it.
		com.example.job.service.MyService service = Robolectric.buildService(com.example.job.service.MyService.class).create().get();
		// Holding this lock means any worker that obtains a Message must wait until both queued
		// start intents have been delivered to the single service instance.
		synchronized (android.os.Message.sPoolSync) {
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
				service.onStartCommand(i, 0, 1);
			}
		}
		// Both screens must end up with their own details, not one of them with the other's.
		assertTrue(Phone.waitFor(() -> "家教老师".equals(text(jd, R.id.recruitdetails_job_jobname))
				&& "张老师".equals(text(rd, R.id.resumedetails_personname))));
	}
}
