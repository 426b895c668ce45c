package com.example.job.testactivity;

import android.app.Activity;

public class TopServiceActivity extends Activity {

}
