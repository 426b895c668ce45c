/*
 * Shows two lists of saved entries in a two-page pager, recruit rows and resume rows, each read
 * from its own SQLite database, with tab labels and a sliding cursor image under them. onCreate
 * builds the views in a fixed order, then fills both lists through queryrecruit and queryresume,
 * which build a new adapter from a fresh query on every call. The edit button toggles edit mode
 * for the current page: it swaps in an adapter built with its flag set to true and shows the
 * delete bar. getChangeRecruit and getChangeResume recount the marked items in the lists held by
 * the application object and enable or disable the delete button. Pressing delete removes each
 * marked row by id and re-queries that page in edit mode, while currIndex, shared by the click
 * handlers and the page listener, decides which page an action applies to.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.adapter.RecruitAdapter;
import com.example.job.adapter.ResumeAdapter;
import com.example.job.application.MyApplication;
import com.example.job.entiy.RecruitList;
import com.example.job.entiy.ResumeList;
import com.example.job.globle.GlobleRecruit;
import com.example.job.globle.GlobleResume;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.example.job.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends Activity{

//	导航页面
	private TextView mycollect_recruit,mycollect_resume;
//	viewpage的页面
	private CustomViewPager customViewPager;
//	viewpage的滑动list
	private List<View> views;
			
//	导航的移动条
	private ImageView cursor;
//	返回按钮
	private ImageView imageView_back;
//	编辑
	private ImageView imageView_collectedit;
//	删除
	private ImageView imageView_detele;
	
	
	/**
	 * Bar holding the delete button, made visible when the current page enters edit mode and
	 * hidden when it leaves.
	 */
	private LinearLayout layout_detele;
	
	private ListView listView_recruit,listView_resume;
	
//	界面偏移量
	private int offset = 0; 
	/**
	 * 0 is the recruit page and 1 the resume page; the edit and delete handlers read it, and
	 * onPageSelected updates it at its end.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 移动条图片的长度
	
	private MyApplication application;
	
	private DBHelper recruithelper;
	private DBHelper resumehelper;
	
	/**
	 * Overwritten with each row's id while querying, so after a query it holds the last row's id;
	 * it keeps its old value if the table is empty.
	 */
	private int _recruitid;
	private int _resumeid;
	
	/**
	 * The delete handler, getChangeRecruit and getChangeResume point these fields at the lists
	 * returned by the application, and queryrecruit and queryresume clear and refill whichever
	 * list the field points to at that moment.
	 */
	private List<RecruitList> list_recruit = new ArrayList<RecruitList>();
	private List<ResumeList> list_resume = new ArrayList<ResumeList>();
		
	private RecruitAdapter recruitAdapter;
	private ResumeAdapter resumeAdapter;

	
	/**
	 * Edit-mode flags kept separately for page 0 and page 1, so each page keeps its mode when the
	 * user swipes away and back.
	 */
	private boolean isShowpager1 = false;
	private boolean isShowpager2 = false;
	
	/**
	 * Set true when a recount finds at least one marked item; the delete handler does nothing
	 * while it is false.
	 */
	private boolean isclickdetele = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycollect);
		
		application = (MyApplication)this.getApplication();
		
		// One helper per database, each built from that database's global name and version; every
		// query and delete opens a database from its helper and closes it afterwards.
		recruithelper = new DBHelper(MyCollectActivity.this,GlobleRecruit.DB_NAME,null,GlobleRecruit.DB_VERSION);
		resumehelper = new DBHelper(MyCollectActivity.this,GlobleResume.DB_NAME,null,GlobleResume.DB_VERSION);
		
		// Order matters here. InitImageView sets offset and bmpW before InitViewPager creates the
		// page listener that reads them, and InitViewPager finds the list views before the two
		// queries set adapters on them.
		InitImageView();
		InitTextView();
		InitViewPager();
		
		// false builds both adapters outside edit mode, matching the initial edit icon.
		queryrecruit(false);
		queryresume(false);
	}
	
