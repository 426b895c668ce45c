/*
 * Shows the signed-in company's list of applications awaiting review, loads it from the server,
 * and lets the user open one or remove several. The list instance is shared with the adapter, so
 * each change to signup_list is followed by notifyDataSetChanged. The edit button turns on check
 * boxes. The delete button then drops the checked rows locally at once, keeps a copy in
 * signup_oldlist, and sends their order ids to the server. That copy is restored if the server
 * refuses or the call fails. Returning from the detail screen reloads the list.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.adapter.Signup_ReviewAdapter;
import com.example.job.application.SysApplication;
import com.example.job.bean.Signup_reviewitem;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 报名审核列表
 * 
 * @title Signup_ReviewActivity
 */
public class Signup_ReviewActivity extends Activity implements View.OnClickListener {
	private ImageView mysign_back;
	private ImageView mysign_bianji;
	private ImageView mysign_chexiao;
	private LinearLayout L_chexiao;
	private ListView mysign_listview;
	private Signup_ReviewAdapter signupAdapter;
	/**
	 * True while not in edit mode; onClick flips it, and every delete callback resets it to true.
	 */
	private boolean bianji = true;
	/**
	 * The adapter holds this same instance, so it is only ever changed in place with clear/addAll,
	 * never reassigned.
	 */
	private List<Signup_reviewitem> signup_list = new ArrayList<Signup_reviewitem>();
	// 删除请求发出前的列表, 删除失败时恢复
	private List<Signup_reviewitem> signup_oldlist = new ArrayList<Signup_reviewitem>();
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_review);
		init();
	}

	private void init() {
		mysign_back = (ImageView) findViewById(R.id.review_back);
		mysign_bianji = (ImageView) findViewById(R.id.review_bianji);
		mysign_chexiao = (ImageView) findViewById(R.id.review_chexiao);
		L_chexiao= (LinearLayout) findViewById(R.id.review_L_chexiao);
		L_chexiao.setVisibility(View.GONE);
		mysign_chexiao.setVisibility(View.GONE);
		mysign_listview = (ListView) findViewById(R.id.review_listview);
		signupAdapter = new Signup_ReviewAdapter(this, signup_list,
				R.layout.signup_review_item, this);
		mysign_listview.setAdapter(signupAdapter);
		mysign_back.setOnClickListener(this);
		mysign_bianji.setOnClickListener(this);
		mysign_chexiao.setOnClickListener(this);
		mysign_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent xiangqing = new Intent();
				xiangqing.setClass(Signup_ReviewActivity.this,
						Signup_ReviewdetailActivity.class);
				Bundle bundle = new Bundle();
				// arg2 is the row position, which indexes signup_list directly because the adapter
				// is built on that list.
				bundle.putString("memberid",
						signup_list.get(arg2).getMemberid());
				bundle.putString("state",
						signup_list.get(arg2).getOkflag());
				bundle.putString("orderid",
						signup_list.get(arg2).getOrderid());
				xiangqing.putExtras(bundle);
				// Request code 70 is matched in onActivityResult to trigger a reload.
				startActivityForResult(xiangqing, 70);
			}
		});
		getData();
	}

	private void getData() {

		String url = "http://www.jobsite.example/api/api_company.php";

		RequestParams params = new RequestParams();
		params.put("action", "verifyjob");
		// SysApplication.user is dereferenced here, so it must already hold the logged-in user
		// when this screen opens.
		params.put("corpid", SysApplication.user.getUserid());

		RequstClient.get(url,params, new AsyncHandler() {

			@Override
			public void onStart() {
				startProgressDialog();
			}

			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					String data = new String(body);
					List<Signup_reviewitem> signup_newlist = SetGetJson
							.getListjson(new Signup_reviewitem(), data);
					// A null parse result leaves the previous rows in place; either branch
					// refreshes the view and closes the dialog.
					if (signup_newlist != null) {
						if (signup_list != null) {
							signup_list.clear();
						}
						signup_list.addAll(signup_newlist);
						signupAdapter.notifyDataSetChanged();
						stopProgressDialog();
					} else {
						signupAdapter.notifyDataSetChanged();
						stopProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse or UI errors are routed to the failure path, so the dialog still
					// closes and a toast appears.
					onFailure(statusCode, headers, body, e);
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] body, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.review_back:
			finish();
			break;
		case R.id.review_bianji:
			// Entering edit mode shows check boxes, calls initDate on the adapter before
			// refreshing, and reveals the delete controls; leaving it hides them again.
			if (bianji) {
				mysign_bianji.setBackgroundResource(R.drawable.bt_done);
				signupAdapter.checkbox = true;
				signupAdapter.initDate();
				signupAdapter.notifyDataSetChanged();
				mysign_chexiao.setVisibility(View.VISIBLE);
				L_chexiao.setVisibility(View.VISIBLE);
				bianji = false;
			} else {
				signupAdapter.checkbox = false;
				signupAdapter.notifyDataSetChanged();
				mysign_bianji.setBackgroundResource(R.drawable.bt_edit);
				mysign_chexiao.setVisibility(View.GONE);
				L_chexiao.setVisibility(View.GONE);
				bianji = true;
			}
			break;
		case R.id.review_chexiao:
			String orderids = "";
			// The snapshot is taken before any removal so the callbacks in chexiao can put every
			// row back.
			signup_oldlist = new ArrayList<Signup_reviewitem>(signup_list);
			// 已删除的条数，用于修正删除后列表下标的偏移
			int removed = 0;
			// Selection flags keep their original positions while signup_list shrinks. For
			// example, with positions 1 and 3 checked, index 1 is removed first, then original 3
			// is found at 3 - 1 = 2.
			for (int i = 0; i < Signup_ReviewAdapter.getIsSelected().size(); i++) {
				if (Signup_ReviewAdapter.getIsSelected().get(i)) {
					if (signup_list != null) {
						orderids = orderids + ","
								+ signup_list.get(i - removed).getOrderid();
						signup_list.remove(i - removed);
						removed++;
					}
				}
			}
			signupAdapter.notifyDataSetChanged();
			if (!orderids.equals("")) {
				// Drops the leading comma, so ids 5 and 9 give ",5,9" and then "5,9"; with nothing
				// checked no request is sent.
				orderids = orderids.substring(1, orderids.length());
				chexiao(orderids);
			}
			break;
		}

	}

	/**
	 * Sends the comma-joined order ids in one request. On a positive message the local removal
	 * stands; otherwise signup_list is refilled from signup_oldlist. Both outcomes leave edit mode
	 * and restore the edit button image.
	 */
	private void chexiao(String orderid) {
		String url = "http://www.jobsite.example/api/api_company.php";

		RequestParams params = new RequestParams();
		params.put("action", "delorder");
		params.put("orderid", orderid);

		RequstClient.get(url,params, new AsyncHandler() {
			
			public void onStart() {
			}

			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String data = new String(body);

				if (SetGetJson.getMsg(data)) {
					signupAdapter.checkbox = false;
					signupAdapter.notifyDataSetChanged();
					mysign_bianji.setBackgroundResource(R.drawable.bt_edit);
					mysign_chexiao.setVisibility(View.GONE);
					L_chexiao.setVisibility(View.GONE);
					bianji = true;
					stopProgressDialog();
				} else {
					// 删除失败: 恢复已从本地移除的项
					signup_list.clear();
					signup_list.addAll(signup_oldlist);
					signupAdapter.checkbox = false;
					signupAdapter.notifyDataSetChanged();
					mysign_bianji.setBackgroundResource(R.drawable.bt_edit);
					mysign_chexiao.setVisibility(View.GONE);
					L_chexiao.setVisibility(View.GONE);
					bianji = true;
					stopProgressDialog();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] body, Throwable error) {
				signup_list.clear();
				signup_list.addAll(signup_oldlist);
				signupAdapter.checkbox = false;
				signupAdapter.notifyDataSetChanged();
				mysign_bianji.setBackgroundResource(R.drawable.bt_edit);
				mysign_chexiao.setVisibility(View.GONE);
				L_chexiao.setVisibility(View.GONE);
				bianji = true;
			}
		});
	}

	/**
	 * Enables the delete button as soon as one selection flag is true, and stops at the first
	 * match. If none is set, it shows the other image and removes the click listener, so taps do
	 * nothing.
	 */
	public void pushChexiao() {
		try {
			boolean chexiao = true;
			for (int i = 0; i < Signup_ReviewAdapter.getIsSelected().size(); i++) {
				if (Signup_ReviewAdapter.getIsSelected().get(i)) {
					mysign_chexiao.setBackgroundResource(R.drawable.bt_del);
					mysign_chexiao.setOnClickListener(this);
					chexiao = false;
					break;
				}
			}

			if (chexiao == true) {
				mysign_chexiao.setBackgroundResource(R.drawable.bt_del2);
				mysign_chexiao.setOnClickListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so the list reloads whenever the detail screen returns,
		// whether or not anything changed.
		if (requestCode == 70) {
			getData();
		}
	}

	private void startProgressDialog() {
		// The dialog is created lazily; stopProgressDialog nulls it, so each load after a stop
		// builds a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}

	/**
	 * 
	 * @描述: 关闭等待对话框
	 * @方法名: stopProgressDialog
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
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
