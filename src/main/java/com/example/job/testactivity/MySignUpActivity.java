/*
 * Lists the logged-in user's sign-up orders and lets the user withdraw several at once. getData
 * loads the orders into signup_list, which the SignUpAdapter renders. Tapping a row opens
 * RecruitDetailsActivity with request code 60, and its return reloads the list. The edit button
 * toggles bianji and the adapter's checkbox mode; the withdraw button stays grey and inert until
 * pushChexiao sees a selected row. Withdrawing sends the selected order ids in one delorder
 * request and, on success, leaves edit mode and reloads from the server rather than changing the
 * list locally.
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
import com.example.job.adapter.SignUpAdapter;
import com.example.job.application.SysApplication;
import com.example.job.bean.SignUp;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MySignUpActivity extends Activity implements View.OnClickListener {
	public  ImageView mysign_back,mysign_bianji;
	public ImageView mysign_chexiao;
	private LinearLayout L_chexiao;
	private ListView mysign_listview;
	private boolean bianji = true;
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled in place, so the
	 * adapter keeps the same reference.
	 */
	private List<SignUp> signup_list=new ArrayList<SignUp>();
	private SignUpAdapter signupAdapter;
	private CustomProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mysignup);
		init();
	}

	private void init() {
		mysign_back = (ImageView) findViewById(R.id.mysign_back);
		mysign_bianji = (ImageView) findViewById(R.id.mysign_bianji);
		mysign_chexiao = (ImageView) findViewById(R.id.mysign_chexiao);

		L_chexiao = (LinearLayout) findViewById(R.id.mysign_L_chexiao);
		L_chexiao.setVisibility(View.GONE);
		mysign_chexiao.setVisibility(View.GONE);
		mysign_listview = (ListView) findViewById(R.id.mysignup_listview);
		signupAdapter = new SignUpAdapter(MySignUpActivity.this, signup_list,R.layout.mysignup_item,this);

		mysign_listview.setAdapter(signupAdapter);
		mysign_back.setOnClickListener(this);
		mysign_bianji.setOnClickListener(this);
		
		mysign_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(MySignUpActivity.this, RecruitDetailsActivity.class);
				MySignUpActivity.this.setTitle("点击第"+position+"个项目");
				intent.putExtra("state", "详情");
				intent.putExtra("recruitlistID", signup_list.get(position).getJobid());
				startActivityForResult(intent ,60);
			}
		});
		
		getData();
	}

	// 获取数据
	private void getData() {
		// The member id is appended directly to the query string here, while the withdraw request
		// passes its values through RequestParams.
		String url = "http://www.jobapi.example/api/api_recruit.php?action=order&memberid="+ SysApplication.user.getUserid();
		RequstClient.get(url, new AsyncHandler() {

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String data = new String(responseBody);
					List<SignUp> signup_newlist = SetGetJson.getListjson(new SignUp(), data);
					if (signup_list != null) {
						signup_list.clear();
					}

					// A null parse result leaves the list empty, and the adapter is still notified
					// below, so the screen then shows no rows.
					if (signup_newlist != null) {
						signup_list.addAll(signup_newlist);
					}
					signupAdapter.notifyDataSetChanged();	
					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					// Decoding errors take the network-failure path and show its toast.
					onFailure(statusCode, headers, responseBody, e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mysign_back:
			finish();
			break;
		case R.id.mysign_bianji://编辑
			if (bianji) {
				mysign_bianji.setBackgroundResource(R.drawable.bt_done);
				signupAdapter.checkbox = true;
				signupAdapter.initDate();
				signupAdapter.notifyDataSetChanged();
				mysign_chexiao.setVisibility(View.VISIBLE);
				// Entering edit mode shows the withdraw button grey and without a listener; it
				// only becomes active once pushChexiao finds a selected row.
				mysign_chexiao.setBackgroundResource(R.drawable.bt_chexiao1);
				mysign_chexiao.setOnClickListener(null);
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
		case R.id.mysign_chexiao:// 撤销

			String orderids = "";
			// Nothing is removed while collecting, so position i indexes signup_list directly.
			// Example: rows 0 and 2 selected with order ids 5 and 8 build ",5,8", which is trimmed
			// to "5,8". An empty result means nothing is selected, and then no request is made.
			for (int i = 0; i < signupAdapter.getIsSelected().size(); i++) {
				if (signupAdapter.getIsSelected().get(i)) {
					orderids = orderids+","+signup_list.get(i).getOrderid();
				}
			}
			if (!orderids.equals("")) {
				orderids= orderids.substring(1,orderids.length());
				chexiao(orderids);
			}
			
			break;

		default:
			break;
		}
	}

	// 撤销报名
	private void chexiao(String orderid) {
		// The list is not changed locally before this request. A refusal therefore needs no
		// rollback: edit mode and the current selection stay as they were and only a toast is
		// shown.
		String url = "http://www.jobapi.example/api/api_recruit.php";
		RequestParams params = new RequestParams();
		params.put("action", "delorder");
		params.put("orderid", orderid);
		RequstClient.get(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				if(SetGetJson.getMsg(data)){
					signupAdapter.checkbox = false;
					signupAdapter.notifyDataSetChanged();
					mysign_bianji.setBackgroundResource(R.drawable.bt_edit);
					mysign_chexiao.setVisibility(View.GONE);
					L_chexiao.setVisibility(View.GONE);
					bianji = true;
					stopProgressDialog();
					// getData only starts an asynchronous request, so initDate below runs before
					// the reloaded rows arrive.
					getData();
					signupAdapter.initDate();
				} else {
					onFailure(statusCode, headers, responseBody, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 判断撤销按钮是否为灰色
	public void pushChexiao() {
		// Stops at the first selected row, showing the active icon and attaching this listener. If
		// no row is selected, it restores the grey icon and removes the listener, so taps are
		// ignored.
		boolean chexiao = true;
		for (int i = 0; i < signupAdapter.getIsSelected().size(); i++) {
			if (signupAdapter.getIsSelected().get(i)) {
				mysign_chexiao.setBackgroundResource(R.drawable.bt_chexiao2);
				mysign_chexiao.setOnClickListener(this);
				chexiao = false;
				break;
			}
		}

		if (chexiao) {
			mysign_chexiao.setBackgroundResource(R.drawable.bt_chexiao1);
			mysign_chexiao.setOnClickListener(null);
		}

	}
	private void startProgressDialog() {
		// Reuses a dialog that is already showing; stopProgressDialog nulls the field, so the next
		// request builds a new one.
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the details screen reloads the orders, whatever its result code.
		if(requestCode == 60){	
			getData();		
		}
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