//	查询我的纳贤
	/**
	 * 查询数据库
	 */
	public void queryrecruit(boolean isshow){
		
		// Clears in place before refilling, so a repeated call does not append duplicate rows.
		list_recruit.clear();
		
		SQLiteDatabase db = recruithelper.getWritableDatabase();
		
		Cursor cursor = DBUtil.selectData(db, "recruit", null);
		
		while(cursor.moveToNext()){
			_recruitid = cursor.getInt(0);
			
			// Column 0 is the id and columns 1 to 7 fill the text fields; the two numeric
			// arguments are always 0.00, the trailing text is empty, and the final false means the
			// row starts unmarked.
			list_recruit.add(new RecruitList(cursor.getInt(0),cursor.getString(1),0.00,0.00,
					cursor.getString(2),cursor.getString(3),cursor.getString(4),
					cursor.getString(5),cursor.getString(6),cursor.getString(7),"",false));
			
		}
		cursor.close();
		db.close();
		
		// A new adapter is built on every call, and the flag passed through is the same one the
		// edit button uses for edit mode.
		if(isshow){
			recruitAdapter = new RecruitAdapter(list_recruit, getLayoutInflater(),MyCollectActivity.this,true,application);
		}else{
			recruitAdapter = new RecruitAdapter(list_recruit, getLayoutInflater(),MyCollectActivity.this,false,application);
		}
		listView_recruit.setAdapter(recruitAdapter);
	}
	/**
	 * 查询数据库
	 */
	public void queryresume(boolean isshow){
		
		list_resume.clear();
		
		SQLiteDatabase db = resumehelper.getWritableDatabase();
		
		Cursor cursor = DBUtil.selectData(db, "resume", null);
		
		while(cursor.moveToNext()){
			_resumeid = cursor.getInt(0);
			
			// Same layout as the recruit rows, except that columns 3 and 4 go into the constructor
			// in swapped order.
			list_resume.add(new ResumeList(cursor.getInt(0),cursor.getString(1),0.00,0.00,
					cursor.getString(2),cursor.getString(4),cursor.getString(3),
					cursor.getString(5),cursor.getString(6),cursor.getString(7),false));
						
		}
		cursor.close();
		db.close();
		
		if(isshow){
			resumeAdapter = new ResumeAdapter(list_resume, getLayoutInflater(),MyCollectActivity.this,true,application);
		}else{
			resumeAdapter = new ResumeAdapter(list_resume, getLayoutInflater(),MyCollectActivity.this,false,application);
		}
		listView_resume.setAdapter(resumeAdapter);
	}
	/**
	 * 移动条初始化
	 */
	private void InitImageView() { 
		imageView_back = (ImageView) findViewById(R.id.mycollect_back);
		cursor = (ImageView) findViewById(R.id.mycollec_cursor);
		
		// The cursor drawable is decoded here only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.sl_liebiaoxiangqing0).getWidth();// 获取图片宽度
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
				
		// Centers the cursor in the left half of the screen. With a 1080 pixel wide screen and a
		// 200 pixel image, offset is (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将图片从左上角移动到居中
		
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}
	
	/**
	 * viewpager导航框的初始化
	 */
	private void InitTextView(){
		
		mycollect_recruit = (TextView) findViewById(R.id.mycollect_recruit);
		mycollect_resume = (TextView) findViewById(R.id.mycollect_resume);
		
		imageView_collectedit = (ImageView) findViewById(R.id.mycollect_edit);
		imageView_detele = (ImageView) findViewById(R.id.mycollect_detele);
		
		layout_detele= (LinearLayout) findViewById(R.id.mycollect_linear_detele);
		
		// Toggles edit mode for the page in currIndex only; the handler does not change currIndex,
		// so at most one of the two blocks runs. Switching mode rebuilds the adapter with the new
		// flag rather than updating the old adapter.
		imageView_collectedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (currIndex == 0) {
					if (isShowpager1) {
						isShowpager1 = false;
						imageView_collectedit.setImageResource(R.drawable.bt_edit);
						layout_detele.setVisibility(View.GONE);
																
						recruitAdapter = new RecruitAdapter(list_recruit, getLayoutInflater(),MyCollectActivity.this,false,application);
						listView_recruit.setAdapter(recruitAdapter);
												
					} else {																		
						isShowpager1 = true;
						imageView_collectedit.setImageResource(R.drawable.bt_done);
						layout_detele.setVisibility(View.VISIBLE);
						
						recruitAdapter = new RecruitAdapter(list_recruit, getLayoutInflater(),MyCollectActivity.this,true,application);
						listView_recruit.setAdapter(recruitAdapter);
					}
				}
				if (currIndex == 1) {
					if (isShowpager2) {
						isShowpager2 = false;
						imageView_collectedit.setImageResource(R.drawable.bt_edit);
						layout_detele.setVisibility(View.GONE);
												
						resumeAdapter = new ResumeAdapter(list_resume, getLayoutInflater(),MyCollectActivity.this,false,application);
						listView_resume.setAdapter(resumeAdapter);
						
					} else {
						isShowpager2 = true;
						imageView_collectedit.setImageResource(R.drawable.bt_done);
						layout_detele.setVisibility(View.VISIBLE);

						resumeAdapter = new ResumeAdapter(list_resume, getLayoutInflater(),MyCollectActivity.this,true,application);
						listView_resume.setAdapter(resumeAdapter);
					}
				}
			}
		});
		/**
		 * 删除
		 */
		imageView_detele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Proceeds only after a recount has found marked items.
				if(isclickdetele){
					if(currIndex == 0){
						
						SQLiteDatabase db = recruithelper.getWritableDatabase();
						
						// Reads the marks from the application's list rather than from the rows
						// queried here, and deletes each marked item by its integer id within one
						// open database.
						list_recruit = application.getList_recruit();
						for (RecruitList item : list_recruit) {
							if(item.isIsshow()){
								DBUtil.deleteData(db, "recruit", "_id="+item.getId());
							}
						}
						db.close();
						
						// Re-queries with edit mode kept on, then greys the delete icon and clears
						// the flag, because the freshly built rows start unmarked.
						queryrecruit(true);
	
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
					if(currIndex == 1){
						
						SQLiteDatabase db = resumehelper.getWritableDatabase();
						
						list_resume = application.getList_resume();
						for (ResumeList item : list_resume) {
							if(item.isIsshow()){
								DBUtil.deleteData(db, "resume", "_id="+item.getId());
							}
						}
						db.close();
						queryresume(true);
						
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
				}
			}
		});
		
		// The tab labels only move the pager; the page listener then updates the colors, buttons
		// and cursor.
		mycollect_recruit.setOnClickListener(new MyOnClickListener(0));
		mycollect_resume.setOnClickListener(new MyOnClickListener(1));
		
	}
	
	
	/**
	 * viewpage的初始化
	 */
	private void InitViewPager(){
		
		customViewPager = (CustomViewPager) findViewById(R.id.mycollec_vPager);
		views = new ArrayList<View>();
		
        // 获取布局
        LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, because MyViewPagerAdapter attaches them to the pager later.
		View v_recruit = inflater.inflate(R.layout.recruit_list, null);
		View v_resume = inflater.inflate(R.layout.resume_list, null);

		views.add(v_recruit);
		views.add(v_resume);
		
		listView_recruit = (ListView) v_recruit.findViewById(R.id.recruit_list);
		listView_resume = (ListView) v_resume.findViewById(R.id.resume_list);
		
	    customViewPager.setAdapter(new MyViewPagerAdapter(views));
		customViewPager.setCurrentItem(0);
		
        customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        
        listView_recruit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long arg3) {
				
				Intent intent = new Intent(MyCollectActivity.this,RecruitDetailsActivity.class);  
	            // Each details screen receives the clicked row position and a state label marking
	            // it as opened from the saved list.
	            intent.putExtra("state","收藏");
	            intent.putExtra("position", position); 
	            startActivity(intent);  
			}
		});
        listView_resume.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long arg3) {
				
				Intent intent = new Intent(MyCollectActivity.this,ResumeDetailsActivity.class);  
	            intent.putExtra("state","收藏");
	            intent.putExtra("position", position); 
	            startActivity(intent); 
			}
		});
	}
	
	/**
	 * Counts marked recruit items in the application's list and shows the enabled delete icon when
	 * the count is above zero, otherwise the disabled one. It also points list_recruit at that
	 * list.
	 */
	public void getChangeRecruit(){
		list_recruit = application.getList_recruit();
		
		int i = 0;
		
		for (RecruitList item : list_recruit) {
			if(item.isIsshow()){
				i++;
			}
		}
		if(i>0){
			imageView_detele.setImageResource(R.drawable.bt_del);
			isclickdetele = true;
		}else{
			imageView_detele.setImageResource(R.drawable.bt_del2);
			isclickdetele = false;
		}
	}
	/**
	 * Same count as getChangeRecruit, but over resume items.
	 */
	public void getChangeResume(){
		list_resume = application.getList_resume();
		int i = 0;

		for (ResumeList item : list_resume) {
			if(item.isIsshow()){
				i++;
			}
		}
		if(i>0){
			imageView_detele.setImageResource(R.drawable.bt_del);
			isclickdetele = true;
		}else{
			imageView_detele.setImageResource(R.drawable.bt_del2);
			isclickdetele = false;
		}
	}
	
	
