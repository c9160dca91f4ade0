/*
 * Remembers the last dialog shown so that hideProgressDialog can dismiss it; hiding before any
 * show does nothing.
 */
package com.telnotia.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The modal "please wait" dialog shown while a request runs.
 */
public class ProgressDialogs {

	ProgressDialog dialog;

	public void showProgressDialog(Context context, String title, String message) {
		// A second show replaces the reference, so only the latest dialog can be dismissed
		// afterwards.
		dialog = ProgressDialog.show(context, title, message);
	}

	public void hideProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
