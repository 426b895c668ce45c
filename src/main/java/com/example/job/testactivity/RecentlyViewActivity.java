/*
 * Loads the recently viewed job posts and résumés from two local SQLite databases into two lists,
 * each shown on one page of a CustomViewPager. The tab labels and the pages stay in sync: tapping
 * a label sets the pager's page, and every page change recolours the labels and slides the cursor
 * image under the chosen tab. Tapping an entry opens the matching details screen by its id.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.adapter.GuideAdapter;
import com.example.job.adapter.RecruitAdapter;
import com.example.job.adapter.ResumeAdapter;
import com.example.job.application.MyApplication;
import com.example.job.entiy.RecruitList;
import com.example.job.entiy.ResumeList;
import com.example.job.globle.GlobleRecruitRecent;
import com.example.job.globle.GlobleResumeRecent;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.example.job.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览: 详情页写入 recruitrecent.db 和 resumerecent.db 的兼职与简历, 分两页显示
 */
public class RecentlyViewActivity extends Activity {

	private TextView recentlyview_recruit, recentlyview_resume;
	private CustomViewPager customViewPager;
	private ImageView cursor;
	private ListView listView_recruit, listView_resume;
	private List<View> views = new ArrayList<View>();
	private List<RecruitList> list_recruit = new ArrayList<RecruitList>();
	private List<ResumeList> list_resume = new ArrayList<ResumeList>();
	/**
	 * Distance the cursor travels between the two tabs; computed in onCreate and used by
	 * MyOnPageChangeListener.
	 */
	private int one;// 页卡1 -> 页卡2 偏移量
	/**
	 * Index of the page the cursor currently sits under, which is where the next slide animation
	 * starts.
	 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recentlyview);
		findViewById(R.id.recentlyview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recentlyview_recruit = (TextView) findViewById(R.id.recentlyview_recruit);
		recentlyview_resume = (TextView) findViewById(R.id.recentlyview_resume);
		recentlyview_recruit.setOnClickListener(new MyOnClickListener(0));
		recentlyview_resume.setOnClickListener(new MyOnClickListener(1));

		// 移动条居中于一个页卡
		cursor = (ImageView) findViewById(R.id.recentlyview_cursor);
		int bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sl_liebiaoxiangqing0).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// offset centres the cursor bitmap inside the left half of the screen, and one = 2*offset
		// + bmpW then equals half the screen width. For example, a 720 px screen and a 100 px
		// bitmap give offset (360-100)/2 = 130 and one = 360.
		int offset = (dm.widthPixels / 2 - bmpW) / 2;
		one = offset * 2 + bmpW;
		Matrix matrix = new Matrix();
		// Places the cursor image at its starting spot under the first tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

		View v_recruit = getLayoutInflater().inflate(R.layout.recruit_list, null);
		View v_resume = getLayoutInflater().inflate(R.layout.resume_list, null);
		views.add(v_recruit);
		views.add(v_resume);
		listView_recruit = (ListView) v_recruit.findViewById(R.id.recruit_list);
		listView_resume = (ListView) v_resume.findViewById(R.id.resume_list);
		// Runs before the pager is set up, so both ListViews already have their data and adapters.
		// This is a one-time load: rows stored later appear only when onCreate runs again.
		query();

		customViewPager = (CustomViewPager) findViewById(R.id.recentlyview_vPager);
		customViewPager.setAdapter(new GuideAdapter(views));
		customViewPager.setCurrentItem(0);
		customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 与列表页一样, 按 id 从网络打开详情
		listView_recruit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes list_recruit directly, which matches the rows because the
				// adapter was built from this same list.
				RecruitList item = list_recruit.get(position);
				Intent intent = new Intent(RecentlyViewActivity.this, RecruitDetailsActivity.class);
				intent.putExtra("state", "网络");
				intent.putExtra("recruitlistID", item.getRecruitlistID());
				intent.putExtra("isapprove", item.getIsApprove());
				intent.putExtra("istop", item.getIsTop());
				startActivity(intent);
			}
		});
		listView_resume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				ResumeList item = list_resume.get(position);
				Intent intent = new Intent(RecentlyViewActivity.this, ResumeDetailsActivity.class);
				intent.putExtra("state", "网络");
				intent.putExtra("resumelistID", item.getResumelistID());
				intent.putExtra("istop", item.getResume_isTop());
				intent.putExtra("resumetime", item.getResumeTime());
				intent.putExtra("address", item.getResumeaddress());
				startActivity(intent);
			}
		});
	}

	/**
	 * 查询两个最近浏览表, 列的顺序与详情页读取时相同
	 */
	private void query() {
		// Each database is opened with DBHelper, read fully and closed before the next one is
		// opened. Inside this method the local cursor hides the cursor ImageView field.
		SQLiteDatabase db = new DBHelper(this, GlobleRecruitRecent.DB_NAME, null, GlobleRecruitRecent.DB_VERSION).getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, "recruitrecent", null);
		while (cursor.moveToNext()) {
			// Columns 0 to 8 fill the entry in order. The two 0.00 arguments and the trailing
			// false are constants and are not read from the table.
			list_recruit.add(new RecruitList(cursor.getInt(0), cursor.getString(1), 0.00, 0.00,
					cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), false));
		}
		cursor.close();
		db.close();
		db = new DBHelper(this, GlobleResumeRecent.DB_NAME, null, GlobleResumeRecent.DB_VERSION).getWritableDatabase();
		cursor = DBUtil.selectData(db, "resumerecent", null);
		while (cursor.moveToNext()) {
			// Column 4 is passed before column 3 here, so the constructor receives them in that
			// swapped order. Any change must keep matching the column order used by the details
			// screen.
			list_resume.add(new ResumeList(cursor.getInt(0), cursor.getString(1), 0.00, 0.00,
					cursor.getString(2), cursor.getString(4), cursor.getString(3),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), false));
		}
		cursor.close();
		db.close();
		MyApplication application = (MyApplication) getApplication();
		listView_recruit.setAdapter(new RecruitAdapter(list_recruit, getLayoutInflater(), this, false, application));
		// The adapters are attached only after both lists are complete, so no notifyDataSetChanged
		// call is needed.
		listView_resume.setAdapter(new ResumeAdapter(list_resume, getLayoutInflater(), this, false, application));
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Exactly one label is orange: page 0 highlights the job tab, and page 1 the résumé
			// tab.
			recentlyview_recruit.setTextColor(getResources().getColor(arg0 == 0 ? R.color.recruitdetails_orange : R.color.gray));
			recentlyview_resume.setTextColor(getResources().getColor(arg0 == 1 ? R.color.recruitdetails_orange : R.color.gray));
			// The animation runs from the previous tab's position (one*currIndex) to the new one,
			// so currIndex must be updated only after it is built. setFillAfter keeps the cursor
			// at its end position.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only moves the pager; the label colours and the cursor follow through
			// onPageSelected.
			customViewPager.setCurrentItem(index);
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
