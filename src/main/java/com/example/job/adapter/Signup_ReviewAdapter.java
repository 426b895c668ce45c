/*
 * Binds sign-up review items to rows with job name, add time and the getTruename value, reusing
 * the signup_* view ids, with an optional checkbox column for selecting rows. Selection lives in a
 * static position-to-Boolean map that each constructor replaces and seeds through initDate. When
 * the public checkbox flag is set, each click stores the new state and calls the activity's
 * pushChexiao.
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
import com.example.job.bean.Signup_reviewitem;
import com.example.job.testactivity.Signup_ReviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Signup_ReviewAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Signup_reviewitem> signup = new ArrayList<Signup_reviewitem>();
	private int source;
	/**
	 * Read on every bind; the change shows after the rows are rebound.
	 */
	public boolean checkbox = false;
	/**
	 * Static and shared: the latest constructed adapter's map is the one every caller of the
	 * static getter sees.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private Signup_ReviewActivity signup_ReviewActivity;

	public Signup_ReviewAdapter(Context context,
			List<Signup_reviewitem> signup, int source,
			Signup_ReviewActivity signup_ReviewActivity) {

		layoutInflater = LayoutInflater.from(context);
		this.signup = signup;
		this.source = source;
		isSelected = new HashMap<Integer, Boolean>();
		this.signup_ReviewActivity = signup_ReviewActivity;
		// 初始化数据
		initDate();

	}

	@Override
	public int getCount() {
		return signup.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position, not the item.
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
			viewCache.Review_corpname = (TextView) convertView
					.findViewById(R.id.signup_corpname);
			viewCache.Review_check = (CheckBox) convertView
					.findViewById(R.id.signup_check);
			viewCache.Review_jobname = (TextView) convertView
					.findViewById(R.id.signup_jobname);
			viewCache.Review_time = (TextView) convertView
					.findViewById(R.id.signup_time);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();

		}

		if (signup != null) {
			if (checkbox) {

				// The listener captures this position and is replaced on each bind, so a recycled
				// checkbox writes to the row it now shows.
				final Integer selectedKey = position;
				viewCache.Review_check.setVisibility(View.VISIBLE);
				// Unboxing needs a key for this position; without one this throws
				// NullPointerException, as there is no catch here.
				viewCache.Review_check.setChecked(getIsSelected()
						.get(position));
				viewCache.Review_check
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CheckBox cb = (CheckBox) v;
								isSelected.put(selectedKey,
										cb.isChecked());
								signup_ReviewActivity.pushChexiao();
							}
						});
			} else {
				viewCache.Review_check.setVisibility(View.GONE);
			}
			viewCache.Review_jobname.setText(signup.get(position).getJobname());
			viewCache.Review_time.setText(signup.get(position).getAddtime());
			// The third text view, looked up from signup_corpname, shows the getTruename value.
			viewCache.Review_corpname.setText(signup.get(position)
					.getTruename());
		}
		return convertView;
	}

	class ViewCache {
		public CheckBox Review_check;
		public TextView Review_jobname;
		public TextView Review_time;
		public TextView Review_corpname;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * A map set here is used as given, skipping the seeding initDate performs.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		Signup_ReviewAdapter.isSelected = isSelected;
	}

	/* 初始化 */
	public void initDate() {
		// Drops the keys of a longer list, then seeds every position with false so checkboxes
		// start cleared and getView can read each key.
		getIsSelected().clear();
		for (int i = 0; i < signup.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
}
