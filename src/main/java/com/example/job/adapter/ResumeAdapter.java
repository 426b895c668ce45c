/*
 * Binds collected resumes to rows with job, person name, sex, time, address and a top badge, plus
 * a delete checkbox when built with isShow true. Checked state is kept on each entry through
 * setIsshow, so recycled rows restore it from the data. A click updates the entry, hands the list
 * to the application object and calls getChangeResume on the hosting activity. The cast requires
 * that activity to be a MyCollectActivity.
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
import com.example.job.entiy.ResumeList;
import com.example.job.testactivity.MyCollectActivity;

import java.util.ArrayList;
import java.util.List;

public class ResumeAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context mContext;
	private ArrayList<ResumeList> list;
	private boolean isShow;
	private MyApplication application;
	private String[] title;

	public ResumeAdapter(List<ResumeList> list, LayoutInflater inflater,
			Context mContext, boolean isShow, MyApplication application) {
		// The caller must pass an ArrayList, since this cast throws ClassCastException for other
		// List types.
		this.list = (ArrayList<ResumeList>) list;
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
			convertView = inflater.inflate(R.layout.resume_list_item, null);
			holder = new ViewHolder();
			holder.textView_jobname = (TextView) convertView
					.findViewById(R.id.resume_list_item_jobname);
			holder.textView_personname = (TextView) convertView
					.findViewById(R.id.resume_list_item_personname);
			holder.textView_sex = (TextView) convertView
					.findViewById(R.id.resume_list_item_sex);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.resume_list_item_time);
			holder.textView_address = (TextView) convertView
					.findViewById(R.id.resume_list_item_address);
			holder.imageView_istop = (ImageView) convertView
					.findViewById(R.id.resume_list_item_istop);
			holder.checkBox_detele = (CheckBox) convertView
					.findViewById(R.id.resume_list_item_detele);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The flag is fixed at construction; setChecked below does not fire the click listener, so
		// restoring state never writes back.
		if (isShow) {
			holder.checkBox_detele.setVisibility(View.VISIBLE);
			holder.checkBox_detele.setChecked(list.get(position).isIsshow());
			// Captured by a listener reassigned on every bind, so a recycled checkbox always
			// updates the entry at its current position.
			final int mposition = position;
			holder.checkBox_detele
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckBox checkbox = (CheckBox) v;
							list.get(mposition).setIsshow(checkbox.isChecked());
							// The application gets the updated list before the activity is told of
							// the change.
							application.setList_resume(list);
							((MyCollectActivity) mContext).getChangeResume();
						}
					});
		} else {
			holder.checkBox_detele.setVisibility(View.GONE);
		}
		holder.textView_jobname.setText(list.get(position).getResume_jobName());
		holder.textView_personname.setText(list.get(position)
				.getResume_personname());
		holder.textView_sex.setText(list.get(position).getResume_sex());
		holder.textView_time.setText(list.get(position).getResumeTime());
		holder.textView_address.setText(list.get(position).getResumeaddress());
		// The top flag must be non-null because equals is called on it directly. Only "0" hides
		// the badge, removing its space, and any other value shows it.
		if (list.get(position).getResume_isTop().equals("0")) {
			holder.imageView_istop.setVisibility(View.GONE);
		} else {
			holder.imageView_istop.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView textView_jobname;
		public TextView textView_personname;
		public TextView textView_sex;
		public TextView textView_time;
		public TextView textView_address;
		public ImageView imageView_istop;
		public CheckBox checkBox_detele;
	}
}
