/*
 * Binds a list of city groups to rows that show a section header and a city name, reusing inflated
 * rows through a holder kept in each row's tag. A row shows its header only when its sort key
 * differs from the row before it. So the list must arrive ordered by sort key for each group to
 * get a single header.
 */
package com.example.job.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job.R;
import com.example.job.entiy.CityGroup;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context mContext;
	private ArrayList<CityGroup> list;
	private String[] title;

	public CityAdapter(List<CityGroup> list, LayoutInflater inflater,
			Context mContext) {
		// The cast needs the caller to pass an ArrayList; any other List type throws
		// ClassCastException.
		this.list = (ArrayList<CityGroup>) list;
		this.inflater = inflater;
		this.mContext = mContext;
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
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder = new ViewHolder();
			holder.citylist_namesort = (TextView) convertView
					.findViewById(R.id.citylist_item_tv01);
			holder.citylist_cityname = (TextView) convertView
					.findViewById(R.id.citylist_item_tv02);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 always shows a header, with one marker key swapped for a fixed heading text.
		// For keys A, A, B, headers show on rows 0 and 2 only.
		if (position == 0) {
			holder.citylist_namesort.setVisibility(View.VISIBLE);
			if (list.get(position).getNameSort().equals("热")) {
				holder.citylist_namesort.setText("热门城市");
			} else {
				holder.citylist_namesort.setText(list.get(position)
						.getNameSort());
			}
		} else if (list.get(position).getNameSort()
				.equals(list.get(position - 1).getNameSort())) {
			// Hiding is explicit because a recycled row may still show the header of its earlier
			// position.
			holder.citylist_namesort.setVisibility(View.GONE);
		} else {
			holder.citylist_namesort.setVisibility(View.VISIBLE);
			holder.citylist_namesort
					.setText(list.get(position).getNameSort());
		}
		holder.citylist_namesort.setTextColor(Color.BLACK);
		holder.citylist_cityname.setText(list.get(position).getCiteName());
		return convertView;
	}

	class ViewHolder {
		public TextView citylist_namesort;
		public TextView citylist_cityname;
	}
}
