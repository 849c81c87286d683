/*
 * Base activity that creates one loading dialog per instance in onCreate. Subclasses show and hide
 * it with showRequestDialog and closeDialog, which therefore need super.onCreate to have run
 * first. onDestroy dismisses the dialog before the activity goes away.
 */
package com.to.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.beltebex.view.CustomProgressDialog;
import com.beltebex.view.HkDialogLoading;
import com.lorriro.R;

public class BaseActivity extends Activity {
	CustomProgressDialog loading_Dialog;
	HkDialogLoading dialogLoading;
	ProgressBar progressBar;
	ProgressDialog dialog; // 进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化dialog
		loading_Dialog = new CustomProgressDialog(this,
				R.style.dialog);
	}

	@Override
	protected void onDestroy() {
		loading_Dialog.dismiss();
		super.onDestroy();
	}

	public void showRequestDialog() {
		loading_Dialog.show();
	}

	public void closeDialog() {
		loading_Dialog.dismiss();
	}
}
