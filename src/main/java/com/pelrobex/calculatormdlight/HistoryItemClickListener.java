/*
 * Returns a tapped history entry to the screen that started the history list. The cursor is read
 * at the clicked position, and its operand parts and operator are copied as "p_"-prefixed extras
 * onto the activity's own intent, which is set as an OK result before the activity closes.
 */
package com.pelrobex.calculatormdlight;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final ListActivityGreenCalc activity;

	HistoryItemClickListener(ListActivityGreenCalc activity) {
		this.activity = activity;
	}

public void onItemClick(AdapterView l, View v, int position, long id) {
	  Cursor cursor = (Cursor)l.getItemAtPosition(position);

		// The activity's launching intent is reused as the result, so any extras it already
		// carried go back too.
		Intent intent = activity.getIntent();
		intent.putExtra("p_var1Num", cursor.getString(cursor.getColumnIndexOrThrow("var1Num")));
		intent.putExtra("p_var1Dot", cursor.getString(cursor.getColumnIndexOrThrow("var1Dot")));
		intent.putExtra("p_var1Dec", cursor.getString(cursor.getColumnIndexOrThrow("var1Dec")));
		intent.putExtra("p_var2Num", cursor.getString(cursor.getColumnIndexOrThrow("var2Num")));
		intent.putExtra("p_var2Dot", cursor.getString(cursor.getColumnIndexOrThrow("var2Dot")));
		intent.putExtra("p_var2Dec", cursor.getString(cursor.getColumnIndexOrThrow("var2Dec")));
		intent.putExtra("p_var1Percent", cursor.getString(cursor.getColumnIndexOrThrow("var1Percent")));
		intent.putExtra("p_var2Percent", cursor.getString(cursor.getColumnIndexOrThrow("var2Percent")));
		// The disp column is not copied; only the operand parts and the operator are returned.
		intent.putExtra("p_oper", cursor.getString(cursor.getColumnIndexOrThrow("oper")));
		activity.setResult(Activity.RESULT_OK, intent);
		// setResult runs before the activity finishes so the caller receives this data.
		activity.exitHistory(v);

  }
}
