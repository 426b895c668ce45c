/*
 * Shows the signed-in job seeker's profile and links to editing, password change and logout.
 * onCreate binds the views, then getdate fetches the profile for SysApplication.user's id behind a
 * progress dialog. A valid reply is copied into the shared SysApplication.user, and setData
 * renders from that object rather than from the reply. Editing and logout finish this screen after
 * starting the next one, and a password screen that returns result code 41 finishes it too.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.Client.AsyncHandler;
import com.example.job.Client.RequstClient;
import com.example.job.Client.SetGetJson;
import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.bean.Login_personal;
import com.example.job.bean.User;
import com.example.job.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/*
 * 
 * 求职者个人详情
 * 
 */

public class Login_personal_detailsActivity extends Activity implements View.OnClickListener {
	private TextView name,truename,sex,address,birth,phone;
	private ImageView back,bianji,zhuxiao;
	private RelativeLayout xiugaimima;
	/**
	 * Created lazily by startProgressDialog and set back to null after each dismiss, so null means
	 * no dialog is showing.
	 */
	private CustomProgressDialog progressDialog = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_personal_details);
		init();
		getdate();
	}
	private void init(){
		name=(TextView) findViewById(R.id.login_personals_name);
		truename=(TextView) findViewById(R.id.login_personals_truename);
		sex=(TextView) findViewById(R.id.login_personals_sex);
		address=(TextView) findViewById(R.id.login_personals_address);
		birth=(TextView) findViewById(R.id.login_personals_birth);
		phone=(TextView) findViewById(R.id.login_personals_phone);
		back=(ImageView) findViewById(R.id.login_personals_back);
		xiugaimima=(RelativeLayout) findViewById(R.id.login_personals_xiugaimima);
		zhuxiao=(ImageView) findViewById(R.id.login_personals_zhuxiao);
		bianji=(ImageView) findViewById(R.id.login_personals_details_bianji);
		bianji.setOnClickListener(this);
		zhuxiao.setOnClickListener(this);
		back.setOnClickListener(this);
		xiugaimima.setOnClickListener(this);
	}
    
    /**
     * Reads only from SysApplication.user, so it must run after getdate has copied the server
     * values there.
     */
    private void setData(){
    	stopProgressDialog();
    	name.setText(SysApplication.user.getUsername());
    	truename.setText(SysApplication.user.getTruename());
    	sex.setText(SysApplication.user.getSex());
    	birth.setText(SysApplication.user.getBirth());
    	phone.setText(SysApplication.user.getPhone());
    	address.setText(SysApplication.user.getAddress());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_personals_back:
			finish();
			break;
		case R.id.login_personals_details_bianji:
			Intent bianji=new Intent();
			bianji.setClass(this, Login_personal_addActivity.class);				 													
			Bundle bundle=new Bundle();		
			bundle.putString("bianji","bianji");	
			bianji.putExtras(bundle);
			startActivity(bianji);
			finish();
			break;
		case R.id.login_personals_xiugaimima:
			Intent xiugaimima=new Intent();
			xiugaimima.setClass(this, Cheng_passwordActivity.class);
			startActivityForResult(xiugaimima,41);
			break;
		case R.id.login_personals_zhuxiao:
	     	 // Logout replaces the global user with a fresh User whose only field set here is
	     	 // usertype 0, rather than clearing the old object's fields.
	     	 SysApplication.user=null;
		     SysApplication.user=new User();
		     SysApplication.user.setUsertype(0);
		     Intent Personal=new Intent();
			 Personal.setClass(this, LoginActivity.class);	
			 startActivity(Personal);
		     finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests action viewinfo for the current member id. The shared user is updated only when the
	 * message check passes, the bean parses and membername is non-empty; otherwise the views keep
	 * their layout text.
	 */
	public void getdate(){
		startProgressDialog();	
		String path = "https://www.jobs-host.example/api/api_user.php";
		RequestParams params = new RequestParams();
		params.put("action", "viewinfo");
		params.put("memberid",SysApplication.user.getUserid());
		RequstClient.get(path, params,new AsyncHandler() {
							 @Override
    						 public void onSuccess(int statusCode, Header[] headers,
									 byte[] responseBody) {
								 String data=new String(responseBody);
								 if(SetGetJson.getMsg(data)){//求职者
									 Login_personal person = SetGetJson.getjson(new Login_personal(), data);	
									 if(person!=null){
										if(!person.getMembername().equals("")){
											 SysApplication.user.setAddress(person.getAddress());
											 SysApplication.user.setBirth(person.getBirthday());
											 SysApplication.user.setPhone(person.getPhone());
											 SysApplication.user.setSex(person.getSex());
											 SysApplication.user.setTruename(person.getTruename());
											 SysApplication.user.setUsername(person.getMembername());	
											 SysApplication.user.setIsresume(person.getIsresume());
											 setData();
							    		  }
									  }								     
							     }
								 // On the full path setData has already dismissed the dialog; this
								 // call covers the other branches, and stopProgressDialog does
								 // nothing once the field is null.
								 stopProgressDialog();
							 }                    
							 @Override
							 public void onStart() {
							 }           
							 @Override
							 public void onFailure(int statusCode, Header[] headers,
									 byte[] responseBody, Throwable error) {
								 stopProgressDialog();
								 Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
							 }
						 });
	}
	 private void startProgressDialog(){
	        if (progressDialog == null){
	            progressDialog = CustomProgressDialog.createDialog(this);
	            progressDialog.setMessage("正在加载中...");
	        }	        
	        progressDialog.show();
	    }
	    private  void stopProgressDialog(){
	        if (progressDialog != null){   
	              progressDialog.dismiss();
	              progressDialog = null;
	        }
	  }
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   // This compares the result code, not the request code, with 41, so it depends on
	   // Cheng_passwordActivity setting that result.
	   if(resultCode==41){
		   finish();
	   }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause for MobclickAgent session tracking of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
