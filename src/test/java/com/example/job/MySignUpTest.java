/*
 * Tests the sign-up list screen end to end against the local job-board server that Phone starts.
 * setUp builds a fresh company with two jobs and signs the member in SysApplication.user up for
 * both. It then opens the screen from the user centre and waits for two rows. The tests drive the
 * edit button (mysign_bianji), the row check boxes and the cancel button (mysign_chexiao), and
 * compare the list with the server's own order list. Failures come from Phone.offline, or from
 * deleting orders straight on the server so that the app's cancel is refused.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.application.SysApplication;
import com.example.job.testactivity.MySignUpActivity;
import com.example.job.testactivity.RecruitDetailsActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs a job seeker signed up for: listed, opened and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MySignUpTest {
	/**
	 * Filled in joblist order; the assertions below show that jobids[0] belongs to the second row,
	 * 超市促销, so the list shows the jobs in the opposite order.
	 */
	private String[] jobids = new String[2];
	private MySignUpActivity a;
	private ListView list;

	/** A company with two jobs, a job seeker signed up for both, and their sign-up list. */
	@Before
	public void setUp() throws Exception {
		Phone.startServer();
		// The name comes from nanoTime, so each run registers a new company and its joblist holds
		// only the two jobs added here.
		String corp = "c" + System.nanoTime();
		String corpid = Phone.register("api_company.php", corp);
		for (String job : new String[] { "发传单", "超市促销" }) {
			call("api_company.php", "action", "addrecruit", "userid", corpid, "jobname", job, "jobtype", "4", "jobku", "深圳市");
		}
		// call asserts msg is success, so a refused addrecruit or joblist stops setUp here rather
		// than in a test.
		JSONArray jobs = call("api_company.php", "action", "joblist", "corpid", corpid).getJSONArray("data");
		// After this, SysApplication.user is the member the orders below are placed for.
		MyResumeTest.seeker();
		for (int i = 0; i < 2; i++) {
			jobids[i] = jobs.getJSONObject(i).getString("jobid");
			// One order per job, so the screen has exactly two sign-ups to show.
			call("api_recruit.php", "action", "addorder", "memberid", SysApplication.user.getUserid(), "jobid", jobids[i]);
		}
		// Clicks user_baoming on a new user centre and launches whatever activity that click
		// started.
		a = Phone.open(R.id.user_baoming);
		list = (ListView) a.findViewById(R.id.mysignup_listview);
		// The list loads through the asynchronous http client, so rows appear only while waitFor
		// pumps the looper; after 10 s setUp fails.
		assertTrue(Phone.waitFor(() -> list.getChildCount() == 2));
	}

	@Test
	public void signUpsAreListedOpenedAndCancelled() throws Exception {
		assertEquals("发传单", ((TextView) list.getChildAt(0).findViewById(R.id.signup_jobname)).getText().toString());
		// Position 1 is the second row, 超市促销, whose job id is jobids[0].
		shadowOf(list).performItemClick(1);
		// Robolectric only records the start, so the intent is read back rather than launched.
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(RecruitDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Both extras are joined into one string, so a single failure message shows state and id
		// together.
		assertEquals("详情|" + jobids[0], details.getStringExtra("state") + "|" + details.getStringExtra("recruitlistID"));

		a.findViewById(R.id.mysign_bianji).performClick();
		// Idling lets the adapter redraw its rows in edit mode, so the check boxes exist and are
		// visible before they are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox first = (CheckBox) list.getChildAt(0).findViewById(R.id.signup_check);
		assertEquals(View.VISIBLE, first.getVisibility());
		first.performClick();
		a.findViewById(R.id.mysign_chexiao).performClick();
		// The cancel goes to the server and the list reloads asynchronously; one row left means
		// the reload has finished.
		assertTrue(Phone.waitFor(() -> list.getChildCount() == 1));
		assertEquals("超市促销", ((TextView) list.getChildAt(0).findViewById(R.id.signup_jobname)).getText().toString());
		// After a successful cancel the list is back out of edit mode.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.signup_check).getVisibility());
		// The server confirms the cancel: only the order for jobids[0] remains.
		JSONArray orders = call("api_recruit.php", "action", "order", "memberid", SysApplication.user.getUserid()).getJSONArray("data");
		assertEquals(1, orders.length());
		assertEquals(jobids[0], orders.getJSONObject(0).getString("jobid"));
	}

	@Test
	public void nothingSelectedIsNotCancelled() throws Exception {
		a.findViewById(R.id.mysign_bianji).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// View.performClick returns false when no click listener ran, so with nothing checked the
		// cancel button does nothing.
		assertFalse(a.findViewById(R.id.mysign_chexiao).performClick());
		CheckBox first = (CheckBox) list.getChildAt(0).findViewById(R.id.signup_check);
		first.performClick();
		// Checking and unchecking the same row must bring back the nothing-selected state.
		first.performClick();
		assertFalse(a.findViewById(R.id.mysign_chexiao).performClick());
	}

	@Test
	public void offlineTheListClosesItsDialogAndSaysSo() throws Exception {
		// This is set before opening, so the very first list load fails. The finally block
		// restores the client, which lives in a static field and would otherwise stay cut off for
		// later tests.
		Phone.offline(true);
		try {
			Phone.open(R.id.user_baoming);
			assertTrue(Phone.waitFor(() -> "访问失败".equals(ShadowToast.getTextOfLatestToast())));
			// The latest dialog is the one the screen showed while loading; it must be dismissed
			// on failure too.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Phone.offline(false);
		}
	}

	@Test
	public void aCancelThatIsRefusedOrFailsClosesItsDialogAndSaysSo() throws Exception {
		JSONArray orders = call("api_recruit.php", "action", "order", "memberid", SysApplication.user.getUserid()).getJSONArray("data");
		// Both orders are deleted directly. The ids are joined with a comma in a single delorder
		// call, so the app's later cancel is refused by the server.
		call("api_recruit.php", "action", "delorder", "orderid",
				orders.getJSONObject(0).getString("orderid") + "," + orders.getJSONObject(1).getString("orderid")); // cancelled on another phone
		a.findViewById(R.id.mysign_bianji).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(0).findViewById(R.id.signup_check).performClick();
		a.findViewById(R.id.mysign_chexiao).performClick();
		assertTrue(Phone.waitFor(() -> "访问失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Clears the earlier toast, so the next wait can only pass on a new 访问失败 toast.
		ShadowToast.reset();
		Phone.offline(true);
		try {
			// Cancels again without checking anything anew, now failing at the network rather than
			// at the server.
			a.findViewById(R.id.mysign_chexiao).performClick();
			assertTrue(Phone.waitFor(() -> "访问失败".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Phone.offline(false);
		}
	}
}
