/*
 * Shows one applicant's resume, lets the company call the applicant and approve or reject the
 * application, and records the resume in a local history table. onCreate reads memberid and state
 * from the launching intent. It loads the stored history rows into list_resumerecont, then
 * requests the resume. Only when that response parses does it fill the views and write a history
 * row, so getRecont must run before setRecent. The approve and reject buttons send the intent's
 * order id with state "1" or "2", and a dialog reports the result.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.bean.ResumeDeatails;
import com.example.job.entiy.ResumeList;
import com.example.job.globle.GlobleResumeRecent;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 报名者简历详情
 * 
 * @title Signup_ReviewdetailActivity
 */
public class Signup_ReviewdetailActivity extends Activity implements
		View.OnClickListener {

	private TextView jobname, jobtype, jobwage, jobaddress, truename, sex,
			date, phone, time, xueli, kongxianshijian, health, miaoshu;
	private ImageView back;
	private String memberid;
	private ResumeDeatails res;
	private ImageView dadianhua, jujue, tongguo;
	private LinearLayout layout_dadianhua;
	/**
	 * Holds the id of the last history row read by getRecont, then the id returned by the latest
	 * insert.
	 */
	private long _recontid;
	private DBHelper resumerecenthelper;
	private List<ResumeList> list_resumerecont = new ArrayList<ResumeList>();
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_reviewdeatils);
		Intent intent = getIntent();
		memberid = intent.getStringExtra("memberid");
		state = intent.getStringExtra("state");
		// The helper is opened with the name and version from GlobleResumeRecent and backs both
		// getRecont and setRecent.
		resumerecenthelper = new DBHelper(this, GlobleResumeRecent.DB_NAME, null, GlobleResumeRecent.DB_VERSION);
		init();
		getRecont();
		getData();
	}

	private void init() {
		jobname = (TextView) findViewById(R.id.resumedetails_name);
		jobtype = (TextView) findViewById(R.id.resumedetails_jobtype);
		jobwage = (TextView) findViewById(R.id.resumedetails_jobwage);
		jobaddress = (TextView) findViewById(R.id.resumedetails_jobaddress);
		truename = (TextView) findViewById(R.id.resumedetails_truename);
		sex = (TextView) findViewById(R.id.resumedetails_sex);
		date = (TextView) findViewById(R.id.resumedetails_date);
		phone = (TextView) findViewById(R.id.resumedetails_phone);
		time = (TextView) findViewById(R.id.resumedetails_time);
		xueli = (TextView) findViewById(R.id.resumedetails_xueli);
		kongxianshijian = (TextView) findViewById(R.id.resumedetails_kongxianshijian);
		health = (TextView) findViewById(R.id.resumedetails_health);
		miaoshu = (TextView) findViewById(R.id.resumedetails_miaoshu);
		dadianhua = (ImageView) findViewById(R.id.signup_reviewdeatils_img_dadianhua);
		layout_dadianhua = (LinearLayout) findViewById(R.id.signup_reviewdeatils_linear_dadianhua);
		tongguo = (ImageView) findViewById(R.id.signup_reviewdeatils_tongguo);
		jujue = (ImageView) findViewById(R.id.signup_reviewdeatils_jujue);
		tongguo.setOnClickListener(this);
		jujue.setOnClickListener(this);
		dadianhua.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The number comes from the phone view that setData fills, so before the resume
				// loads it is empty and only a toast appears.
				if (phone.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "没有联系方式，无法拨打电话", Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone.getText().toString()
									.trim()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});

		// Only state "0" keeps the layout's default button images. Any other value, or a missing
		// extra, switches to the alternate pass and reject images.
		if (state!=null&&state.equals("0")) {
		} else {
			tongguo.setBackgroundResource(R.drawable.bt_passa);
			jujue.setBackgroundResource(R.drawable.bt_jujuea);
		}
		back = (ImageView) findViewById(R.id.resumedetails_back);
		back.setOnClickListener(this);
	}

	private void getData() {
		String path = "http://www.jobsite.example/api/api_user.php";

		RequestParams params = new RequestParams();
		params.put("action", "select");
		params.put("memberid", memberid);

		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String date = new String(body);
				res = SetGetJson.getjson(new ResumeDeatails(),
						date);

				// A response that does not parse leaves the views empty and writes no history row.
				if (res != null) {
					setData();
					setRecent();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
			}
		});
	}

	private void setData() {
		try {
			jobname.setText(res.getResumetitle());
			jobtype.setText(res.getJobnames());
			jobwage.setText(res.getResumepay());
			jobaddress.setText(res.getResumearea());
			truename.setText(res.getTruename());
			sex.setText(res.getMembersex());
			date.setText(res.getBirthday());
			phone.setText(res.getPhone());
			time.setText(res.getResumewtime());
			xueli.setText(res.getResumeedu());
			kongxianshijian.setText(res.getWorktimes());
			// "1" shows 无 and any other value 有. A null value throws here, and the catch then
			// leaves the description unset.
			if (res.getResumehealth().equals("1")) {
				health.setText("无");
			} else {
				health.setText("有");
			}
			miaoshu.setText(res.getMymemo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resumedetails_back:
			finish();
			break;
		case R.id.signup_reviewdeatils_tongguo:
			// "1" approves and "2" rejects the order.
			shangchuan("1");
			break;
		case R.id.signup_reviewdeatils_jujue:
			shangchuan("2");
			break;
		default:
			break;
		}
	}

	private void shangchuan(String state) {
		String path = "http://www.jobsite.example/api/api_company.php";

		RequestParams params = new RequestParams();
		params.put("action", "checkorder");
		// The order id is read from the launching intent on each tap rather than stored in
		// onCreate.
		params.put("orderid", getIntent().getStringExtra("orderid"));
		params.put("state", state);

		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String date = new String(body);
				if (SetGetJson.getMsg(date)) {
					dialog(1);
				} else {
					dialog(2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
			}
		});
	}

	/**
	 * 1 reports success and 2 a refused request; any other value shows no dialog.
	 */
	private void dialog(int i) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				Signup_ReviewdetailActivity.this);
		switch (i) {
		case 1:
			builder.setMessage("操作成功");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 2:
			builder.setMessage("服务器异常请重新操作");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			break;
		}
	}

	/**
	 * Reads every row of resumerecent into list_resumerecont, with column 0 as the id. The
	 * remaining columns are passed in constructor order, column 4 before column 3, and the
	 * coordinates are fixed at 0.0. The cursor is closed before the database.
	 */
	public void getRecont() {

		SQLiteDatabase database = resumerecenthelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(database, "resumerecent", null);
		while (cursor.moveToNext()) {
			_recontid = cursor.getInt(0);
			// 把取出来的数据放进list里
			list_resumerecont.add(new ResumeList(cursor.getInt(0), cursor
					.getString(1), 0.0, 0.0, cursor.getString(2), cursor
					.getString(4), cursor.getString(3), cursor.getString(5),
					cursor.getString(6), cursor.getString(7), false));
		}
		cursor.close();
		database.close();

	}

	// 浏览历史
	public void setRecent() {
		// Writes a history row for the loaded resume unless memberid is already listed. It relies
		// on list_resumerecont being filled by getRecont. The list is not updated after the
		// insert, so repeated calls in one screen see the same snapshot.
		if (list_resumerecont.size() != 0) {

			boolean yes = true;

			for (int i = 0; i < list_resumerecont.size(); i++) {
				// Any match means this resume is already in history, so nothing is written.
				if (memberid.equals(list_resumerecont.get(i)
						.getResumelistID())) {
					yes = false;
				}
			}

			if (yes == true) {
				SQLiteDatabase database = resumerecenthelper
						.getWritableDatabase();

				// 超过30条时先删除第一条再添加
				if (list_resumerecont.size() > 30) {
					// With more than 30 rows, the first row read is deleted before the insert. For
					// example, 31 rows stay at 31 after one new entry.
					DBUtil.deleteData(database, "resumerecent", "_id="
							+ list_resumerecont.get(0).getId());
				}

				ContentValues values = new ContentValues();
				values.put("_resumeid", memberid);
				values.put("resume_jobName", res.getResumetitle());
				values.put("resume_personname", res.getTruename());
				values.put("resume_sex", res.getMembersex());
				values.put("resumeTime", res.getResumewtime());
				values.put("resumeaddress", res.getResumearea());
				values.put("resume_isTop", res.getIstop());

				_recontid = DBUtil.insertData(database, "resumerecent", values);
				database.close();
			}

		} else {

			// Empty history: the insert runs without the duplicate or size checks.
			SQLiteDatabase database = resumerecenthelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("_resumeid", memberid);
			values.put("resume_jobName", res.getResumetitle());
			values.put("resume_personname", res.getTruename());
			values.put("resume_sex", res.getMembersex());
			values.put("resumeTime", res.getResumewtime());
			values.put("resumeaddress", res.getResumearea());
			values.put("resume_isTop", res.getIstop());

			_recontid = DBUtil.insertData(database, "resumerecent", values);

			database.close();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
