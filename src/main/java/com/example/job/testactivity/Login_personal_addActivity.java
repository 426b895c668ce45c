/*
 * Lets a job seeker enter or edit personal details and save them to the server. On creation the
 * screen preloads the province list. It fills the fields from SysApplication.user when a real name
 * is already stored, and otherwise hides the original-address row and the back button. The address
 * is picked in three chained dialogs: choosing a province fetches its cities, and choosing a city
 * fetches its districts, each request filling a String array that the next dialog reads. Saving
 * copies the widgets into the shared Login_personal_add bean via setData, validates it with
 * yanzheng, and only then sends it with fasong.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.Dateutil;
import com.example.job.application.SysApplication;
import com.example.job.bean.Area;
import com.example.job.bean.City;
import com.example.job.bean.Login_personal_add;
import com.example.job.bean.Province;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class Login_personal_addActivity extends Activity implements View.OnClickListener{
   private EditText turename,phone,xiangxidizhi;
   private TextView yuandizhi,birth,sheng,shi,qu;
   private RadioButton nan,nv;
   private ImageView back,fasong;
   private LinearLayout login_personal_add_yuandizhi;
   private Dateutil date;
   /**
    * Picker lists for the three address levels; each one is replaced wholesale when its server
    * response arrives and stays null until then.
    */
   private String[] province;
   private String[] city;
   private String[] area;
   /**
    * One bean is reused for every save attempt: setData overwrites its fields from the widgets
    * each time, while sex is set only by the radio buttons and starts at the first option.
    */
   private Login_personal_add personal=new Login_personal_add();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_personal_add);
		init();
    }
	private void init(){
		turename=(EditText) findViewById(R.id.login_personal_add_truename);
		phone=(EditText) findViewById(R.id.login_personal_add_phone);
		xiangxidizhi=(EditText) findViewById(R.id.login_personal_add_xiangxidizhi);
		
		yuandizhi=(TextView) findViewById(R.id.login_personal_add_yuandizhi);
		birth=(TextView) findViewById(R.id.login_personal_add_birth);
		sheng=(TextView) findViewById(R.id.login_personal_add_sheng);
		shi=(TextView) findViewById(R.id.login_personal_add_shi);
		qu=(TextView) findViewById(R.id.login_personal_add_qu);
		
		nan=(RadioButton) findViewById(R.id.login_personal_add_nan);
		nv=(RadioButton) findViewById(R.id.login_personal_add_nv);
		
		back=(ImageView) findViewById(R.id.login_personal_add_back);
		fasong=(ImageView) findViewById(R.id.login_personal_add_fasong);
		login_personal_add_yuandizhi=(LinearLayout) findViewById(R.id.login_personal_add_L_yuandizhi);
		sheng.setOnClickListener(this);
		shi.setOnClickListener(this);
		qu.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		birth.setOnClickListener(this);
		back.setOnClickListener(this);
		fasong.setOnClickListener(this);
		date=new Dateutil(this, birth);
		// Code 0 loads provinces in the background without opening the picker, so the first
		// province tap can usually show the dialog straight away.
		getData(0);
		personal.setSex("男");
		try {
			// A stored real name marks an existing profile; new users get no back button and no
			// original-address row, so they must complete the form.
			if(SysApplication.user.getTruename()!=null){
				setViewData();
				back.setOnClickListener(this);
			}else{
				yuandizhi.setVisibility(View.GONE);
				back.setVisibility(View.GONE);
				login_personal_add_yuandizhi.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(View v) {
       switch (v.getId()) {
	case R.id.login_personal_add_back:
		   finish();
		   break;
	case R.id.login_personal_add_nan:
		   personal.setSex("男");
		   break;
	case R.id.login_personal_add_nv:
		personal.setSex("女");
		break;
	case R.id.login_personal_add_birth:
		date.GetDate();		
		break;
	case R.id.login_personal_add_sheng:
		// The province array is still empty if the preload failed or has not returned yet;
		// fetching with code 1 opens the picker once the list arrives.
		if(this.province==null||this.province.length==0){			
			getData(1);
		}else{
			Dialog(5);
		}
		
		break;
	case R.id.login_personal_add_shi:
		Dialog(6);	
		break;
	case R.id.login_personal_add_qu:
		Dialog(7);
		break;
	case R.id.login_personal_add_fasong:	
		// setData must run before yanzheng, because validation reads phone, sex and name from the
		// bean rather than from the widgets.
		setData();
		if(yanzheng()){
			fasong();
		}
		break;
	default:
		break;
	}
	}
	
	/**
	 * Checks fields in a fixed order and reports only the first missing one, returning true only
	 * when every check passes; any exception leaves the result false.
	 */
	private boolean yanzheng(){
		boolean daode=false;
		try {
			// 未重新选择省份时沿用原地址, 不必再填地区和详细地址
			boolean xindizhi=!sheng.getText().toString().equals("")||yuandizhi.getText().toString().equals("");
			if(xindizhi&&qu.getText().toString().equals("")){
				dialog("地区");
			}else if(xindizhi&&xiangxidizhi.getText().toString().equals("")){
				dialog("详细地址");
			}else if(personal.getPhone().equals("")){
				dialog("手机号");
			}else if(!isMobileNO(personal.getPhone())){
				Toast.makeText(getApplicationContext(), "您所填写的手机号格式不正确", 0).show();
			}else if(personal.getSex().equals("")){
				dialog("性别");
			}else if(personal.getTruename().equals("")){
				dialog("真实姓名");
			}else{
				daode=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return daode;
	}
	/**
	 * Accepts exactly 11 characters that are all digits, because m3.matches() requires the whole
	 * string to match the digit pattern, so any mixed string already fails that clause. For
	 * example 12345678901 passes, 1234567890 fails on length, and 1234567890a fails the digit
	 * match.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern Existhanzi = Pattern.compile("[A-Z]+");
		Pattern Existxiaoxie=Pattern.compile("[a-z]+");
		Pattern Existshuzi = Pattern.compile("[0-9]+");
		Pattern Existbiaodian = Pattern.compile("\\p{Punct}+");
		Matcher m1 = Existhanzi.matcher(mobiles);
		Matcher m2 = Existxiaoxie.matcher(mobiles);
		Matcher m3 = Existshuzi.matcher(mobiles);
		Matcher m4 = Existbiaodian.matcher(mobiles);
		if((m1.find(0)&&m2.find(0)&&m4.find(0))||(!m3.matches())||mobiles.length()!=11){			
			return false;
		}
		return true;		
}
	/**
	 * i selects the level: 5 shows provinces, 6 cities and 7 districts. Picking a higher level
	 * clears the lower text views, so an old city or district is never combined with a new
	 * province.
	 */
	private void Dialog(int i){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (i) {
		case 5://省
			builder.setTitle("请选择省份");
			builder.setItems(province,new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
								sheng.setText(province[which]);
								shi.setText("");
								qu.setText("");
								// The city list is fetched asynchronously, so the city picker
								// shows the new list only after this response has arrived.
								getShi(province[which]);
								dialog.cancel();
							 }
						 });
			builder.create().show();
			break;
		case 6://市
			builder.setTitle("请选择市");
			builder.setItems(city,new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
								 shi.setText(city[which]);
								 qu.setText("");
								 getQu(city[which]);
								 dialog.cancel();
							 }
						 });
			builder.create().show();
			break;
		case 7://区
			builder.setTitle("请选择区");
	        builder.setItems(area,new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int which) {
						    	 qu.setText(area[which]);
						    	 dialog.cancel();
						     }
        	 		});
			builder.create().show();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * address=1 asks for the cities of the given province; the reply is parsed into City beans
	 * whose names replace city. A null parse or a failure leaves the previous array in place.
	 */
	public void getShi(String data) {
		String path = "http://www.jobs-host.example/api/api_area.php";
	    RequestParams params = new RequestParams();
	    params.put("action", "area");
	    params.put("address", "1");
	    params.put("province", data);		
		RequstClient.get(path, params,new AsyncHandler() {
						 @Override
						 public void onStart() {
						 }						 
			             @Override
						 public void onSuccess(int statusCode, Header[] headers,
								 byte[] responseBody) {
			            	 String date=new String(responseBody);							
			            	 List<City> Citys=SetGetJson.getListjson(new City(), date);
			            	if(Citys!=null){
			            		 city=new String[Citys.size()];
			            		 for(int i=0;i<Citys.size();i++){
			            			 city[i]=Citys.get(i).getCity();
			            		 }
			            	} 			            	
						 }
	
			             @Override
						 public void onFailure(int statusCode, Header[] headers,
								 byte[] responseBody, Throwable error) {
						 }
					 });
	}
	
	/**
	 * Same request as getShi one level down: address=2 with the city name returns districts, whose
	 * names replace area.
	 */
	public void getQu(String data) {
		String path = "http://www.jobs-host.example/api/api_area.php";
	    RequestParams params = new RequestParams();
	    params.put("action", "area");
	    params.put("address", "2");
	    params.put("city", data);		
		RequstClient.get(path, params,new AsyncHandler() {
						 @Override
						 public void onStart() {
						 }						 
			             @Override
						 public void onSuccess(int statusCode, Header[] headers,
								 byte[] responseBody) {
			            	 String date=new String(responseBody);
			            	 List<Area> areas=SetGetJson.getListjson(new Area(), date);
			            	if(areas!=null){
			            		 area=new String[areas.size()];
			            		 for(int i=0;i<areas.size();i++){
			            			 area[i]=areas.get(i).getArea();
			            		 }
			            	} 			            	
						 }
	
			             @Override
						 public void onFailure(int statusCode, Header[] headers,
								 byte[] responseBody, Throwable error) {
						 }
	 });
		
	}
	
	/**
	 * address=0 returns all provinces; code only decides whether the province picker opens after
	 * the list is stored.
	 */
	private void getData(final int code){
		String shengpath = "http://www.jobs-host.example/api/api_area.php?action=area&address=0";
		RequstClient.get(shengpath, new AsyncHandler() {		
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String date=new String(responseBody);			
				List<Province> pro=SetGetJson.getListjson(new Province(), date);	
				 province=new String[pro.size()];		
				 for(int i=0;i<pro.size();i++){
					 province[i]=pro.get(i).getProvince();
				 }
				 // provinces were requested by a click, so show the picker now
				 if(code==1){
					 Dialog(5);
				 }			
			}			
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The failure body is read but not used, so a failed load leaves province
				// unchanged and the next tap tries again.
				if(responseBody==null){
					return;
				}
				String date=new String(responseBody);
			
			}
		});
	}
	
	/**
	 * With a province chosen, the address is the plain concatenation of province, city, district
	 * and detail text, e.g. A, B, C and D give ABCD; without one, the original address shown in
	 * yuandizhi is kept.
	 */
	private void setData(){
		try {
			personal.setMemberid(SysApplication.user.getUserid());
			if(!sheng.getText().toString().equals("")){				
				personal.setAddress(sheng.getText().toString()+shi.getText().toString()+qu.getText().toString()+xiangxidizhi.getText().toString());
			}else{			
				personal.setAddress(yuandizhi.getText().toString());
			}
			personal.setBirthday(birth.getText().toString());
			personal.setMemberid(SysApplication.user.getUserid());
			personal.setPhone(phone.getText().toString());
			personal.setTruename(turename.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the bean as request parameters built by SetGetJson.setjson; a positive server message
	 * shows the success dialog, and anything else, including a network failure, shows the retry
	 * dialog.
	 */
	private void fasong() {
		String path = "http://www.jobs-host.example/api/api_user.php";
		 RequstClient.get(path, SetGetJson.setjson(personal), new AsyncHandler() {
						 @Override
						 public void onStart() {
						 }                    
						 @Override
						 public void onSuccess(int statusCode, Header[] headers,
								 byte[] responseBody) {
							 String date=new String(responseBody);
							 if(SetGetJson.getMsg(date)){
								 dialog(1);
							 }else{
								 dialog(2);
							 }
						 }
						 @Override
						 public void onFailure(int statusCode, Header[] headers,
								 byte[] responseBody, Throwable error) {
							 dialog(2);
						 }
		  });
	}
	
	/**
	 * Shared prompt for missing fields; data is the field label appended to the fixed request
	 * text.
	 */
	private void dialog(String data){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请填写"+data);
		builder.setTitle("提示");
	    builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				    	     public void onClick(DialogInterface dialog,int which) {		
				    	    	 dialog.dismiss();
				    	     }
	    				});
	    	builder.create().show();		
	}
	
	private void setViewData(){
		try {
			turename.setText(SysApplication.user.getTruename());
			if(SysApplication.user.getSex().equals("男")){
				nan.setChecked(true);
				personal.setSex("男");
			}else{
				nv.setChecked(true);
				personal.setSex("女");
			}	
			birth.setText(SysApplication.user.getBirth());
			yuandizhi.setText(SysApplication.user.getAddress());
			phone.setText(SysApplication.user.getPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * super is never called, so the Activity's default back handling does not run; pressing back
	 * only shows a reminder toast and the screen stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				    Toast.makeText(getApplicationContext(), "请填写信息", 0).show();
			}
			return false;
		}
	
	/**
	 * Case 1 is a successful save: confirming opens the details screen and finishes this one, so
	 * back does not return to the form. Case 2 only dismisses, leaving the form filled for another
	 * try.
	 */
	private void dialog(int i){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (i) {
		case 1:
			builder.setMessage("保存成功");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {						
						   Intent bianji=new Intent();
						   bianji.setClass(Login_personal_addActivity.this, Login_personal_detailsActivity.class);	
	
						   startActivity(bianji);
						   finish();
						   dialog.dismiss();
						}
					});
			builder.create().show();
	
			break;

		case 2:
			builder.setMessage("保存失败请重试");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;

		default:
			break;
		}

	}
		
	    @Override
		public void onResume() {
			super.onResume();
			// MobclickAgent.onResume and onPause are paired per screen so its session timing stays
			// balanced.
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