//	viewpager的页面适配器
	public class MyViewPagerAdapter extends PagerAdapter{  
		  
       /**
        * Holds the two page views in order: position 0 is the recruit page and position 1 the
        * resume page.
        */
       private List<View> mListViews;  
 
       public MyViewPagerAdapter(List<View> mListViews) {  
    	   
           this.mListViews = mListViews;  
           
       }  
 
       @Override  
       public void destroyItem(ViewGroup container, int position, Object object) {                      
    	   
           container.removeView(mListViews.get(position));  
           
       }  
 
 
       @Override  
       public Object instantiateItem(ViewGroup container, int position) {                
    	   
           // Returns the view itself as the page key, which is why isViewFromObject compares by
           // identity.
           container.addView(mListViews.get(position), 0);  
           return mListViews.get(position);  
       }  
 
       @Override  
       public int getCount() {           
    	   
           return  mListViews.size();  
       }  
 
       @Override  
       public boolean isViewFromObject(View arg0, Object arg1) {             
    	   
           return arg0==arg1;  
       }  
    }  
	
//	pager的页面切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Computed when the listener is created, so offset and bmpW must already be set. With the
		 * example above, one = 170 * 2 + 200 = 540, half the screen, which is the distance between
		 * the two tab centers.
		 */
		int one = offset * 2 + bmpW;//页卡1 -> 页卡2 偏移量
		int two = one *2;//页卡1 -> 页卡3 偏移量
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

		@Override
		public void onPageSelected(int arg0) {
			
			// Restores the selected page's edit state. In edit mode it recounts that page's marked
			// items to set the delete button; outside edit mode it hides the delete bar. The
			// selected tab label turns orange and the other turns gray.
			if (arg0 == 0) {
				if (isShowpager1) {
					imageView_collectedit.setImageResource(R.drawable.bt_done);
					layout_detele.setVisibility(View.VISIBLE);
					
					int i = 0;
					for (RecruitList item : list_recruit) {
						if(item.isIsshow()){
							i++;
						}
					}
					if(i>0){
						imageView_detele.setImageResource(R.drawable.bt_del);
						isclickdetele = true;
					}else{
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
					
				} else {
					imageView_collectedit.setImageResource(R.drawable.bt_edit);
					layout_detele.setVisibility(View.GONE);
				}
				mycollect_resume.setTextColor(getResources().getColor(R.color.gray));
				mycollect_recruit.setTextColor(getResources().getColor(R.color.recruitdetails_orange));
				
			} 
			if (arg0 == 1) {
				if (isShowpager2) {
					imageView_collectedit.setImageResource(R.drawable.bt_done);
					layout_detele.setVisibility(View.VISIBLE);
					
					int i = 0;
					for (ResumeList item : list_resume) {
						if(item.isIsshow()){
							i++;
						}
					}
					if(i>0){
						imageView_detele.setImageResource(R.drawable.bt_del);
						isclickdetele = true;
					}else{
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
				} else {
					imageView_collectedit.setImageResource(R.drawable.bt_edit);
					layout_detele.setVisibility(View.GONE);
				}				
				mycollect_recruit.setTextColor(getResources().getColor(R.color.gray));
				mycollect_resume.setTextColor(getResources().getColor(R.color.recruitdetails_orange));
								
			}
		
			// Animates from the old page's position to the new one, so currIndex must be read
			// before it is overwritten, and setFillAfter keeps the cursor at the end point. With
			// one = 540, moving from page 0 to page 1 slides it from 0 to 540 pixels.
			Animation animation = new TranslateAnimation(one * currIndex, one *arg0, 0, 0);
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
			customViewPager.setCurrentItem(index);
		}
	}
	
	public void onResume() {
		
		super.onResume();
		// Forwards the resume and pause lifecycle calls to the analytics agent, so the time this
		// screen is shown is recorded.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
