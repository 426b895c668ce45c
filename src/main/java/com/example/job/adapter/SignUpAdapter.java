/*
 * Binds sign-up records to rows showing a job name and order time, with a checkbox column shown
 * when the public checkbox flag is set. Selection is a static position-to-Boolean map that each
 * constructor replaces and seeds with false through initDate. Clicks write into that map and call
 * the activity's pushChexiao.
 */
package com.example.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.bean.SignUp;
import com.example.job.testactivity.MySignUpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignUpAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<SignUp> signup = new ArrayList<SignUp>();
	private int source;
	/**
	 * Read on each bind, so toggling it shows or hides checkboxes once the list rebinds.
	 */
	public boolean checkbox = false;
	/**
	 * Shared by all instances, though reached here through an instance getter.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private MySignUpActivity mysignUpActivity;

	public SignUpAdapter(Context context, List<SignUp> signup, int source,
			MySignUpActivity mysignUpActivity) {

		layoutInflater = LayoutInflater.from(context);
		this.signup = signup;
		this.source = source;
		isSelected = new HashMap<Integer, Boolean>();
		this.mysignUpActivity = mysignUpActivity;
		// 初始化数据
		initDate();

	}

	@Override
	public int getCount() {
		return signup.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;

		if (convertView == null) {
			viewCache = new ViewCache();
			convertView = layoutInflater.inflate(source, null);

			viewCache.signup_check = (CheckBox) convertView
					.findViewById(R.id.signup_check);
			viewCache.signup_jobname = (TextView) convertView
					.findViewById(R.id.signup_jobname);
			viewCache.signup_time = (TextView) convertView
					.findViewById(R.id.signup_time);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();

		}

		if (signup != null) {
			if (checkbox) {

				// Captured by the listener, which is reset on each bind, so a recycled checkbox
				// updates its current position.
				final Integer selectedKey = position;
				viewCache.signup_check.setVisibility(View.VISIBLE);
				// No exception handling here: a position without a key unboxes null and throws
				// NullPointerException.
				viewCache.signup_check.setChecked(getIsSelected().get(position));
				viewCache.signup_check
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CheckBox cb = (CheckBox) v;
								isSelected.put(selectedKey, cb.isChecked());
								mysignUpActivity.pushChexiao();
							}
						});
			} else {
				viewCache.signup_check.setVisibility(View.GONE);
			}
			viewCache.signup_jobname.setText(signup.get(position).getJobname());
			viewCache.signup_time.setText(signup.get(position).getOrdertime());
		}
		return convertView;
	}

	class ViewCache {
		public CheckBox signup_check;
		public TextView signup_jobname;
		public TextView signup_time;
		public TextView signup_corpname;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SignUpAdapter.isSelected = isSelected;
	}

	/* 初始化 */
	public void initDate() {
		// Only adds or overwrites keys 0 to size-1, so keys left from a longer list stay in the
		// map. For three records it puts 0, 1 and 2 as false.
		for (int i = 0; i < signup.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
}
