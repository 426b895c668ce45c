/*
 * Shows one resume's details in a mode chosen by the intent extra "state". In "收藏" mode it fills
 * the 13-slot content array from the locally saved resume at the given position. In "网络" mode it
 * starts MyService to fetch the resume and shows a progress dialog until MyHandler receives the
 * fields. In "中心" mode it only swaps which button row is visible. onCreate runs init, queryresume
 * and getRecont before the mode branch, because the branch and the handler read the loaded lists.
 * The save button adds or removes this resume in the "resume" table, and a fetched resume is also
 * recorded in "resumerecent".
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.R;
import com.example.job.entiy.ResumeCollect;
import com.example.job.entiy.ResumeList;
import com.example.job.globle.Globle;
import com.example.job.globle.GlobleResume;
import com.example.job.globle.GlobleResumeRecent;
import com.example.job.progressdialog.CustomProgressDialog;
import com.example.job.service.MyService;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ResumeDetailsActivity extends Activity{
	private LinearLayout layout_topormodify,layout_dadianhua;
	private ImageView imageView_back,imageView_save,imageView_dadianhua;
	private TextView textView_jobname,textView_jobtype,textView_jobpay,textView_address,textView_personname,
	textView_sex,textView_brithdate,textView_phone,textView_jobyear,textView_education,textView_freetime,
	textView_ishealth,textView_description;
	/**
	 * Static so code outside this instance can reach it; each onCreate replaces it with a handler
	 * bound to the newest activity.
	 */
	public static MyHandler handler;
	private String resumelistID,istop,resumetime,resumeaddress;
	/**
	 * Slots by index: 0 job name, 1 job type, 2 pay, 3 area, 4 person name, 5 sex, 6 birth date, 7
	 * phone, 8 job years, 9 education, 10 free time, 11 health, 12 memo; initText and the inserts
	 * read these fixed indexes.
	 */
	private String[] content = new String[13];
	/**
	 * True means the resume is not yet saved, so a save click inserts it; false means a click
	 * deletes it.
	 */
	private boolean issave = true;
	private DBHelper helper,resumehelper,resumerecenthelper;
	/**
	 * _id holds the result of the last insert into "resume", which is checked against -1;
	 * _recontid ends as the id of the last recent row read or inserted.
	 */
	private long _id,_recontid;
	private String state = "";
	private int _resumeid,position;
	private ImageView img_top,img_modify;
	private List<ResumeCollect> list_resumecollect = new ArrayList<ResumeCollect>();
	private List<ResumeList> list_resumerecont = new ArrayList<ResumeList>();
	   //进度条
	private CustomProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resumedetails);
		handler = new MyHandler();
		resumerecenthelper = new DBHelper(this, GlobleResumeRecent.DB_NAME, null,GlobleResumeRecent.DB_VERSION);
		Intent intent = this.getIntent();//获取传递过来intent内容
		resumelistID = intent.getStringExtra("resumelistID");
		istop = intent.getStringExtra("istop");
		resumetime = intent.getStringExtra("resumetime");
		resumeaddress = intent.getStringExtra("address");
		state = intent.getStringExtra("state");
		// Index into list_resumecollect, used only in "收藏" mode; it defaults to 0 when the extra
		// is absent.
		position = intent.getIntExtra("position", 0);
		init();
		queryresume();
		getRecont();
		// equals is called on the extra, so "state" must be supplied; any other value leaves both
		// button rows as laid out and content unfilled.
		if (state.equals("收藏")) {
			layout_dadianhua.setVisibility(View.VISIBLE);
			layout_topormodify.setVisibility(View.GONE);
			imageView_save.setImageResource(R.drawable.bt_collecton);
			// The entry comes from the saved list, so the icon shows it as saved; the save click
			// handler ignores this mode anyway.
			issave = false;
			// position must be a valid index into the list that queryresume has just loaded.
			content[0] = list_resumecollect.get(position).getJobname();
			content[1] = list_resumecollect.get(position).getJobtype();
			content[2] = list_resumecollect.get(position).getJobpay();
			content[3] = list_resumecollect.get(position).getResumeeare();
			content[4] = list_resumecollect.get(position).getPersonname();
			content[5] = list_resumecollect.get(position).getResumesex();
			content[6] = list_resumecollect.get(position).getBrithdate();
			content[7] = list_resumecollect.get(position).getNumber();
			content[8] = list_resumecollect.get(position).getJobyear();
			content[9] = list_resumecollect.get(position).getEducation();
			content[10] = list_resumecollect.get(position).getFreetime();
			content[11] = list_resumecollect.get(position).getIshealth();
			content[12] = list_resumecollect.get(position).getResumememo();
			initText();
		}
		else if (state.equals("网络")) {
			layout_dadianhua.setVisibility(View.VISIBLE);
			layout_topormodify.setVisibility(View.GONE);
			// The member id sent to the service is resumelistID; the fields come back through
			// MyHandler under the RESUMECONTENT code.
			String url_resumecontent = "http://www.jobsite.example/api/api_user.php?action=select" +
					"&memberid="+ resumelistID;
			Intent mintent = new Intent(this,MyService.class);
			mintent.putExtra("type", Globle.RESUMECONTENT);
			mintent.putExtra("url", url_resumecontent);
			startService(mintent);
			startProgressDialog();
		}
		else if (state.equals("中心")) {
			layout_dadianhua.setVisibility(View.GONE);
			layout_topormodify.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reads every "resumerecent" row into list_resumerecont in cursor order, mapping column 1 to
	 * the resume id and giving zero coordinates. setRecent uses this snapshot both for its
	 * duplicate check and for eviction.
	 */
	public void getRecont(){
		SQLiteDatabase db = resumerecenthelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, "resumerecent", null);
		while (cursor.moveToNext()) {
			_recontid = cursor.getInt(0);
			list_resumerecont.add(new ResumeList(cursor.getInt(0), cursor.getString(1), (double)0, (double)0, 
					cursor.getString(2), cursor.getString(4), cursor.getString(3), cursor.getString(5),
					cursor.getString(6), cursor.getString(7),false));
		}
		cursor.close();
		db.close();
	}
    /**
     * Inserts the current resume into "resumerecent" unless its id is already in the snapshot. The
     * snapshot is never updated here, so the check only sees rows that were present when onCreate
     * ran.
     */
    public void setRecent(){
    	boolean resumeismatch = true;
    	// With an empty snapshot there is nothing to match or evict, so the row is inserted
    	// directly.
    	if (list_resumerecont.size() != 0) {
    		for (int i = 0; i < list_resumerecont.size(); i++) {
				// The scan does not stop at a match; it only clears the flag.
				if (resumelistID.equals(list_resumerecont.get(i).getResumelistID())) {
					resumeismatch = false;
				}
			}
			if (resumeismatch) {
				SQLiteDatabase db = resumerecenthelper.getWritableDatabase();
				// 超过上限时删除最早的一条记录
				if (list_resumerecont.size()>30) {
					DBUtil.deleteData(db, "resumerecent",
							     "_id="+list_resumerecont.get(0).getId());
				}
				ContentValues values = new ContentValues();//创建对象
				values.put("_resumeid", resumelistID);
				values.put("resume_jobName", content[0]);
				values.put("resume_personname", content[4]);
				values.put("resume_sex", content[5]);
				values.put("resumeTime", resumetime);
				values.put("resumeaddress", resumeaddress);
				values.put("resume_isTop", istop);
				_recontid = DBUtil.insertData(db, "resumerecent", values);
				db.close();
			}
		}
    	else{
    		SQLiteDatabase db = resumerecenthelper.getWritableDatabase();
			ContentValues values = new ContentValues();//创建对象
			values.put("_resumeid", resumelistID);
			values.put("resume_jobName", content[0]);
			values.put("resume_personname", content[4]);
			values.put("resume_sex", content[5]);
			values.put("resumeTime", resumetime);
			values.put("resumeaddress", resumeaddress);
			values.put("resume_isTop", istop);
			_recontid = DBUtil.insertData(db, "resumerecent", values);
			db.close();
    	}
    }
	/**
	 * Rebuilds list_resumecollect from the "resume" table, with columns 0 to 17 passed in order to
	 * ResumeCollect. It clears the list first so that repeated calls from the save click do not
	 * pile up duplicates.
	 */
	public void queryresume() {
		resumehelper = new DBHelper(this, GlobleResume.DB_NAME, null,GlobleResume.DB_VERSION);
		list_resumecollect.clear();
		SQLiteDatabase db = resumehelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, "resume", null);
		while (cursor.moveToNext()) {
			_resumeid = cursor.getInt(0);
			list_resumecollect.add(new ResumeCollect(cursor.getInt(0), cursor.getString(1), cursor
					.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor
							.getString(9), cursor.getString(10), cursor.getString(11), cursor
							.getString(12), cursor.getString(13), cursor.getString(14), cursor
							.getString(15), cursor.getString(16), cursor.getString(17)));
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Binds every view, opens a helper on the same saved-resume database that queryresume uses,
	 * and wires the click listeners.
	 */
	public void init() {
		helper = new DBHelper(this, GlobleResume.DB_NAME, null,GlobleResume.DB_VERSION);
		textView_jobname = (TextView) this
				.findViewById(R.id.resumedetails_jobname);
		textView_jobtype = (TextView) this
				.findViewById(R.id.resumedetails_job_jobtype);
		textView_jobpay = (TextView) this
				.findViewById(R.id.resumedetails_job_jobpay);
		textView_address = (TextView) this
				.findViewById(R.id.resumedetails_address);
		textView_personname = (TextView) this
				.findViewById(R.id.resumedetails_personname);
		textView_sex = (TextView) this.findViewById(R.id.resumedetails_sex);
		textView_brithdate = (TextView) this
				.findViewById(R.id.resumedetails_brithdate);
		textView_phone = (TextView) this
				.findViewById(R.id.resumedetails_phone);
		textView_jobyear = (TextView) this
				.findViewById(R.id.resumedetails_jobyear);
		textView_education = (TextView) this
				.findViewById(R.id.resumedetails_education);
		textView_freetime = (TextView) this
				.findViewById(R.id.resumedetails_freetime);
		textView_ishealth = (TextView) this
				.findViewById(R.id.resumedetails_ishealth);
		textView_description = (TextView) this
				.findViewById(R.id.resumedetails_description);
		imageView_back = (ImageView) this
				.findViewById(R.id.resumedetails_back);
		imageView_save = (ImageView) this
				.findViewById(R.id.resumedetails_save);
		imageView_dadianhua = (ImageView) this
				.findViewById(R.id.resumedetails_img_dadianhua);
		layout_topormodify = (LinearLayout) this
				.findViewById(R.id.resumedetails_linear_topormodify);
		layout_dadianhua = (LinearLayout) this
				.findViewById(R.id.resumedetails_linear_dadianhua);
		img_top = (ImageView) this.findViewById(R.id.resumedetails_img_top);
		img_modify = (ImageView) this.findViewById(R.id.resumedetails_img_modify);
		// The top and modify buttons have empty handlers.
		img_top.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		img_modify.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		imageView_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		imageView_dadianhua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from the displayed text, so it reflects whatever initText
				// last set; a blank or whitespace-only value shows a toast instead.
				if (textView_phone.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "没有联系方式，无法拨打电话", Toast.LENGTH_SHORT).show();
				}
				else {
					// ACTION_DIAL opens the dialer with the number prefilled rather than placing
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+textView_phone.getText().toString().trim())); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		imageView_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The save toggle does nothing in "收藏" mode.
				if (!state.equals("收藏")) {
					if (!issave) {
						// Reloads first so the delete also finds rows inserted earlier in this
						// session by the other branch.
						queryresume();
						SQLiteDatabase db = helper.getWritableDatabase();
						for (ResumeCollect resumeCollect : list_resumecollect) {
							// Every saved row carrying this resume id is deleted, and each one
							// gets its own toast.
							if (resumeCollect.getResumelistID().equals(resumelistID)) {
								int eff1 = DBUtil.deleteData(db, "resume","_id="+resumeCollect.getId());
								if (eff1 >= 1) {
									imageView_save.setImageResource(R.drawable.bt_collect);
									Toast.makeText(ResumeDetailsActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
								} 
								else {
									Toast.makeText(ResumeDetailsActivity.this, "删除失败",Toast.LENGTH_SHORT).show();
								}
							}
						}
						db.close();
						// The flag resets to true even when no row matched or a delete failed.
						issave = true;
					} 
					else {
						// The icon and flag flip before the insert result is known; a failed
						// insert is reported only by the toast.
						imageView_save.setImageResource(R.drawable.bt_collecton);
						issave = false;
						SQLiteDatabase db = helper.getWritableDatabase();
						ContentValues values = new ContentValues();// 创建对象
						values.put("_resumeid", resumelistID);
						values.put("resume_jobName", content[0]);
						values.put("resume_sex", content[5]);
						values.put("resume_personname", content[4]);
						values.put("resumeTime", resumetime);
						values.put("resumeaddress", resumeaddress);
						values.put("resume_isTop", istop);
						values.put("jobtype", content[1]);
						values.put("jobpay", content[2]);
						values.put("resumeeare", content[3]);
						values.put("brithdate", content[6]);
						values.put("number", content[7]);
						values.put("jobyear", content[8]);
						values.put("education", content[9]);
						values.put("freetime", content[10]);
						values.put("ishealth", content[11]);
						values.put("resumememo", content[12]);
						_id = DBUtil.insertData(db, "resume", values);
						db.close();
						if (_id != -1) {
							Toast.makeText(ResumeDetailsActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
						} 
						else {
							Toast.makeText(ResumeDetailsActivity.this, "收藏失败",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
	}
    /**
     * Copies the 13 content slots into their text views by fixed index; it is called once content
     * has been filled.
     */
    public void initText() {
		textView_jobname.setText(content[0]);
		textView_jobtype.setText(content[1]);
		textView_jobpay.setText(content[2]);
		textView_address.setText(content[3]);
		textView_personname.setText(content[4]);
		textView_sex.setText(content[5]);
		textView_brithdate.setText(content[6]);
		textView_phone.setText(content[7]);
		textView_jobyear.setText(content[8]);
		textView_education.setText(content[9]);
		textView_freetime.setText(content[10]);
		textView_ishealth.setText(content[11]);
		textView_description.setText(content[12]);
	}
    
	// 进度条
	private void startProgressDialog() {
		// The dialog is created lazily and reused until stopProgressDialog drops it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes the next start build a fresh dialog.
			progressDialog = null;
		}
	}
	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * looper and may update views directly.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 5 is handled. Its obj replaces content and must be a String[] in the
			// field order above; if it is null (the fetch failed), content and the views are kept.
			if (msg.what == Globle.RESUMECONTENT) {
				// The dialog is dismissed whether or not obj carries data.
				stopProgressDialog();
				if (msg.obj != null) {
					content = (String[]) msg.obj;
					// Marks the resume as saved when any locally saved row has the same id, so a
					// later click deletes it instead of inserting it twice.
					for (int i = 0; i < list_resumecollect.size(); i++) {
						if (list_resumecollect.get(i).getResumelistID().equals(resumelistID)) {
							imageView_save.setImageResource(R.drawable.bt_collecton);
							issave = false;
						}
					}
					initText();
					// Recent history is recorded only in network mode, after content holds the
					// fetched fields that setRecent writes.
					if (state.equals("网络")) {
						setRecent();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, which needs onResume and onPause called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
