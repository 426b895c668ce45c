/*
 * Builds, edits and posts a job-seeker resume, and all form state is collected into one shared
 * Resume object. init binds the views and calls getData to preload job categories and provinces.
 * If an intent extra "res" is present, setResume fills the form for editing. Choosing a province
 * calls getShi to load cities, and choosing a city calls getQu to load areas; these label arrays
 * are replaced whenever their async responses arrive. On save, setData and validation run first,
 * then getLatlon geocodes the address; onGeocodeSearched stores the coordinates, rebuilds and
 * rechecks the data, and fabu posts it as JSON.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.Dateutil;
import com.example.job.application.SysApplication;
import com.example.job.bean.Area;
import com.example.job.bean.City;
import com.example.job.bean.Province;
import com.example.job.bean.Resume;
import com.example.job.bean.ResumeDeatails;
import com.example.job.bean.Type;
import com.example.job.progressdialog.CustomProgressDialog;
import com.example.job.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * One onClick handles every widget on the form, and the geocode listener receives the async
 * results started by getLatlon.
 */
public class Release_ResumeActivity extends Activity implements View.OnClickListener,GeocodeSearch.OnGeocodeSearchListener {
	private ImageView baocun,back;
	private RadioButton nan,nv,baomi,shi,fou;
	private EditText xingming,biaoti,miaoshu,dianhua,xiangxidizhi;
	private TextView kongxianshijian, fenlei, rixin, nianxian, xueli, sheng,
			address_shi, qu, chusheng;
	private ResumeDeatails res;
	/**
	 * timeboolean has 21 slots, one per entry of timename and timeid; leibieboolean stays
	 * unallocated until the category response in getData sizes it to match jobtype.
	 */
	private boolean[] leibieboolean, timeboolean = new boolean[21];
	/**
	 * Index i here pairs with timeid[i]: seven days times three periods (morning, afternoon, after
	 * 18:00), in day order, so index 4 is Tuesday afternoon, whose id is "P2".
	 */
	String[] timename = { "星期一上午", "星期一下午", "星期一18:00以后", "星期二上午", "星期二下午",
			"星期二18:00以后", "星期三上午", "星期三下午", "星期三18:00以后", "星期四上午", "星期四下午",
			"星期四18:00以后", "星期五上午", "星期五下午", "星期五18:00以后", "星期六上午", "星期六下午",
			"星期六18:00以后", "星期日上午", "星期日下午", "星期日18:00以后" };
	/**
	 * Each id is a period letter A, P or N plus a day number from 1 to 7; the selected ids are
	 * joined with commas into resume's idletime.
	 */
	String[] timeid = { "A1", "P1", "N1", "A2", "P2", "N2", "A3", "P3",
			"N3", "A4", "P4", "N4", "A5", "P5", "N5", "A6", "P6", "N6", "A7",
			"P7", "N7" };
	
