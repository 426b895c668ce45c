/*
 * Tests of the collection, recent-views and settings screens against the server started by
 * Phone.startServer. setUp registers a new company with one job and a new user with one resume.
 * Names carry a nanoTime suffix, so tests sharing the server never match each other's rows.
 * collectBoth opens both detail screens from the server, which records them in recruitrecent.db
 * and resumerecent.db. It then taps their save buttons, which copy them into recruit.db and
 * resume.db. Screens are opened through Phone.open with a user-centre button id, list rows are
 * read after populateItems, and rows() counts a table directly to check what a delete or a clear
 * left.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static com.example.job.Phone.open;
import static com.example.job.Phone.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.application.SysApplication;
import com.example.job.bean.User;
import com.example.job.testactivity.AboutWeActivity;
import com.example.job.testactivity.MyCollectActivity;
import com.example.job.testactivity.RecentlyViewActivity;
import com.example.job.testactivity.RecruitDetailsActivity;
import com.example.job.testactivity.ResumeDetailsActivity;
import com.example.job.testactivity.SetUpActivity;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectRecentTest {

	/**
	 * n is the unique suffix of this test's names; jobid and memberid are the server ids the lists
	 * and intents must report.
	 */
	private String n, jobid, memberid;

	@Before
	public void setUp() throws Exception {
		Phone.startServer();
		// The nanoTime suffix keeps company, job and resume names distinct across tests and runs
		// on one server.
		n = "c" + System.nanoTime();
		String corpid = register("api_company.php", n);
		call("api_company.php", "action", "editinfo", "memberid", corpid, "corpname", "收藏公司");
		call("api_company.php", "action", "addrecruit", "userid", corpid, "jobname", "发传单" + n, "jobtype", "4", "jobtreatment", "80元/天");
		// Index 0 is safe because the newly registered company has only this one job.
		jobid = call("api_company.php", "action", "joblist", "corpid", corpid).getJSONArray("data").getJSONObject(0).getString("jobid");
		memberid = register("api_user.php", "u" + n);
		// The resume is keyed by the member id, which is why the recent list later reports
		// memberid as its resumelistID.
		call("api_user.php", "action", "addresume", "userid", memberid, "title", "家教" + n, "username", "张三", "sex", "男");
	}

	@Test
	public void collectionTabsDeleteTheCheckedRowAndOpenTheirDetails() throws Exception {
		collectBoth();
		MyCollectActivity collect = open(R.id.user_shoucang);
		ListView jobs = list(collect, R.id.recruit_list);
		assertEquals("发传单" + n, text(jobs, 0, R.id.recruit_list_item_jobname));
		// A collected row opens its details with state 收藏 and its list position as extras.
		shadowOf(jobs).performItemClick(0);
		Intent i = shadowOf(collect).peekNextStartedActivity();
		assertEquals("收藏", i.getStringExtra("state"));
		assertEquals(0, i.getIntExtra("position", -1));
		// The details screen shows the collected job's name.
		RecruitDetailsActivity details = Phone.next();
		assertEquals("发传单" + n, ((TextView) details.findViewById(R.id.recruitdetails_job_jobname)).getText().toString());
		// Logs in as a job seeker (usertype 0) with memberid, so the apply button signs that user
		// up for the job.
		SysApplication.user = new User();
		SysApplication.user.setUsertype(0);
		SysApplication.user.setUserid(memberid);
		details.findViewById(R.id.recruitdetails_img_apply).performClick();
		assertTrue(Phone.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));

		// Switching to the resume tab; idle lets the switch run before the list is read.
		collect.findViewById(R.id.mycollect_resume).performClick();
		idle();
		ListView resumes = list(collect, R.id.resume_list);
		shadowOf(resumes).performItemClick(0);
		assertEquals(ResumeDetailsActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
		// Edit mode shows the delete bar and a tick on each row; the list is populated again so
		// the ticks exist as children.
		collect.findViewById(R.id.mycollect_edit).performClick();
		resumes = list(collect, R.id.resume_list);
		assertEquals(View.VISIBLE, collect.findViewById(R.id.mycollect_linear_detele).getVisibility());
		// Ticking row 0 then deleting empties resume.db while recruit.db keeps its row, so a
		// delete touches only the shown tab.
		resumes.getChildAt(0).findViewById(R.id.resume_list_item_detele).performClick();
		collect.findViewById(R.id.mycollect_detele).performClick();
		assertEquals(0, rows("resume.db", "resume"));
		assertEquals(0, list(collect, R.id.resume_list).getCount());
		assertEquals(1, rows("recruit.db", "recruit"));
	}

	@Test
	public void deleteWithNothingCheckedKeepsTheRows() throws Exception {
		collectBoth();
		MyCollectActivity collect = open(R.id.user_shoucang);
		collect.findViewById(R.id.mycollect_edit).performClick();
		list(collect, R.id.recruit_list);
		// Delete with nothing ticked removes nothing from the table or the list.
		collect.findViewById(R.id.mycollect_detele).performClick();
		assertEquals(1, rows("recruit.db", "recruit"));
		assertEquals(1, list(collect, R.id.recruit_list).getCount());
	}

	@Test
	public void recentListsTheViewedRowsUntilSettingsClearThem() throws Exception {
		collectBoth();
		RecentlyViewActivity recent = open(R.id.user_yulan);
		ListView jobs = list(recent, R.id.recruit_list);
		assertEquals("收藏公司", text(jobs, 0, R.id.recruit_list_item_compangname));
		// A recent row opens details from the server: state 网络 and the server's job id.
		shadowOf(jobs).performItemClick(0);
		Intent i = shadowOf(recent).getNextStartedActivity();
		assertEquals("网络", i.getStringExtra("state"));
		assertEquals(jobid, i.getStringExtra("recruitlistID"));
		ListView resumes = list(recent, R.id.resume_list);
		assertEquals("家教" + n, text(resumes, 0, R.id.resume_list_item_jobname));
		shadowOf(resumes).performItemClick(0);
		assertEquals(memberid, shadowOf(recent).getNextStartedActivity().getStringExtra("resumelistID"));

		SetUpActivity setup = open(R.id.user_shezhi);
		// Clearing asks for confirmation; only the positive button clears, and idle lets it
		// finish.
		setup.findViewById(R.id.setup_clean).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		recent = open(R.id.user_yulan);
		assertEquals(0, list(recent, R.id.recruit_list).getCount());
		assertEquals(0, list(recent, R.id.resume_list).getCount());
		// Clearing empties both recent lists but leaves the collected job in recruit.db.
		assertEquals(1, rows("recruit.db", "recruit"));
	}

	@Test
	public void settingsOpenAboutWhichShowsItsText() throws Exception {
		open(R.id.user_shezhi).findViewById(R.id.setup_aboutwe).performClick();
		AboutWeActivity about = Phone.next();
		ArrayList<View> shown = new ArrayList<View>();
		// The about text must appear in exactly one view of the window.
		about.getWindow().getDecorView().findViewsWithText(shown, about.getString(R.string.aboutwe_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		about.findViewById(R.id.aboutwe_back).performClick();
		assertTrue(about.isFinishing());
	}

	/** Views the job and the resume from the server, and collects both, as their detail screens do. */
	private void collectBoth() throws Exception {
		// Each save is tapped only after view() has seen the recent row, so the details have
		// loaded.
		view(RecruitDetailsActivity.class, "recruitlistID", jobid).findViewById(R.id.recruitdetails_save).performClick();
		view(ResumeDetailsActivity.class, "resumelistID", memberid).findViewById(R.id.resumedetails_save).performClick();
	}

	private static ListView list(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		// populateItems creates the rows as child views without a real layout, so getChildAt in
		// text() can find them.
		shadowOf(l).populateItems();
		return l;
	}

	private static String text(ListView l, int row, int id) {
		// getChildAt counts from the first child, which after populateItems is row 0.
		return ((TextView) l.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T view(Class<T> c, String key, String id) throws Exception {
		// The extras match what a server list row passes; istop and isapprove are both "0".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("state", "网络").putExtra(key, id)
				.putExtra("istop", "0").putExtra("isapprove", "0");
		T a = Robolectric.buildActivity(c, i).setup().get();
		// The table name doubles as the database name, so recruitrecent.db holds the table
		// recruitrecent.
		String table = c == RecruitDetailsActivity.class ? "recruitrecent" : "resumerecent";
		// the first fetch of a test run may be slow on a busy machine
		assertTrue(Phone.waitFor(() -> rows(table + ".db", table) > 0) || Phone.waitFor(() -> rows(table + ".db", table) > 0));
		return a;
	}

	private static int rows(String db, String table) {
		// Opens a fresh helper and closes the database on every call, so counts read what the app
		// has written so far.
		SQLiteDatabase d = new DBHelper(RuntimeEnvironment.getApplication(), db, null, 2).getWritableDatabase();
		Cursor c = DBUtil.selectData(d, table, null);
		int n = c.getCount();
		c.close();
		d.close();
		return n;
	}
}
