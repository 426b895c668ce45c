/*
 * Filters a city list received from the caller as text is typed, then on a tap looks up the city's
 * coordinates with the geocoder when online and saves the city. Control runs from the text watcher
 * to the item click to onGeocodeSearched, which ends in choose; offline taps go straight to choose
 * with null coordinates. cityName is the state shared between the click and the asynchronous
 * callback.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.job.R;
import com.example.job.adapter.CityAdapter;
import com.example.job.application.MyApplication;
import com.example.job.entiy.CityGroup;
import com.example.job.entiy.MyCity;
import com.example.job.util.NetWorkConnect;
import com.example.job.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市: 输入时过滤 CityActivity 传来的城市列表. 点选的城市像 CityActivity 那样存入 MyApplication
 * (联网时先取经纬度), 然后以结果码 1 返回.
 */
public class CitySearchActivity extends Activity implements
		GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Read once in onCreate from the list_city extra and never changed.
	 */
	private List<CityGroup> list_city;
	/**
	 * This same list object is handed to CityAdapter, so it is cleared and refilled in place and
	 * never replaced.
	 */
	private List<CityGroup> list_search = new ArrayList<CityGroup>();
	private CityAdapter cityAdapter;
	/**
	 * Set on each tap and read later by choose, so a second tap before the geocode reply arrives
	 * changes the name that gets saved.
	 */
	private String cityName;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citysearch);
		list_city = (List<CityGroup>) getIntent().getSerializableExtra("list_city");
		findViewById(R.id.citysearch_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.citysearch_listview);
		cityAdapter = new CityAdapter(list_search, getLayoutInflater(), this);
		listView.setAdapter(cityAdapter);
		EditText editText = (EditText) findViewById(R.id.citysearch_edittext);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilt from scratch on every edit; empty text leaves the result empty because
				// of the length check. Matching is a plain substring test, so typing 州 lists every
				// city whose name contains it.
				list_search.clear();
				for (CityGroup cityGroup : list_city) {
					// 热门城市也在各自的字母下, 只列一次
					if (s.length() > 0 && !cityGroup.getNameSort().equals("热")
							&& cityGroup.getCiteName().contains(s)) {
						list_search.add(cityGroup);
					}
				}
				cityAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos indexes list_search, which is the list the adapter shows.
				cityName = list_search.get(pos).getCiteName();
				if (new NetWorkConnect().isNetworkConnected(CitySearchActivity.this)) {
					GeocodeSearch geocoderSearch = new GeocodeSearch(CitySearchActivity.this);
					geocoderSearch.setOnGeocodeSearchListener(CitySearchActivity.this);
					geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(cityName, "name"));
				} else {
					// Without a network the city is saved at once with null coordinates.
					choose(null, null);
				}
			}
		});
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 with at least one address counts as found, and the first address's point is
		// used; otherwise a toast is shown and the screen stays open with nothing saved.
		if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
				&& result.getGeocodeAddressList().size() > 0) {
			LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
			choose(point.getLongitude(), point.getLatitude());
		} else {
			ToastUtil.show(this, R.string.no_result);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	/** 像 CityActivity 那样存入选中的城市 (类型 "1"), 结果码 1 让 CityActivity 结束 */
	private void choose(Double lng, Double lat) {
		// Replaces MyApplication's list with a fresh one-element list rather than adding to it, so
		// any earlier selection is dropped.
		List<MyCity> list_myCity = new ArrayList<MyCity>();
		list_myCity.add(new MyCity(cityName, lng, lat, "1"));
		((MyApplication) getApplication()).setList_myCity(list_myCity);
		// Set before finish so the result code reaches the calling activity.
		setResult(1);
		finish();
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
