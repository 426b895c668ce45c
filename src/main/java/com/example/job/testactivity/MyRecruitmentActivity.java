/*
 * Shows the logged-in company's job postings and lets it delete several at once. init wires the
 * views and the adapter to the shared MyRecruitment_list, and getData then fills that list from
 * the server. Tapping a row opens RecruitDetailsActivity with request code 60, and coming back
 * from it reloads the list. The edit button toggles bianji and the adapter's checkbox mode. The
 * delete button removes the selected rows locally at once, keeping a copy in
 * MyRecruitment_oldlist; chexiao then asks the server to delete them and puts the copy back if
 * that fails.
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
import com.example.job.adapter.MyRecruitmentAdapter;
import com.example.job.application.SysApplication;
import com.example.job.bean.Recruitment;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyRecruitmentActivity extends Activity implements View.OnClickListener{
	/**
	 * Backing list handed to the adapter by reference; it is only ever cleared and refilled, never
	 * reassigned, so the adapter always renders this same object.
	 */
	private List<Recruitment> MyRecruitment_list =new ArrayList<Recruitment>();
	// 删除请求发出前的列表, 删除失败时恢复
	private List<Recruitment> MyRecruitment_oldlist =new ArrayList<Recruitment>();
	private ListView MyRecruitment_listview;
	private ImageView MyRecruitment_back,MyRecruitment_bianji,MyRecruitment_chexiao;
	private LinearLayout l_chexiao;
	/**
	 * True while not in edit mode; each tap on the edit button flips it, and any finished delete
	 * request sets it back to true.
	 */
	private boolean bianji = true;
	private MyRecruitmentAdapter myrecruitmentAdapter;
	/**
	 * Null whenever no dialog is showing; stopProgressDialog resets it, so the next start builds a
	 * new dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myrecruitment);
		init();
	}

	private void init(){
		MyRecruitment_back = (ImageView) findViewById(R.id.myrecruitment_back);
		MyRecruitment_bianji = (ImageView) findViewById(R.id.myrecruitment_bianji);
		MyRecruitment_chexiao = (ImageView) findViewById(R.id.myrecruitment_chexiao);
		MyRecruitment_chexiao.setVisibility(View.GONE);
		l_chexiao = (LinearLayout) findViewById(R.id.myrecruitment_l_chexiao);
		l_chexiao.setVisibility(View.GONE);
		MyRecruitment_listview = (ListView) findViewById(R.id.myrecruitment_listview);
		myrecruitmentAdapter = new MyRecruitmentAdapter(MyRecruitmentActivity.this ,MyRecruitment_list,R.layout.myrecruitment_item,this);
		MyRecruitment_listview.setAdapter(myrecruitmentAdapter);

		MyRecruitment_back.setOnClickListener(this);
		MyRecruitment_bianji.setOnClickListener(this);
		MyRecruitment_chexiao.setOnClickListener(this);

		MyRecruitment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent=new Intent(MyRecruitmentActivity.this, RecruitDetailsActivity.class);
				intent.putExtra("state", "中心");
				intent.putExtra("recruitlistID", MyRecruitment_list.get(position).getJobid());
				startActivityForResult(intent ,60);
			}
		});

		getData();
	}

	//获取数据
	private void getData(){
		String url = "http://www.jobapi.example/api/api_company.php";
		RequestParams params = new RequestParams();
		params.put("action","joblist");
		// The company id is read from SysApplication.user each time a request is built.
		params.put("corpid", SysApplication.user.getUserid());
		RequstClient.get(url, params, new AsyncHandler() {

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String data = new String(responseBody);
					List<Recruitment> MyRecruitment_newlist = SetGetJson.getListjson(new Recruitment(), data);
					if (MyRecruitment_list != null) {
						MyRecruitment_list.clear();
					}

					if (MyRecruitment_newlist != null) {
						MyRecruitment_list.addAll(MyRecruitment_newlist);
						myrecruitmentAdapter.notifyDataSetChanged();
						stopProgressDialog();
					}
					// stopProgressDialog checks for null, so this second call has no effect after
					// the one above and still closes the dialog when parsing returned null.
					stopProgressDialog();

				} catch (Exception e) {
					e.printStackTrace();
					// A decoding exception goes through the same handler as a network failure, so
					// the user sees the same toast.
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
		case R.id.myrecruitment_back:
			finish();
			break;

		case R.id.myrecruitment_bianji:
			if (bianji) {
				MyRecruitment_bianji.setBackgroundResource(R.drawable.bt_done);
				myrecruitmentAdapter.checkbox = true;
				myrecruitmentAdapter.initDate();
				myrecruitmentAdapter.notifyDataSetChanged();
				MyRecruitment_chexiao.setVisibility(View.VISIBLE);
				l_chexiao.setVisibility(View.VISIBLE);
				bianji = false;
			} else {
				myrecruitmentAdapter.checkbox = false;
				myrecruitmentAdapter.notifyDataSetChanged();
				MyRecruitment_bianji.setBackgroundResource(R.drawable.bt_edit);
				MyRecruitment_chexiao.setVisibility(View.GONE);
				l_chexiao.setVisibility(View.GONE);
				bianji = true;
			}
			break;

		case R.id.myrecruitment_chexiao:// 删除
			try {
				String jobids ="";
				// The copy holds the same Recruitment objects in their pre-delete order; chexiao's
				// onFailure restores it if the server refuses.
				MyRecruitment_oldlist =new ArrayList<Recruitment>(MyRecruitment_list);
				// 已移除的项会让列表中后面的下标前移
				int removed = 0;
				// Selection flags are indexed by original position, and each removal shifts later
				// rows left by one; subtracting removed corrects for that. Example: with five rows
				// and positions 1 and 3 selected, index 1 is removed first, then index 3 - 1 = 2,
				// which holds the row that was at 3.
				for (int i = 0; i < myrecruitmentAdapter.getIsSelected().size(); i++) {
					if (myrecruitmentAdapter.getIsSelected().get(i)) {
						// Every id gets a leading comma, so ids 7 and 9 give ",7,9"; the substring
						// below drops the first comma and sends "7,9".
						jobids += ","+MyRecruitment_list.get(i - removed).getJobid();
						MyRecruitment_list.remove(i - removed);
						removed++;
					}
				}
				myrecruitmentAdapter.notifyDataSetChanged();
				// With nothing selected jobids is empty, so substring(1, 0) throws. The catch
				// below prints it, and no delete request is sent; the list is unchanged in that
				// case.
				jobids = jobids.substring(1,jobids.length());
				chexiao(jobids);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	
	//删除招聘
		private void chexiao(String jobid){
			// The selected ids go as one comma-joined deljob request for the current company. The
			// rows are already gone from the local list, so on success this only has to leave edit
			// mode.
			String url = "http://www.jobapi.example/api/api_company.php";
			RequestParams params = new RequestParams();
			params.put("corpid", SysApplication.user.getUserid());
			params.put("action", "deljob");
			params.put("jobid", jobid);
			RequstClient.get(url, params, new AsyncHandler() {
				@Override
				public void onStart() {
					startProgressDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String data = new String(responseBody);
					// getMsg judges success from the response body. A false result is handled like
					// a network failure, including the rollback to the snapshot.
					if(SetGetJson.getMsg(data)){
						myrecruitmentAdapter.checkbox = false;
						myrecruitmentAdapter.notifyDataSetChanged();
						MyRecruitment_bianji.setBackgroundResource(R.drawable.bt_edit);
						MyRecruitment_chexiao.setVisibility(View.GONE);
						l_chexiao.setVisibility(View.GONE);
						bianji = true;
						stopProgressDialog();
					} else {
						onFailure(statusCode, headers, responseBody, null);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 删除失败: 恢复已从本地移除的项, 退出编辑状态
					MyRecruitment_list.clear();
					MyRecruitment_list.addAll(MyRecruitment_oldlist);
					myrecruitmentAdapter.checkbox = false;
					myrecruitmentAdapter.notifyDataSetChanged();
					MyRecruitment_bianji.setBackgroundResource(R.drawable.bt_edit);
					MyRecruitment_chexiao.setVisibility(View.GONE);
					l_chexiao.setVisibility(View.GONE);
					bianji = true;
					stopProgressDialog();
					Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	// 判断撤销按钮是否为灰色
	public void pushChexiao() {
		// Scans the selection flags. At the first selected row it shows the active delete icon and
		// attaches this listener. With no row selected it shows the grey icon and removes the
		// listener, so taps do nothing.
		boolean chexiao = true;
		for (int i = 0; i < myrecruitmentAdapter.getIsSelected().size(); i++) {
			if (myrecruitmentAdapter.getIsSelected().get(i)) {
				MyRecruitment_chexiao.setBackgroundResource(R.drawable.bt_del);
				MyRecruitment_chexiao.setOnClickListener(this);
				chexiao = false;
				break;
			}
		}

		if (chexiao) {
			MyRecruitment_chexiao.setBackgroundResource(R.drawable.bt_del2);
			MyRecruitment_chexiao.setOnClickListener(null);
		}

	}
	/**
	 * Builds a dialog only when none exists, so a second start while one is showing reuses it
	 * instead of stacking another.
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the details screen reloads the list, whatever its result code.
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
