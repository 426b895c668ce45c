/*
 * Binds collected recruitment entries to rows with job, company, time, salary, a top badge and an
 * approval badge, plus a delete checkbox when built with isShow true. Checked state lives on each
 * entry through setIsshow, so it survives row recycling without a separate map. A click updates
 * the entry, stores the whole list in the application object and calls back into the hosting
 * activity. That activity must be a MyCollectActivity, or the cast fails.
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
import com.example.job.application.MyApplication;
import com.example.job.entiy.RecruitList;
import com.example.job.testactivity.MyCollectActivity;

import java.util.ArrayList;
import java.util.List;

public class RecruitAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context mContext;
	private ArrayList<RecruitList> list;
	/**
	 * Fixed at construction; turning delete mode on or off needs a new adapter.
	 */
	private boolean isShow;
	private MyApplication application;
	private String[] title;

	public RecruitAdapter(List<RecruitList> list, LayoutInflater inflater,
			Context mContext, boolean isShow, MyApplication application) {
		// The caller must pass an ArrayList, since this cast throws ClassCastException for other
		// List types.
		this.list = (ArrayList<RecruitList>) list;
		this.inflater = inflater;
		this.mContext = mContext;
		this.isShow = isShow;
		this.application = application;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recruit_list_item, null);
			holder = new ViewHolder();
			holder.textView_jobname = (TextView) convertView
					.findViewById(R.id.recruit_list_item_jobname);
			holder.textView_compangname = (TextView) convertView
					.findViewById(R.id.recruit_list_item_compangname);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.recruit_list_item_time);
			holder.textView_salary = (TextView) convertView
					.findViewById(R.id.recruit_list_item_salary);
			holder.imageView_istop = (ImageView) convertView
					.findViewById(R.id.recruit_list_item_istop);
			holder.imageView_isV = (ImageView) convertView
					.findViewById(R.id.recruit_list_item_isV);
			holder.checkBox_detele = (CheckBox) convertView
					.findViewById(R.id.recruit_list_item_detele);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// setChecked does not trigger the click listener, so restoring the saved state here does
		// not write back into the list.
		if (isShow) {
			holder.checkBox_detele.setVisibility(View.VISIBLE);
			holder.checkBox_detele.setChecked(list.get(position).isIsshow());
			// Captured by the listener, which is reassigned on each bind, so a recycled checkbox
			// updates the entry it now shows.
			final int mposition = position;
			holder.checkBox_detele
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckBox checkbox = (CheckBox) v;
							list.get(mposition).setIsshow(
									checkbox.isChecked());
							// The application receives the list before the activity callback runs.
							application.setList_recruit(list);
							((MyCollectActivity) mContext).getChangeRecruit();
						}
					});
		} else {
			holder.checkBox_detele.setVisibility(View.GONE);
		}
		holder.textView_jobname.setText(list.get(position).getJobName());
		holder.textView_compangname.setText(list.get(position)
				.getCompangName());
		holder.textView_time.setText(list.get(position).getRecruitTime());
		holder.textView_salary.setText(list.get(position).getRecruitSalary());

		// A null or "0" flag hides the badge and removes its space; any other value shows it. The
		// null check comes first, so equals is never called on null.
		if (list.get(position).getIsTop() == null
				|| list.get(position).getIsTop().equals("0")) {
			holder.imageView_istop.setVisibility(View.GONE);
		} else {
			holder.imageView_istop.setVisibility(View.VISIBLE);
		}

		if (list.get(position).getIsApprove() == null
				|| list.get(position).getIsApprove().equals("0")) {
			holder.imageView_isV.setVisibility(View.GONE);
		} else {
			holder.imageView_isV.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView textView_jobname;
		public TextView textView_compangname;
		public TextView textView_time;
		public TextView textView_salary;
		public ImageView imageView_istop;
		public ImageView imageView_isV;
		public CheckBox checkBox_detele;
	}
}
