/*
 * Deletes one history row when its delete icon is clicked, then refreshes the list from a new
 * query.
 */
package com.pelrobex.calculatormdlight;

import android.database.Cursor;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	private final HistoryDatabase helper;

	DeleteClickListener(HistoryAdapter adapter, HistoryDatabase helper) {
		this.adapter = adapter;
	   this.helper = helper;
	}

	public void onClick(View view) {
		// The tag holds the row id set in HistoryAdapter.bindView; changeCursor swaps in the new
		// cursor and closes the old one.
		helper.deleteEntry(new Integer(view.getTag().toString()));
		Cursor cursor = helper.queryAll();
		adapter.changeCursor(cursor);

	}

}
