/*
 * Drives the feedback screen and the top service through the real activities against the test
 * server, checking toasts, whether the screen closes and what the server stored. setUp registers a
 * fresh seeker with one resume and places them in SysApplication.user, the static login state the
 * screens read. tearDown clears the static Payment flag so a paid test never leaks into the next
 * one. The top tests reach TopServiceActivity either from the resume details screen or directly
 * with its extras, choose days through the days helper, then submit.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static com.example.job.Phone.open;
import static com.example.job.Phone.register;
import static com.example.job.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.job.application.SysApplication;
import com.example.job.bean.User;
import com.example.job.testactivity.FeedBackActivity;
import com.example.job.testactivity.MyResumeDetailsActivity;
import com.example.job.testactivity.TopServiceActivity;
import com.payment.Payment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTopServiceTest {

	private String n, memberid;

	/** A job seeker with a resume, logged in as LoginActivity leaves it. */
	@Before
	public void setUp() throws Exception {
		Phone.startServer();
		// The nanoTime suffix keeps the account name and resume title unique, so repeated runs
		// against the same server never collide and the title can be matched exactly later.
		n = "f" + System.nanoTime();
		memberid = register("api_user.php", n);
		call("api_user.php", "action", "addresume", "userid", memberid, "title", "家教" + n, "typename", "家教", "username", "李四");
		SysApplication.user = new User();
		// Usertype 0 marks a job seeker; the company case passes usertype "1" as an extra instead.
		SysApplication.user.setUsertype(0);
		SysApplication.user.setUserid(memberid);
		SysApplication.user.setUsername(n);
		SysApplication.user.setIsresume("1");
	}

	@After
	public void tearDown() {
		Payment.setPaid(false);
	}

	@Test
	public void feedbackIsSentThenThanksAndCloses() throws Exception {
		FeedBackActivity feedback = open(R.id.user_fankui);
		((EditText) feedback.findViewById(R.id.editText1)).setText("希望多些周末的兼职");
		feedback.findViewById(R.id.fankui).performClick();
		// Sending finishes asynchronously, so the test polls for the screen to finish before
		// reading the toast.
		assertTrue(Phone.waitFor(feedback::isFinishing));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefusedWithAMessage() throws Exception {
		FeedBackActivity feedback = open(R.id.user_fankui);
		((EditText) feedback.findViewById(R.id.editText1)).setText("  ");
		feedback.findViewById(R.id.fankui).performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void topServiceChangesNothingUnpaidAndMarksTheResumeTopOncePaid() throws Exception {
		MyResumeDetailsActivity resume = myResume();
		resume.findViewById(R.id.resumedetails_zhiding).performClick();
		TopServiceActivity top = Phone.next();
		assertEquals("家教" + n, text(top, R.id.topservice_jobname));
		days(top, "3");
		assertEquals("3", text(top, R.id.topservice_textview_day));
		// With 3 days chosen the price reads 15; this first submit is unpaid, so the server's
		// istop stays "0" and the screen stays open.
		assertEquals("15", text(top, R.id.topservice_text_money));
		top.findViewById(R.id.topservice_tijiao).performClick();
		assertEquals("支付未完成，置顶没有开通", ShadowToast.getTextOfLatestToast());
		assertFalse(top.isFinishing());
		assertEquals("0", call("api_user.php", "action", "select", "memberid", memberid).getJSONObject("data").getString("istop"));

		// Flipping the static flag makes the same submit succeed; the reopened resume screen must
		// then show its top mark, which appears only after its async load.
		Payment.setPaid(true);
		top.findViewById(R.id.topservice_tijiao).performClick();
		assertTrue(Phone.waitFor(top::isFinishing));
		assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
		View mark = myResume().findViewById(R.id.resumedetails_istop);
		assertTrue(Phone.waitFor(() -> mark.getVisibility() == View.VISIBLE));
	}

	@Test
	public void paidTopServiceMarksACompanysJobTop() throws Exception {
		String corpid = register("api_company.php", "c" + n);
		call("api_company.php", "action", "addrecruit", "userid", corpid, "jobname", "派单", "jobtype", "4");
		String jobid = call("api_company.php", "action", "joblist", "corpid", corpid).getJSONArray("data").getJSONObject(0).getString("jobid");
		// Builds the screen directly with the extras a company job needs: usertype "1" and the
		// jobid read back from the server's job list.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TopServiceActivity.class).putExtra("jobname", "派单")
				.putExtra("jobtype", "派单").putExtra("usertype", "1").putExtra("jobid", jobid);
		TopServiceActivity top = Robolectric.buildActivity(TopServiceActivity.class, i).setup().get();
		Payment.setPaid(true);
		days(top, "2");
		top.findViewById(R.id.topservice_tijiao).performClick();
		assertTrue(Phone.waitFor(top::isFinishing));
		assertEquals("1", call("api_company.php", "action", "joblist", "corpid", corpid).getJSONArray("data").getJSONObject(0).getString("istop"));
	}

	@Test
	public void submittingWithoutDaysAsksForThem() throws Exception {
		// Payment is already set, so the refusal below comes from the empty day count alone.
		Payment.setPaid(true);
		TopServiceActivity top = Robolectric.buildActivity(TopServiceActivity.class,
				new Intent().putExtra("usertype", "0")).setup().get();
		days(top, "");
		top.findViewById(R.id.topservice_tijiao).performClick();
		assertEquals("请选择置顶天数", ShadowToast.getTextOfLatestToast());
		assertFalse(top.isFinishing());
	}

	/**
	 * Opens the day dialog by clicking the day text, types the count and confirms; idling the main
	 * looper lets the confirmed value reach the screen before the caller asserts on it.
	 */
	private static void days(TopServiceActivity top, String days) {
		top.findViewById(R.id.topservice_textview_day).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.dialog_day_edittext)).setText(days);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the resume details from the user screen and waits until the async load shows this
	 * test's title, so callers get loaded views.
	 */
	private MyResumeDetailsActivity myResume() throws Exception {
		MyResumeDetailsActivity resume = open(R.id.user_jianli);
		assertTrue(Phone.waitFor(() -> text(resume, R.id.resumedetails_name).equals("家教" + n)));
		return resume;
	}
}
