/*
 * Lists résumés fetched in the background by MyService, following the same flow as the job list.
 * onCreate requests the job categories and, through getData(), the résumé list, and MyHandler
 * receives both replies on the static handler. The category dialog and the city picker (result
 * code 3) both change the filter and call getData() again, which shows the loading dialog until
 * the résumé list message arrives.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.R;
import com.example.job.adapter.ResumeAdapter;
import com.example.job.application.MyApplication;
import com.example.job.entiy.JobClassess;
import com.example.job.entiy.MyCity;
import com.example.job.entiy.ResumeList;
import com.example.job.globle.Globle;
import com.example.job.progressdialog.CustomProgressDialog;
import com.example.job.service.MyService;
import com.example.job.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 简历列表: 按城市和职位类别查看, 点击进入简历详情
 */
public class ResumeActivity extends Activity {

	/**
	 * Replaced on every onCreate, so messages reach only the most recently created instance. Being
	 * public and static, it can be reached without a reference to the activity.
	 */
	public static Handler handler;
	private ImageView imageView_left;
	private TextView textView_cityname;
	private LinearLayout layout_jobclasses;
	private TextView textView_jobclasses;
	private ListView listView;
	private SlidingMenu slidingMenu;
	private MyApplication application;
	private ResumeAdapter resumeAdapter;
	private List<ResumeList> list_resume = new ArrayList<ResumeList>();
	/**
	 * Null until the categories reply arrives, which is why the selector checks it before building
	 * the dialog.
	 */
	private List<JobClassess> list_jobclasses;
	private String typeid = "";// 职位类别id, 空为全部
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resume);
		application = (MyApplication) getApplication();
		handler = new MyHandler();
		// The menu must be passed as the "view" extra; the left button calls showLeftView on it.
		slidingMenu = (SlidingMenu) getIntent().getSerializableExtra("view");
		imageView_left = (ImageView) findViewById(R.id.resume_left);
		textView_cityname = (TextView) findViewById(R.id.resume_cityname);
		layout_jobclasses = (LinearLayout) findViewById(R.id.resume_jobclasses);
		textView_jobclasses = (TextView) findViewById(R.id.resume_text_jobclasses);
		listView = (ListView) findViewById(R.id.customlistView_resume);
		resumeAdapter = new ResumeAdapter(list_resume, getLayoutInflater(),
				this, false, application);
		listView.setAdapter(resumeAdapter);

		imageView_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.showLeftView();
			}
		});
		textView_cityname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ResumeActivity.this,
						CityActivity.class), 3);
			}
		});
		layout_jobclasses.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list_jobclasses != null) {
					// The dialog labels are built in the same order as list_jobclasses, so the
					// clicked index maps straight back to its entry.
					String[] names = new String[list_jobclasses.size()];
					for (int i = 0; i < names.length; i++) {
						names[i] = list_jobclasses.get(i).getJobclassname();
					}
					new AlertDialog.Builder(ResumeActivity.this).setTitle("职位类别")
							.setItems(names, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Updates the filter id and its label together, then reloads
									// with the new typeid.
									typeid = list_jobclasses.get(which).getJobclassesID();
									textView_jobclasses.setText(list_jobclasses.get(which)
											.getJobclassname());
									getData();
								}
							}).show();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ResumeActivity.this,
						ResumeDetailsActivity.class);
				intent.putExtra("state", "网络");
				// The extras copy the tapped entry's id, top flag, time and address for
				// ResumeDetailsActivity.
				intent.putExtra("resumelistID", list_resume.get(position).getResumelistID());
				intent.putExtra("istop", list_resume.get(position).getResume_isTop());
				intent.putExtra("resumetime", list_resume.get(position).getResumeTime());
				intent.putExtra("address", list_resume.get(position).getResumeaddress());
				startActivity(intent);
			}
		});

		Intent intent = new Intent(this, MyService.class);
		intent.putExtra("type", Globle.RESUME_JOBCLASSESS);
		intent.putExtra("url", "http://www.jobsite.example/api/api_area.php?action=classify");
		// The categories and the list are requested back to back. Each reply has its own message
		// type, so their arrival order does not matter.
		startService(intent);
		getData();
	}

	// 按选择的城市(没有选择为全部城市)和职位类别获取简历列表
	private void getData() {
		String city = "", lng = "", lat = "";
		// Only the first saved city is used. When the list is empty or that city has no name,
		// city, lng and lat stay empty strings in the query.
		if (application.getList_myCity().size() != 0 && application.getList_myCity().get(0).getCityName() != null) {
			MyCity myCity = application.getList_myCity().get(0);
			textView_cityname.setText(myCity.getCityName());
			try {
				// Percent-encodes the city name as UTF-8 so that non-ASCII names survive in the
				// query string.
				city = URLEncoder.encode(myCity.getCityName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Coordinates go in only when a longitude exists; the latitude is not checked
			// separately.
			if (myCity.getLng() != null) {
				lng = myCity.getLng() + "";
				lat = myCity.getLat() + "";
			}
		}
		Intent intent = new Intent(this, MyService.class);
		intent.putExtra("type", Globle.RESUMELIST);
		intent.putExtra("url", "http://www.jobsite.example/api/api_user.php?action=list&city="
				+ city + "&lng=" + lng + "&lat=" + lat + "&typeid=" + typeid);
		startService(intent);
		startProgressDialog();
	}

	public class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 4: 简历列表, 7: 职位类别
			if (msg.what == Globle.RESUMELIST) {
				stopProgressDialog();
				List<ResumeList> list = (List<ResumeList>) msg.obj;
				// Clearing first means an empty or failed reply leaves no old résumés on screen,
				// only the toast.
				list_resume.clear();
				if (list == null || list.size() == 0) {
					Toast.makeText(getApplicationContext(), "访问失败",
							Toast.LENGTH_SHORT).show();
				} else {
					list_resume.addAll(list);
				}
				// The list is changed in place rather than replaced, so notifying the adapter is
				// enough to redraw it.
				resumeAdapter.notifyDataSetChanged();
			}
			if (msg.what == Globle.RESUME_JOBCLASSESS) {
				// Only stored here; the category dialog uses it on the next tap.
				list_jobclasses = (List<JobClassess>) msg.obj;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3: 选择了城市
		if (resultCode == 3) {
			// Any other result code, such as from a cancelled picker, leaves the current list
			// untouched.
			getData();
		}
	}

	private void startProgressDialog() {
		// If getData() runs again before the previous reply arrives, the open dialog is reused
		// instead of stacking a second one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field lets the next startProgressDialog create a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
