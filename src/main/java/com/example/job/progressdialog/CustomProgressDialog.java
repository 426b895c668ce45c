/*
 * Loading dialog with a message label; createDialog applies the style and the content layout, and
 * setMessage works only after that layout is set, since it finds the label inside it.
 */
package com.example.job.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.job.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		return dialog;
	}

	public void setMessage(String strMessage) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(strMessage);
	}
}