	/**
	 * The chosen label itself, not its index, is stored in resume (setLife, setEducational).
	 */
	String[] nianxians = { "无", "1年", "1-3年", "4年", "五年以上" };
	String[] xuelis = { "小学", "初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "其他" };
	private CustomProgressDialog progressDialog = null;
	/**
	 * Filled only by async callbacks: jobtype by getData, province by getData, city by getShi and
	 * area by getQu. Until a response arrives, each array keeps its previous contents or null.
	 */
	private String[] jobtype, province, city, area;
	/**
	 * The outgoing record, built up piece by piece by the dialogs, the radio clicks and setData,
	 * and serialized by fabu.
	 */
	private Resume resume = new Resume();
	private Dateutil date;
	/**
	 * 地理编码查询
	 */
	private ProgressDialog progDialog = null;// 搜索时进度条
	private GeocodeSearch geocoderSearch;
	private String addressName;
	/**
	 * Both stay null until a geocode succeeds. setData turns them into text with +"", so the first
	 * setData call on save writes "null" until onGeocodeSearched runs setData again.
	 */
	private Double geoLat;
	private Double geoLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.releas_eresume);
		// The geocoder and its listener are set up before init, so they already exist when a save
		// click reaches getLatlon.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(this);
		init();
	}

	private void init() {
		baocun = (ImageView) findViewById(R.id.releas_baocun);
		back = (ImageView) findViewById(R.id.releas_back);
		biaoti = (EditText) findViewById(R.id.releas_biaoti);
		xiangxidizhi = (EditText) findViewById(R.id.releas_xiangxidizhi);
		dianhua = (EditText) findViewById(R.id.releas_dianhua);
		miaoshu = (EditText) findViewById(R.id.releas_miaoshu);
		xingming = (EditText) findViewById(R.id.releas_xingming);
		kongxianshijian = (TextView) findViewById(R.id.releas_kongxianshijian);
		fenlei = (TextView) findViewById(R.id.releas_fenlei);
		rixin = (TextView) findViewById(R.id.releas_rixin);
		nianxian = (TextView) findViewById(R.id.releas_nianxian);
		xueli = (TextView) findViewById(R.id.releas_xueli);
		sheng = (TextView) findViewById(R.id.releas_address_sheng);
		address_shi = (TextView) findViewById(R.id.releas_address_shi);
		qu = (TextView) findViewById(R.id.releas_address_qu);
		chusheng = (TextView) findViewById(R.id.releas_chusheng);
		nan = (RadioButton) findViewById(R.id.releas_nan);
		nv = (RadioButton) findViewById(R.id.releas_nv);
		shi = (RadioButton) findViewById(R.id.releas_shi);
		fou = (RadioButton) findViewById(R.id.releas_fou);
		baomi = (RadioButton) findViewById(R.id.releas_baomi);

		baomi.setOnClickListener(this);
		kongxianshijian.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		shi.setOnClickListener(this);
		fou.setOnClickListener(this);
		fenlei.setOnClickListener(this);
		rixin.setOnClickListener(this);
		nianxian.setOnClickListener(this);
		xueli.setOnClickListener(this);
		sheng.setOnClickListener(this);
		address_shi.setOnClickListener(this);
		qu.setOnClickListener(this);
		chusheng.setOnClickListener(this);
		baocun.setOnClickListener(this);
		back.setOnClickListener(this);
		date = new Dateutil(this, chusheng);
		// Argument 0 only preloads categories and provinces; 1 would also open the category dialog
		// once loading finishes.
		getData(0);
		// A "res" extra means edit mode. Without it, res stays null and the screen creates a new
		// resume.
		try{
			res = (ResumeDeatails) getIntent().getSerializableExtra("res");
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The save button's image shows the mode: save for editing, publish for a new resume.
		if (res != null) {
			baocun.setBackgroundResource(R.drawable.bt_baocun);
			setResume();
		}else{
			baocun.setBackgroundResource(R.drawable.bt_fabu);
		}
	}

	/**
	 * Code 1 is education, 2 free time, 3 work years, 4 category, 5 to 7 province, city and area,
	 * and 8 and 9 the post result.
	 */
	private void dialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:// 学历
			builder.setTitle("学历");
			builder.setItems(xuelis, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					xueli.setText(xuelis[which]);
					resume.setEducational(xuelis[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 2:// 空闲时间
			builder.setTitle("选择空闲时间");
			// The shared timeboolean array pre-checks the boxes, including those set by settime.
			// Each toggle writes straight into it, so its state carries across dialog openings.
			builder.setMultiChoiceItems(timename, timeboolean,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton, boolean isChecked) {
							timeboolean[whichButton] = isChecked;
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Example: with indices 0 and 4 checked, time becomes "星期一上午 星期二下午 "
							// and id becomes "A1,P2,"; the trailing separators are kept.
							String time = "";
							String id = "";
							for (int i = 0; i < timeboolean.length; i++) {
								if (timeboolean[i]) {
									time = time + timename[i] + " ";
									id = id + timeid[i] + "," ;
								}

							}
							kongxianshijian.setText(time);
							resume.setIdletime(id);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			builder.create().show();
			break;
		case 3:// 年限
			builder.setTitle("工作年限");
			builder.setItems(nianxians, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					nianxian.setText(nianxians[which]);
					resume.setLife(nianxians[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 4:// 分类
			builder.setTitle("分类");
			// leibieboolean is recreated all false on every category response, so any earlier
			// ticks are lost after a refetch.
			builder.setMultiChoiceItems(jobtype, leibieboolean,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton, boolean isChecked) {
							leibieboolean[whichButton] = isChecked;
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Each ticked category is appended with ", ", for example "A, B, ".
							// When nothing is ticked, the result is an empty string rather than
							// null.
							String leibie = "";
							for (int i = 0; i < leibieboolean.length; i++) {
								if (leibieboolean[i]) {
									leibie = leibie + jobtype[i] + ", ";
								}
							}
							resume.setTypename(leibie);
							fenlei.setText(leibie);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			builder.create().show();
			break;
		case 5:// 请选择省
			builder.setTitle("请选择省份");
			builder.setItems(province, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The city and area texts are cleared because they belonged to the old
					// province. The city array itself is replaced only when getShi's response
					// arrives.
					sheng.setText(province[which]);
					address_shi.setText("");
					qu.setText("");
					getShi(province[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 6:// 请选择市
			builder.setTitle("请选择市");
			builder.setItems(city, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same cascade one level down: the area text is cleared and getQu reloads the
					// area list for the chosen city.
					address_shi.setText(city[which]);
					qu.setText("");
					getQu(city[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 7:// 请选择区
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
		// Cases 8 and 9 both close the activity when confirmed; only the message differs.
		case 8:
			builder.setTitle("提示");
			builder.setMessage("发布成功");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case 9:
			builder.setTitle("提示");
			builder.setMessage("服务器异常请再次尝试");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		}
	}

	/**
	 * Prompts for a missing field as "请填写" plus the given label. It is shared by every check in
	 * validation.
	 */
	private void dialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请填写" + text);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Copies the current view contents into resume. It runs twice per save, once before validation
	 * in onClick and once after geocoding so the real coordinates replace the earlier values.
	 */
	private void setData() {
		try {
			resume.setUserid(SysApplication.user.getUserid());
			resume.setWage(rixin.getText().toString());
			resume.setUsername(xingming.getText().toString());
			resume.setPhone(dianhua.getText().toString());
			resume.setTitle(biaoti.getText().toString());
			resume.setDescription(miaoshu.getText().toString());
			// The stored address is province, city, area and detail joined with "附近" appended. The
			// geocode query uses the same text without that suffix.
			resume.setAddress(sheng.getText().toString()
					+ address_shi.getText().toString()
					+ qu.getText().toString()
					+ xiangxidizhi.getText().toString() + "附近");
			resume.setArea(qu.getText().toString());
			// In edit mode the category text comes from the view that setResume filled. For a new
			// resume, typename is set only by dialog(4).
			if (res!=null) {
				resume.setTypename(fenlei.getText().toString());
			}
			resume.setBirth(chusheng.getText().toString());
			// The sex is taken from the radio buttons and is also set directly by their clicks. If
			// none is checked, the value from any earlier click stays.
			if (nan.isChecked()) {
				resume.setSex("男");
			} else if (nv.isChecked()) {
				resume.setSex("女");
			} else if (baomi.isChecked()) {
				resume.setSex("保密");
			}
			resume.setLng(geoLng+"");
			resume.setLat(geoLat+"");
			resume.setCity(address_shi.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releas_back:
			finish();
			break;
		case R.id.releas_fenlei:
			// Categories may not have loaded yet, or may have returned empty. getData(1) refetches
			// them and opens the category dialog on success.
			if (jobtype == null || jobtype.length==0) {
				getData(1);
			}else{
				dialog(4);
			}
			break;
		case R.id.releas_address_sheng:
			dialog(5);
			break;
		case R.id.releas_address_shi:
			dialog(6);
			break;
		case R.id.releas_address_qu:
			dialog(7);
			break;
		case R.id.releas_nan:
			resume.setSex("男");
			break;
		case R.id.releas_nv:
			resume.setSex("女");
			break;
		case R.id.releas_baomi:
			resume.setSex("保密");
			break;
		case R.id.releas_chusheng:
			date.GetDate();
			break;
		case R.id.releas_nianxian:
			dialog(3);
			break;
		case R.id.releas_xueli:
			dialog(1);
			break;
		case R.id.releas_kongxianshijian:
			dialog(2);
			break;
		// Health is "0" for the yes button and "1" for no; setResume uses the same mapping when
		// loading.
		case R.id.releas_shi:
			resume.setHealth("0");
			break;
		case R.id.releas_fou:
			resume.setHealth("1");
			break;
		case R.id.releas_baocun:
			// validation runs here on the data before geocoding, and again in onGeocodeSearched
			// with the coordinates filled in.
			setData();
			if (validation()) {
				// 先把地址解析成经纬度，结果在 onGeocodeSearched 中提交
				getLatlon(sheng.getText().toString()+address_shi.getText().toString()+qu.getText().toString()+xiangxidizhi.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends two independent GET requests, categories and top-level provinces, whose responses may
	 * arrive in either order. Only the category response looks at id.
	 */
	public void getData(final int id) {
		String path = "http://www.jobsite.example/api/api_area.php?action=classify";
		RequstClient.get(path, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String date = new String(responseBody);
				List<Type> type = SetGetJson.getListjson(new Type(), date);
				// jobtype and leibieboolean are rebuilt to the same length, which keeps the
				// multi-choice dialog's items and flags aligned.
				jobtype = new String[type.size()];
				leibieboolean = new boolean[type.size()];
				for (int i = 0; i < type.size(); i++) {
					jobtype[i] = type.get(i).getTypename();
					leibieboolean[i] = false;
				}
				if (id == 1) {
					dialog(4);
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

		});
		String shengpath = "http://www.jobsite.example/api/api_area.php?action=area&address=0";
		RequstClient.get(shengpath, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String date = new String(responseBody);
				List<Province> pro = SetGetJson.getListjson(new Province(), date);
				province = new String[pro.size()];
				for (int i = 0; i < pro.size(); i++) {
					province[i] = pro.get(i).getProvince();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody == null) {
					return;
				}
				String date = new String(responseBody);
			}

		});
	}

	/**
	 * Level "1" asks for the cities of the named province. city is reassigned only when the parsed
	 * list is non-null.
	 */
	public void getShi(String shending) {
		String path = "http://www.jobsite.example/api/api_area.php";
		RequestParams params = new RequestParams();
		params.put("action", "area");
		params.put("address", "1");
		params.put("province", shending);
		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String date = new String(responseBody);
				List<City> Citys = SetGetJson.getListjson(new City(), date);
				if (Citys != null) {
					city = new String[Citys.size()];
					for (int i = 0; i < Citys.size(); i++) {
						city[i] = Citys.get(i).getCity();
					}
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

		});
	}

	/**
	 * Level "2" asks for the areas of the named city. The result overwrites area wholesale.
	 */
	public void getQu(String city) {
		String path = "http://www.jobsite.example/api/api_area.php";
		RequestParams params = new RequestParams();
		params.put("action", "area");
		params.put("address", "2");
		params.put("city", city);
		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String date = new String(responseBody);
				List<Area> areas = SetGetJson.getListjson(new Area(), date);
				area = new String[areas.size()];
				for (int i = 0; i < areas.size(); i++) {
					area[i] = areas.get(i).getArea();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

		});
	}

	/**
	 * Posts the serialized resume. onStart shows the progress dialog, and success or failure
	 * depends on SetGetJson.getMsg reading the response text.
	 */
	public void fabu() {
		String path = "http://www.jobsite.example/api/api_user.php";
		RequstClient.post(path, SetGetJson.setjson(resume), new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String date = new String(responseBody);
				if (SetGetJson.getMsg(date)) {
					dialog(8);
					stopProgressDialog();
				} else {
					stopProgressDialog();
					dialog(9);
				}
			}

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				stopProgressDialog();
				ToastUtil.show(Release_ResumeActivity.this, R.string.error_network);
			}

		});

	}

	/**
	 * Checks fields in a fixed order, and the first failure shows its prompt and returns false.
	 * Category, years, education and free time are only tested against null. If an exception is
	 * caught, the method falls through to true.
	 */
	private boolean validation() {
		try {
			if (resume.getTitle() == null || resume.getTitle().equals("")) {
				dialog("标题");
				return false;
			} else if (resume.getTypename() == null) {
				dialog("选择分类");
				return false;
			} else if (resume.getUsername() == null || resume.getUsername().equals("")) {
				dialog("姓名");
				return false;
			} else if (resume.getWage() == null || resume.getWage().equals("")) {
				dialog("期望日薪");
				return false;
			} else if (sheng.getText().toString() == null || sheng.getText().toString().equals("")) {
				dialog("期望工作省份");
				return false;
			} else if (address_shi.getText().toString() == null || address_shi.getText().toString().equals("")) {
				dialog("期望工作城市");
				return false;
			} else if (qu.getText().toString() == null || qu.getText().toString().equals("")) {
				dialog("期望工作区域");
				return false;
			} else if (xiangxidizhi.getText().toString().equals("")) {
				dialog("详细地址");
				return false;
			} else if (resume.getPhone() == null || resume.getPhone().equals("")) {
				dialog("联系电话");
				return false;
			} else if (resume.getLife() == null) {
				dialog("工作年限");
				return false;
			} else if (resume.getEducational() == null) {
				dialog("学历");
				return false;
			} else if (resume.getIdletime() == null) {
				dialog("空闲时间");
				return false;
			} else if (dianhua.getText().toString().length()<8) {
				dialog("正确的联系电话");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;

	}
	
	/**
	 * Loads res into the views for editing. Years, education and health are also written into
	 * resume directly, because otherwise only their dialogs or clicks set them.
	 */
	private void setResume(){
		biaoti.setText(res.getResumetitle());
		fenlei.setText(res.getJobnames());
		rixin.setText(res.getResumepay());
		xingming.setText(res.getTruename());
		if (res.getMembersex().equals("男")) {
			nan.setChecked(true);
		}else if (res.getMembersex().equals("女")) {
			nv.setChecked(true);
		}else{
			baomi.setChecked(true);
		}
		chusheng.setText(res.getBirthday());
		nianxian.setText(res.getResumewtime());
		xueli.setText(res.getResumeedu());
		if (res.getResumehealth().equals("1")) {
			fou.setChecked(true);
			resume.setHealth("1");
		}else{
			shi.setChecked(true);
			resume.setHealth("0");
		}
		dianhua.setText(res.getPhone());
		miaoshu.setText(res.getMymemo());
		resume.setLife(res.getResumewtime());
		resume.setEducational(res.getResumeedu());
		settime();
	}
	
	/**
	 * Maps the comma-separated stored ids back to checkbox flags and display labels. Example:
	 * "A1,P2" sets flags 0 and 4 and shows "星期一上午,星期二下午" after the trailing comma is trimmed.
	 */
	private void settime(){
		String[] times = res.getWorktimes().split(",");
		String time1 = "";
		for (int i = 0; i < times.length; i++) {
			if (times[i].equals("A1")) {
				time1 = time1+timename[0]+",";
				timeboolean[0] = true;
			}else if (times[i].equals("N1")) {
				time1 = time1+timename[2]+",";
				timeboolean[2] = true;
			}else if (times[i].equals("P2")) {
				time1 = time1+timename[4]+",";
				timeboolean[4] = true;
			}else if (times[i].equals("A3")) {
				timeboolean[6] = true;
				time1 = time1+timename[6]+",";
			}else if (times[i].equals("N3")) {
				timeboolean[8] = true;
				time1 = time1+timename[8]+",";
			}else if (times[i].equals("P4")) {
				timeboolean[10] = true;
				time1 = time1+timename[10]+",";
			}else if (times[i].equals("A5")) {
				timeboolean[12] = true;
				time1 = time1+timename[12]+",";
			}else if (times[i].equals("P1")) {
				timeboolean[1] = true;
				time1 = time1+timename[1]+",";
			}else if (times[i].equals("A2")) {
				timeboolean[3] = true;
				time1 = time1+timename[3]+",";
			}else if (times[i].equals("N2")) {
				timeboolean[5] = true;
				time1 = time1+timename[5]+",";
			}
			else if (times[i].equals("P3")) {
				timeboolean[7] = true;
				time1 = time1+timename[7]+",";
			}else if (times[i].equals("A4")) {
				timeboolean[9] = true;
				time1 = time1+timename[9]+",";
			}else if (times[i].equals("N4")) {
				timeboolean[11] = true;
				time1 = time1+timename[11]+",";
			}else if (times[i].equals("P5")) {
				timeboolean[13] = true;
				time1 = time1+timename[13]+",";
			}else if (times[i].equals("N5")) {
				timeboolean[14] = true;
				time1 = time1+timename[14]+",";
			}else if (times[i].equals("A6")) {
				timeboolean[15] = true;
				time1 = time1+timename[15]+",";
			}else if (times[i].equals("P6")) {
				timeboolean[16] = true;
				time1 = time1+timename[16]+",";
			}else if (times[i].equals("N6")) {
				timeboolean[17] = true;
				time1 = time1+timename[17]+",";
			}else if (times[i].equals("A7")) {
				timeboolean[18] = true;
				time1 = time1+timename[18]+",";
			}else if (times[i].equals("P7")) {
				timeboolean[19] = true;
				time1 = time1+timename[19]+",";
			}else if (times[i].equals("N7")) {
				timeboolean[20] = true;
				time1 = time1+timename[20]+",";
			}
		}
		// Idletime is copied from the raw stored string only when at least one id matched.
		// Unrecognised ids are skipped.
		if (time1!=null && !time1.equals("")) {
			time1 = time1.substring(0, time1.length()-1);
			kongxianshijian.setText(time1);
			resume.setIdletime(res.getWorktimes());
		}
	}
	
	
	/**
	 * Created lazily. stopProgressDialog nulls it after dismissing, so every start builds a fresh
	 * dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();

	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 开始进行地理编码查询
	 */
	public void getLatlon(final String name) {
		showDialog();
		// The city text is passed as the query's second argument to narrow the search, and the
		// result arrives in onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, address_shi.getText().toString());
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
		// The single ProgressDialog from onCreate is reused for each search. It is cancelable,
		// which hides it but does not stop the geocode request.
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// The dialog is hidden before branching, so it closes on every result code. Code 0 is the
		// branch that reads addresses; 27 and 32 show the network and key messages, and other
		// codes are appended to a generic message.
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first candidate address is used for the coordinates.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				geoLng = address.getLatLonPoint().getLongitude();
				geoLat = address.getLatLonPoint().getLatitude();
				// setData is rerun so the new geoLat and geoLng replace the "null" texts written
				// on the click. validation is rechecked before fabu posts.
				setData();
				if (validation()) {
					fabu();
				}
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			} else {
				ToastUtil.show(Release_ResumeActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(Release_ResumeActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(Release_ResumeActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(Release_ResumeActivity.this,
					getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * Only forward geocoding (getFromLocationNameAsyn) is requested on this screen, so this
	 * interface callback has nothing to handle.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause are paired with the analytics agent so it can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
