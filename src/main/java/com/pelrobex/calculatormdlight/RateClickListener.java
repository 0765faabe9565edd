/*
 * Handles a click in the rating dialog it was built with. FLAG_ACTIVITY_NEW_TASK lets the start
 * work from any context. If neither the market link nor the web link resolves, the click still
 * only closes the dialog.
 */
package com.pelrobex.calculatormdlight;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

	/**
	 * Opens the app's store page, the store app first and the web page second, then closes the
	 * rating dialog.
	 */
	class RateClickListener implements View.OnClickListener {

	private final Context context;
	private final Dialog dialog;

	RateClickListener(Context context, Dialog dialog) {
		this.context = context;
	   this.dialog = dialog;
	}

	public void onClick(View view) {
		try {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelrobex.calculatormdlight"));
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent);
		} catch (ActivityNotFoundException e) {
			try {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrobex.calculatormdlight"));
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			} catch (ActivityNotFoundException e2) {
			}
		}
		// Reached after either attempt or after both fail, so the dialog never stays open.
		dialog.dismiss();
	}

}
