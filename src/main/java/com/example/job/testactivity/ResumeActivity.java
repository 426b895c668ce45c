package com.example.job.testactivity;

import android.app.Activity;
import android.os.Handler;

public class ResumeActivity extends Activity {

	public static Handler handler;
}
