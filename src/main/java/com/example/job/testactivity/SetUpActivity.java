/*
 * Settings screen with a back button, a clear-history action and links to the about and guide
 * screens. Clearing asks for confirmation first, then empties the recruit and resume
 * recent-browsing tables, each held in its own database; cancelling does nothing.
 */
package com.example.job.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job.R;
import com.example.job.globle.GlobleRecruitRecent;
import com.example.job.globle.GlobleResumeRecent;
import com.example.job.util.DBHelper;
import com.example.job.util.DBUtil;
import com.umeng.analytics.MobclickAgent;

public class SetUpActivity extends Activity {
	private ImageView imageView_back;
	private TextView textView_clean,textView_aboutwe,textView_newguide;
	private DBHelper recruithelper,resumehelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup);
		init();
	}
	public void init(){
     imageView_back = (ImageView) this.findViewById(R.id.setup_back);
     textView_clean = (TextView) this.findViewById(R.id.setup_clean);
     textView_aboutwe = (TextView) this.findViewById(R.id.setup_aboutwe);
     textView_newguide = (TextView) this.findViewById(R.id.setup_newguide);
     imageView_back.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
     textView_clean.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this);
			builder.setTitle("是否确认清除最近浏览所有数据");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The helpers are created only after the user confirms, so opening this screen
					// touches neither database.
					recruithelper = new DBHelper(SetUpActivity.this, GlobleRecruitRecent.DB_NAME,null,GlobleRecruitRecent.DB_VERSION);
					resumehelper = new DBHelper(SetUpActivity.this, GlobleResumeRecent.DB_NAME,null,GlobleResumeRecent.DB_VERSION);
					SQLiteDatabase db1 = recruithelper.getWritableDatabase();
					SQLiteDatabase db2 = resumehelper.getWritableDatabase();
					// With a null condition the delete has no filter, so the whole recent table is
					// emptied.
					DBUtil.deleteData(db1, "recruitrecent",
						null);
					DBUtil.deleteData(db2, "resumerecent",
							null);
					db1.close();
					db2.close();
					// The toast appears regardless of how many rows were deleted.
					Toast.makeText(getApplicationContext(), "清除完毕", Toast.LENGTH_SHORT).show();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
	});
     textView_aboutwe.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SetUpActivity.this, AboutWeActivity.class);
			startActivity(intent);
		}
	});
     textView_newguide.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SetUpActivity.this, GuideActivity.class);
			// GuideActivity receives the "guide" extra as the string "1".
			intent.putExtra("guide", "1");
			startActivity(intent);
		}
	});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, which pairs this call with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
