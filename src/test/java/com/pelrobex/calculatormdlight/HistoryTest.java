/*
 * Fills the history by pressing keys in MainActivity, captures the intent it starts for a result,
 * and builds ListActivityGreenCalc from that intent, so each test works on the same four entries.
 * rows reads the disp column straight from the adapter's cursor, while the tint and click checks
 * go through the list's child views.
 */
package com.pelrobex.calculatormdlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private MainActivity main;
	private IntentForResult opened;
	private ListActivityGreenCalc history;
	private ListView list;

	@Before
	public void calculateThenOpenHistory() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A chained operator writes an entry too; 0 ÷ 0 writes none.
		press(main, "5 - 3 = CLR - 2 + 7 = 0 ÷ 0 = 1 + 2 x 4 =");
		press(main, "HIST");
		opened = shadowOf(main).getNextStartedActivityForResult();
		history = Robolectric.buildActivity(ListActivityGreenCalc.class, opened.intent).setup().get();
		list = history.findViewById(R.id.list_data);
		// Idling lets the list lay out its rows, which getChildAt needs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(Activity activity, String keys) {
		for (String label : keys.split(" ")) {
			StartApp.findKey(activity.getWindow().getDecorView(), label).performClick();
		}
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		Cursor cursor = ((HistoryAdapter) list.getAdapter()).getCursor();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			rows.add(cursor.getString(cursor.getColumnIndexOrThrow("disp")));
		}
		return rows;
	}

	/**
	 * Counts the colour spans that cover the one character at index.
	 */
	private static int tintsAt(Spanned text, int index) {
		return text.getSpans(index, index + 1, ForegroundColorSpan.class).length;
	}

	@Test
	public void listsEntriesNewestFirstWithOperatorSignsTinted() {
		assertEquals(2, opened.requestCode);
		// Newest first: 1 + 2 x 4 = wrote 1 + 2 = 3 when x chained and then 3 x 4 = 12. These
		// follow -2 + 7 = 5 and 5 - 3 = 2.
		assertEquals(List.of("3 x 4 = 12", "1 + 2 = 3", "-2 + 7 = 5", "5 - 3 = 2"), rows());
		Spanned multiply = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.hist_line)).getText();
		// In "3 x 4 = 12" index 2 is the x and index 6 the equals sign; both are tinted.
		assertEquals(1, tintsAt(multiply, 2));
		assertEquals(1, tintsAt(multiply, 6));
		Spanned addition = (Spanned) ((TextView) list.getChildAt(2).findViewById(R.id.hist_line)).getText();
		// Index 0 of "-2 + 7 = 5" is the sign of a negative number, which stays untinted.
		assertEquals(0, tintsAt(addition, 0));
		Spanned subtraction = (Spanned) ((TextView) list.getChildAt(3).findViewById(R.id.hist_line)).getText();
		assertEquals(1, tintsAt(subtraction, 2));
	}

	@Test
	public void tappingAnEntryLoadsItIntoTheCalculator() {
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		assertTrue(history.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
		// The result is handed back by hand; MainActivity loads the expression without its result,
		// and = evaluates it again.
		shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
		assertEquals("3 x 4", main.disp);
		press(main, "=");
		assertEquals("12", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void deleteIconRemovesItsOwnRow() {
		// Row 1 is "1 + 2 = 3"; only it goes, and the rest keep their order.
		list.getChildAt(1).findViewById(R.id.hist_icon).performClick();
		assertEquals(List.of("3 x 4 = 12", "-2 + 7 = 5", "5 - 3 = 2"), rows());
	}

	@Test
	public void clearEmptiesTheListAndBackCloses() {
		press(history, "Clear");
		assertEquals(0, list.getAdapter().getCount());
		press(history, "Back");
		assertTrue(history.isFinishing());
	}
}
