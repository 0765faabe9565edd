/*
 * Closes the given dialog on click and writes nothing, so the rate prompt can appear again on a
 * later call.
 */
package com.pelrobex.calculatormdlight;

import android.app.Dialog;
import android.view.View;

	class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
	   dialog.dismiss();
	}

}
