package com.example.job.testactivity;

import android.app.Activity;

public class RecentlyViewActivity extends Activity {

}
