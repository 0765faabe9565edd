/*
 * Records the rate-prompt opt-out through the editor AppRater passes in, then closes the dialog.
 */
package com.pelrobex.calculatormdlight;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

	class DontShowAgainClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;
	private final Dialog dialog;

	DontShowAgainClickListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
	   this.dialog = dialog;
	}

	public void onClick(View view) {
		// Without an editor only the dialog is dismissed; with one, the commit writes the flag to
		// the preferences file at once.
		if (editor != null) {
		   editor.putBoolean("dontshowagain", true);
		   editor.commit();
		}
		dialog.dismiss();
	}

}
