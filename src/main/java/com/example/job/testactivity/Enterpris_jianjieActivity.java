package com.example.job.testactivity;

import android.app.Activity;

public class Enterpris_jianjieActivity extends Activity {

}
