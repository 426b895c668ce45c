/*
 * Lets a logged-in user publish a new recruitment post or edit an existing one, and sends it to
 * the server as JSON. init binds the form, preloads job types and provinces, and picks add or edit
 * mode from the "xiugai" extra; edit mode also fetches the job and fills the form. The province,
 * city and district pickers chain remote lookups, each filling the array the next dialog lists.
 * Submitting runs setData and yanzheng, geocodes the full address, then repeats both once the
 * coordinates arrive before fabu posts the shared recruitment bean.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.Area;
import com.example.job.bean.Cheng_Recruitemt;
import com.example.job.bean.City;
import com.example.job.bean.Province;
import com.example.job.bean.Recruitemt;
import com.example.job.bean.Type;
import com.example.job.progressdialog.CustomProgressDialog;
import com.example.job.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布招聘信息的
 */
public class Release_RecruitmentActivity extends Activity implements
 View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
	
	/**
	 * Display labels for the fourteen half-day slots; index i matches timeid[i] and
	 * timeboolean[i], so the three arrays must keep the same length and order.
	 */
	String[] timename = { "星期一上午", "星期一下午", "星期二上午", "星期二下午", 
			"星期三上午","星期三下午","星期四上午","星期四下午","星期五上午",
			"星期五下午","星期六上午","星期六下午","星期日上午","星期日下午"};
	/**
	 * Slot codes that the multi-choice dialog joins into the job time string, one per entry of
	 * timename.
	 */
	String[] timeid = { "A1", "P1", "A2", "P2", "A3", "P3", "A4", "P4", "A5", 
			"P5","A6","P6","A7","P7" };
	/**
	 * Checked state of each half-day slot, handed to the multi-choice dialog as its initial
	 * selection and read again when it is confirmed.
	 */
	private boolean[] timeboolean = new boolean[14];
	/**
	 * Settlement options listed by dialog(8); the chosen string goes into the bean and the text
	 * view.
	 */
	String[] jiesuans = { "不限", "按日结算", "按月结算" };
	private ImageView fabu, back;
	private TextView leibie, jiesuan, sheng, shi, qu,startdate,enddate,starttime,
	         endtime,fenzhan;
	private EditText jobname, corpname, jineng, daiyu, xiangxidizhi,
			lianxiren, phone, miaoshu,renshu;
	private RadioButton nan, nv,buxian;
	/**
	 * Single bean that every picker and setData write into and that fabu serialises; its action
	 * field decides between adding and editing.
	 */
	private Recruitemt recruitment = new Recruitemt();
	/**
	 * Filled by asynchronous callbacks, so each stays null until its request succeeds; dialog(4)
	 * is guarded by a null check, the address dialogs are not.
	 */
	private String[] province, city, area, jobtype;
	/**
	 * Ids aligned with jobtype, so the index tapped in the category dialog selects both the label
	 * shown and the id stored.
	 */
	private String[] jobtypeid;
	
	/**
	 * Non-null only when the starting intent carries the "xiugai" extra; this marks edit mode for
	 * init and for the success dialog in fabu.
	 */
	private String xiugai = null;
	/**
	 * Sent as the order id and as the jobinfo query key; Intent.getStringExtra returns null when
	 * the extra is absent, which replaces the empty default in add mode.
	 */
	private String jobid = "";
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.releas_recruitment);
		// The geocoder reports back to onGeocodeSearched through this activity, so the listener
		// must be set before any submit can start a lookup.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(this);
		init();
	}
	/**
	 * c is read once in init and supplies the initial values of both pickers; result is a reused
	 * scratch calendar that both picker callbacks overwrite.
	 */
	private Calendar c,result;
	private SimpleDateFormat sdf,sdf_time;
	private void init() {
		c = Calendar.getInstance();//获取当前时间
		result=Calendar.getInstance();//用作设置日期/时间的Calendar
		//日期格式化类
		sdf=new SimpleDateFormat("yyyy-MM-dd");
		sdf_time=new SimpleDateFormat("HH:mm");
		jobname = (EditText) findViewById(R.id.recruitment_jobname);
		corpname = (EditText) findViewById(R.id.recruitment_corpname);
		jineng = (EditText) findViewById(R.id.recruitment_jineng);
		daiyu = (EditText) findViewById(R.id.recruitment_daiyu);
		xiangxidizhi = (EditText) findViewById(R.id.recruitment_xiangxidizhi);
		lianxiren = (EditText) findViewById(R.id.recruitment_lianxiren);
		phone = (EditText) findViewById(R.id.recruitment_phone);
		miaoshu = (EditText) findViewById(R.id.recruitment_miaoshu);
		leibie = (TextView) findViewById(R.id.recruitment_leibie);
		renshu = (EditText) findViewById(R.id.recruitment_renshu);
		jiesuan = (TextView) findViewById(R.id.recruitment_jiesuan);
		sheng = (TextView) findViewById(R.id.recruitment_sheng);
		shi = (TextView) findViewById(R.id.recruitment_shi);
		qu = (TextView) findViewById(R.id.recruitment_qu);
		fabu = (ImageView) findViewById(R.id.recruitment_fabu);
		back = (ImageView) findViewById(R.id.recruitment_back);
		nan = (RadioButton) findViewById(R.id.recruitment_nan);
		nv = (RadioButton) findViewById(R.id.recruitment_nv);
		buxian=(RadioButton) findViewById(R.id.recruitment_buxian);
		startdate=(TextView) findViewById(R.id.recruitment_startdate);
		enddate=(TextView) findViewById(R.id.recruitment_enddate);
		starttime=(TextView) findViewById(R.id.recruitment_starttime);
		endtime=(TextView) findViewById(R.id.recruitment_endtime);
		buxian.setOnClickListener(this);
		leibie.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		jiesuan.setOnClickListener(this);
		sheng.setOnClickListener(this);
		shi.setOnClickListener(this);
		qu.setOnClickListener(this);
		fabu.setOnClickListener(this);
		back.setOnClickListener(this);
		startdate.setOnClickListener(this);
		enddate.setOnClickListener(this);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		// Code 0 only preloads job types and provinces; no dialog opens when they arrive.
		getData(0);
		// Starting sex before any radio button is tapped; in edit mode setResume replaces it with
		// the stored value.
		recruitment.setSex("男");
		try {
			Intent intent = getIntent();
			xiugai = intent.getStringExtra("xiugai");
			jobid = intent.getStringExtra("jobid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Edit mode: the button changes to the save image, the action becomes "editrecruit", and
		// the existing post is fetched to fill the form.
		if (xiugai != null) {
			fabu.setBackgroundResource(R.drawable.bt_baocun);
			recruitment.setAction("editrecruit");
			getXiugaidate();
		} else {
			fabu.setBackgroundResource(R.drawable.bt_fabu);
			recruitment.setAction("addrecruit");
		}		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recruitment_back:
			finish();
			break;
		case R.id.recruitment_leibie:
		    // Types already loaded open the picker at once; otherwise getData(1) refetches and
		    // opens the picker from its success callback.
		    if (jobtype!=null&&jobtype.length!=0) {
		    	dialog(4);			
			}else
			   getData(1);
			break;
		case R.id.recruitment_startdate:
			showDateDialog(0);
			break;
		case R.id.recruitment_enddate:
			showDateDialog(1);
			break;
		case R.id.recruitment_starttime:
			showTimeDialog(0);
			break;
		case R.id.recruitment_endtime:
			showTimeDialog(1);
			break;
		case R.id.recruitment_nan:
			recruitment.setSex("男");
			break;
		case R.id.recruitment_nv:
			recruitment.setSex("女");
			break;
		case R.id.recruitment_buxian:
			recruitment.setSex("不限");
			break;
		case R.id.recruitment_jiesuan:
			dialog(8);
			break;
		case R.id.recruitment_sheng:
			dialog(5);
			break;
		case R.id.recruitment_shi:
			dialog(6);
			break;
		case R.id.recruitment_qu:
			dialog(7);
			break;
		case R.id.recruitment_fabu:
			setData();
			// The first check happens before geocoding so an incomplete form never starts a
			// lookup; the post itself is sent from onGeocodeSearched after the coordinates are
			// known.
			if (yanzheng()) {
				// The query is the province, city, district and street text joined with no
				// separators, the same string setData stores as the job address.
				getLatlon(sheng.getText().toString()+shi.getText().toString()+
						qu.getText().toString()+xiangxidizhi.getText().toString());				
			}
			break;
		default:
			break;
		}
	}
	
	/* 日期对话框设置开始/结束日期 */ 
	private void showDateDialog(final int number){
		// number 0 writes the start date and any other value the end date, both to the text view
		// and to the bean, the only places yanzheng reads them from.
		DatePickerDialog date_dialog=new DatePickerDialog(Release_RecruitmentActivity.this, new DatePickerDialog.OnDateSetListener() {
			// monthOfYear is zero-based, the same as Calendar.MONTH, so it is passed straight
			// through; the time is zeroed because only the yyyy-MM-dd part is formatted.
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				result.set(Calendar.YEAR, year);
				result.set(Calendar.MONTH, monthOfYear);
				result.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				result.set(Calendar.HOUR_OF_DAY, 0);
				result.set(Calendar.MINUTE,0);
				result.set(Calendar.SECOND, 0);
				if(number==0){
					startdate.setText(sdf.format(result.getTimeInMillis()));
					recruitment.setStartdate(sdf.format(result.getTimeInMillis()));
				}else{
					enddate.setText(sdf.format(result.getTimeInMillis()));
					recruitment.setEnddate(sdf.format(result.getTimeInMillis()));
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}
	
	/* 时间对话框设置开始/结束时间 */ 
	private void showTimeDialog(final int number){
		// Only the text views are updated here; setData later joins them into the bean's job time.
		TimePickerDialog time_dialog=new TimePickerDialog(Release_RecruitmentActivity.this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The date left in result by an earlier date pick does not matter, since only
				// HH:mm is formatted; for example 9 and 5 give "09:05".
				result.set(Calendar.HOUR_OF_DAY, hourOfDay);
				result.set(Calendar.MINUTE, minute);
				result.set(Calendar.SECOND, 0);
				if(number==0)
					starttime.setText(sdf_time.format(result.getTimeInMillis()));
				else
					endtime.setText(sdf_time.format(result.getTimeInMillis()));
			}
		}, c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE), true);//true是以24小时传递
		time_dialog.show();
	}
	
	
	/**
	 * Starts two independent GETs, one for job categories and one for provinces; they may finish
	 * in either order and a failure leaves the matching array as it was.
	 */
	public void getData(final int code) {
		String path = "http://www.recruit-host.example/api/api_area.php?action=classify";
		RequstClient.get(path, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset and parsed into Type
				// beans; both arrays are rebuilt with the list size, so an empty list gives an
				// empty picker.
				String date = new String(responseBody);
				List<Type> type = SetGetJson.getListjson(new Type(), date);
				jobtype = new String[type.size()];
				jobtypeid = new String[type.size()];
				for (int i = 0; i < type.size(); i++) {
					jobtype[i] = type.get(i).getTypename();
					jobtypeid[i] = type.get(i).getTypeid();
				}
				// Set only when the category button found no data loaded, so the picker opens as
				// soon as the fresh data is in place.
				if (code == 1) {
					dialog(4);
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
		String shengpath = "http://www.recruit-host.example/api/api_area.php?action=area&address=0";
		RequstClient.get(shengpath, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	}

	/**
	 * Fetches the cities of the chosen province ("address" 1) and replaces city, which the city
	 * picker lists next.
	 */
	public void getShi(String data) {
		String path = "http://www.recruit-host.example/api/api_area.php";
		RequestParams params = new RequestParams();
		params.put("action", "area");
		params.put("address", "1");
		params.put("province", data);
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * Fetches the districts of the chosen city ("address" 2) and replaces area, which the district
	 * picker lists next.
	 */
	public void getQu(String data) {
		String path = "http://www.recruit-host.example/api/api_area.php";
		RequestParams params = new RequestParams();
		params.put("action", "area");
		params.put("address", "2");
		params.put("city", data);
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	}

	/**
	 * Builds one AlertDialog per numeric type: 4 to 8 are pickers that write into the bean or the
	 * form, while 9, 10 and 1 report the server's answer to a submit.
	 */
	private void dialog(int dialogType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (dialogType) {
		case 4:
			builder.setTitle("分类");
			builder.setItems(jobtype, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					recruitment.setJobtype(jobtypeid[which]);
					leibie.setText(jobtype[which]);
					dialog.cancel();
				}
			});
			builder.create().show();

			break;
		case 5:
			builder.setTitle("请选择省份");
			builder.setItems(province, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sheng.setText(province[which]);
					// A new province makes the old city and district wrong, so both are cleared
					// before the matching cities are requested.
					shi.setText("");
					qu.setText("");
					getShi(province[which]);
					dialog.cancel();
				}
			});
			builder.create().show();

			break;
		case 6:
			builder.setTitle("请选择市");
			builder.setItems(city, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					shi.setText(city[which]);
					// Likewise a new city clears the district and requests the districts of that
					// city.
					qu.setText("");
					getQu(city[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 7:
			builder.setTitle("请选择区");
			builder.setItems(area, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					qu.setText(area[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 8:
			builder.setTitle("结算方式");
			builder.setItems(jiesuans, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// setData later copies the text view into the settlement again, so the two
					// always hold the same string.
					recruitment.setSettlement(jiesuans[which]);
					jiesuan.setText(jiesuans[which]);
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case 9:
			builder.setTitle("提示");
			builder.setMessage("服务器异常请再次尝试");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 10:
			builder.setTitle("提示");
			builder.setMessage("修改成功");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Result code 30 tells the calling screen that the edit was saved
							// before this screen closes.
							setResult(30);
							finish();
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 1:
			builder.setTitle("提示");
			builder.setMessage("信息审核中，我们会在一个工作日中完成审核");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 2:
			builder.setTitle("选择空闲时间");
			// The shared timeboolean array is passed in so earlier selections come back
			// pre-ticked.
			builder.setMultiChoiceItems(timename, timeboolean,
					new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton, boolean isChecked) {
							timeboolean[whichButton] = true;
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							String text = "";
							String data = "";
							// Each ticked slot adds its code followed by a comma; ticking slots 0
							// and 5 gives "A1,P3,".
							for (int j = 0; j < timeboolean.length; j++) {
								if (timeboolean[j]) {
									text += timename[j] + " ";
									data += timeid[j] + ",";
								}
							}
							recruitment.setJobtime(data);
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
		default:
			break;
		}

	}

	/**
	 * Copies every form field into the bean and must run before yanzheng, which reads most of its
	 * checks from the bean; any exception is printed and the fields after it stay unchanged.
	 */
	private void setData() {
		try {
			recruitment.setUserid(SysApplication.user.getUserid());
			recruitment.setOrderid(jobid);
			recruitment.setCorpname(corpname.getText().toString());
			recruitment.setJobname(jobname.getText().toString());
			// The city text is stored both here and inside the combined job address.
			recruitment.setJobku(shi.getText().toString());
			recruitment.setJobnumber(renshu.getText().toString());
			recruitment.setJobcosmetic(jineng.getText().toString());
			recruitment.setJobtreatment(daiyu.getText().toString());
			recruitment.setSettlement(jiesuan.getText().toString());
			recruitment.setJobaddress(sheng.getText().toString()
					+ shi.getText().toString() + qu.getText().toString()
					+ xiangxidizhi.getText().toString());
			recruitment.setArea(qu.getText().toString());
			recruitment.setJobpeople(lianxiren.getText().toString());
			recruitment.setJobdescribe(miaoshu.getText().toString());
			// Start and end times are joined with "~", for example "08:00" and "17:30" give
			// "08:00~17:30"; only when both are empty is the value reset to "", so a single time
			// still passes yanzheng.
			recruitment.setJobtime(starttime.getText().toString() + "~"
					+ endtime.getText().toString());
			if (starttime.getText().toString().equals("")
					&& endtime.getText().toString().equals("")) {
				recruitment.setJobtime("");
			}
			recruitment.setPhone(phone.getText().toString());
			// Before the first geocode result the coordinates are null and concatenation stores
			// "null"; the second setData call from onGeocodeSearched writes the real values.
			recruitment.setLng(geoLng+"");
			recruitment.setLat(geoLat+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the required fields in a fixed order and stops at the first blank one, prompting with
	 * its label through dialog(String) and returning false.
	 */
	private boolean yanzheng() {
		try {
			if (recruitment.getCorpname().equals("")) {
				dialog("招聘单位");
				return false;
			}
			if (recruitment.getJobname().equals("")) {
				dialog("职位名称");
				return false;
			}
			if (recruitment.getJobtype().equals("")) {
				dialog("职位类别");
				return false;
			}
			if (recruitment.getJobnumber().equals("")) {
				dialog("招聘人数");
				return false;
			}
			if (recruitment.getStartdate().equals("")) {
				dialog("工作开始日期");
				return false;
			}
			if (recruitment.getEnddate().equals("")) {
				dialog("工作结束日期");
				return false;
			}
			if (recruitment.getJobtime().equals("")) {
				dialog("工作时间");
				return false;
			}
			if (recruitment.getJobtreatment().equals("")) {
				dialog("工资待遇");
				return false;
			}
			if (recruitment.getSettlement().equals("")) {
				dialog("结算方式");
				return false;
			}
			if (sheng.getText().toString().equals("")) {
				dialog("所在省份");
				return false;
			}
			if (shi.getText().toString().equals("")) {
				dialog("所在城市");
				return false;
			}
			if (qu.getText().toString().equals("")) {
				dialog("所在区域");
				return false;
			}
			if (xiangxidizhi.getText().toString().equals("")) {
				dialog("企业详细地址");
				return false;
			}
			if (recruitment.getJobpeople().equals("")) {
				dialog("联系人");
				return false;
			}
			if (recruitment.getPhone().equals("")) {
				dialog("联系电话");
				return false;
			}
			if (recruitment.getJobdescribe().equals("")) {
				dialog("职位描述");
				return false;
			}
			// The phone length check comes after the blank check, so a blank number gets the
			// fill-in prompt rather than this one.
			if (phone.getText().toString().length() < 8) {
				dialog("正确的联系电话");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Posts the bean as JSON to the company API; the action set in init tells the server whether
	 * to add or edit, and the progress dialog stays up until either callback runs.
	 */
	public void fabu() {
		startProgressDialog();
		String path = "Http://www.recruit-host.example/api/api_company.php";
		RequstClient.post(path, SetGetJson.setjson(recruitment),
				new AsyncHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String date = new String(responseBody);
						stopProgressDialog();
						// getMsg decides success from the response text; success shows the edit
						// dialog (10) or the review notice (1), and anything else shows the server
						// error dialog (9).
						if (SetGetJson.getMsg(date)) {
							if (xiugai != null) {
								dialog(10);
							} else {
								dialog(1);
							}
						} else {
							dialog(9);
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						stopProgressDialog();
						dialog(9);
					}
				});
	}

	/**
	 * Overload of dialog(int) for validation prompts; the label is appended to a fixed prefix and
	 * the only button just closes the box.
	 */
	private void dialog(String data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请填写" + data);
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
	 * Holds the post loaded for editing; it keeps a fresh empty instance until getXiugaidate
	 * receives data.
	 */
	private Cheng_Recruitemt rec = new Cheng_Recruitemt();

	/**
	 * Fills the editable views from rec and maps the stored sex onto the three radio buttons,
	 * choosing the third option when the value is null or matches neither of the first two.
	 */
	private void setResume() {
		try {
			jobname.setText(rec.getJobname());
			corpname.setText(rec.getCorpname());
			renshu.setText(rec.getJobcount());
			jineng.setText(rec.getSkill());
			daiyu.setText(rec.getJobpay());
			if (rec.getJobsex() != null && rec.getJobsex().equals("男")) {
				nan.setChecked(true);
				recruitment.setSex("男");
			} else if (rec.getJobsex() != null
					&& rec.getJobsex().equals("女")) {
				nv.setChecked(true);
				recruitment.setSex("女");
			} else {
				buxian.setChecked(true);
				recruitment.setSex("不限");
			}
			jiesuan.setText(rec.getPaymemo());
			lianxiren.setText(rec.getJobcontact());
			phone.setText(rec.getJobtel());
			miaoshu.setText(rec.getCorpintromemo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 修改招聘信息数据
	private void getXiugaidate() {
		// Requests the existing post ("jobinfo") by jobid and, when getMsg accepts the reply,
		// keeps the first parsed entry; setResume runs even if the list was empty, using the
		// default rec.
		String path = "http://www.recruit-host.example/api/api_company.php";
		RequestParams params = new RequestParams();
		params.put("action", "jobinfo");
		params.put("jobid", jobid);
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date = new String(responseBody);
				if (SetGetJson.getMsg(date)) {
					List<Cheng_Recruitemt> recs = new ArrayList<Cheng_Recruitemt>();
					recs = SetGetJson.getListjson(new Cheng_Recruitemt(), date);
					if (recs != null && recs.size() > 0)
						rec = recs.get(0);
					setResume();
				}

			}
		});

	}

	private void startProgressDialog() {
		// The dialog is created lazily; stopProgressDialog drops the reference, so every start
		// after a stop builds a new one.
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
	 * Separate spinner used only while a geocode lookup is running; it is created once in onCreate
	 * and reused for every submit.
	 */
	private ProgressDialog progDialog = null;// 搜索时进度条

	// 地理编码查询接口
	private GeocodeSearch geocoderSearch;
	/**
	 * Coordinates from the last successful geocode; setData turns them into strings for the bean.
	 */
	private Double geoLat;
	private Double geoLng;
	private String addressName;

	/**
	 * The city text is passed as the search city of the query; the answer arrives asynchronously
	 * in onGeocodeSearched.
	 */
	public void getLatlon(String name) {
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, shi.getText().toString());
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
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
		dismissDialog();
		// Code 0 means the lookup finished; only the first address match is used, its longitude
		// and latitude are stored, and the form is copied and checked again before the post is
		// sent.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				geoLng = address.getLatLonPoint().getLongitude();
				geoLat = address.getLatLonPoint().getLatitude();
				setData();
				if (yanzheng()) {
					fabu();
				}

				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this,
					getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's resume and pause calls are paired here so the screen's visit is
		// counted between them.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
