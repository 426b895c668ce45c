/*
 * Lets the user pick a city, either the one found by the device's location fix or one from a
 * letter-indexed list, and stores the choice on the application object before the screen closes.
 * When online, onCreate starts MyService to fetch the list, which arrives as a Globle.CITYDATA
 * message on the static MyHandler; when offline, query() reads it from the local citylist table
 * instead. Both paths build alphaIndexer and sections so the side letter bar can jump to the first
 * city of each letter. Tapping a listed city while online first geocodes it, and onGeocodeSearched
 * records its coordinates. The isFrist flag then decides between opening MainActivity and
 * returning result 3, while run(), posted through the handler, gives the location fix 12 seconds.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.job.R;
import com.example.job.adapter.CityAdapter;
import com.example.job.application.MyApplication;
import com.example.job.entiy.CityGroup;
import com.example.job.entiy.MyCity;
import com.example.job.globle.Globle;
import com.example.job.globle.GlobleCity;
import com.example.job.progressdialog.CustomProgressDialog;
import com.example.job.service.MyService;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.example.job.util.NetWorkConnect;
import com.example.job.util.ToastUtil;
import com.example.job.view.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Runnable so that the activity itself serves as the 12-second location timeout task
 * posted in onCreate.
 */
public class CityActivity extends Activity implements
		GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, Runnable {

	private String url_city = "http://www.jobsite.example/api/api_area.php?action=list";
	/**
	 * Row n of the ListView shows index n-1 of this list, because the header view takes row 0.
	 */
	private List<CityGroup> list_city = new ArrayList<CityGroup>();
	private ListView listView;
	private CityAdapter cityAdapter;
	private MyLetterListView myLetterListView;
	/**
	 * Maps a sort key to the index in list_city of the first city carrying that key.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Same length as list_city, but only the indexes where a new sort key begins get a value, and
	 * the rest stay null.
	 */
	private String[] sections;
	/**
	 * Reassigned on each onCreate; besides city data it also carries the overlay-hide and
	 * location-timeout runnables.
	 */
	public static MyHandler handler;
	private OverlayThread overlayThread;
	private TextView overlay;
	private WindowManager windowManager;
	private ImageView imageView_back;
	private EditText editText_search;
	/**
	 * Index into list_city of the last tapped row, kept because onGeocodeSearched runs later and
	 * needs to know which city was picked.
	 */
	private int mpostion;

	private TextView textView_locationcity;
	private LocationManagerProxy aMapLocManager = null;
	private Handler myhandler = new Handler();
	private Double geoLat;
	private Double geoLng;
	private String strcity;
	/**
	 * Stays null until the first fix arrives, which is how run() tells that the timeout passed
	 * without a location.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private GeocodeSearch geocoderSearch;
	private String addressName;
	/**
	 * The online paths clear this before adding, so they leave a single entry; it is then handed
	 * to the application.
	 */
	private List<MyCity> list_myCity = new ArrayList<MyCity>();
	private ProgressDialog progDialog = null;// 搜索时进度条
	private MyApplication application;
	private ProgressBar progressBar;
	private LinearLayout linearLayout;
	/**
	 * Copied from the application; true hides the back button, saves the fetched list to the
	 * database and routes a choice to MainActivity, and it is cleared both here and on the
	 * application once a city is chosen.
	 */
	private boolean isFrist;

	/**
	 * Nulled by stopProgressDialog, so the next startProgressDialog builds a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_list);
		application = (MyApplication) getApplication();
		handler = new MyHandler();
		// Read before the header and back button are set up, since both depend on it.
		isFrist = application.isFrist();

		// 得到顶部城市列表的控件
		View v = getLayoutInflater().inflate(R.layout.city_list_header, null);
		// 显示顶部定位到的城市
		textView_locationcity = (TextView) v
				.findViewById(R.id.city_list_locationCity);
		progressBar = (ProgressBar) v
				.findViewById(R.id.city_list_header_progressbar);
		linearLayout=(LinearLayout)v.findViewById(R.id.city_list_header_linear);
		listView = (ListView) this.findViewById(R.id.city_list);
		// The header becomes row 0, which is why item clicks subtract one and the letter bar adds
		// one when converting between rows and list_city indexes.
		listView.addHeaderView(v);
		// 设置右侧触摸监听
		myLetterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		myLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// 初始化数据库操作类
		cityhelper = new DBHelper(this, GlobleCity.DB_NAME, null, GlobleCity.DB_VERSION);

		// 判断当前是否联网
		if (new NetWorkConnect().isNetworkConnected(CityActivity.this)) {
			// Stays up until MyHandler receives the CITYDATA message and calls stopProgressDialog.
			startProgressDialog();// 显示进度条
			Intent intent = new Intent(this, MyService.class);
			intent.putExtra("type", Globle.CITYDATA);
			intent.putExtra("url", url_city);
			startService(intent);// 开启服务获取数据

			aMapLocManager = LocationManagerProxy.getInstance(this);
			// Asks for updates from the "lbs" provider at most every 2000 ms or every 10 m of
			// movement.
			aMapLocManager.requestLocationUpdates("lbs", 2000L, 10.0F, this);
			// If any fix has arrived before these 12000 ms pass, aMapLocation is set and run()
			// does nothing.
			handler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			progDialog = new ProgressDialog(this);
		} else {
			// The table is filled by CityThread after a first-launch online fetch; if it is empty,
			// the list shows only the header.
			query();// 查询本地数据库
			progressBar.setVisibility(View.GONE);
			textView_locationcity.setText("无法获取当前城市");
			strcity = "未知";
			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			progDialog = new ProgressDialog(this);
		}
		overlayThread = new OverlayThread();
		// Must run before any letter touch, since LetterListViewListener writes to overlay.
		initOverlay();

		listView.setOnItemClickListener(new CityListOnItemClick());
		// A header tap picks the located city, marked "0" where list picks use "1"; it does
		// nothing offline, and geoLat and geoLng are still null if no fix has arrived.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(new NetWorkConnect().isNetworkConnected(CityActivity.this)){
					list_myCity.clear();
					MyCity myCity = new MyCity(strcity, geoLng, geoLat, "0");
					list_myCity.add(myCity);
					application.setList_myCity(list_myCity);
					if (isFrist) {
						isFrist = false;
						application.setFrist(isFrist);
						Intent intent = new Intent(CityActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						// Result code 3 goes back to the activity that started this screen.
						setResult(3);
						finish();
					}
				}
			}
		});

		imageView_back = (ImageView) this.findViewById(R.id.city_list_back);
		// Hidden on first launch, so the user has to choose a city to leave.
		if (isFrist) {
			imageView_back.setVisibility(View.INVISIBLE);
		} else {
			imageView_back.setVisibility(View.VISIBLE);
		}
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CityActivity.this.finish();
			}
		});

		editText_search = (EditText) this.findViewById(R.id.city_list_edittext);
		//搜索
		editText_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CityActivity.this,
						CitySearchActivity.class);
				// The list is passed as a Serializable extra; a result code of 1 from the search
				// screen is handled in onActivityResult.
				intent.putExtra("list_city", (Serializable) list_city);
				startActivityForResult(intent, 0);

			}
		});

	}

	/**
	 * 根据城市名查询经纬度
	 */
	public void getLatlon(String name) {
		// Only reached when online; onCreate created progDialog and geocoderSearch on both paths,
		// as the network may return while the screen is open.
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, "name");
		// Asynchronous; the answer arrives in onGeocodeSearched, which dismisses the dialog shown
		// above.
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 显示进度条
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	// 初始化透明浮动窗口
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Added as a separate application window that is neither touchable nor focusable, so
		// touches pass through to the list beneath it; onDestroy removes it again.
		LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * Built in onCreate on the main thread, so its messages and posted runnables run there and may
	 * touch views.
	 */
	public class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == Globle.CITYDATA) {
				stopProgressDialog();
				list_city.clear();
				// The old list is emptied and then replaced by the delivered list, which may be
				// null.
				list_city = (List<CityGroup>) msg.obj;
				// On failure the adapter is not rebuilt, and an empty list keeps later size and
				// get calls from failing on null.
				if (list_city == null || list_city.size() == 0) {
					list_city = new ArrayList<CityGroup>();
					Toast.makeText(getApplicationContext(),
							"访问失败", Toast.LENGTH_SHORT).show();
				} else {
					cityAdapter = new CityAdapter(list_city, getLayoutInflater(),
							CityActivity.this);
					listView.setAdapter(cityAdapter);

					alphaIndexer = new HashMap<String, Integer>();
					sections = new String[list_city.size()];

					// Example: sort keys A, A, B give alphaIndexer {A:0, B:2} and sections [A,
					// null, B]; index 0 is compared with " ", so it starts a section unless its
					// own key is " ".
					for (int i = 0; i < list_city.size(); i++) {
						// 当前汉语拼音首字母
						// 上一个汉语拼音首字母，如果不存在为" "
						String currentStr = list_city.get(i).getNameSort();
						String previousStr = (i - 1) >= 0 ? list_city.get(i - 1)
								.getNameSort() : " ";
						if (!previousStr.equals(currentStr)) {
							String name = list_city.get(i).getNameSort();
							alphaIndexer.put(name, i);
							sections[i] = name;
						}
					}
					// Only a first launch saves the list, and it does so on a background thread to
					// keep database writes off the main thread.
					if (isFrist) {// 是第一次进入应用
						Thread thread = new Thread(new CityThread());// 启动线程存储城市数据
						thread.start();		
					}
				}
			}
		};
	};

	/**
	 * 首次进入应用,存储城市数据
	 */
	private DBHelper cityhelper;
	private SQLiteDatabase db;
	private long _id;

	/**
	 * Replaces the contents of the citylist table with the current list_city so that query() can
	 * show it offline.
	 */
	class CityThread implements Runnable {

		@Override
		public void run() {
			db = cityhelper.getWritableDatabase();
			Cursor cursor = DBUtil.selectData(db, "citylist", null);
			// If rows exist they are all deleted first; both branches then insert the same rows,
			// so the table ends up holding exactly the current list.
			if (cursor.moveToFirst()) {
				DBUtil.deleteData(db, "citylist", null);// 删除所有数据
				for (int i = 0; i < list_city.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("namesort", list_city.get(i).getNameSort());
					values.put("cityname", list_city.get(i).getCiteName());
					_id = DBUtil.insertData(db, "citylist", values);
				}
			} else {
				for (int i = 0; i < list_city.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("namesort", list_city.get(i).getNameSort());
					values.put("cityname", list_city.get(i).getCiteName());
					_id = DBUtil.insertData(db, "citylist", values);
				}
			}
			cursor.close();
			// The helper hands out a database that is closed here once the writes are done.
			db.close();
		}

	}

	/**
	 * 查询本地城市列表
	 */
	public void query() {
		// Reads columns 1 and 2 of every row into a CityGroup, skipping column 0.
		list_city.clear();
		SQLiteDatabase db = cityhelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, "citylist", null);
		while (cursor.moveToNext()) {
			list_city.add(new CityGroup(cursor.getString(1), cursor
					.getString(2)));
		}
		cursor.close();
		db.close();

		cityAdapter = new CityAdapter(list_city, getLayoutInflater(),
				CityActivity.this);
		listView.setAdapter(cityAdapter);

		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list_city.size()];

		// Builds the same index as MyHandler does for fetched data.
		for (int i = 0; i < list_city.size(); i++) {
			// 当前汉语拼音首字母
			// 上一个汉语拼音首字母，如果不存在为" "
			String currentStr = list_city.get(i).getNameSort();
			String previousStr = (i - 1) >= 0 ? list_city.get(i - 1)
					.getNameSort() : " ";
			if (!previousStr.equals(currentStr)) {
				String name = list_city.get(i).getNameSort();
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no cities is ignored, and so is any touch made before a list has
			// loaded.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// The +1 skips the header row.
				listView.setSelection(position + 1);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Dropping the pending hide means rapid letter changes keep the overlay visible
				// until 1.5 s after the last one.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * 设置overlay不可见
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Row 0 is the header, whose own click listener handles the located city.
			if (pos != 0) {
				mpostion = pos - 1;
				if (new NetWorkConnect().isNetworkConnected(CityActivity.this)) {
					// Online, the choice is finished in onGeocodeSearched once coordinates return,
					// using mpostion.
					getLatlon(list_city.get(pos - 1).getCiteName());
				} else {
					// Offline, the city is stored without coordinates, and the screen closes at
					// once.
					MyCity myCity = new MyCity(list_city.get(mpostion)
							.getCiteName(), null, null, "1");
					list_myCity.add(myCity);
					application.setList_myCity(list_myCity);
					if (isFrist) {
						isFrist = false;
						application.setFrist(isFrist);
						Intent intent = new Intent(CityActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						setResult(3);
						finish();
					}
				}
			}
		}
	}

	// 以下是定位内容
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Each fix overwrites the stored coordinates and city, and the header then shows the city
		// name.
		if (location != null) {
			aMapLocation = location;// 判断超时机制
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			strcity = location.getCity();
			progressBar.setVisibility(View.GONE);
			textView_locationcity.setText(strcity);
		}
	}

	@Override
	public void run() {
		// Still null means that no fix came within 12 seconds.
		if (aMapLocation == null) {
			progressBar.setVisibility(View.GONE);
			textView_locationcity.setText("未获取定位");
			ToastUtil.show(CityActivity.this, "12秒内还没有定位成功，停止定位");
			stopLocation();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// onResume does not restart location, so after a pause this screen receives no further
		// fixes.
		stopLocation();// 停止定位
	};

	protected void onDestroy() {
		super.onDestroy();
		// Removes the overlay window added by initOverlay.
		windowManager.removeView(overlay);
	};

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// 停止定位
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Nulling the manager makes repeated calls from onPause and run() do nothing.
		aMapLocManager = null;
	}

	// 获取经纬信息
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		// On success only the first geocoded address is used.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				geoLng = address.getLatLonPoint().getLongitude();
				geoLat = address.getLatLonPoint().getLatitude();
				// 选中的城市
				list_myCity.clear();
				// mpostion still refers to the row tapped before the asynchronous query.
				MyCity myCity = new MyCity(list_city.get(mpostion).getCiteName(),
						geoLng, geoLat, "1");
				list_myCity.add(myCity);
				application.setList_myCity(list_myCity);
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();

				if (isFrist) {
					isFrist = false;
					application.setFrist(isFrist);
					Intent intent = new Intent(CityActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					setResult(3);
					finish();
				}
			} else {
				ToastUtil.show(CityActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(CityActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(CityActivity.this, R.string.error_key);
		} else {
			// Codes other than those handled above are shown with the code appended to the
			// message.
			ToastUtil.show(CityActivity.this, getString(R.string.error_other)
					+ rCode);
		}

	}

	// 逆转换获取地址
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is stored here; a result of 1 from the search screen is routed the same way as a
		// direct pick.
		if(resultCode==1){
			if (isFrist) {
				isFrist = false;
				application.setFrist(isFrist);
				Intent intent = new Intent(CityActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				setResult(3);
				finish();
			}
		}
	}

	/**
	 * Builds the dialog only when none exists, so repeated calls reuse it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
