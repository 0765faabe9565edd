/*
 * Binds each history row to a list item, colouring operator symbols in the stored display text and
 * wiring the item's icon to delete that row. newView inflates the row layout; bindView fills it
 * from the cursor's disp, oper and _id columns and tags the icon with the row id that
 * DeleteClickListener reads back.
 */
package com.pelrobex.calculatormdlight;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class HistoryAdapter extends CursorAdapter {

	public HistoryAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		  if (cursor != null) {
		   TextView textView = (TextView)view.findViewById(R.id.hist_line);
		   String text = cursor.getString(cursor.getColumnIndexOrThrow("disp"));

			// Spans are set on a copy of the text; each symbol is found with indexOf, so only its
			// first occurrence is coloured.
			Spannable spannableText = new SpannableString(text);

			// Example: for "3 + 4 = 7" the plus at index 2 and the equals sign at index 6 each get
			// a one-character span.
			if (text.indexOf("=") > -1) {
				spannableText.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.ltblue)),
						text.indexOf("="), text.indexOf("=")+1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		   
			if (text.indexOf("+") > -1) {
				spannableText.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.ltblue)),
						text.indexOf("+"), text.indexOf("+")+1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			// The minus is coloured only when the row's oper column is "-", and then as the three
			// characters " - ", so a sign written without surrounding spaces does not match.
			if (cursor.getString(cursor.getColumnIndexOrThrow("oper")).equals("-")) {
				
				if (text.indexOf(" - ") > -1) {
					spannableText.setSpan(
							new ForegroundColorSpan(context.getResources().getColor(R.color.ltblue)),
							text.indexOf(" - "), text.indexOf(" - ")+3,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			   }
		   
			if (text.indexOf("x") > -1) {
				spannableText.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.ltblue)),
						text.indexOf("x"), text.indexOf("x")+1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			if (text.indexOf("\u00f7") > -1) {
				spannableText.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.ltblue)),
						text.indexOf("\u00f7"), text.indexOf("\u00f7")+1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
		   textView.setText(spannableText); 
		   
		   ImageView imgView = (ImageView)view.findViewById(R.id.hist_icon);
		   // The row id is stored as the icon's tag for DeleteClickListener.
		   imgView.setTag(new Integer(cursor.getInt(cursor.getColumnIndex("_id")))); 
		   
			// A new database helper is made for each bind and handed to that row's listener.
			final HistoryDatabase databaseHelper = new HistoryDatabase(context);
		   imgView.setOnClickListener(new DeleteClickListener(this, databaseHelper));

		  }

		 }

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
	  LayoutInflater li = LayoutInflater.from(parent.getContext());
	  // attachToRoot is false because the list view adds the row itself.
	  View v = li.inflate(R.layout.list_view_layout, parent, false);
	  return v;
	}

}
