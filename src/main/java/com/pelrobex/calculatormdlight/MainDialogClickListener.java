/*
 * Ignores which button was pressed; the platform dismisses the dialog after a button click, so
 * nothing more is needed here.
 */
package com.pelrobex.calculatormdlight;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	   // ignore, just dismiss
	}
}
