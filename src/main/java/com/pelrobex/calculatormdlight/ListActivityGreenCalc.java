/*
 * Shows the stored history in a list, lets a row be picked to send back or the whole history be
 * cleared, and closes the adapter's cursor when done. onCreate builds the adapter from a fresh
 * query and attaches HistoryItemClickListener; clearHistory and onDestroy both release cursors
 * through closeCursor, and exitHistory ends the screen the way the back key does.
 */
package com.pelrobex.calculatormdlight;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

public class ListActivityGreenCalc extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.list_view);

		initPreferences();
		
		HistoryDatabase databaseHelper = new HistoryDatabase(this);
		Cursor cursor = databaseHelper.queryAll();

    	ListView lvItems = (ListView)findViewById(R.id.list_data);

    	HistoryAdapter adapterData = new HistoryAdapter(this, cursor);
        adapterData.notifyDataSetChanged();

        // The adapter is attached only when the query returned a cursor; the click listener is set
        // either way.
        if( cursor != null){   
        	lvItems.setAdapter(adapterData);

        }

        lvItems.setOnItemClickListener(new HistoryItemClickListener(this));

	}

	private void initPreferences() {
		PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * Public with a single View parameter so a layout onClick attribute can call it.
	 */
	public void clearHistory(View view) {
		HistoryDatabase databaseHelper = new HistoryDatabase(this);
		databaseHelper.clearAll();

		ListView lvItems = (ListView)findViewById(R.id.list_data);
		Cursor cursor = databaseHelper.queryAll();
    	HistoryAdapter adapterData = new HistoryAdapter(this, cursor);
        adapterData.notifyDataSetChanged();

        if( cursor != null){   
        	// changeCursor(null) on the old adapter closes its cursor before the new adapter
        	// replaces it.
        	closeCursor(lvItems);
        	lvItems.setAdapter(adapterData);

        }

	}

	@Override
	protected void onDestroy() {
		closeCursor((ListView)findViewById(R.id.list_data));
		super.onDestroy();
	}

	/**
	 * Closes the cursor of the adapter that the list shows, if it has one.
	 */
	private void closeCursor(ListView lvItems) {
		if (lvItems.getAdapter() != null) {
			((HistoryAdapter)lvItems.getAdapter()).changeCursor(null);
		}
	}

  	public void  exitHistory (View view) {
		// Takes the back-key path, so the activity finishes with any result set earlier.
		super.onBackPressed();

    }
	
}
