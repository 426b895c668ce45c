/*
 * Lets a user choose how many days to pin either their own resume or one of a company's jobs,
 * charges days × DAY_MONEY through Payment.pay, and sends a settop request to the server only when
 * that call returns true. The day dialog writes the shared days field and both labels. The submit
 * button reads days, so submitting before any valid entry only shows a toast. The server's reply
 * decides whether the screen finishes or shows the returned message.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.payment.Payment;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 置顶服务: usertype "0" 置顶个人简历, "1" 置顶企业的兼职 jobid; 先支付, 支付成功才置顶
 */
public class TopServiceActivity extends Activity {

	// 每天置顶的价格(元)
	private static final int DAY_MONEY = 5;
	/**
	 * Both labels are updated together by the day dialog: one shows the chosen days, the other the
	 * price for them.
	 */
	private TextView textView_day, textView_money;
	/**
	 * usertype "1" sends jobid to the company endpoint; any other value sends the member id of
	 * SysApplication.user to the personal endpoint.
	 */
	private String usertype, jobid;
	/**
	 * Zero means nothing has been chosen yet. The dialog only accepts positive numbers, so once
	 * set it stays above zero.
	 */
	private int days = 0;
	/**
	 * A new dialog is created on every settop call and dismissed by both the success and failure
	 * callbacks.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topservice);
		usertype = getIntent().getStringExtra("usertype");
		jobid = getIntent().getStringExtra("jobid");
		((TextView) findViewById(R.id.topservice_jobname)).setText(getIntent().getStringExtra("jobname"));
		((TextView) findViewById(R.id.topservice_jobtype)).setText(getIntent().getStringExtra("jobtype"));
		textView_day = (TextView) findViewById(R.id.topservice_textview_day);
		textView_money = (TextView) findViewById(R.id.topservice_text_money);
		findViewById(R.id.topservice_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDayDialog();
			}
		});
		findViewById(R.id.topservice_tijiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Payment.pay gets the label and the price, e.g. 3 days gives 15. The request is
				// sent only when pay returns true, so a payment that does not complete leaves the
				// pin unset.
				if (days == 0) {
					Toast.makeText(getApplicationContext(), "请选择置顶天数", Toast.LENGTH_SHORT).show();
				} else if (!Payment.pay("置顶" + days + "天", days * DAY_MONEY)) {
					Toast.makeText(getApplicationContext(), "支付未完成，置顶没有开通", Toast.LENGTH_SHORT).show();
				} else {
					settop();
				}
			}
		});
	}

	// 输入天数, 费用为天数乘以每天的价格
	private void showDayDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_daycount, null);
		final EditText editText = (EditText) view.findViewById(R.id.dialog_day_edittext);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入置顶天数");
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed, so an input of only spaces counts as empty.
				String day = editText.getText().toString().trim();
				// Empty input, zero and negative numbers are ignored and the previous choice
				// stays; e.g. "4" sets days to 4 and the price label to 20.
				if (!day.equals("") && Integer.parseInt(day) > 0) {
					days = Integer.parseInt(day);
					textView_day.setText(days + "");
					textView_money.setText(days * DAY_MONEY + "");
				}
			}
		});
		// A null listener means the cancel button only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private void settop() {
		String path = "http://www.jobapi.example/api/api_user.php";
		RequestParams params = new RequestParams();
		params.put("action", "settop");
		// "1" means a company's job; the path is swapped and the job id replaces the member id.
		if (usertype.equals("1")) {
			path = "http://www.parttime.example/api/api_company.php";
			params.put("jobid", jobid);
		} else {
			params.put("memberid", SysApplication.user.getUserid());
		}
		// days goes out as text, the form RequestParams takes here.
		params.put("days", days + "");
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在提交...");
		progressDialog.show();
		RequstClient.get(path, params, new AsyncHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissed before the body is examined, so the dialog closes whatever the reply
				// says.
				progressDialog.dismiss();
				String data = new String(responseBody);
				// When SetGetJson.getMsg returns true for the raw body, the pin is reported and
				// the screen closes.
				if (SetGetJson.getMsg(data)) {
					Toast.makeText(getApplicationContext(), "置顶成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Otherwise the reply's "data" field is shown as the message. If the body is
					// not JSON or has no such field, the raw body text is shown instead.
					try {
						data = new JSONObject(data).getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure only the dialog is closed; the screen stays open with its chosen
				// days.
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause are paired with the lifecycle for session
		// analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
