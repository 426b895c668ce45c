/*
 * Exercises the seeker's resume screens against the test server: publishing the form, editing an
 * existing resume, showing, refreshing and topping it, the order of the validation messages,
 * free-time codes read back, and offline failures. seeker and resume set state on the server and
 * in the static SysApplication.user. fill drives the whole form in the order the save check walks
 * it, built on type, pick and choose, which work the alert dialogs Robolectric records. answered
 * syncs with the app's http client so offline failures have landed before the asserts.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static com.example.job.Phone.open;
import static com.example.job.Phone.text;
import static com.example.job.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.application.SysApplication;
import com.example.job.bean.ResumeDeatails;
import com.example.job.bean.User;
import com.example.job.testactivity.MyResumeDetailsActivity;
import com.example.job.testactivity.Release_ResumeActivity;
import com.example.job.testactivity.TopServiceActivity;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.ThreadPoolExecutor;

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

/** The job seeker's resume: publish it, edit it, view, refresh and top it. */
@RunWith(RobolectricTestRunner.class)
public class MyResumeTest {

	@Before
	public void setUp() throws Exception {
		Phone.startServer();
		seeker();
	}

	@Test
	public void publishesTheFormWithTheGeocodedAddress() throws Exception {
		Release_ResumeActivity a = open(R.id.user_fabu);
		fill(a, false);
		a.findViewById(R.id.releas_baocun).performClick();
		assertTrue(Phone.waitFor(() -> "发布成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		JSONObject r = call("api_user.php", "action", "select", "memberid", SysApplication.user.getUserid()).getJSONObject("data");
		// resumearea is province, city, area and detail joined with 附近 appended; the free-time
		// items 0, 4 and 20 fit three slots per day ordered A, P, N, giving A1, P2 and N7; the
		// releas_fou button gives resumehealth "1".
		assertEquals("周末家教|家教, 服务员, |李雷|女|1995-05-06|120|广东省深圳市南山区科技园附近|13800138000|1-3年|本科|A1,P2,N7,|1|耐心",
				String.join("|", r.getString("resumetitle"), r.getString("jobnames"), r.getString("truename"),
						r.getString("membersex"), r.getString("birthday"), r.getString("resumepay"), r.getString("resumearea"),
						r.getString("phone"), r.getString("resumewtime"), r.getString("resumeedu"), r.getString("worktimes"),
						r.getString("resumehealth"), r.getString("mymemo")));
		// The public list for the city carries the coordinates geocoded from the area; the loop
		// fails unless this user's entry is found.
		JSONArray list = call("api_user.php", "action", "list", "city", "深圳市").getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("MemberId").equals(SysApplication.user.getUserid())) {
				// 南山区 in stubs/server/areas.txt
				assertEquals("113.9305,22.5329", list.getJSONObject(i).getString("lng") + "," + list.getJSONObject(i).getString("lat"));
				return;
			}
		}
		throw new AssertionError("not listed in 深圳市");
	}

