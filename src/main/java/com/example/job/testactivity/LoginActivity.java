/*
 * Runs the login screen, either for a personal user (type 0) or an enterprise user (type 1). init
 * restores remembered credentials from a private preferences file. The radio buttons keep
 * SysApplication.user's type and the request path in step. The login button copies the fields into
 * login, checks them, saves or clears the remembered state, and posts JSON. On success, the
 * response handler reads SysApplication.user's type to pick the bean it parses. It then fills
 * SysApplication.user and either opens a profile-completion screen or closes. The shared state
 * (path, the str* snapshots and the global user type) must agree, because the request URL and the
 * response parsing are chosen separately.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.Login;
import com.example.job.bean.Login_enterprise;
import com.example.job.bean.Login_personal;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录Activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * These are the values stored under "isMemory". init compares with equals, so any other stored
	 * value counts as not remembered.
	 */
	static String YES = "yes";
	static String NO = "no";

// 创建UI控件
	private ImageView back, zhuce, denglu;
	private RadioButton personal, enterprise;
	private TextView textView_forgetpassword;
	private CheckBox checkBox1;
	private EditText name, password;
	/** 登录帐号 */
	private Login  login = new Login();
	/** 请求地址 */
	private String path = "https://www.jobboard.example/api/api_user.php";
	/** 用户类型 */
	private String strusertype = "";
	/**
	 * Set in init from the preferences file; only YES causes the saved name, password and type to
	 * be restored.
	 */
	private String isMemory = "";

	/**
	 * strname, strpassword and strusertype are a snapshot of the saved values, taken once in init.
	 * When nothing is remembered, strusertype stays empty, so the radio handlers never copy these
	 * still-null strings into the fields.
	 */
	private String strname;

	private String strpassword;
	/* 文件名 */
	private String FILE = "saveUserNamePwd";
	/* 记住密码所需要写和读取类 */
	private SharedPreferences sp = null;

	/**
	 * Launch extra: when it equals "报名", leaving this screen only finishes; any other value,
	 * including null, also calls MainActivity.mSlidingMenu.openContent.
	 */
	private String from;
	/**
	 * Only its presence matters: any non-null value clears the remembered flag before init runs.
	 */
	private String xiugaimima = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Starts with the soft keyboard hidden even though the layout has text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 加载UI
		setContentView(R.layout.login);

		Intent intent = getIntent();// 获取intent
		from = intent.getStringExtra("from");
		xiugaimima = intent.getStringExtra("xiugaimima");

		// This must run before init(), because init reads "isMemory". Writing NO here stops the
		// fields being prefilled, but the stored name and password stay in the file.
		if (xiugaimima != null) {
			// 判断SharedPreferences是否已获取
			if (sp == null) {
				sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
			}
			// 创建编辑器对象
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("isMemory", NO);

			// 提交
			edit.commit();
		}

		// 调用方法加载资源
		init();
	}

	// 获取资源控件
	private void init() {
		back = (ImageView) this.findViewById(R.id.login_back);
		zhuce = (ImageView) this.findViewById(R.id.login_zhuce);
		denglu = (ImageView) this.findViewById(R.id.login_denglu);
		personal = (RadioButton) this.findViewById(R.id.login_personal);
		enterprise = (RadioButton) this.findViewById(R.id.login_enterprise);
		checkBox1 = (CheckBox) this.findViewById(R.id.checkBox1);
		name = (EditText) this.findViewById(R.id.login_name);
		password = (EditText) this.findViewById(R.id.login_password);

		// Reassigned unconditionally, so sp is never null after init, whatever onCreate did.
		sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
		isMemory = sp.getString("isMemory", NO);

		// 判断是否记住了用户名和密码
		if (isMemory.equals(YES)) {
			strusertype = sp.getString("usertype", "");
			strname = sp.getString("name", "");
			strpassword = sp.getString("password", "");

			// 将值写入控件
			name.setText(strname);
			password.setText(strpassword);

			// A saved type of "0" or "1" selects the matching radio and URL. Any other value
			// leaves the layout's radio state and the default path, and does not touch
			// SysApplication.user's type.
			if (strusertype.equals("0")) {
				personal.setChecked(true);
				enterprise.setChecked(false);
				SysApplication.user.setUsertype(0);
				path = "https://www.jobboard.example/api/api_user.php";
			} else if (strusertype.equals("1")) {
				personal.setChecked(false);
				enterprise.setChecked(true);
				SysApplication.user.setUsertype(1);
				path = "https://www.jobboard.example/api/api_company.php";
			}

		} else {
			// Without a remembered login, the type defaults to 0, matching the initial value of
			// path.
			SysApplication.user.setUsertype(0);
		}

		textView_forgetpassword = (TextView) this
				.findViewById(R.id.login_textView1);
		// 设置监听
		back.setOnClickListener(this);
		zhuce.setOnClickListener(this);
		denglu.setOnClickListener(this);
		personal.setOnClickListener(this);
		enterprise.setOnClickListener(this);
		textView_forgetpassword.setOnClickListener(this);

		// adView is the field declared near the end of the class; every listener callback is a
		// no-op.
		adView = (AdView) findViewById(R.id.adView);

		adView.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
			}

			@Override
			public void onAdShow(JSONObject arg0) {
			}

			@Override
			public void onAdReady(AdView arg0) {
			}

			@Override
			public void onAdFailed(String arg0) {
			}

			@Override
			public void onAdClick(JSONObject arg0) {
			}

			@Override
			public void onVideoStart() {
			}

			@Override
			public void onVideoFinish() {
			}

			@Override
			public void onVideoError() {
			}

			@Override
			public void onVideoClickReplay() {
			}

			@Override
			public void onVideoClickClose() {
			}

			@Override
			public void onVideoClickAd() {
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			// Both branches finish. Only the non-"报名" branch also switches MainActivity's sliding
			// menu, which relies on that static field being set.
			if (from != null && from.equals("报名")) {
				finish();// 关闭这个界面
			} else {
				finish();
				MainActivity.mSlidingMenu.openContent(0x0003);
			}
			break;
		case R.id.login_zhuce:// 注册
			dialog(1);
			break;
		// Selecting a type updates both the global type and the URL, so the request and the
		// response parsing agree. For example, with saved type "1", tapping personal clears the
		// fields, and tapping enterprise again restores the saved name and password.
		case R.id.login_personal:// 个人用户选择
			SysApplication.user.setUsertype(0);
			path = "https://www.jobboard.example/api/api_user.php";
			if (strusertype.equals("0")) {
				name.setText(strname);
				password.setText(strpassword);
			} else {
				name.setText("");
				password.setText("");
			}
			break;
		case R.id.login_enterprise:// 企业用户选择
			SysApplication.user.setUsertype(1);
			path = "https://www.jobboard.example/api/api_company.php";
			if (strusertype.equals("1")) {
				name.setText(strname);
				password.setText(strpassword);
			} else {
				name.setText("");
				password.setText("");
			}

			break;
		case R.id.login_denglu:// 登录操作
			// setdata runs before the check, so login holds the field text even when the warning
			// dialog is shown instead. The check uses equals(""), so text made only of spaces
			// passes.
			setdata();
			// 当账户和密码不为空的时候是可以访问服务器端
			if (name.getText().toString().equals("")
					|| password.getText().toString().equals("")) {
				dialog(2);
			} else {
				// 记住登录用户名和密码
				remenber();
				// 发起登录请求
				post();
			}
			break;
		// 摁下弹出找回密码对话框
		case R.id.login_textView1:
			dialog(3);
			break;

		}
	}

	/* 记住用户名和密码 */
	public void remenber() {
		// When checked, this stores the current type as "0" or "1", the name, the password and
		// YES. When unchecked, it only writes NO and leaves the earlier values in the file. It
		// runs before post, so the choice is saved whether or not the server accepts the login.
		if (checkBox1.isChecked()) {
			// 判断SharedPreferences是否已获取
			if (sp == null) {
				sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
			}
			// 创建编辑器对象
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("usertype", SysApplication.user.getUsertype() + "");
			edit.putString("name", name.getText().toString());
			edit.putString("password", password.getText().toString());
			edit.putString("isMemory", YES);

			// 提交
			edit.commit();

		} else if (!checkBox1.isChecked()) {
			// 判断SharedPreferences是否已获取
			if (sp == null) {
				sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
			}
			// 创建编辑器对象
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("isMemory", NO);

			// 提交
			edit.commit();

		}
	}

	// 保存数据
	private void setdata() {
		this.login.setName(name.getText().toString());
		this.login.setPass(password.getText().toString());
	}

	// 请求服务器
	private void post() {

		// 验证不同用户发起请求
		RequstClient.post(this.path,
				SetGetJson.setjson(this.login), new AsyncHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// 登录成功返回json串
						try {
							// 登录成功返回的data
							String json = new String(responseBody);
							// 解析数据
							if (SetGetJson.getMsg(json)) {

								// The type is read when the response arrives, so it reflects the
								// radio chosen most recently, not necessarily the one used for the
								// request.
								if(SysApplication.user.getUsertype()==0){
									Login_personal lo = SetGetJson.getjson(new Login_personal(), json);
									if(lo!=null){
										SysApplication.user.setUserid(lo.getMemberid());
										SysApplication.user.setUsername(lo.getMembername());
									}
									
									
									// A null parse or an empty true name sends the user to
									// Login_personal_addActivity and closes this screen. The id
									// and name are set beforehand only when lo is non-null.
									if(lo==null||lo.getTruename().equals("")){
										Intent intedenglu = new Intent();
										intedenglu.setClass(LoginActivity.this, Login_personal_addActivity.class);
										startActivity(intedenglu);
										LoginActivity.this.finish();
										
									}else{
										// 储存user所有值
										try {

											SysApplication.user.setAddress(lo.getAddress());
											SysApplication.user.setBirth(lo.getBirthday());
											SysApplication.user.setPhone(lo
													.getPhone());
											SysApplication.user.setSex(lo.getSex());
											SysApplication.user.setTruename(lo.getTruename());
											SysApplication.user.setIsresume(lo.getIsresume());
											
											// Once the profile fields are copied, leaving follows
											// the same "报名" rule as the back button.
											if (from != null && from.equals("报名")) {

												finish();// 关闭这个界面

											} else {

												MainActivity.mSlidingMenu
														.openContent(0x0003);
												LoginActivity.this.finish();

											}
											
											
										} catch (Exception e) {
											e.printStackTrace();
										}
					
									}
								}else if(SysApplication.user.getUsertype()==1){
									// This mirrors the personal branch: an empty company name
									// routes to Login_Enterprose_addActivity, and otherwise
									// company-specific fields are copied.
									Login_enterprise lo = SetGetJson.getjson(new Login_enterprise(), json);
									if(lo!=null){
										SysApplication.user.setUserid(lo.getMemberid());
										SysApplication.user.setUsername(lo.getMembername());
									}
									if(lo==null||lo.getCorpname().equals("")){
										Intent intedenglu = new Intent();
										intedenglu.setClass(LoginActivity.this, Login_Enterprose_addActivity.class);
										startActivity(intedenglu);
										LoginActivity.this.finish();
										
									}else{
										// 储存user所有值
										try {

											SysApplication.user.setAddress(lo.getAddress());
											SysApplication.user.setBirth(lo.getBirthday());
											SysApplication.user.setPhone(lo
													.getPhone());
											SysApplication.user.setSex(lo.getSex());
											SysApplication.user.setCorpname(lo.getCorpname());
											SysApplication.user.setQq(lo.getQq());
											SysApplication.user.setIntro(lo.getIntro());
											if (from != null && from.equals("报名")) {

												finish();// 关闭这个界面

											} else {

												MainActivity.mSlidingMenu
														.openContent(0x0003);
												LoginActivity.this.finish();

											}
											
											
										} catch (Exception e) {
											e.printStackTrace();
										}
					
									}
								}

							} else {

								Toast toast = Toast.makeText(LoginActivity.this,"账户密码错误",
										2000);
								toast.show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any failed request only shows a toast; the fields and state are
						// untouched, so the user can retry.
						Toast.makeText(LoginActivity.this, "访问失败", 2000).show();
						try {
							String json = new String(responseBody);

						} catch (Exception e) {

							// 赶紧打印出来看看到底是啥问题

							e.printStackTrace();

						}

					}

				});

	}

	// 提示框
	private void dialog(int type) {

		// type 1 asks which kind of account to register, type 2 warns about empty fields, and type
		// 3 asks which kind of account to recover. Any other value shows nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (type) {
		case 1:
			builder.setTitle("请选择注册的用户类型");
			// Passes type "1" to RegisteredActivity. It also clicks the enterprise radio so the
			// type and URL are already switched when the user returns; the personal button does
			// not click its radio.
			builder.setPositiveButton("企业", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intefankui = new Intent();
					Bundle qiye = new Bundle();
					qiye.putString("type", "1");
					intefankui.putExtras(qiye);
					intefankui.setClass(LoginActivity.this,
							RegisteredActivity.class);
					startActivity(intefankui);

					enterprise.performClick();
					dialog.cancel();
				}
			});
			builder.setNegativeButton("个人", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intefankui = new Intent();
					intefankui.setClass(LoginActivity.this,
							RegisteredActivity.class);
					Bundle ge = new Bundle();
					ge.putString("type", "0");

					intefankui.putExtras(ge);
					startActivity(intefankui);

					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 2:

			builder.setTitle("提示");
			builder.setMessage("账户名密码不能为空");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			break;
		case 3:
			builder.setTitle("请选择找回密码的用户类型");
			// Same pattern for ForgotPasswordActivity: "1" for enterprise, with the radio
			// switched, and "0" for personal.
			builder.setPositiveButton("企业", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intezhaohui = new Intent();
					Bundle qiye = new Bundle();
					qiye.putString("type", "1");
					intezhaohui.putExtras(qiye);
					intezhaohui.setClass(LoginActivity.this,ForgotPasswordActivity.class);
					startActivity(intezhaohui); 
							
					enterprise.performClick();
					dialog.cancel();

				}
			});
			builder.setNegativeButton("个人", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intezhaohui = new Intent();
					intezhaohui.setClass(LoginActivity.this,ForgotPasswordActivity.class);
					Bundle ge = new Bundle();
					ge.putString("type", "0");
					
					intezhaohui.putExtras(ge);
					startActivity(intezhaohui);
					
					dialog.cancel();

				}
			});
			builder.create().show();

			break;
		}

	}
	
	
	/**
	 * Assigned in init; no other method in this class reads it.
	 */
	private AdView adView;
	
	@Override
	public void onResume() {
			   super.onResume();
			   // MobclickAgent.onResume and onPause are called in pairs from the matching
			   // lifecycle callbacks, after the super calls.
			   MobclickAgent.onResume(this);
			}

	@Override
	public void onPause() {
			   super.onPause();
			   MobclickAgent.onPause(this);
			}
}
