/*
 * Binds recruitment records to rows showing job, company, time, pay and two badge icons, with an
 * optional checkbox column for picking rows. Selection lives in one static map from position to
 * Boolean, shared by all instances. Each constructor replaces that map and then seeds it through
 * initDate. Setting the public checkbox flag and rebinding shows the checkboxes; each click writes
 * the new state into the map and calls the activity's pushChexiao.
 */
package com.example.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.bean.Recruitment;
import com.example.job.testactivity.MyRecruitmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRecruitmentAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Recruitment> signup = new ArrayList<Recruitment>();
	private int source;
	/**
	 * Read on every bind, so a change only appears after the list rebinds its rows.
	 */
	public boolean checkbox = false;
	/**
	 * Static: constructing another adapter replaces this map, so the static getter always returns
	 * the selections of the most recently built instance.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private MyRecruitmentActivity myrecruitmentActivity;

	public MyRecruitmentAdapter(Context context, List<Recruitment> signup,
			int source, MyRecruitmentActivity myrecruitmentActivity) {

		layoutInflater = LayoutInflater.from(context);
		this.signup = signup;
		this.source = source;
		isSelected = new HashMap<Integer, Boolean>();
		this.myrecruitmentActivity = myrecruitmentActivity;
		// 初始化数据
		initDate();

	}

	@Override
	public int getCount() {
		return signup.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, boxed, rather than the record.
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
			viewCache.myrecruitment_corpname = (TextView) convertView
					.findViewById(R.id.myrecruitment_corpname);
			viewCache.myrecruitment_check = (CheckBox) convertView
					.findViewById(R.id.myrecruitment_check);
			viewCache.myrecruitment_jobname = (TextView) convertView
					.findViewById(R.id.myrecruitment_jobname);
			viewCache.myrecruitment_time = (TextView) convertView
					.findViewById(R.id.myrecruitment_time);
			viewCache.myrecruitment_V = (ImageView) convertView
					.findViewById(R.id.myrecruitment_jiav);
			viewCache.myrecruitment_Top = (ImageView) convertView
					.findViewById(R.id.myrecruitment_item_istop);
			viewCache.myrecruitment_wage = (TextView) convertView
					.findViewById(R.id.myrecruitment_wage);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();

		}

		if (signup != null) {
			// Any exception while binding, such as a missing selection key or a null flag, is
			// printed, and the row is returned with whatever was set before it.
			try {

				if (checkbox) {

					// The listener is replaced on each bind and captures this position, so a
					// recycled checkbox writes to the row it now shows.
					final Integer selectedKey = position;
					viewCache.myrecruitment_check.setVisibility(View.VISIBLE);
					// Unboxing needs a key for this position; initDate seeds one per item present
					// at that time.
					viewCache.myrecruitment_check.setChecked(getIsSelected()
							.get(position));
					viewCache.myrecruitment_check
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CheckBox cb = (CheckBox) v;
									isSelected.put(selectedKey,
											cb.isChecked());
									myrecruitmentActivity.pushChexiao();
								}
							});

				} else {
					viewCache.myrecruitment_check.setVisibility(View.GONE);
				}
				// Only "0" hides and "1" shows; INVISIBLE keeps the icon's space, and any other
				// value leaves the visibility a recycled row had.
				if (signup.get(position).getIsv().equals("0")) {
					viewCache.myrecruitment_V.setVisibility(View.INVISIBLE);
				} else if (signup.get(position).getIsv().equals("1")) {
					viewCache.myrecruitment_V.setVisibility(View.VISIBLE);
				}
				if (signup.get(position).getIstop().equals("0")) {
					viewCache.myrecruitment_Top.setVisibility(View.INVISIBLE);
				} else if (signup.get(position).getIstop().equals("1")) {
					viewCache.myrecruitment_Top.setVisibility(View.VISIBLE);
				}
				viewCache.myrecruitment_jobname.setText(signup.get(position)
						.getJobname());
				viewCache.myrecruitment_time.setText(signup.get(position)
						.getAddtime());
				viewCache.myrecruitment_corpname.setText(signup.get(position)
						.getCoprname());
				viewCache.myrecruitment_wage.setText(signup.get(position)
						.getJobpay());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewCache {
		public CheckBox myrecruitment_check;
		public TextView myrecruitment_corpname;
		public TextView myrecruitment_wage;
		public TextView myrecruitment_jobname;
		public TextView myrecruitment_time;
		public ImageView myrecruitment_V;
		public ImageView myrecruitment_Top;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * A map set here is used as given, without the seeding initDate performs.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyRecruitmentAdapter.isSelected = isSelected;
	}

	/* 初始化 */
	public void initDate() {
		// Drops the keys of a longer list, then seeds keys 0 to size-1 with false so getView can
		// unbox each position's entry; positions added later have no key.
		getIsSelected().clear();
		for (int i = 0; i < signup.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
}
