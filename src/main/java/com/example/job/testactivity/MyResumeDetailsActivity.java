/*
 * Shows the logged-in user's resume and offers buttons to pin, edit and refresh it. getData
 * fetches the resume with the select action; when it parses, the result is stored in res and
 * setData copies its fields into the text views. onClick opens TopServiceActivity only once res is
 * loaded, hands res to Release_ResumeActivity for editing, and calls shuaxin to refresh the resume
 * on the server. getData runs on create, after a successful refresh and on every restart, so the
 * screen reloads whenever the user comes back to it.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.ResumeDeatails;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeDetailsActivity extends Activity implements View.OnClickListener {
	private ImageView back, zhiding, xiugai, shuaxin;
	private TextView jobname, jobtype, jobwage, jobaddress, truename, sex,
			date, phone, time, xueli, kongxianshijian, health, miaoshu;
	/**
	 * Last resume parsed from the server; it is null until the first successful load, and the top
	 * button checks for that.
	 */
	private ResumeDeatails res;
	private ImageView imageView_istop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myresumedetails);
		init();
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
		zhiding = (ImageView) findViewById(R.id.resumedetails_zhiding);
		xiugai = (ImageView) findViewById(R.id.resumedetails_xiugai);
		shuaxin = (ImageView) findViewById(R.id.resumedetails_shuaxin);
		back = (ImageView) findViewById(R.id.resumedetails_back);
		imageView_istop = (ImageView) findViewById(R.id.resumedetails_istop);
		back.setOnClickListener(this);
		zhiding.setOnClickListener(this);
		xiugai.setOnClickListener(this);
		shuaxin.setOnClickListener(this);

	}

	private void getData() {
		String path = "http://www.jobapi.example/api/api_user.php";
		RequestParams params = new RequestParams();
		params.put("action", "select");
		params.put("memberid", SysApplication.user.getUserid());
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// This local named date hides the date TextView only inside this callback; setData
				// still writes to the field.
				String date = new String(responseBody);
				res = SetGetJson.getjson(new ResumeDeatails(),
						date);
				// A null parse result still overwrites res with null, which disables the top
				// button, while the views keep their earlier text.
				if (res != null) {
					setData();
				}
			}

			// A network failure is ignored: no message is shown and the views keep what they had.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	private void setData() {
		// One try covers every field, so an exception part-way, such as equals on a null health or
		// istop value, leaves the remaining fields unset and is only printed.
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
			if (res.getResumehealth().equals("1")) {
				health.setText("否");
			} else {
				health.setText("是");
			}
			// Only "0" and "1" are handled; any other istop value leaves the badge's visibility as
			// it was.
			if(res.getIstop().equals("0")){
				imageView_istop.setVisibility(ImageView.INVISIBLE);
			}else if(res.getIstop().equals("1")){
				imageView_istop.setVisibility(ImageView.VISIBLE);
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
		case R.id.resumedetails_zhiding:
			if (res == null) {
				break;
			}
			Intent intent = new Intent(MyResumeDetailsActivity.this,TopServiceActivity.class);
			intent.putExtra("jobname",res.getResumetitle());
			intent.putExtra("jobtype",res.getJobnames());
			intent.putExtra("usertype","0");
			startActivity(intent);
			break;
		case R.id.resumedetails_shuaxin:
			shuaxin();
			break;
		case R.id.resumedetails_xiugai:
			Intent xiugai = new Intent();
			xiugai.setClass(MyResumeDetailsActivity.this,
					Release_ResumeActivity.class);
			Bundle bundle=new Bundle();
			// res goes into the bundle as it stands, null if loading has not finished. This screen
			// is finished right after starting the editor, so it does not stay on the back stack.
			bundle.putSerializable("res", res);
			xiugai.putExtras(bundle);
			startActivity(xiugai);
			finish();
			break;
		default:
			break;
		}
	}

	// 刷新简历
	public void shuaxin() {
		String path = "http://www.jobapi.example/api/api_user.php";
		RequestParams params = new RequestParams();
		params.put("action", "refresh");
		params.put("userid", SysApplication.user.getUserid());
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				// On success the resume is fetched again, so the shown fields match the refreshed
				// copy.
				if (SetGetJson.getMsg(data)) {
					Toast.makeText(getApplicationContext(), "刷新成功",
							Toast.LENGTH_SHORT).show();
					getData();
				} else {
					// On rejection the server's data field is shown as the message. If the body is
					// not JSON with that field, the parse error is printed and the raw body is
					// shown instead.
					try {
						data = new JSONObject(data).getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), data,
							Toast.LENGTH_SHORT).show();
				}
			
			}


			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	@Override
	protected void onRestart() {
		// Reloads whenever the stopped activity returns to the foreground, for example after
		// coming back from TopServiceActivity.
		super.onRestart();
		getData();
	}
	//activity运行次数
		@Override
	public void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	}
	//activity结束
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
