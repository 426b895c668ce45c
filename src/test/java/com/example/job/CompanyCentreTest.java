/*
 * Tests of the company screens against Phone's server: publishing and editing jobs, the my-jobs
 * list with its delete, the details' refresh and top, and the review of sign-ups. The @Before
 * registers a new company and puts it in SysApplication.user as a logged-in company. Screen
 * helpers (choices, date, time, choose, answer, fromCentre, details, review) tap through dialogs
 * and poll with Phone.waitFor. Server helpers (addJob, jobid, joblist, select, orders, signUp)
 * call the API directly to set up data and check results. Phone.offline makes requests fail and is
 * always switched back in a finally block, so later tests reach the server again.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static com.example.job.Phone.register;
import static com.example.job.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.application.SysApplication;
import com.example.job.bean.User;
import com.example.job.testactivity.MyRecruitmentActivity;
import com.example.job.testactivity.RecruitDetailsActivity;
import com.example.job.testactivity.Release_RecruitmentActivity;
import com.example.job.testactivity.Signup_ReviewActivity;
import com.example.job.testactivity.Signup_ReviewdetailActivity;
import com.example.job.testactivity.TopServiceActivity;
import com.example.job.testactivity.UserCenter_EnterpriseActivity;
import com.example.job.util.DBHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The company's centre: publish and edit jobs, my jobs, the review of sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCentreTest {

	/**
	 * The company every test acts as; joblist and orders are scoped to it.
	 */
	private String corpid;

	/** A company registered on the server and logged in as LoginActivity does it. */
	@Before
	public void company() throws Exception {
		Phone.startServer();
		// The nanoTime name keeps each test's company distinct on the shared server.
		String name = "c" + System.nanoTime();
		corpid = register("api_company.php", name);
		// Gives the company the corpname the user object also holds, so the app and server agree.
		call("api_company.php", "action", "editinfo", "memberid", corpid, "corpname", "测试公司", "phone", "01088886666");
		SysApplication.user = new User();
		// Usertype 1 marks a company; the top intent later reports it as "1".
		SysApplication.user.setUsertype(1);
		SysApplication.user.setUserid(corpid);
		SysApplication.user.setUsername(name);
		SysApplication.user.setCorpname("测试公司");
	}

	@Test
	public void publishesAJobAtTheGeocodedAddress() throws Exception {
		Release_RecruitmentActivity a = fromCentre(R.id.user_fabu);
		type(a, R.id.recruitment_jobname, "家教老师");
		type(a, R.id.recruitment_corpname, "测试公司");
		type(a, R.id.recruitment_renshu, "3");
		type(a, R.id.recruitment_jineng, "数学");
		type(a, R.id.recruitment_daiyu, "100元/天");
		type(a, R.id.recruitment_lianxiren, "王老师");
		type(a, R.id.recruitment_phone, "13800001111");
		type(a, R.id.recruitment_miaoshu, "辅导初中数学");
		// Picks the female option, which select later reports as jobsex 女.
		a.findViewById(R.id.recruitment_nv).performClick();
		choices(a);
		// On success the dialog says the job is under review, and confirming it finishes the form.
		a.findViewById(R.id.recruitment_fabu).performClick();
		answer("信息审核中，我们会在一个工作日中完成审核");
		assertTrue(a.isFinishing());

		// Reads the job back through select; type index 1 and settlement index 1 from choices come
		// back as 家教 and 按日结算.
		JSONObject job = select(jobid("家教老师"));
		assertEquals("家教", job.getString("typename"));
		assertEquals("按日结算", job.getString("paymemo"));
		assertEquals("女", job.getString("jobsex"));
		// The start and end days come from date(), with June as month index 5.
		assertEquals("2026-06-01", job.getString("startdate"));
		assertEquals("2026-06-30", job.getString("enddate"));
		// Start and end times are joined with "~" in zero-padded HH:mm form.
		assertEquals("08:00~17:30", job.getString("jobtime"));
		// Province, city, district and street are joined with no separator.
		assertEquals("北京市北京市海淀区中关村大街1号", job.getString("jobaddr"));
		// Only the city list carries coordinates, so the job is found there by its jobcode and lng
		// read; if no row matches, lng stays null and the assertion fails.
		JSONArray list = call("api_recruit.php", "action", "list", "city", "北京市").getJSONArray("data");
		String lng = null;
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("JobId").equals(job.getString("jobcode"))) {
				lng = list.getJSONObject(i).getString("lng");
			}
		}
		assertEquals("116.2981", lng); // 海淀区 of areas.txt
	}

	@Test
	public void eachMissingFieldAndAShortPhoneAreAskedFor() throws Exception {
		Release_RecruitmentActivity a = Robolectric.buildActivity(Release_RecruitmentActivity.class).setup().get();
		View fabu = a.findViewById(R.id.recruitment_fabu);
		// Each tap reports the first empty field in a fixed order, so filling fields one by one in
		// that order walks the whole chain.
		fabu.performClick();
		answer("请填写招聘单位");
		type(a, R.id.recruitment_corpname, "测试公司");
		fabu.performClick();
		answer("请填写职位名称");
		type(a, R.id.recruitment_jobname, "派单员");
		fabu.performClick();
		answer("请填写职位类别");
		choose(a.findViewById(R.id.recruitment_leibie), 3);
		fabu.performClick();
		answer("请填写招聘人数");
		type(a, R.id.recruitment_renshu, "5");
		fabu.performClick();
		answer("请填写工作开始日期");
		date(a.findViewById(R.id.recruitment_startdate), 1);
		fabu.performClick();
		answer("请填写工作结束日期");
		date(a.findViewById(R.id.recruitment_enddate), 2);
		fabu.performClick();
		answer("请填写工作时间");
		// Only the start time is set, and that is enough to pass the time check.
		time(a.findViewById(R.id.recruitment_starttime), 9, 0);
		fabu.performClick();
		answer("请填写工资待遇");
		type(a, R.id.recruitment_daiyu, "80元/天");
		fabu.performClick();
		answer("请填写结算方式");
		choose(a.findViewById(R.id.recruitment_jiesuan), 0);
		fabu.performClick();
		answer("请填写所在省份");
		choose(a.findViewById(R.id.recruitment_sheng), 0);
		fabu.performClick();
		answer("请填写所在城市");
		choose(a.findViewById(R.id.recruitment_shi), 0);
		fabu.performClick();
		answer("请填写所在区域");
		choose(a.findViewById(R.id.recruitment_qu), 0);
		fabu.performClick();
		answer("请填写企业详细地址");
		type(a, R.id.recruitment_xiangxidizhi, "东直门");
		fabu.performClick();
		answer("请填写联系人");
		type(a, R.id.recruitment_lianxiren, "李");
		fabu.performClick();
		answer("请填写联系电话");
		// A 7-digit phone passes the empty check; its length is checked only after every field is
		// filled, so 8 digits are accepted below.
		type(a, R.id.recruitment_phone, "1234567");
		fabu.performClick();
		answer("请填写职位描述");
		type(a, R.id.recruitment_miaoshu, "发传单");
		fabu.performClick();
		answer("请填写正确的联系电话");
		type(a, R.id.recruitment_phone, "12345678");
		fabu.performClick();
		answer("信息审核中，我们会在一个工作日中完成审核");
		// jobid throws AssertionError if the job never reached the server.
		jobid("派单员");
	}

	@Test
	public void editsAJobFromItsDetailsAndClosesThem() throws Exception {
		String jobid = addJob("服务员");
		RecruitDetailsActivity details = details(jobid, "服务员");
		// The modify button opens the form with the job's id, and the form fills from the server
		// asynchronously, hence the wait on the name.
		details.findViewById(R.id.recruitdetails_img_modify).performClick();
		Release_RecruitmentActivity a = Phone.next();
		assertEquals(jobid, a.getIntent().getStringExtra("jobid"));
		EditText jobname = (EditText) a.findViewById(R.id.recruitment_jobname);
		assertTrue(Phone.waitFor(() -> jobname.getText().toString().equals("服务员")));
		assertEquals("13900002222", ((EditText) a.findViewById(R.id.recruitment_phone)).getText().toString());
		jobname.setText("领班");
		choices(a);
		a.findViewById(R.id.recruitment_fabu).performClick();
		answer("修改成功");
		// A successful edit returns code 30, and the details screen finishes when it receives 30.
		assertEquals(30, shadowOf(a).getResultCode());
		shadowOf(details).receiveResult(a.getIntent(), 30, null);
		assertTrue(details.isFinishing());
		JSONArray jobs = joblist();
		// Still one job after the edit, so an edit replaces the job instead of adding one.
		assertEquals(1, jobs.length());
		assertEquals("领班", jobs.getJSONObject(0).getString("jobname"));
	}

	@Test
	public void listsJobsAndDeletesTheSelectedOnes() throws Exception {
		String first = addJob("促销员"), second = addJob("模特");
		MyRecruitmentActivity a = fromCentre(R.id.user_zhaopin);
		ListView lv = (ListView) a.findViewById(R.id.myrecruitment_listview);
		// The server lists newest first, so the first job added is at position 1.
		assertTrue(Phone.waitFor(() -> lv.getAdapter().getCount() == 2));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("促销员", ((TextView) row.findViewById(R.id.myrecruitment_jobname)).getText().toString());
		// Opening a row starts the details with state 中心 and the server's job id.
		lv.performItemClick(row, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("中心", open.getStringExtra("state"));
		assertEquals(first, open.getStringExtra("recruitlistID"));

		// Edit mode, a tick on row 1 and the delete button remove that job on the server.
		a.findViewById(R.id.myrecruitment_bianji).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.myrecruitment_check).performClick();
		a.findViewById(R.id.myrecruitment_chexiao).performClick();
		// the server's count, then the app's handling of its reply (which leaves the edit mode)
		assertTrue(Phone.waitFor(() -> joblist().length() == 1
				&& a.findViewById(R.id.myrecruitment_chexiao).getVisibility() == View.GONE));
		assertEquals(second, joblist().getJSONObject(0).getString("jobid"));
		// The adapter also drops the deleted row.
		assertEquals(1, lv.getAdapter().getCount());

		// a second delete in the same visit (a delete leaves the edit mode, so one tap opens the ticks)
		a.findViewById(R.id.myrecruitment_bianji).performClick();
		// After the first delete the remaining job is at position 0.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.myrecruitment_check).performClick();
		a.findViewById(R.id.myrecruitment_chexiao).performClick();
		assertTrue(Phone.waitFor(() -> joblist().length() == 0));
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void detailsOfAnOwnJobRefreshItAndOfferTop() throws Exception {
		// The job added last is at the top of the server's list until a refresh.
		String older = addJob("礼仪"), newer = addJob("客服");
		RecruitDetailsActivity details = details(older, "礼仪");
		assertEquals(newer, joblist().getJSONObject(0).getString("jobid"));
		details.findViewById(R.id.recruitdetails_img_clean).performClick();
		assertTrue(Phone.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the details loaded again
		assertEquals(older, joblist().getJSONObject(0).getString("jobid"));

		// Top opens TopServiceActivity with the job's name, type, id and the usertype; jobtype "2"
		// from addJob shows as 家教.
		details.findViewById(R.id.recruitdetails_img_top).performClick();
		Intent top = shadowOf(details).getNextStartedActivity();
		assertEquals(TopServiceActivity.class.getName(), top.getComponent().getClassName());
		assertEquals("礼仪", top.getStringExtra("jobname"));
		assertEquals("家教", top.getStringExtra("jobtype"));
		assertEquals("1", top.getStringExtra("usertype"));
		assertEquals(older, top.getStringExtra("jobid"));

		// After the job is deleted on the server, a refresh reports 职位不存在.
		call("api_company.php", "action", "deljob", "corpid", corpid, "jobid", older);
		details.findViewById(R.id.recruitdetails_img_clean).performClick();
		assertTrue(Phone.waitFor(() -> "职位不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void reviewOpensTheResumeThenPassesAndRefuses() throws Exception {
		// One applicant with a resume signs up; review(1) waits until the list shows that one row.
		String memberid = signUp(addJob("家教"), "张三");
		Signup_ReviewActivity list = review(1);
		ListView lv = (ListView) list.findViewById(R.id.review_listview);
		View row = lv.getAdapter().getView(0, null, lv);
		// The row's signup_corpname view shows the applicant's name.
		assertEquals("张三", ((TextView) row.findViewById(R.id.signup_corpname)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Signup_ReviewdetailActivity a = Phone.next();
		TextView truename = (TextView) a.findViewById(R.id.resumedetails_truename);
		assertTrue(Phone.waitFor(() -> truename.getText().toString().equals("张三")));
		// Opening a sign-up records the resume in resumerecent.db under the member id.
		Cursor recent = new DBHelper(a, "resumerecent.db", null, 2).getReadableDatabase()
				.rawQuery("select resume_personname from resumerecent where _resumeid = ?", new String[] { memberid });
		assertTrue(recent.moveToFirst());
		assertEquals("张三", recent.getString(0));
		recent.close();

		// The call button starts a dial intent with the resume's phone number.
		a.findViewById(R.id.signup_reviewdeatils_img_dadianhua).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700003333", dial.getDataString());

		// Pass sets okflag 1 and refuse then sets 2, so a decision can be changed on the same
		// screen.
		a.findViewById(R.id.signup_reviewdeatils_tongguo).performClick();
		answer("操作成功");
		assertEquals("1", orders().getJSONObject(0).getString("okflag"));
		a.findViewById(R.id.signup_reviewdeatils_jujue).performClick();
		answer("操作成功");
		assertEquals("2", orders().getJSONObject(0).getString("okflag"));
	}

	@Test
	public void reviewDeletesTheSelectedSignUps() throws Exception {
		String jobid = addJob("家教");
		signUp(jobid, "李四");
		signUp(jobid, "王五");
		Signup_ReviewActivity list = review(2);
		// Ticking list row 1 leaves orders()[0] on the server, so the list follows the server's
		// order.
		String kept = orders().getJSONObject(0).getString("orderid");
		ListView lv = (ListView) list.findViewById(R.id.review_listview);
		list.findViewById(R.id.review_bianji).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.signup_check).performClick();
		list.findViewById(R.id.review_chexiao).performClick();
		assertTrue(Phone.waitFor(() -> orders().length() == 1
				&& list.findViewById(R.id.review_chexiao).getVisibility() == View.GONE));
		assertEquals(kept, orders().getJSONObject(0).getString("orderid"));
		assertEquals(1, lv.getAdapter().getCount());

		// a second delete in the same visit (one tap on the edit button opens the ticks)
		list.findViewById(R.id.review_bianji).performClick();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.signup_check).performClick();
		list.findViewById(R.id.review_chexiao).performClick();
		assertTrue(Phone.waitFor(() -> orders().length() == 0));
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void aDecidedSignUpOpensWithItsButtonsShownDone() throws Exception {
		signUp(addJob("家教"), "赵六");
		// Decides the sign-up through the API before the screen opens, so the list passes state
		// "1".
		call("api_company.php", "action", "checkorder", "orderid", orders().getJSONObject(0).getString("orderid"), "state", "1");
		Signup_ReviewActivity list = review(1);
		ListView lv = (ListView) list.findViewById(R.id.review_listview);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Signup_ReviewdetailActivity a = Phone.next();
		assertEquals("1", a.getIntent().getStringExtra("state"));
		// A decided sign-up shows both buttons with the bt_passa and bt_jujuea drawables.
		assertEquals(R.drawable.bt_passa, shadowOf(a.findViewById(R.id.signup_reviewdeatils_tongguo).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bt_jujuea, shadowOf(a.findViewById(R.id.signup_reviewdeatils_jujue).getBackground()).getCreatedFromResId());
	}

	// ---- the screens

	/** Type 家教, 按日结算, June 2026 from 08:00 to 17:30, 北京市 北京市 海淀区 中关村大街1号. */
	private static void choices(Activity a) throws Exception {
		// Item indexes name entries of each list dialog: type 1, settlement 1, province 0, city 0
		// and district 3.
		choose(a.findViewById(R.id.recruitment_leibie), 1);
		choose(a.findViewById(R.id.recruitment_jiesuan), 1);
		date(a.findViewById(R.id.recruitment_startdate), 1);
		date(a.findViewById(R.id.recruitment_enddate), 30);
		time(a.findViewById(R.id.recruitment_starttime), 8, 0);
		time(a.findViewById(R.id.recruitment_endtime), 17, 30);
		choose(a.findViewById(R.id.recruitment_sheng), 0);
		choose(a.findViewById(R.id.recruitment_shi), 0);
		choose(a.findViewById(R.id.recruitment_qu), 3);
		type(a, R.id.recruitment_xiangxidizhi, "中关村大街1号");
	}

	/** June 2026. */
	private static void date(View v, int day) {
		v.performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 5 is June.
		d.updateDate(2026, 5, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle lets the dialog's set listener update the form before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void time(View v, int hour, int minute) {
		v.performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the list dialog the view opens, tapping again while the list is not loaded. */
	private static void choose(View v, int item) throws Exception {
		// The first tap may open the dialog before the job types are fetched; waitFor keeps
		// polling until it times out.
		v.performClick();
		assertTrue(Phone.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d == null || !d.isShowing()) {
				return false; // the job types are fetched first
			}
			// With enough items the item is clicked; otherwise the short dialog is dismissed and
			// the view tapped again for a fresh one.
			if (d.getListView() != null && shadowOf(d).getItems().length > item) {
				shadowOf(d).clickOnItem(item);
				return true;
			}
			d.dismiss();
			v.performClick();
			return false;
		}));
	}

	/** Waits for the dialog with this message and taps its button. */
	private static void answer(String message) throws Exception {
		// The message doubles as the assertion text; String.valueOf keeps a null message from
		// throwing, and it simply does not match.
		assertTrue(message, Phone.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		}));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> true);
	}

	private static <T extends Activity> T fromCentre(int button) throws Exception {
		// A new centre is built on every call, so each screen opens from a fresh
		// UserCenter_EnterpriseActivity.
		UserCenter_EnterpriseActivity centre = Robolectric.buildActivity(UserCenter_EnterpriseActivity.class).setup().get();
		centre.findViewById(button).performClick();
		return Phone.next();
	}

	private static RecruitDetailsActivity details(String jobid, String jobname) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecruitDetailsActivity.class);
		i.putExtra("state", "中心");
		i.putExtra("recruitlistID", jobid);
		RecruitDetailsActivity d = Robolectric.buildActivity(RecruitDetailsActivity.class, i).setup().get();
		assertTrue(Phone.waitFor(() -> {
			View root = d.getWindow().getDecorView();
			// Measures and lays the window out at 480 by 800 on every poll, so the name is read
			// after what the load added is in the view tree.
			root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			return jobname.equals(Phone.text(d, R.id.recruitdetails_job_jobname));
		}));
		return d;
	}

	private static Signup_ReviewActivity review(int count) throws Exception {
		Signup_ReviewActivity a = fromCentre(R.id.user_baoming);
		ListView lv = (ListView) a.findViewById(R.id.review_listview);
		// Waits until the review list has exactly the expected number of sign-ups.
		assertTrue(Phone.waitFor(() -> lv.getAdapter().getCount() == count));
		return a;
	}

	// ---- the server, asked directly

	private String addJob(String jobname) throws Exception {
		call("api_company.php", "action", "addrecruit", "userid", corpid, "jobname", jobname, "corpname", "测试公司",
				"jobtype", "2", "jobku", "广州市", "jobnumber", "2", "jobtreatment", "90元/天", "settlement", "按日结算",
				"sex", "不限", "jobpeople", "陈", "phone", "13900002222", "jobdescribe", "周末", "jobaddress", "广州市天河区");
		return jobid(jobname);
	}

	private String jobid(String jobname) throws Exception {
		JSONArray jobs = joblist();
		// Returns the first job of that name in server order, newest first.
		for (int i = 0; i < jobs.length(); i++) {
			if (jobs.getJSONObject(i).getString("jobname").equals(jobname)) {
				return jobs.getJSONObject(i).getString("jobid");
			}
		}
		throw new AssertionError("no job " + jobname);
	}

	private JSONArray joblist() {
		// optJSONArray yields null instead of throwing when data is missing or not an array.
		return call("api_company.php", "action", "joblist", "corpid", corpid).optJSONArray("data");
	}

	private static JSONObject select(String jobid) throws Exception {
		return call("api_company.php", "action", "select", "jobid", jobid).getJSONArray("data").getJSONObject(0);
	}

	private JSONArray orders() {
		// verifyjob lists the company's sign-ups, each with its orderid and okflag.
		return call("api_company.php", "action", "verifyjob", "corpid", corpid).optJSONArray("data");
	}

	/** A job seeker with a resume who signs up for the job; returns the member id. */
	private static String signUp(String jobid, String truename) throws Exception {
		// A new member per call, so repeated sign-ups for one job come from different users.
		String memberid = register("api_user.php", "m" + System.nanoTime());
		call("api_user.php", "action", "addresume", "userid", memberid, "title", "大学生兼职", "typename", "家教",
				"username", truename, "sex", "男", "phone", "13700003333", "address", "天河区", "city", "广州市", "health", "1");
		// addorder must answer msg success, or the setup fails here.
		assertTrue(call("api_recruit.php", "action", "addorder", "memberid", memberid, "jobid", jobid).getString("msg").equals("success"));
		return memberid;
	}

	@Test
	public void aFailedPublishClosesTheLoadingDialogAndSaysSo() throws Exception {
		Release_RecruitmentActivity a = fromCentre(R.id.user_fabu);
		type(a, R.id.recruitment_jobname, "家教老师");
		type(a, R.id.recruitment_corpname, "测试公司");
		type(a, R.id.recruitment_renshu, "3");
		type(a, R.id.recruitment_daiyu, "100元/天");
		type(a, R.id.recruitment_lianxiren, "王老师");
		type(a, R.id.recruitment_phone, "13800001111");
		type(a, R.id.recruitment_miaoshu, "辅导初中数学");
		choices(a);
		try {
			// Offline inside try, so the finally block switches the server back even when an
			// assertion fails.
			Phone.offline(true);
			a.findViewById(R.id.recruitment_fabu).performClick();
			answer("服务器异常请再次尝试");
			// After the failure the loading dialog field is cleared to null and the form stays
			// open for another try.
			assertNull(ReflectionHelpers.getField(a, "progressDialog"));
			assertFalse(a.isFinishing());
		} finally {
			Phone.offline(false);
		}
	}

	@Test
	public void offlineMyJobsAndTheReviewCloseTheirDialogAndSaySo() throws Exception {
		Phone.offline(true);
		try {
			for (int button : new int[] { R.id.user_zhaopin, R.id.user_baoming }) {
				// Reset before each screen so the toast checked is that screen's own.
				ShadowToast.reset();
				fromCentre(button);
				assertTrue(Phone.waitFor(() -> "访问失败".equals(ShadowToast.getTextOfLatestToast())));
				// The loading dialog is closed once the failure toast shows.
				assertTrue(!ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			Phone.offline(false);
		}
	}

	@Test
	public void aDeleteOfMyJobsThatFailsOrIsRefusedPutsTheRowsBackAndSaysSo() throws Exception {
		addJob("保洁");
		String gone = addJob("保安");
		MyRecruitmentActivity a = fromCentre(R.id.user_zhaopin);
		ListView lv = (ListView) a.findViewById(R.id.myrecruitment_listview);
		assertTrue(Phone.waitFor(() -> lv.getAdapter().getCount() == 2));
		// Offline only after the list has loaded, so just the delete request fails.
		Phone.offline(true);
		try {
			a.findViewById(R.id.myrecruitment_bianji).performClick();
			lv.getAdapter().getView(1, null, lv).findViewById(R.id.myrecruitment_check).performClick();
			a.findViewById(R.id.myrecruitment_chexiao).performClick();
			drag(lv); // a finger on the list while the request runs
			assertTrue(Phone.waitFor(() -> "访问失败".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			Phone.offline(false);
		}
		// A failed delete closes the dialog, puts both rows back, leaves edit mode and keeps both
		// jobs on the server.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.myrecruitment_l_chexiao).getVisibility());
		assertEquals(2, joblist().length());

		call("api_company.php", "action", "deljob", "corpid", corpid, "jobid", gone); // deleted on another phone
		// Reset so the toast waited for below comes from this delete.
		ShadowToast.reset();
		a.findViewById(R.id.myrecruitment_bianji).performClick();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.myrecruitment_check).performClick();
		a.findViewById(R.id.myrecruitment_chexiao).performClick();
		// A delete of a job the server no longer has shows the same 访问失败 toast.
		assertTrue(Phone.waitFor(() -> "访问失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aDeleteOfSignUpsThatFailsPutsTheRowsBack() throws Exception {
		signUp(addJob("家教"), "孙七");
		Signup_ReviewActivity list = review(1);
		ListView lv = (ListView) list.findViewById(R.id.review_listview);
		Phone.offline(true);
		try {
			list.findViewById(R.id.review_bianji).performClick();
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.signup_check).performClick();
			list.findViewById(R.id.review_chexiao).performClick();
			drag(lv);
			// A failed delete puts the one sign-up back in the list.
			assertTrue(Phone.waitFor(() -> lv.getAdapter().getCount() == 1));
		} finally {
			Phone.offline(false);
		}
		// The sign-up is still on the server.
		assertEquals(1, orders().length());
	}

	private static void drag(View v) {
		// A down at (10, 10) then a move to (10, 200), both stamped with the same time, so the
		// list sees a drag in progress.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 200, 0));
	}
}
