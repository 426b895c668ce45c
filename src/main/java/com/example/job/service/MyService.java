/*
 * Fetches one kind of job-site data on a worker thread and hands the result to the screen that
 * asked for it. Each start reads a type code and a url from the intent, checks connectivity, then
 * starts a MyThread that snapshots those values, calls the matching GetJson method once and posts
 * the result to that activity's static handler under the same type code. When there is no network,
 * code 100 goes to mHandler, which shows a toast and stops the service. Callers therefore pick
 * both the request and the receiving activity with the type code alone.
 */
package com.example.job.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.example.job.entiy.CityGroup;
import com.example.job.entiy.JobClassess;
import com.example.job.entiy.RecruitList;
import com.example.job.entiy.ResumeList;
import com.example.job.globle.Globle;
import com.example.job.json.GetJson;
import com.example.job.testactivity.CityActivity;
import com.example.job.testactivity.RecruitActivity;
import com.example.job.testactivity.RecruitDetailsActivity;
import com.example.job.testactivity.ResumeActivity;
import com.example.job.testactivity.ResumeDetailsActivity;
import com.example.job.util.NetWorkConnect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyService extends Service{
	/**
	 * Hold the extras of the latest start; a start with a null intent keeps the type and url of
	 * the previous one.
	 */
	private String url;
	private int mtype;
	private boolean isTrue;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set again on every start and copied by its worker, which clears its copy at the end of
		// the first pass, so the loop body runs once.
		isTrue=true;
		if(intent!=null){
			mtype=intent.getIntExtra("type", 0);
			url=intent.getStringExtra("url");
		}
		
		// The worker is started only after this check; offline, the message is posted to mHandler
		// so the toast and stopSelf run on the handler's thread instead of here.
		if(new NetWorkConnect().isNetworkConnected(this)){
			new Thread(new MyThread()).start();
		}else {
			mHandler.sendEmptyMessage(100);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	class MyThread implements Runnable{
		// Each worker keeps the type, url and flag of its own start, so a later start neither
		// changes them mid-run nor ends this loop before it has fetched.
		private int mtype=MyService.this.mtype;
		private String url=MyService.this.url;
		private boolean isTrue=MyService.this.isTrue;
		@Override
		public void run() {
			while(isTrue){
				GetJson getJson=new GetJson();
				Message msg=Message.obtain();
				// The type code alone selects the GetJson call and the receiving handler; a code
				// matching none of the blocks sends nothing to any activity.
				if(mtype==Globle.CITYDATA){
					List<CityGroup>list_city=new ArrayList<CityGroup>();

					try {
						list_city=getJson.getCityList(url);
						msg.obj=list_city;
						msg.what=Globle.CITYDATA;
						// On JSONException the same what is sent with no obj, so the activity still
						// hears of this request.
						CityActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						CityActivity.handler.sendEmptyMessage(Globle.CITYDATA);
					}
					
				}
				
				// RecruitActivity's handler receives both this list and the job classes sent under
				// RECRUIT_JOBCLASSESS, and can tell them apart only by msg.what.
				if(mtype==Globle.RECRUITLIST){
					List<RecruitList>list_recruit=new ArrayList<RecruitList>();
					try {
						list_recruit=getJson.getRecruitList(url);
						msg.obj=list_recruit;
						msg.what=Globle.RECRUITLIST;
						RecruitActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						RecruitActivity.handler.sendEmptyMessage(Globle.RECRUITLIST);
					}
					
				}
				
				// RecruitDetailsActivity's handler gets both this String array and the
				// RECRUIT_APPLY reply, again told apart by msg.what.
				if(mtype==Globle.RECRUITCONTENT){
					String[]recruitcontent=new String[7];
					try {
						recruitcontent=getJson.getRecruitContent(url);
						msg.obj=recruitcontent;
						msg.what=Globle.RECRUITCONTENT;
						RecruitDetailsActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						RecruitDetailsActivity.handler.sendEmptyMessage(Globle.RECRUITCONTENT);
					}
				}
				if(mtype==Globle.RESUMELIST){
					List<ResumeList> list_resume=new ArrayList<ResumeList>();
					try {
						list_resume=getJson.getResumeList(url);	
						msg.obj=list_resume;
						msg.what=Globle.RESUMELIST;
						ResumeActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						ResumeActivity.handler.sendEmptyMessage(Globle.RESUMELIST);
					}
				}
				if(mtype==Globle.RESUMECONTENT){
					String[]resumecontent=new String[6];
					try {
						resumecontent=getJson.getResumeContent(url);
						msg.obj=resumecontent;
						msg.what=Globle.RESUMECONTENT;
						ResumeDetailsActivity.handler.sendMessage(msg);
						
					} catch (JSONException e) {
						e.printStackTrace();
						ResumeDetailsActivity.handler.sendEmptyMessage(Globle.RESUMECONTENT);
					}
				}
				
				if(mtype==Globle.RECRUIT_JOBCLASSESS){
					List<JobClassess>list_jobclasses=new ArrayList<JobClassess>();
					try {
						list_jobclasses=getJson.getJobClasses(url);
						msg.obj=list_jobclasses;
						msg.what=Globle.RECRUIT_JOBCLASSESS;
						RecruitActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						RecruitActivity.handler.sendEmptyMessage(Globle.RECRUIT_JOBCLASSESS);
					}
				}
				
				// Same getJobClasses call as the RECRUIT_JOBCLASSESS block, but the result goes to
				// ResumeActivity under its own code.
				if(mtype==Globle.RESUME_JOBCLASSESS){
					List<JobClassess>list_jobclasses=new ArrayList<JobClassess>();
					try {
						list_jobclasses=getJson.getJobClasses(url);
						msg.obj=list_jobclasses;
						msg.what=Globle.RESUME_JOBCLASSESS;
						ResumeActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						ResumeActivity.handler.sendEmptyMessage(Globle.RESUME_JOBCLASSESS);
					}
				}
				
				// postApply returns a single String, which is passed unchanged as msg.obj.
				if(mtype==Globle.RECRUIT_APPLY){
					try {
						String  content=getJson.postApply(url);
						msg.obj=content;
						msg.what=Globle.RECRUIT_APPLY;
						RecruitDetailsActivity.handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						RecruitDetailsActivity.handler.sendEmptyMessage(Globle.RECRUIT_APPLY);
					}
				}
				
				
				
				isTrue=false;
			}
		}
		
	}
	/**
	 * Built with the no-argument constructor while the service object is being created, so it uses
	 * the looper of that thread; only code 100 is handled and other codes are ignored.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
				// Stops the service after an offline start; a start that reached the worker does
				// not stop the service here.
				stopSelf();
				break;

			}
		};
	};
}