	@Test
	public void editingFillsTheFormFromMyResumeAndSavesIt() throws Exception {
		resume("A2,N1,P7", "0");
		// With a resume stored, the same publish entry opens the details screen, whose edit button
		// closes it and opens the form filled from the loaded resume.
		MyResumeDetailsActivity details = open(R.id.user_fabu);
		assertTrue(Phone.waitFor(() -> text(details, R.id.resumedetails_name).equals("周末家教")));
		details.findViewById(R.id.resumedetails_xiugai).performClick();
		assertTrue(details.isFinishing());
		Release_ResumeActivity a = Phone.next();
		assertEquals("周末家教|家教, |120|李雷|1995-05-06|13800138000|1-3年|本科|耐心",
				String.join("|", text(a, R.id.releas_biaoti), text(a, R.id.releas_fenlei), text(a, R.id.releas_rixin),
						text(a, R.id.releas_xingming), text(a, R.id.releas_chusheng), text(a, R.id.releas_dianhua),
						text(a, R.id.releas_nianxian), text(a, R.id.releas_xueli), text(a, R.id.releas_miaoshu)));
		// The stored sex 男 and health "0" come back as the checked releas_nan and releas_shi
		// buttons.
		assertTrue(((RadioButton) a.findViewById(R.id.releas_nan)).isChecked());
		assertTrue(((RadioButton) a.findViewById(R.id.releas_shi)).isChecked());

		type(a, R.id.releas_biaoti, "晚间家教");
		// Each address list loads after the previous choice, so province, city and area are picked
		// in that order, each once its list has arrived.
		pick(a, R.id.releas_address_sheng, "province", "北京市");
		pick(a, R.id.releas_address_shi, "city", "北京市");
		pick(a, R.id.releas_address_qu, "area", "海淀区");
		type(a, R.id.releas_xiangxidizhi, "中关村");
		a.findViewById(R.id.releas_baocun).performClick();
		assertTrue(Phone.waitFor(() -> "发布成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		JSONObject r = call("api_user.php", "action", "select", "memberid", SysApplication.user.getUserid()).getJSONObject("data");
		// Fields left untouched keep their stored values, such as the free-time codes in their
		// stored order and health "0".
		assertEquals("晚间家教|家教, |男|北京市北京市海淀区中关村附近|A2,N1,P7|0",
				String.join("|", r.getString("resumetitle"), r.getString("jobnames"), r.getString("membersex"),
						r.getString("resumearea"), r.getString("worktimes"), r.getString("resumehealth")));
	}

	@Test
	public void myResumeIsShownRefreshedAndTopped() throws Exception {
		resume("A1", "1");
		// settop for one day makes the details screen show its top mark.
		call("api_user.php", "action", "settop", "memberid", SysApplication.user.getUserid(), "days", "1");
		MyResumeDetailsActivity a = open(R.id.user_jianli);
		assertTrue(Phone.waitFor(() -> text(a, R.id.resumedetails_name).equals("周末家教")));
		assertEquals("家教, |120|李雷|男|否", String.join("|", text(a, R.id.resumedetails_jobtype),
				text(a, R.id.resumedetails_jobwage), text(a, R.id.resumedetails_truename), text(a, R.id.resumedetails_sex),
				text(a, R.id.resumedetails_health)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.resumedetails_istop).getVisibility());

		// Changing the title on the server before refreshing shows that the refresh reloads from
		// the server rather than keeping the shown data.
		call("api_user.php", "action", "addresume", "userid", SysApplication.user.getUserid(), "title", "晚间家教");
		a.findViewById(R.id.resumedetails_shuaxin).performClick();
		assertTrue(Phone.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Phone.waitFor(() -> text(a, R.id.resumedetails_name).equals("晚间家教")));

		a.findViewById(R.id.resumedetails_zhiding).performClick();
		Intent top = shadowOf(a).getNextStartedActivity();
		assertEquals(TopServiceActivity.class.getName(), top.getComponent().getClassName());
		// The top screen receives the shown title as jobname, an empty jobtype and usertype "0".
		assertEquals("晚间家教||0", top.getStringExtra("jobname") + "|" + top.getStringExtra("jobtype") + "|"
				+ top.getStringExtra("usertype"));

		seeker(); // no resume: the server's message
		a.findViewById(R.id.resumedetails_shuaxin).performClick();
		assertTrue(Phone.waitFor(() -> "还没有发布简历".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void eachMissingFieldIsAskedForInOrderAndAShortPhoneIsRefused() throws Exception {
		Release_ResumeActivity a = Robolectric.buildActivity(Release_ResumeActivity.class).setup().get();
		fill(a, true);
		// With every field filled, a seven-digit phone is still refused with its own message.
		type(a, R.id.releas_dianhua, "1380013");
		asks(a, "正确的联系电话");
	}

	@Test
	public void storedFreeTimeCodesAreShownBackAndChecked() throws Exception {
		ResumeDeatails res = SetGetJson.getjson(new ResumeDeatails(),
				"{\"msg\":\"success\",\"data\":{\"membersex\":\"女\",\"resumehealth\":\"0\",\"worktimes\":\"A1,N1,P2,N3,A7,N7\"}}");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Release_ResumeActivity.class).putExtra("res", res);
		Release_ResumeActivity a = Robolectric.buildActivity(Release_ResumeActivity.class, i).setup().get();
		// On load the codes are shown comma-joined: A1 is 星期一上午, N1 星期一18:00以后 and P2 星期二下午, the
		// digit counting weekdays from 星期一.
		assertEquals("星期一上午,星期一18:00以后,星期二下午,星期三18:00以后,星期日上午,星期日18:00以后", text(a, R.id.releas_kongxianshijian));
		// the picker opens with those slots checked: confirming it unchanged lists them again
		a.findViewById(R.id.releas_kongxianshijian).performClick();
		choose();
		// After confirming, the same slots come back joined by spaces with a trailing one, unlike
		// the comma list shown on load.
		assertEquals("星期一上午 星期一18:00以后 星期二下午 星期三18:00以后 星期日上午 星期日18:00以后 ", text(a, R.id.releas_kongxianshijian));
	}

	/** Registers and logs in a new job seeker, and keeps them as LoginActivity does. */
	static void seeker() throws Exception {
		// The nanoTime name keeps each registration unique; calling this again mid-test swaps the
		// logged-in user for one with no resume.
		String name = "u" + System.nanoTime();
		Phone.register("api_user.php", name);
		JSONObject d = call("api_user.php", "action", "login", "name", name, "pass", "123456").getJSONObject("data");
		SysApplication.user = new User();
		SysApplication.user.setUsertype(0);
		SysApplication.user.setUserid(d.getString("memberid"));
		SysApplication.user.setUsername(d.getString("membername"));
		SysApplication.user.setTruename("李雷");
		SysApplication.user.setIsresume(d.getString("isresume"));
	}

	private static void resume(String idletime, String health) throws Exception {
		call("api_user.php", "action", "addresume", "userid", SysApplication.user.getUserid(), "title", "周末家教",
				"typename", "家教, ", "username", "李雷", "sex", "男", "birth", "1995-05-06", "wage", "120",
				"phone", "13800138000", "address", "广东省深圳市南山区科技园附近", "area", "南山区", "city", "深圳市",
				"life", "1-3年", "educational", "本科", "idletime", idletime, "health", health, "description", "耐心");
		// Keeps the local flag in step with the resume just stored on the server.
		SysApplication.user.setIsresume("1");
	}

	/** Fills the form in the order the check asks for the fields; with asking, saves before each one first. */
	private static void fill(Release_ResumeActivity a, boolean asking) throws Exception {
		// The category dialog needs the job type list, which the screen fetches asynchronously
		// into its jobtype field.
		assertTrue(Phone.waitFor(() -> ReflectionHelpers.getField(a, "jobtype") != null));
		ask(a, asking, "标题");
		type(a, R.id.releas_biaoti, "周末家教");
		ask(a, asking, "选择分类");
		a.findViewById(R.id.releas_fenlei).performClick();
		choose(1, 2);
		ask(a, asking, "姓名");
		type(a, R.id.releas_xingming, "李雷");
		a.findViewById(R.id.releas_nv).performClick();
		a.findViewById(R.id.releas_chusheng).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the stored birthday reads 1995-05-06.
		date.updateDate(1995, 4, 6);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ask(a, asking, "期望日薪");
		type(a, R.id.releas_rixin, "120");
		ask(a, asking, "期望工作省份");
		pick(a, R.id.releas_address_sheng, "province", "广东省");
		ask(a, asking, "期望工作城市");
		pick(a, R.id.releas_address_shi, "city", "深圳市");
		ask(a, asking, "期望工作区域");
		pick(a, R.id.releas_address_qu, "area", "南山区");
		ask(a, asking, "详细地址");
		type(a, R.id.releas_xiangxidizhi, "科技园");
		ask(a, asking, "联系电话");
		type(a, R.id.releas_dianhua, "13800138000");
		ask(a, asking, "工作年限");
		pick(a, R.id.releas_nianxian, null, "1-3年");
		ask(a, asking, "学历");
		pick(a, R.id.releas_xueli, null, "本科");
		ask(a, asking, "空闲时间");
		a.findViewById(R.id.releas_kongxianshijian).performClick();
		choose(0, 4, 20);
		// The health choice and description come after the last asked field, so the save check
		// never asks for them.
		a.findViewById(R.id.releas_fou).performClick();
		type(a, R.id.releas_miaoshu, "耐心");
	}

	/**
	 * Lets fill serve both the plain fill and the check of each missing-field message.
	 */
	private static void ask(Release_ResumeActivity a, boolean asking, String field) {
		if (asking) {
			asks(a, field);
		}
	}

	/** Saving shows the dialog that asks for the field, and nothing else happens. */
	private static void asks(Release_ResumeActivity a, String field) {
		a.findViewById(R.id.releas_baocun).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请填写" + field, shadowOf(d).getMessage());
		d.dismiss();
	}

	/** Checks the items of the open multi-choice dialog and confirms it. */
	private static void choose(int... items) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : items) {
			// Indices are positions in the dialog's list; with none given the dialog is confirmed
			// unchanged.
			shadowOf(d).clickOnItem(i);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen's list the picker shows, opens the picker and picks the item. */
	private static void pick(Activity a, int id, String list, String item) throws Exception {
		// A null list name marks a picker with a fixed list, such as 工作年限 and 学历, that needs no
		// wait.
		if (list != null) {
			assertTrue(Phone.waitFor(() -> ReflectionHelpers.getField(a, list) != null));
		}
		a.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView l = d.getListView();
		for (int i = 0; i < l.getCount(); i++) {
			if (item.equals(l.getItemAtPosition(i))) {
				shadowOf(d).clickOnItem(i);
				return;
			}
		}
		// Failing with the item names the choice the picker lacked.
		throw new AssertionError(item);
	}

	@Test
	public void topOfMyResumeThatFailedToLoadIsIgnored() throws Exception {
		resume("A1", "0");
		try {
			// The finally block restores the connection so later tests are not left offline.
			Phone.offline(true);
			MyResumeDetailsActivity a = Robolectric.buildActivity(MyResumeDetailsActivity.class).setup().get();
			// Waits for the failed resume load; topping then starts nothing, since no resume was
			// loaded to top.
			answered(1);
			a.findViewById(R.id.resumedetails_zhiding).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			Phone.offline(false);
		}
	}

	@Test
	public void offlineTheFormOpensAndAFailedPublishIsReported() throws Exception {
		try {
			Phone.offline(true);
			Robolectric.buildActivity(Release_ResumeActivity.class).setup();
			answered(2); // the job types and the provinces fail with no body
			// A fresh form is built online so fill can load its lists; only the save goes out
			// offline.
			Phone.offline(false);
			Release_ResumeActivity a = Robolectric.buildActivity(Release_ResumeActivity.class).setup().get();
			fill(a, false);
			Phone.offline(true);
			a.findViewById(R.id.releas_baocun).performClick();
			assertTrue(Phone.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
			// After the failure the progress dialog field is null again and the form stays open
			// for another try.
			assertNull(ReflectionHelpers.getField(a, "progressDialog"));
			assertFalse(a.isFinishing());
		} finally {
			Phone.offline(false);
		}
	}

	/** Runs the main looper until the app's http client has finished n requests and their callbacks ran. */
	private static void answered(long n) throws Exception {
		// Reads the app's static http client by name; its pool counts finished requests over the
		// client's whole life.
		AsyncHttpClient c = ReflectionHelpers.getStaticField(RequstClient.class, "client");
		ThreadPoolExecutor pool = (ThreadPoolExecutor) c.getThreadPool();
		assertTrue(Phone.waitFor(() -> pool.getCompletedTaskCount() >= n));
		// The client's callbacks are posted to the main looper, so idling it runs them once the
		// requests are done.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
