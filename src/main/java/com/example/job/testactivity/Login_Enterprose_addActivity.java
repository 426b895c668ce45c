/*
 * Collects a company's profile (name, phone, website, introduction, QQ and an address picked
 * province, then city, then district plus a detailed line) and sends it to the company API.
 * Province, city and district names are fetched as JSON into the province, city and area arrays.
 * Each pick in Dialog clears the lower levels and requests the next list, so the three must be
 * chosen in order. On submit, setData copies the views into the shared Login_enterprise_add bean,
 * yanzheng checks it, and fasong sends it and reports the outcome by dialog. When the global user
 * already has a corpname, the form is prefilled and the stored address is kept unless a new
 * province is picked.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.Area;
import com.example.job.bean.City;
import com.example.job.bean.Login_enterprise_add;
import com.example.job.bean.Province;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class Login_Enterprose_addActivity extends Activity implements
		View.OnClickListener {
	private EditText corpname, phone, website,intro, QQ,xiangxidizhi;
	/**
	 * Request bean filled by setData just before validation and reused across submits, so every
	 * field it sets is overwritten on each attempt.
	 */
	private Login_enterprise_add enter = new Login_enterprise_add();
	private LinearLayout login_Enterprose_add_yuandizhi;
	/**
	 * yuandizhi shows the stored address, while sheng, shi and qu show the picked province, city
	 * and district; an empty sheng means the stored address is kept.
	 */
	private TextView yuandizhi,sheng,shi,qu;
	
	/**
	 * Item lists for the three picker dialogs, each null until its request succeeds; city and area
	 * are rebuilt whenever a higher level is picked.
	 */
	private String province[], city[],area[];
	private ImageView back, fasong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_enterpriser_add);
		init();
	}

	private void init() {
		corpname = (EditText) findViewById(R.id.login_enterprose_add_corpname);
		phone = (EditText) findViewById(R.id.login_enterprose_add_phone);
		website = (EditText) findViewById(R.id.login_enterprose_add_website);
		intro = (EditText) findViewById(R.id.login_enterprose_add_intro);
		QQ = (EditText) findViewById(R.id.login_enterprose_add_qq);
		yuandizhi =(TextView) findViewById(R.id.login_enterprose_add_yuandizhi);
		xiangxidizhi = (EditText) findViewById(R.id.login_enterprose_add_xiangxidizhi);
		sheng = (TextView) findViewById(R.id.login_enterprose_add_sheng);
		shi = (TextView) findViewById(R.id.login_enterprose_add_shi);
		qu = (TextView) findViewById(R.id.login_enterprose_add_qu);
		back = (ImageView) findViewById(R.id.login_enterprose_add_back);
		fasong = (ImageView) findViewById(R.id.login_enterprose_add_fasong);
		login_Enterprose_add_yuandizhi=(LinearLayout) findViewById(R.id.login_enterprose_add_L_yuandizhi);
		sheng.setOnClickListener(this);
		shi.setOnClickListener(this);
	    qu.setOnClickListener(this);
		// Starts loading provinces with code 0, so the list is usually ready before the first tap
		// and no dialog opens on its own.
		getData(0);
		fasong.setOnClickListener(this);
		// A non-null corpname marks an existing profile, which is prefilled and may be left with
		// back. Otherwise back and the stored-address row are hidden, so a new company has to
		// complete the form. The catch also absorbs the exception a null global user would raise
		// here.
		try {
			if (SysApplication.user.corpname != null) {
				setViewdata();
				back.setOnClickListener(this);
			} else {
				back.setVisibility(View.GONE);
				yuandizhi.setVisibility(View.GONE);
				login_Enterprose_add_yuandizhi.setVisibility(View.GONE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_enterprose_add_back:
			finish();
			break;
        case R.id.login_enterprose_add_sheng:
        	// If the startup fetch has not filled the list yet, fetch again with code 1 so the
        	// province dialog opens as soon as the data arrives.
        	if (province==null||province.length == 0) {
				getData(1);
			}else {
				Dialog(5);
			}
			break;
        case R.id.login_enterprose_add_shi:
        	Dialog(6);
			break;
        case R.id.login_enterprose_add_qu:
        	Dialog(7);
			break;
		case R.id.login_enterprose_add_fasong:
			// setData must run first because yanzheng reads the bean, not the views.
			setData();
			if (yanzheng()) {
				fasong();
			}
			break;
		}
	}

	private boolean yanzheng() {
		boolean f = false;
		// 未重新选择省份时沿用原地址, 不必再填地区和详细地址
		boolean xindizhi = !sheng.getText().toString().equals("") || yuandizhi.getText().toString().equals("");
		try {
			// Checks run in order and only the first problem is reported. The phone must be
			// exactly 11 characters, so a 10-digit entry shows the format toast instead of a
			// dialog. Any exception leaves f false, so nothing is sent.
			if (enter.getCorpname().equals("")) {
				dialog("企业名称");
			} else if (xindizhi && qu.getText().toString().equals("")) {
				dialog("地区");
			} else if (xindizhi && xiangxidizhi.getText().toString().equals("")) {
				dialog("详细地址");
			} else if (enter.getPhone().equals("")) {
				dialog("手机号");
			}else if (enter.getPhone().length() != 11) {
				Toast.makeText(getApplicationContext(), "您所填写的手机号格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (enter.getIntro().equals("")) {
				dialog("企业简介");
			} else {
				f = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("[A-Z]+");
		Pattern q = Pattern.compile("[a-z]+");
		Pattern r = Pattern.compile("[0-9]+");
		Pattern s = Pattern.compile("\\p{Punct}+");
		Matcher m1 = p.matcher(mobiles);
		Matcher m2 = q.matcher(mobiles);
		Matcher m3 = r.matcher(mobiles);
		Matcher m4 = s.matcher(mobiles);
		if ((m1.find(0) && m2.find(0) && m4.find(0)) || !m3.matches()
				|| mobiles.length() != 11) {
			return false;
		} else {
			return true;
		}
	}

	private void fasong() {
		// Sends every bean field as request parameters built by SetGetJson.setjson; the message
		// flag in the reply picks the success or failure dialog.
		String path = "http://www.jobsite.example/api/api_company.php";
		RequstClient.get(path, SetGetJson.setjson(enter), new AsyncHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date = new String(responseBody);
				// A reply flagged as failed and a network failure both end in dialog(2), so the
				// user sees the same retry message either way.
				if (SetGetJson.getMsg(date)) {
					dialog(1);
				} else {
					dialog(2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dialog(2);
			}
		});

	}

	private void setData() {
		try {
			enter.setMemberid(SysApplication.user.getUserid());
			
			// A picked province means a new address, built by joining province, city, district and
			// detailed text with no separator; otherwise the stored address is sent again
			// unchanged.
			if (!sheng.getText().toString().equals("")) {
				enter.setAddress(sheng.getText().toString()+shi.getText().toString()+qu.getText().toString()+xiangxidizhi.getText().toString());
			}else {
				enter.setAddress(yuandizhi.getText().toString());
			}
			enter.setWebsite(website.getText().toString());
			enter.setIntro(intro.getText().toString());
			enter.setMemberid(SysApplication.user.getUserid());
			enter.setPhone(phone.getText().toString());
			enter.setCorpname(corpname.getText().toString());
			enter.setQq(QQ.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the cities of the given province (address level 1) and rebuilds city from them. A
	 * null parse result leaves city as it was, and a failed request changes nothing.
	 */
	public void getShi(String data) {
		String path = "http://www.jobsite.example/api/api_area.php";
		RequestParams params = new RequestParams();
		params.put("action", "area");
		params.put("address", "1");
		params.put("province", data);
		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onStart() {
			
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date = new String(responseBody);
				List<City> Citys = SetGetJson.<City> getListjson(new City(), date);
				if (Citys!=null) {
					city=new String[Citys.size()];
					for (int i = 0; i < Citys.size(); i++) {
						city[i] = Citys.get(i).getCity();
					}
				}else {
					return;
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
						
			}
		});
	}
	
	/**
	 * Same as getShi one level down: address level 2 keyed by the city name, filling area for the
	 * district dialog.
	 */
	public void getQu(String data) {
		String path = "http://www.jobsite.example/api/api_area.php";
		RequestParams params = new RequestParams();
		params.put("action", "area");
		params.put("address", "2");
		params.put("city", data);
		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onStart() {
			
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date = new String(responseBody);
				List<Area> areas = SetGetJson.<Area> getListjson(new Area(), date);
				area=new String[areas.size()];
				for (int i = 0; i < areas.size(); i++) {
					area[i] = areas.get(i).getArea();
				}
				
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
	}

	/**
	 * Loads all provinces (address level 0) into province. Code 1 means the user tapped the
	 * province field before the list existed, so the dialog is opened once it arrives.
	 */
	private void getData(final int code) {
		String shengpath = "http://www.jobsite.example/api/api_area.php?action=area&address=0";
		RequstClient.get(shengpath, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date = new String(responseBody);
				List<Province> pro =SetGetJson.<Province>getListjson(new Province(), date);
				province=new String[pro.size()];
				for (int i = 0; i < pro.size(); i++) {
					province[i] = pro.get(i).getProvince();
				}
				if (code==1) {
					Dialog(5);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (responseBody == null) {
					return;
				}
				String data = new String(responseBody);

			}
		});

	}

	/**
	 * Builds a list dialog from the array for level 5 (province), 6 (city) or 7 (district).
	 * Picking a province clears city and district and fetches cities; picking a city clears
	 * district and fetches districts, so a lower level never stays paired with a different parent.
	 */
	private void Dialog(int i) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		switch (i) {
		case 5:
			builder.setTitle("请选择省份");
			builder.setItems(province, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes the same array that was passed to setItems.
					sheng.setText(province[which]);
					shi.setText("");
					qu.setText("");
					getShi(province[which]);// 获取市级数据
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 6:
			builder.setTitle("请选择市");
			builder.setItems(city, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					shi.setText(city[which]);
					qu.setText("");
					getQu(city[which]);//获取区级数据
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
       case 7:
			builder.setTitle("请选择区");
			builder.setItems(area, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					qu.setText(area[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		}
	}

	// 未填写信息弹出框
	private void dialog(String data) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		// The message is 请填写 followed by the field name, so dialog("地区") asks for the district.
		builder.setMessage("请填写" + data);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 设置企业信息
	private void setViewdata() {
		try {
			corpname.setText(SysApplication.user.getCorpname());
			// Only the sex goes into the bean, as 男 or, for any other value, 女; the stored address
			// goes to yuandizhi, not to an editable field.
			if (SysApplication.user.getSex().equals("男")) {
				enter.setSex("男");
			} else {
				enter.setSex("女");
			}
			yuandizhi.setText(SysApplication.user.getAddress());
			phone.setText(SysApplication.user.getPhone());
			website.setText(SysApplication.user.getUrl());
			intro.setText(SysApplication.user.getIntro());
			QQ.setText(SysApplication.user.getQq());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 禁用返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the reminder only on the first back press, because held-key repeats have a
		// non-zero repeat count.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Toast.makeText(getApplicationContext(), "请填写信息", Toast.LENGTH_SHORT)
					.show();

		}
		return false;
	}

	// 保存结果弹出框
	private void dialog(int i) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);

		switch (i) {
		case 1:
			builder.setMessage("保存成功");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On success the details screen is opened and this one finished; the
							// details screen then loads the profile again from the server.
							Intent bianji = new Intent();
							bianji.setClass(Login_Enterprose_addActivity.this,
									Login_Enterprose_detailsActivity.class);

							startActivity(bianji);
							finish();
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 2:
			builder.setMessage("保存失败请重试");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so it can time this page.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
