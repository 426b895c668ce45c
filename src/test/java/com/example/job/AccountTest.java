/*
 * Drives the account screens under Robolectric against the server Phone.startServer provides.
 * Accounts and profiles are made directly with Phone.call, then the UI is clicked through. Replies
 * that arrive later are awaited with Phone.waitFor, and results are checked on alert dialogs,
 * toasts and the next started activity taken with next(). setUp resets the static
 * SysApplication.user and calls setFrist(false) before each test. The private helpers at the end
 * bundle the repeated steps: login, password change, profile save, picker choice and dialog
 * buttons.
 */
package com.example.job;

import static com.example.job.Phone.call;
import static com.example.job.Phone.next;
import static com.example.job.Phone.text;
import static com.example.job.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.job.application.MyApplication;
import com.example.job.application.SysApplication;
import com.example.job.bean.User;
import com.example.job.testactivity.Cheng_passwordActivity;
import com.example.job.testactivity.Enterpris_jianjieActivity;
import com.example.job.testactivity.ForgotPasswordActivity;
import com.example.job.testactivity.LoginActivity;
import com.example.job.testactivity.Login_Enterprose_addActivity;
import com.example.job.testactivity.Login_Enterprose_detailsActivity;
import com.example.job.testactivity.Login_personal_addActivity;
import com.example.job.testactivity.Login_personal_detailsActivity;
import com.example.job.testactivity.MainActivity;
import com.example.job.testactivity.RegisteredActivity;
import com.example.job.testactivity.UserCenter_PersonalActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts: register, log in and out, forgotten password, profiles, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * JUnit builds a new instance for every test, so each test registers a name no earlier run has
	 * taken.
	 */
	private final String name = "u" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		Phone.startServer();
		// A fresh empty User keeps a login made by another test from leaking through the static
		// field.
		SysApplication.user = new User();
		((MyApplication) RuntimeEnvironment.getApplication()).setFrist(false);
	}

	@Test
	public void companyRegistersFromTheLoginScreenFillsItsProfileAndReadsItsIntro() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_zhuce).performClick();
		ok(AlertDialog.BUTTON_POSITIVE);// 企业
		final RegisteredActivity reg = next();
		// The choice made in the dialog reaches the registration screen as its "type" extra.
		assertEquals("1", reg.getIntent().getStringExtra("type"));
		type(reg, R.id.reg_phone_name, name);
		type(reg, R.id.reg_phone_password, "pw");
		reg.findViewById(R.id.reg_phone_zhuce).performClick();
		assertTrue(Phone.waitFor(() -> reg.isFinishing()));
		// After registering, the login screen comes back with the company radio button already
		// checked.
		assertTrue(((RadioButton) login.findViewById(R.id.login_enterprise)).isChecked());
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, "pw");
		login.findViewById(R.id.login_denglu).performClick();
		assertTrue(Phone.waitFor(() -> login.isFinishing()));
		final Login_Enterprose_addActivity add = next();
		type(add, R.id.login_enterprose_add_corpname, "星光公司");
		type(add, R.id.login_enterprose_add_phone, "13900139000");
		type(add, R.id.login_enterprose_add_intro, "做兼职中介");
		type(add, R.id.login_enterprose_add_xiangxidizhi, "二号");
		// The first entry of each list is picked; the address check below shows how they are
		// joined.
		pick(add, R.id.login_enterprose_add_sheng, "province");
		pick(add, R.id.login_enterprose_add_shi, "city");
		pick(add, R.id.login_enterprose_add_qu, "area");
		add.findViewById(R.id.login_enterprose_add_fasong).performClick();
		saved(add);
		final Login_Enterprose_detailsActivity details = next();
		// The details arrive later, so the test waits for the name before reading the other
		// fields.
		assertTrue(Phone.waitFor(() -> text(details, R.id.login_enterprise_details_truename).equals("星光公司")));
		// The first province, city and district entries and the typed street are joined with no
		// separator.
		assertEquals("北京市北京市东城区二号", text(details, R.id.login_enterprise_details_address));
		details.findViewById(R.id.login_enterprise_details_intro).performClick();
		Enterpris_jianjieActivity intro = next();
		assertEquals("做兼职中介", text(intro, R.id.enterpris_jianjie_text));
	}

	@Test
	public void theLoginFormShowsAboveTheAdView() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = login.getWindow().getDecorView();
		// Measuring and laying out the decor at exactly 480×800 gives every view real bounds.
		// Without it getGlobalVisibleRect would report nothing visible.
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		for (int id : new int[] { R.id.login_name, R.id.login_password, R.id.login_denglu }) {
			// Each field and the login button must have some visible area inside the 480×800
			// window.
			assertTrue(login.findViewById(id).getGlobalVisibleRect(new Rect()));
		}
	}

	@Test
	public void jobSeekersFirstLoginOpensTheProfileFormWhichSavesAndShowsTheDetails() throws Exception {
		// The account is registered with no profile, so its first login leads to the personal
		// profile form.
		call("api_user.php", "action", "reg", "name", name, "pass", "pw");
		final LoginActivity login = login(false, "pw");
		assertTrue(Phone.waitFor(() -> login.isFinishing()));
		final Login_personal_addActivity add = next();
		type(add, R.id.login_personal_add_truename, "张三");
		type(add, R.id.login_personal_add_phone, "13800138000");
		type(add, R.id.login_personal_add_xiangxidizhi, "一号");
		pick(add, R.id.login_personal_add_sheng, "province");
		pick(add, R.id.login_personal_add_shi, "city");
		pick(add, R.id.login_personal_add_qu, "area");
		add.findViewById(R.id.login_personal_add_nv).performClick();
		add.findViewById(R.id.login_personal_add_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 4 is May; the details screen then shows
		// "1990-05-06".
		date.updateDate(1990, 4, 6);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> true);
		add.findViewById(R.id.login_personal_add_fasong).performClick();
		saved(add);
		final Login_personal_detailsActivity details = next();
		assertTrue(Phone.waitFor(() -> text(details, R.id.login_personals_truename).equals("张三")));
		assertEquals("北京市北京市东城区一号", text(details, R.id.login_personals_address));
		assertEquals("女", text(details, R.id.login_personals_sex));
		assertEquals("13800138000", text(details, R.id.login_personals_phone));
		assertEquals("1990-05-06", text(details, R.id.login_personals_birth));
	}

	@Test
	public void theUserCentreLeadsToTheLoginAndAfterItShowsTheNameUntilLogOut() throws Exception {
		profile("api_user.php", "truename", "李四");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 3 of the sliding menu puts the user centre under the "content" activity id.
		MainActivity.mSlidingMenu.openContent(3);
		Activity centre = main.getLocalActivityManager().getActivity("content");
		assertEquals("点击登录", text(centre, R.id.user_name));
		centre.findViewById(R.id.user_baoming).performClick();
		final LoginActivity login = next();
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, "pw");
		login.findViewById(R.id.login_denglu).performClick();
		assertTrue(Phone.waitFor(() -> login.isFinishing()));
		// The content activity is looked up again because after login it is the personal user
		// centre.
		centre = main.getLocalActivityManager().getActivity("content");
		assertTrue(centre instanceof UserCenter_PersonalActivity);
		assertEquals(name, text(centre, R.id.user_name));
		centre.findViewById(R.id.user_name).performClick();
		Login_personal_detailsActivity details = next();
		details.findViewById(R.id.login_personals_zhuxiao).performClick();
		assertTrue(next() instanceof LoginActivity);
		// Logging out opens the login screen and clears the stored user id.
		assertNull(SysApplication.user.getUserid());
	}

	@Test
	public void aForgottenPasswordIsResetWhenThePhoneMatchesTheProfile() throws Exception {
		profile("api_user.php", "truename", "王五", "phone", "13700137000");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_textView1).performClick();
		ok(AlertDialog.BUTTON_NEGATIVE);// 个人
		final ForgotPasswordActivity forgot = next();
		type(forgot, R.id.porgotpassword_phone_name, name);
		// The number differs from the stored one only in its last digit, so it must be refused.
		type(forgot, R.id.porgotpassword_phone_code, "13700137001");
		type(forgot, R.id.porgotpassword_phone_password, "new");
		forgot.findViewById(R.id.porgotpassword_phone_zhuce).performClick();
		assertTrue(Phone.waitFor(() -> "手机号码与账户不符".equals(message())));
		type(forgot, R.id.porgotpassword_phone_code, "13700137000");
		forgot.findViewById(R.id.porgotpassword_phone_zhuce).performClick();
		assertTrue(Phone.waitFor(() -> forgot.isFinishing()));
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		// The new password is checked straight against the server's login action.
		assertEquals("success", call("api_user.php", "action", "login", "name", name, "pass", "new").getString("msg"));
	}

	@Test
	public void aCompanyChangesItsPasswordOverHttpsAndMustLogInAgain() throws Exception {
		String id = profile("api_company.php", "corpname", "月亮公司");
		SysApplication.user.setUserid(id);
		// Usertype 1 makes the change-password screen act for a company account.
		SysApplication.user.setUsertype(1);
		final Cheng_passwordActivity change = password("pw", "new", "new");
		assertTrue(Phone.waitFor(() -> "密码修改成功".equals(message())));
		ok(AlertDialog.BUTTON_POSITIVE);
		assertTrue(change.isFinishing());
		LoginActivity login = next();
		// The login screen reopened after a change carries the "xiugaimima" extra, and the user id
		// is cleared.
		assertEquals("xiugaimima", login.getIntent().getStringExtra("xiugaimima"));
		assertNull(SysApplication.user.getUserid());
		assertEquals("success", call("api_company.php", "action", "login", "name", name, "pass", "new").getString("msg"));
	}

	@Test
	public void aPasswordChangeRefusesAMismatchAndAWrongOldPassword() throws Exception {
		SysApplication.user.setUserid(call("api_user.php", "action", "reg", "name", name, "pass", "pw")
				.getJSONObject("data").getString("memberid"));
		// The mismatch is read without waiting, so it is rejected on the device with no server
		// round trip.
		password("pw", "a", "b");
		assertEquals("两次密码输入不正确", message());
		password("bad", "new", "new");
		// A wrong old password can only be found by the server, so this check waits.
		assertTrue(Phone.waitFor(() -> "原密码错误！".equals(message())));
	}

	@Test
	public void registeringRefusesEmptyFieldsAndATakenName() throws Exception {
		// The name is registered beforehand so the form's attempt meets a taken name.
		call("api_company.php", "action", "reg", "name", name, "pass", "pw");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisteredActivity.class).putExtra("type", "1");
		final RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, i).setup().get();
		type(reg, R.id.reg_phone_name, name);
		// Only the name is filled, so the empty password is refused at once.
		reg.findViewById(R.id.reg_phone_zhuce).performClick();
		assertEquals("账户名密码不能为空", message());
		type(reg, R.id.reg_phone_password, "pw");
		reg.findViewById(R.id.reg_phone_zhuce).performClick();
		assertTrue(Phone.waitFor(() -> "用户名已存在".equals(message())));
		// After the duplicate is refused, the form stays open for another try.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		call("api_user.php", "action", "reg", "name", name, "pass", "pw");
		LoginActivity login = login(false, "");
		assertEquals("账户名密码不能为空", message());
		login(false, "bad");
		// A wrong password is reported by a toast rather than a dialog.
		assertTrue(Phone.waitFor(() -> "账户密码错误".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aCheckedBoxRemembersNameAndPasswordUntilThePasswordIsChanged() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_enterprise).performClick();
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, "pw");
		login.findViewById(R.id.login_denglu).performClick();
		// Any toast means the login reply was handled; only then is a second login screen built to
		// read the saved values.
		assertTrue(Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(name, text(again, R.id.login_name));
		assertEquals("pw", text(again, R.id.login_password));
		assertTrue(((RadioButton) again.findViewById(R.id.login_enterprise)).isChecked());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("xiugaimima", "xiugaimima");
		// The "xiugaimima" extra makes the login screen open with an empty name, so the saved
		// login is not filled in after a password change.
		assertEquals("", text(Robolectric.buildActivity(LoginActivity.class, i).setup().get(), R.id.login_name));
	}

	@Test
	public void theProfileFormRefusesAPhoneNumberThatIsNot11Digits() throws Exception {
		Login_personal_addActivity add = Robolectric.buildActivity(Login_personal_addActivity.class).setup().get();
		type(add, R.id.login_personal_add_truename, "张三");
		// Ten digits, one short of a mobile number, so the form must refuse it.
		type(add, R.id.login_personal_add_phone, "1380013800");
		type(add, R.id.login_personal_add_xiangxidizhi, "一号");
		((TextView) add.findViewById(R.id.login_personal_add_qu)).setText("东城区");
		add.findViewById(R.id.login_personal_add_fasong).performClick();
		assertEquals("您所填写的手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// The refusal is a toast, and no save dialog was ever opened.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aCompanyEditsItsProfileAndKeepsItsAddressWithoutPickingTheAreaAgain() throws Exception {
		// The address is stored as one joined string, as the form would send it.
		String id = profile("api_company.php", "corpname", "太阳公司", "phone", "13900139000", "intro", "做兼职中介", "address", "北京市北京市东城区二号");
		SysApplication.user.setUserid(id);
		SysApplication.user.setUsertype(1);
		final Login_Enterprose_detailsActivity details = Robolectric.buildActivity(Login_Enterprose_detailsActivity.class).setup().get();
		assertTrue(Phone.waitFor(() -> "太阳公司".equals(text(details, R.id.login_enterprise_details_truename))));
		details.findViewById(R.id.login_enterprise_details_bianji).performClick();
		Login_Enterprose_addActivity add = next();
		// Only the intro changes; saving must send the stored address again without reselecting
		// the area.
		type(add, R.id.login_enterprose_add_intro, "做兼职");
		add.findViewById(R.id.login_enterprose_add_fasong).performClick();
		saved(add);
		org.json.JSONObject data = call("api_company.php", "action", "viewinfo", "corpid", id).getJSONObject("data");
		assertEquals("北京市北京市东城区二号", data.getString("address"));
		assertEquals("做兼职", data.getString("intro"));
	}

	@Test
	public void aProfileScreenWhoseDataCannotBeHadStopsItsLoadingDialog() throws Exception {
		Robolectric.buildActivity(Login_personal_detailsActivity.class).setup();// no member id: the server answers an error
		// The first screen only proves that a server error also closes its loading dialog.
		assertTrue(Phone.waitFor(AccountTest::loaded));
		Phone.offline(true);
		try {
			for (Class<? extends Activity> c : java.util.List.of(Login_personal_detailsActivity.class, Login_Enterprose_detailsActivity.class)) {
				// Resetting the toasts makes the check below see only this screen's toast.
				ShadowToast.reset();
				Robolectric.buildActivity(c).setup();
				assertTrue(c.getSimpleName(), Phone.waitFor(() -> loaded() && ShadowToast.getTextOfLatestToast() != null));
				assertEquals("访问失败", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			// Restored in finally so an assertion failure does not leave later tests offline.
			Phone.offline(false);
		}
	}

	@Test
	public void theProfileFormsOpenAndAskForTheProvincesWithNoNetwork() throws Exception {
		Phone.offline(true);
		try {
			Robolectric.buildActivity(Login_personal_addActivity.class).setup().get().findViewById(R.id.login_personal_add_sheng).performClick();
			Robolectric.buildActivity(Login_Enterprose_addActivity.class).setup().get().findViewById(R.id.login_enterprose_add_sheng).performClick();
			// The test only requires that nothing throws during two seconds of waiting with no
			// network.
			final long end = System.currentTimeMillis() + 2000;
			Phone.waitFor(() -> System.currentTimeMillis() > end);// a failure's callback that throws fails the test here
		} finally {
			Phone.offline(false);
		}
	}

	@Test
	public void theLoginAndTheProfileGoOverHttps() throws Exception {
		// Port 0 takes any free port. The 10 s timeout makes accept throw instead of hanging when
		// no request comes.
		try (ServerSocket proxy = new ServerSocket(0)) {
			proxy.setSoTimeout(10000);
			Phone.proxy(proxy.getLocalPort());
			login(true, "pw");
			// A CONNECT to port 443 shows the login is tunnelled as HTTPS through the proxy.
			assertEquals("CONNECT www.jobboard.example:443 HTTP/1.1", firstLine(proxy));
			Robolectric.buildActivity(Login_personal_detailsActivity.class).setup();
			assertEquals("CONNECT www.jobs-host.example:443 HTTP/1.1", firstLine(proxy));
			Robolectric.buildActivity(Login_Enterprose_detailsActivity.class).setup();
			assertEquals("CONNECT www.jobsite.example:443 HTTP/1.1", firstLine(proxy));
		} finally {
			Phone.offline(false);
		}
	}

	/** The first line of the next request that reaches the proxy. */
	private static String firstLine(ServerSocket proxy) throws Exception {
		// The connection is closed after its first line is read, with no reply sent.
		try (Socket s = proxy.accept()) {
			return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		}
	}

	/** A loading dialog was shown and none is showing now. */
	private static boolean loaded() {
		// Returns false until some dialog has been shown, then true once none of them is still
		// showing.
		return !ShadowDialog.getShownDialogs().isEmpty() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	/** Registers {@link #name} (password "pw") and saves the profile fields given; returns its id. */
	private String profile(String file, String... fields) throws Exception {
		String id = call(file, "action", "reg", "name", name, "pass", "pw").getJSONObject("data").getString("memberid");
		// Builds action, editinfo, memberid and the id, followed by the fields; two fields give an
		// array of six.
		String[] p = new String[fields.length + 4];
		System.arraycopy(new String[] { "action", "editinfo", "memberid", id }, 0, p, 0, 4);
		System.arraycopy(fields, 0, p, 4, fields.length);
		call(file, p);
		return id;
	}

	private LoginActivity login(boolean company, String pass) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The account type is chosen before the name and password are typed.
		login.findViewById(company ? R.id.login_enterprise : R.id.login_personal).performClick();
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, pass);
		login.findViewById(R.id.login_denglu).performClick();
		return login;
	}

	private static Cheng_passwordActivity password(String old, String pass, String again) {
		Cheng_passwordActivity a = Robolectric.buildActivity(Cheng_passwordActivity.class).setup().get();
		type(a, R.id.cheng_password_yuanmima, old);
		type(a, R.id.cheng_password_xinmima, pass);
		type(a, R.id.cheng_password_querenmima, again);
		// Returns without waiting, so each caller decides whether the result is checked at once or
		// awaited.
		a.findViewById(R.id.cheng_password_queren).performClick();
		return a;
	}

	/** The save dialog of a profile form, confirmed. */
	private static void saved(final Activity add) throws Exception {
		assertTrue(Phone.waitFor(() -> "保存成功".equals(message())));
		ok(AlertDialog.BUTTON_POSITIVE);
		assertTrue(add.isFinishing());
	}

	/** Opens the picker of a province, city or district once its list has arrived and picks the first. */
	private static void pick(final Activity a, int id, String list) throws Exception {
		// The form's private list field stays null until the server's list arrives, so the picker
		// is only opened once it is filled.
		final java.lang.reflect.Field f = a.getClass().getDeclaredField(list);
		f.setAccessible(true);
		assertTrue(Phone.waitFor(() -> {
			try {
				return f.get(a) != null;
			} catch (IllegalAccessException e) {
				return false;
			}
		}));
		a.findViewById(id).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	private static void ok(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Phone.waitFor(() -> true);
	}

	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null before any dialog exists, so the waited conditions that compare a literal
		// with it never throw.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}
}
