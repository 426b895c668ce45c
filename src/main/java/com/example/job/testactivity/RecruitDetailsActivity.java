/*
 * Shows the full details of one part-time job on two swipeable pages, one for the job and one for
 * the company, and lets the user save it as a favourite, call the contact, apply, or manage their
 * own posting. The job's fields live in the content array, which is filled either from the local
 * favourites table or from a String[] that MyHandler receives after MyService is started with a
 * detail URL. The intent extra "state" picks the source and which buttons are shown. Once the
 * network data arrives, the pager is built and the job is recorded in the recently viewed table,
 * which is capped near thirty rows.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.entiy.RecruitCollect;
import com.example.job.entiy.RecruitList;
import com.example.job.globle.Globle;
import com.example.job.globle.GlobleRecruit;
import com.example.job.globle.GlobleRecruitRecent;
import com.example.job.progressdialog.CustomProgressDialog;
import com.example.job.service.MyService;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.example.job.view.CustomViewPager;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitDetailsActivity extends Activity {
	// 声明各种控件
	private ImageView imageView_back;
	private ImageView imageView_save;
	private ImageView img_call;
	private ImageView img_apply;
	private CustomViewPager customViewPager;// 左右滑动翻页
	private List<View> views;// 切换页面集合
	private TextView jobmessage;
	private TextView compangmessage;
	private ImageView cursor;// 动画图片

	private ImageView img_top;
	private ImageView img_modify;
	private ImageView img_clean;
	private LinearLayout layout_topormodify;
	private LinearLayout layout_apply;

	private TextView number;

	/**
	 * Left margin, in pixels, that centres the cursor image inside one half of the screen; set by
	 * InitImageView and read when MyOnPageChangeListener is created.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Index of the page the cursor currently sits under. It is 0 for job details and 1 for company
	 * details, and onPageSelected updates it after building each animation.
	 */
	private int currIndex = 0;// 当前页卡编号
	private String isapprove;
	private String istop;

	/**
	 * helper and recruithelper both open the favourites database (GlobleRecruit);
	 * recruitrecenthelper opens the separate recently viewed database.
	 */
	private DBHelper helper;
	private DBHelper recruithelper;
	private DBHelper recruitrecenthelper;
	private long _id;
	private int _recruitid;
	/**
	 * Job fields by index: 1 job name, 2 recruit time, 3 type, 4 count, 5 skill, 6 date, 7 settle
	 * type, 8 sex, 9 salary, 10 contact person, 11 phone number, 12 description, 13 company name,
	 * 14 QQ, 15 company address, 16 company URL, 17 company email, 18 company description, 19 job
	 * address, 20 job time. Index 0 is never read here, and the whole array is replaced when
	 * network data arrives.
	 */
	private String[] content = new String[21];
	private String applyrequest = null;
	private String recruitlistID;// 兼职列表中的兼职id
	private long _recentid;
	private String state = "";
	/**
	 * True means the job is not yet in the favourites table, so the save button inserts a row;
	 * false means it is saved, so the button deletes it.
	 */
	private boolean issave = true;
	private List<RecruitCollect> list_recruitcollect = new ArrayList<RecruitCollect>();
	private List<RecruitList> list_recruitrecont = new ArrayList<RecruitList>();// 兼职最近浏览数据
	/**
	 * Index into list_recruitcollect, used only when the screen is opened from the favourites
	 * list.
	 */
	private int position; // 在收藏列表中的位置
	private CustomProgressDialog progressDialog = null;
	/**
	 * Kept in a static field so code outside this activity can post results to it without holding
	 * the instance; each onCreate replaces it with a new handler.
	 */
	public static MyHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recruitdetails);
		recruitrecenthelper = new DBHelper(this, GlobleRecruitRecent.DB_NAME, null, GlobleRecruitRecent.DB_VERSION);
		handler = new MyHandler();
		queryrecruit();
		InitImageView();
		InitTextView();
		getRecont();
		Intent intent = getIntent();
		state = intent.getStringExtra("state");
		position = intent.getIntExtra("position", 0);
		recruitlistID = intent.getStringExtra("recruitlistID");
		isapprove = intent.getStringExtra("isapprove");
		istop = intent.getStringExtra("istop");
		// Any other state value matches no branch, so the screen stays empty and no request is
		// started.
		if (state.equals("收藏")) {
			img_call.setVisibility(View.VISIBLE);
			img_apply.setVisibility(View.VISIBLE);
			layout_topormodify.setVisibility(View.GONE);
			imageView_save.setImageResource(R.drawable.bt_collecton);
			// Opened from the favourites list, so the job is saved already and the save button
			// shows its saved image.
			issave = false;
			// The saved row's own listing id replaces any recruitlistID passed in the intent, so a
			// later favourite toggle or apply uses the id stored with the favourite.
			recruitlistID = list_recruitcollect.get(position).getRecruitlistID();
			content[1] = list_recruitcollect.get(position).getJobName();
			content[2] = list_recruitcollect.get(position).getRecruitTime();
			content[3] = list_recruitcollect.get(position).getJobtype();
			content[4] = list_recruitcollect.get(position).getJobcount();
			content[5] = list_recruitcollect.get(position).getJobskill();
			content[6] = list_recruitcollect.get(position).getJobdate();
			content[7] = list_recruitcollect.get(position).getSettletype();
			content[8] = list_recruitcollect.get(position).getSex();
			content[9] = list_recruitcollect.get(position).getRecruitSalary();
			content[10] = list_recruitcollect.get(position).getLinkman();
			content[11] = list_recruitcollect.get(position).getNumber();
			content[12] = list_recruitcollect.get(position).getDescription();
			content[13] = list_recruitcollect.get(position).getCompangName();
			content[14] = list_recruitcollect.get(position).getQQ();
			content[15] = list_recruitcollect.get(position).getCompangaddress();
			content[16] = list_recruitcollect.get(position).getCompangUrl();
			content[17] = list_recruitcollect.get(position).getCompangemail();
			content[18] = list_recruitcollect.get(position)
					.getCompangdescription();
			content[19] = list_recruitcollect.get(position).getJobaddress();
			content[20] = list_recruitcollect.get(position).getJobtime();
			// The pager can be built at once here, since content came from the local database and
			// no network reply is needed.
			InitViewPager();
		} else if (state.equals("网络")) {
			img_call.setVisibility(View.VISIBLE);
			img_apply.setVisibility(View.VISIBLE);
			layout_topormodify.setVisibility(View.GONE);
			// Fetches the job's details through the company API's select action, keyed by
			// recruitlistID. The reply comes back to MyHandler as a Globle.RECRUITCONTENT message,
			// which also closes the progress dialog.
			String url_recruitcontent = "http://www.parttime.example/api/api_company.php?action=select&jobid="
					+ recruitlistID;
			Intent mintent = new Intent(RecruitDetailsActivity.this,
					MyService.class);
			mintent.putExtra("type", Globle.RECRUITCONTENT);
			mintent.putExtra("url", url_recruitcontent);
			startService(mintent);
			startProgressDialog();
		} else if (state.equals("中心")) {
			img_call.setVisibility(View.GONE);
			img_apply.setVisibility(View.GONE);
			layout_topormodify.setVisibility(View.VISIBLE);
			imageView_save.setVisibility(View.INVISIBLE);

			String url_recruitcontent = "http://www.parttime.example/api/api_company.php?action=select&jobid="
					+ recruitlistID;
			Intent mintent = new Intent(RecruitDetailsActivity.this,
					MyService.class);
			mintent.putExtra("type", Globle.RECRUITCONTENT);
			mintent.putExtra("url", url_recruitcontent);
			startService(mintent);
			startProgressDialog();
		} else if (state.equals("详情")) {
			img_call.setVisibility(View.VISIBLE);
			imageView_save.setVisibility(View.INVISIBLE);
			img_apply.setVisibility(View.GONE);
			layout_apply.setVisibility(View.VISIBLE);
			String url_recruitcontent = "http://www.parttime.example/api/api_company.php?action=select&jobid="
					+ recruitlistID;
			Intent mintent = new Intent(RecruitDetailsActivity.this,
					MyService.class);
			mintent.putExtra("type", Globle.RECRUITCONTENT);
			mintent.putExtra("url", url_recruitcontent);
			startService(mintent);
			startProgressDialog();
		}
	}

	/**
	 * Reloads the whole recently viewed table into list_recruitrecont in cursor order, mapping
	 * columns 0 to 8 into RecruitList with two zero numbers and false for the remaining arguments.
	 * _recentid ends up holding the id of the last row read.
	 */
	public void getRecont() {
		list_recruitrecont.clear();
		SQLiteDatabase db = recruitrecenthelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, "recruitrecent", null);
		while (cursor.moveToNext()) {
			_recentid = cursor.getInt(0);
			list_recruitrecont
					.add(new RecruitList(cursor.getInt(0), cursor.getString(1),
							0.00, 0.00, cursor.getString(2), cursor
									.getString(3), cursor.getString(4), cursor
									.getString(5), cursor.getString(6), cursor
									.getString(7), cursor.getString(8), false));
		}
		cursor.close();
		db.close();
	}

	/**
	 * Records the current job in the recently viewed table unless a row with the same
	 * recruitlistID is there already. When more than 30 rows exist, the first row read is deleted
	 * before the insert. For example, 31 rows drop to 30 and then go back to 31, so the table
	 * never grows past 31. Only content slots 1, 2, 9 and 13 plus the two flags are stored.
	 */
	public void setRecent() {
		getRecont();
		if (list_recruitrecont.size() != 0) {
			boolean save = true;
			for (int i = 0; i < list_recruitrecont.size(); i++) {
				if (recruitlistID.equals(list_recruitrecont.get(i)
						.getRecruitlistID())) {
					save = false;
				}
			}
			if (save) {
				SQLiteDatabase db = recruitrecenthelper.getWritableDatabase();
				if (list_recruitrecont.size() > 30) {
					DBUtil.deleteData(db, "recruitrecent", "_id="
							+ list_recruitrecont.get(0).getId());
				}
				ContentValues values = new ContentValues();
				values.put("_recruitid", recruitlistID);
				values.put("jobName", content[1]);
				values.put("compangName", content[13]);
				values.put("recruitTime", content[2]);
				values.put("recruitSalary", content[9]);
				values.put("isApprove", isapprove);
				values.put("isTop", istop);
				_recentid = DBUtil.insertData(db, "recruitrecent", values);
				db.close();
			}
		} else {
			SQLiteDatabase db = recruitrecenthelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("_recruitid", recruitlistID);
			values.put("jobName", content[1]);
			values.put("compangName", content[13]);
			values.put("recruitTime", content[2]);
			values.put("recruitSalary", content[9]);
			values.put("isApprove", isapprove);
			values.put("isTop", istop);
			_recentid = DBUtil.insertData(db, "recruitrecent", values);
			db.close();
		}
	}

	/**
	 * Rebuilds list_recruitcollect from every row of the favourites table, mapping columns 0 to 23
	 * into RecruitCollect. It also replaces recruithelper each time, so it can be called before or
	 * after InitImageView.
	 */
	public void queryrecruit() {
		recruithelper = new DBHelper(this, GlobleRecruit.DB_NAME, null, GlobleRecruit.DB_VERSION);
		list_recruitcollect.clear();
		SQLiteDatabase db = recruithelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, "recruit", null);
		while (cursor.moveToNext()) {
			_recruitid = cursor.getInt(0);
			list_recruitcollect.add(new RecruitCollect(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getString(12),
					cursor.getString(13), cursor.getString(14),
					cursor.getString(15), cursor.getString(16),
					cursor.getString(17), cursor.getString(18),
					cursor.getString(19), cursor.getString(20),
					cursor.getString(21), cursor.getString(22),
					cursor.getString(23)));
		}
		cursor.close();
		db.close();
	}

	/**
	 * Binds the title bar and action views, places the page cursor, and wires up every button.
	 * helper must be created here before any save click can use it.
	 */
	private void InitImageView() {
		helper = new DBHelper(this, GlobleRecruit.DB_NAME, null, GlobleRecruit.DB_VERSION);
		imageView_back = (ImageView) this.findViewById(R.id.recruitdetails_back);
		imageView_save = (ImageView) this.findViewById(R.id.recruitdetails_save);
		img_call = (ImageView) this.findViewById(R.id.recruitdetails_img_call);
		img_apply = (ImageView) this
				.findViewById(R.id.recruitdetails_img_apply);
		img_top = (ImageView) this.findViewById(R.id.recruitdetails_img_top);
		img_modify = (ImageView) this
				.findViewById(R.id.recruitdetails_img_modify);
		img_clean = (ImageView) this.findViewById(R.id.recruitdetails_img_clean);
		layout_topormodify = (LinearLayout) this
				.findViewById(R.id.recruitdetails_linear_topormodify);
		layout_apply = (LinearLayout) this
				.findViewById(R.id.recruitdetails_linear_apply);

		cursor = (ImageView) this.findViewById(R.id.recruitdetails_cursor);
		// 获取图片宽度
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.sl_liebiaoxiangqing0).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// 计算偏移量
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将动画图片平移到中间位置
		cursor.setImageMatrix(matrix);

		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecruitDetailsActivity.this.finish();
			}
		});
		imageView_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save clicks do nothing in the favourites state, so a favourite cannot be removed
				// from this screen when it was opened from that list.
				if (!state.equals("收藏")) {
					if (issave == false) {
						// Re-reads the favourites first, so the delete sees rows added since the
						// screen opened. Every row whose listing id matches is deleted, and each
						// one shows its own toast.
						queryrecruit();
						int count = 0;
						SQLiteDatabase db = helper.getWritableDatabase();
						for (RecruitCollect recruitCollect : list_recruitcollect) {
							if (recruitCollect.getRecruitlistID().equals(
									recruitlistID)) {
								count = DBUtil.deleteData(db, "recruit", "_id="
										+ recruitCollect.getId());
								if (count >= 1) {
									imageView_save
											.setImageResource(R.drawable.bt_collect);
									Toast.makeText(
											RecruitDetailsActivity.this,
											"删除成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											RecruitDetailsActivity.this,
											"删除失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
						db.close();
						// Set to true even if no row matched, so the next click inserts again.
						issave = true;

					} else {
						// Copies every content slot from 1 to 20 into the favourites table, so the
						// favourites state can later show the job without a network call. Success
						// is judged by insertData returning an id other than -1.
						imageView_save
								.setImageResource(R.drawable.bt_collecton);
						SQLiteDatabase db = helper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("_recruitid", recruitlistID);
						values.put("jobName", content[1]);
						values.put("compangName", content[13]);
						values.put("recruitTime", content[2]);
						values.put("recruitSalary", content[9]);
						values.put("isApprove", isapprove);
						values.put("isTop", istop);
						values.put("jobtype", content[3]);
						values.put("jobcount", content[4]);
						values.put("jobskill", content[5]);
						values.put("jobdate", content[6]);
						values.put("settletype", content[7]);
						values.put("sex", content[8]);
						values.put("linkman", content[10]);
						values.put("number", content[11]);
						values.put("description", content[12]);
						values.put("QQ", content[14]);
						values.put("compangaddress", content[15]);
						values.put("compangUrl", content[16]);
						values.put("compangemail", content[17]);
						values.put("compangdescription", content[18]);
						values.put("jobaddress", content[19]);
						values.put("jobtime", content[20]);
						_id = DBUtil.insertData(db, "recruit", values);
						db.close();
						if (_id != -1) {
							Toast.makeText(RecruitDetailsActivity.this, "收藏成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RecruitDetailsActivity.this, "收藏失败",
									Toast.LENGTH_SHORT).show();
						}
						issave = false;
					}
				}
			}
		});
		img_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// number stays null until InitViewPager has run, so a click before the details
				// load reports that no contact is available.
				if (number == null || number.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "没有联系方式，无法拨打电话",
							Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_DIAL opens the dialer with the trimmed number already filled in, but
					// does not place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + number.getText().toString().trim()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		img_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applying needs a logged-in user, meaning a non-empty user id, whose user type is
				// 0. Other user types get a refusal toast, and a user with no id is sent to
				// LoginActivity with the "from" extra set to "报名". The apply result comes back to
				// MyHandler as Globle.RECRUIT_APPLY.
				if (SysApplication.user.getUserid() != null
						&& !(SysApplication.user.getUserid().equals(""))) {
					if (SysApplication.user.getUsertype() == 0) {
						String str_apply = "http://www.parttime.example/api/api_recruit.php?action=addorder&memberid="
								+ SysApplication.user.getUserid() + "&jobid="
								+ recruitlistID;
						Intent intent = new Intent(RecruitDetailsActivity.this,
								MyService.class);
						intent.putExtra("type", Globle.RECRUIT_APPLY);
						intent.putExtra("url", str_apply);
						startService(intent);
						startProgressDialog();
					} else {
						Toast.makeText(getApplicationContext(), "您不是个人用户，不能报名",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent(RecruitDetailsActivity.this,
							LoginActivity.class);
					intent.putExtra("from", "报名");
					startActivity(intent);
				}
			}
		});
		// Opens TopServiceActivity for this job, passing its name, its type and a usertype of "1".
		img_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecruitDetailsActivity.this,
						TopServiceActivity.class);
				intent.putExtra("jobname", content[1]);
				intent.putExtra("jobtype", content[3]);
				intent.putExtra("usertype", "1");
				intent.putExtra("jobid", recruitlistID);
				startActivity(intent);
			}
		});
		img_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent xiugai = new Intent();
				xiugai.setClass(RecruitDetailsActivity.this,
						Release_RecruitmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiugai", "xiugai");
				bundle.putSerializable("jobid", recruitlistID);
				xiugai.putExtras(bundle);
				// Request code 30. onActivityResult checks only the result code, so this screen
				// closes when the edit screen returns a result code of 30.
				startActivityForResult(xiugai, 30);

			}
		});

		img_clean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shuaxin();
			}
		});
	}

	/**
	 * Sends the company API's refresh action for this job and user through RequstClient. On
	 * success it fetches the details again through MyService, so the pages are rebuilt by
	 * MyHandler. Failures are ignored, and no progress dialog is shown for the refresh request
	 * itself.
	 */
	public void shuaxin() {
		String path = "http://www.parttime.example/api/api_company.php";
		RequestParams params = new RequestParams();
		params.put("action", "refresh");
		params.put("userid", SysApplication.user.getUserid());
		params.put("jobid", recruitlistID);
		RequstClient.get(path, params, new AsyncHandler() {
			@Override
			public void onStart() {
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				if (SetGetJson.getMsg(data)) {
					Toast.makeText(getApplicationContext(), "刷新成功",
							Toast.LENGTH_SHORT).show();

					String url_recruitcontent = "http://www.parttime.example/api/api_company.php?action=select&jobid="
							+ recruitlistID;
					Intent mintent = new Intent(RecruitDetailsActivity.this,
							MyService.class);
					mintent.putExtra("type", Globle.RECRUITCONTENT);
					mintent.putExtra("url", url_recruitcontent);
					startService(mintent);
					startProgressDialog();

				} else {
					// If the reply has a "data" field, its text becomes the toast message.
					// Otherwise the raw response body is shown.
					try {
						JSONObject jsonObject = new JSONObject(data);
						data = jsonObject.getString("data");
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

	/**
	 * Shows the contact number again when the activity returns, for example after logging in, but
	 * only if a user id now exists and the pages have been built.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (SysApplication.user.getUserid() == null
				|| SysApplication.user.getUserid().equals("")) {
		} else if (number != null) {
			number.setText(content[11]);//用于登录以后联系方式可见
		}
	}

	/**
	 * Inflates the job and company pages, fills them from content, and attaches the adapter and
	 * the page listener. It is called again on every detail reply, so each call builds fresh views
	 * and a new adapter, and moves number to the new phone field.
	 */
	private void InitViewPager() {
		customViewPager = (CustomViewPager) findViewById(R.id.recruitdetails_vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View v_job = inflater.inflate(R.layout.recruitdetails_job, null);
		View v_compang = inflater.inflate(R.layout.recruitdetails_compang, null);
		views.add(v_job);
		views.add(v_compang);
		TextView jobname;
		TextView recruittime;
		TextView jobtype;
		TextView jobcount;
		TextView jobskill;
		TextView jobdate;
		TextView settletype;
		TextView sex;
		TextView salary;
		TextView linkman;
		TextView jobaddress;
		TextView jobtime;
		TextView description;
		TextView compangaddress;
		TextView compangUrl;
		TextView compangname;
		TextView QQ;
		TextView compangemail;
		TextView compangdescription;
		jobname = (TextView) v_job.findViewById(R.id.recruitdetails_job_jobname);
		recruittime = (TextView) v_job
				.findViewById(R.id.recruitdetails_job_jobtime);
		jobtype = (TextView) v_job.findViewById(R.id.recruitdetails_job_jobtype);
		jobcount = (TextView) v_job
				.findViewById(R.id.recruitdetails_job_jobcount);
		jobskill = (TextView) v_job
				.findViewById(R.id.recruitdetails_job_jobskill);
		jobdate = (TextView) v_job.findViewById(R.id.recruitdetails_job_jobdate);
		settletype = (TextView) v_job
				.findViewById(R.id.recruitdetails_job_settletype);
		sex = (TextView) v_job.findViewById(R.id.recruitdetails_job_sex);
		salary = (TextView) v_job.findViewById(R.id.recruitdetails_job_salary);
		linkman = (TextView) v_job.findViewById(R.id.recruitdetails_job_linkman);
		// Kept in the field and not a local, because the call button and onRestart read it later.
		number = (TextView) v_job.findViewById(R.id.recruitdetails_job_number);
		jobaddress = (TextView) v_job
				.findViewById(R.id.recruitdetails_job_jobaddress);
		description = (TextView) v_job
				.findViewById(R.id.recruitdetails_job_description);
		jobtime = (TextView) v_job.findViewById(R.id.recruitdetails_job_jobtime02);
		jobname.setText(content[1]);
		recruittime.setText(content[2]);
		jobtype.setText(content[3]);
		jobcount.setText(content[4]);
		jobskill.setText(content[5]);
		jobdate.setText(content[6]);
		settletype.setText(content[7]);
		sex.setText(content[8]);
		salary.setText(content[9]);
		linkman.setText(content[10]);
		jobaddress.setText(content[19]);
		jobtime.setText(content[20]);
		number.setText(content[11]);
		description.setText(content[12]);

		compangname = (TextView) v_compang
				.findViewById(R.id.recruitdetails_compang_compangname);
		QQ = (TextView) v_compang.findViewById(R.id.recruitdetails_compang_QQ);
		compangaddress = (TextView) v_compang
				.findViewById(R.id.recruitdetails_compang_compangaddress);
		compangUrl = (TextView) v_compang
				.findViewById(R.id.recruitdetails_compang_compangurl);
		compangemail = (TextView) v_compang
				.findViewById(R.id.recruitdetails_compang_compangemail);
		compangdescription = (TextView) v_compang
				.findViewById(R.id.recruitdetails_compang_compangdescription);
		compangname.setText(content[13]);
		QQ.setText(content[14]);
		compangaddress.setText(content[15]);
		compangUrl.setText(content[16]);
		compangemail.setText(content[17]);
		compangdescription.setText(content[18]);

		customViewPager.setAdapter(new MyViewPagerAdapter(views));
		// Always starts on the job page. currIndex is not reset here, so after a rebuild the
		// cursor keeps its last position.
		customViewPager.setCurrentItem(0);
		customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Wires the two tab titles so tapping one jumps the pager to page 0 for job details or page 1
	 * for company details.
	 */
	private void InitTextView() {
		jobmessage = (TextView) findViewById(R.id.recruitdetails_jobmessage);
		compangmessage = (TextView) findViewById(R.id.recruitdetails_compangmessage);

		jobmessage.setOnClickListener(new MyOnClickListener(0));
		compangmessage.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			customViewPager.setCurrentItem(index);
		}
	};

	/**
	 * Serves a fixed list of already inflated views. Each page object is the view itself, which is
	 * why isViewFromObject compares identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡集合
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡

			// Inserted at child index 0. The pager places pages by its own layout rules, not by
			// child order.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 
	 * 自定义ViewPager数据更新监听类
	 * 
	 */

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed when the listener is created, so InitImageView must have set offset and bmpW
		 * first. With the numbers above, 220 * 2 + 100 = 540, exactly half of a 1080-pixel screen,
		 * so the cursor moves one tab width per page.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int scrollState) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The colours are chosen from the page being left, not the one selected. With only two
			// pages, leaving page 0 greys the job title and highlights the company title, and
			// leaving page 1 does the opposite.
			if (currIndex == 0) {
				jobmessage.setTextColor(getResources().getColor(R.color.gray));
				compangmessage.setTextColor(getResources().getColor(
						R.color.recruitdetails_orange));
			}
			if (currIndex == 1) {
				jobmessage.setTextColor(getResources().getColor(
						R.color.recruitdetails_orange));
				compangmessage.setTextColor(getResources().getColor(
						R.color.gray));
			}
			// Slides the cursor from its old tab to the new one. For example, going from page 0 to
			// page 1 with one = 540 moves it from 0 to 540 pixels.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);// 平移动画
			currIndex = position;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间
			cursor.startAnimation(animation);// 是用ImageView来显示动画的
		}

	}

	/**
	 * Reuses the dialog if one is already showing, so overlapping requests share one dialog, and
	 * the first reply to call stopProgressDialog closes it.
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
			// Set to null so the next start creates a new dialog instead of showing a dismissed
			// one.
			progressDialog = null;
		}
	}

	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 3: 兼职详情返回
			if (msg.what == Globle.RECRUITCONTENT) {
				stopProgressDialog();
				if (msg.obj != null) {
					content = (String[]) msg.obj;
					for (int i = 0; i < list_recruitcollect.size(); i++) {
						if (list_recruitcollect.get(i).getRecruitlistID() != null) {
							if (list_recruitcollect.get(i).getRecruitlistID()
									.equals(recruitlistID)) {
								imageView_save
										.setImageResource(R.drawable.bt_collecton);
								issave = false;
							}
						}
					}
					InitViewPager();
					if (state.equals("网络") || state.equals("中心")
							|| state.equals("详情")) {

						setRecent();
					}
				} else {
					Toast.makeText(getApplicationContext(), "没有获取到详情",
							Toast.LENGTH_SHORT).show();
				}
			}
			// 9: 报名结果返回
			if (msg.what == Globle.RECRUIT_APPLY) {
				stopProgressDialog();
				// A null reply counts as failure, and "success" shows a success toast. Any other
				// string shows nothing.
				applyrequest = (String) msg.obj;
				if (applyrequest == null) {
					Toast.makeText(getApplicationContext(), "报名失败",
							Toast.LENGTH_SHORT).show();
				} else {
					if (applyrequest.equals("success")) {
						Toast.makeText(getApplicationContext(), "报名成功",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child activity that returns result code 30
		// closes this screen.
		if (resultCode == 30)
			finish();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Reports that this page has resumed to MobclickAgent analytics. It is paired with the
		// onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
