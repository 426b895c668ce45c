/*
 * Keeps app-wide state on the Application object: a first-run flag stored in shared preferences,
 * and three in-memory lists that last only as long as the process. Getters hand out the live
 * lists, so a change made by one screen is seen by every other.
 */
package com.example.job.application;

import android.app.Application;

import com.example.job.entiy.MyCity;
import com.example.job.entiy.RecruitList;
import com.example.job.entiy.ResumeList;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	// 选择的城市
	private List<MyCity> list_myCity = new ArrayList<MyCity>();
	// 收藏页勾选的招聘和简历
	private List<RecruitList> list_recruit = new ArrayList<RecruitList>();
	private List<ResumeList> list_resume = new ArrayList<ResumeList>();

	/**
	 * 第一次进入,直到第一次选择城市
	 */
	public boolean isFrist() {
		// Reads true until setFrist(false) has been committed.
		return getSharedPreferences("frist", MODE_PRIVATE).getBoolean("isFrist", true);
	}

	public void setFrist(boolean isFrist) {
		// commit() writes synchronously, so the flag is stored before this returns.
		getSharedPreferences("frist", MODE_PRIVATE).edit().putBoolean("isFrist", isFrist).commit();
	}

	public List<MyCity> getList_myCity() {
		return list_myCity;
	}

	public void setList_myCity(List<MyCity> list_myCity) {
		this.list_myCity = list_myCity;
	}

	public List<RecruitList> getList_recruit() {
		return list_recruit;
	}

	public void setList_recruit(List<RecruitList> list_recruit) {
		this.list_recruit = list_recruit;
	}

	public List<ResumeList> getList_resume() {
		return list_resume;
	}

	public void setList_resume(List<ResumeList> list_resume) {
		this.list_resume = list_resume;
	}
}
