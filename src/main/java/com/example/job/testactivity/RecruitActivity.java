/*
 * Lists part-time job posts fetched in the background by MyService and delivered back as messages
 * to the static handler. onCreate starts one service request for the job categories and one, via
 * getData(), for the list. MyHandler stores the categories for the category dialog and replaces
 * the list contents when posts arrive. Choosing a category, or coming back from CityActivity with
 * result code 3, calls getData() again, and each call shows the loading dialog until the list
 * message returns.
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
import com.example.job.adapter.RecruitAdapter;
import com.example.job.application.MyApplication;
import com.example.job.entiy.JobClassess;
import com.example.job.entiy.MyCity;
import com.example.job.entiy.RecruitList;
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
 * 兼职招聘列表: 按城市和职位类别查看, 点击进入兼职详情
 */
public class RecruitActivity extends Activity {

	/**
	 * Public and static, so it can be reached without a reference to this activity. Each onCreate
	 * replaces it, so the most recently created instance receives the messages.
	 */
	public static Handler handler;
	private ImageView imageView_left;
	private TextView textView_cityname;
	private LinearLayout layout_jobclasses;
	private TextView textView_jobclasses;
	private ListView listView;
	private SlidingMenu slidingMenu;
	private MyApplication application;
	private RecruitAdapter recruitAdapter;
	private List<RecruitList> list_recruit = new ArrayList<RecruitList>();
	/**
	 * Stays null until the categories message arrives; until then, tapping the category selector
	 * does nothing.
	 */
	private List<JobClassess> list_jobclasses;
	private String typeid = "";// 职位类别id, 空为全部
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recruit);
		application = (MyApplication) getApplication();
		handler = new MyHandler();
		// The sliding menu arrives as a Serializable "view" extra, and the left button calls
		// showLeftView on it.
		slidingMenu = (SlidingMenu) getIntent().getSerializableExtra("view");
		imageView_left = (ImageView) findViewById(R.id.recruit_left);
		textView_cityname = (TextView) findViewById(R.id.recruit_cityname);
		layout_jobclasses = (LinearLayout) findViewById(R.id.recruit_jobclasses);
		textView_jobclasses = (TextView) findViewById(R.id.recruit_jobclasses_text);
		listView = (ListView) findViewById(R.id.customlistView_recruit);
		recruitAdapter = new RecruitAdapter(list_recruit, getLayoutInflater(),
				this, false, application);
		listView.setAdapter(recruitAdapter);

		imageView_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.showLeftView();
			}
		});
		textView_cityname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(RecruitActivity.this,
						CityActivity.class), 3);
			}
		});
		layout_jobclasses.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list_jobclasses != null) {
					String[] names = new String[list_jobclasses.size()];
					for (int i = 0; i < names.length; i++) {
						names[i] = list_jobclasses.get(i).getJobclassname();
					}
					new AlertDialog.Builder(RecruitActivity.this).setTitle("职位类别")
							.setItems(names, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Picking an entry updates both the filter id and the label,
									// then reloads the list with the new typeid.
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
				Intent intent = new Intent(RecruitActivity.this,
						RecruitDetailsActivity.class);
				intent.putExtra("state", "网络");
				// Passes the tapped post's id together with its approval and top flags, read
				// straight from list_recruit by position.
				intent.putExtra("recruitlistID", list_recruit.get(position).getRecruitlistID());
				intent.putExtra("isapprove", list_recruit.get(position).getIsApprove());
				intent.putExtra("istop", list_recruit.get(position).getIsTop());
				startActivity(intent);
			}
		});

		Intent intent = new Intent(this, MyService.class);
		intent.putExtra("type", Globle.RECRUIT_JOBCLASSESS);
		intent.putExtra("url", "http://www.jobsite.example/api/api_area.php?action=classify");
		// The categories request starts before getData(). Each reply has its own message type, so
		// the order in which they arrive does not matter.
		startService(intent);
		getData();
	}

	// 按选择的城市(没有选择为全部城市)和职位类别获取兼职列表
	private void getData() {
		String city = "", lng = "", lat = "";
		// Only the first saved city is used. When the city list is empty or that city has no name,
		// city, lng and lat stay empty strings, and the query carries blank values.
		if (application.getList_myCity().size() != 0 && application.getList_myCity().get(0).getCityName() != null) {
			MyCity myCity = application.getList_myCity().get(0);
			textView_cityname.setText(myCity.getCityName());
			try {
				// A non-ASCII city name is percent-encoded as UTF-8 before it goes into the query
				// string.
				city = URLEncoder.encode(myCity.getCityName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Coordinates are added only when a longitude exists; the latitude is not checked
			// separately.
			if (myCity.getLng() != null) {
				lng = myCity.getLng() + "";
				lat = myCity.getLat() + "";
			}
		}
		Intent intent = new Intent(this, MyService.class);
		intent.putExtra("type", Globle.RECRUITLIST);
		intent.putExtra("url", "http://www.jobsite.example/api/api_recruit.php?action=list&city="
				+ city + "&lng=" + lng + "&lat=" + lat + "&typeid=" + typeid);
		startService(intent);
		// The dialog is shown right after the request starts and is dismissed only when the list
		// message arrives.
		startProgressDialog();
	}

	public class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 2: 兼职列表, 6: 职位类别
			if (msg.what == Globle.RECRUITLIST) {
				stopProgressDialog();
				List<RecruitList> list = (List<RecruitList>) msg.obj;
				// The old entries are cleared before the reply is checked, so a failed or empty
				// result leaves an empty list plus a toast.
				list_recruit.clear();
				if (list == null || list.size() == 0) {
					Toast.makeText(getApplicationContext(), "访问失败",
							Toast.LENGTH_SHORT).show();
				} else {
					list_recruit.addAll(list);
				}
				recruitAdapter.notifyDataSetChanged();
			}
			if (msg.what == Globle.RECRUIT_JOBCLASSESS) {
				// Only stored here; the category dialog reads it the next time the selector is
				// tapped.
				list_jobclasses = (List<JobClassess>) msg.obj;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3: 选择了城市
		if (resultCode == 3) {
			// Only result code 3 reloads; any other result, such as a cancelled picker, keeps the
			// current list.
			getData();
		}
	}

	private void startProgressDialog() {
		// Reuses a dialog that is still open, so two quick getData() calls show only one dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Dropping the reference makes the next startProgressDialog build a fresh dialog.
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
