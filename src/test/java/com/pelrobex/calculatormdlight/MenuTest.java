/*
 * Checks the options menu, settings, share, about, rate and back-key paths of MainActivity under
 * Robolectric. Menus, dialogs and preference lists appear in their own windows, so tapListRow
 * searches the window views for a row's text rather than the activity's views. Started activities
 * are read from the shadow of main or of the application, and results are handed back with
 * receiveResult.
 */
package com.pelrobex.calculatormdlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static final String STORE = "market://details?id=com.pelrobex.calculatormdlight";
	private static final String WEB = "https://play.google.com/store/apps/details?id=com.pelrobex.calculatormdlight";

	private Application application;
	private MainActivity main;

	@Before
	public void launch() {
		application = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the row showing the text in the topmost window that has one, as on a menu or a dialog. */
	private static void tapListRow(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The last window in the list is the one opened most recently, so it is searched first.
		for (int w = windows.size() - 1; w >= 0; w--) {
			View row = StartApp.find(windows.get(w), text, TextView.class);
			if (row != null) {
				// Climbs from the matched text to the row that is a direct child of the list,
				// since performItemClick needs that row and its position.
				while (!(row.getParent() instanceof AbsListView)) {
					row = (View) row.getParent();
				}
				AbsListView list = (AbsListView) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Fails the test when no window shows the text, rather than returning quietly.
		throw new AssertionError("no list row shows " + text);
	}

	@Test
	public void menuKeyOpensTheOptionsMenuAndItsHistoryItem() {
		StartApp.findKey(main.getWindow().getDecorView(), "MENU").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tapListRow("History");
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ListActivityGreenCalc.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
	}

	@Test
	public void chosenDecimalPlacesRoundTheNextResult() {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The decimal-places preference opens a list dialog in another window; each idle lets it
		// open or close before the next tap.
		tapListRow(main.getString(R.string.decimal_places));
		shadowOf(Looper.getMainLooper()).idle();
		tapListRow("2");
		shadowOf(Looper.getMainLooper()).idle();
		settings.finish();
		// A cancelled result with no data is enough for MainActivity to reread the setting: 2 ÷ 3
		// = 0.666... rounds to 0.67 at two places.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		for (String label : "2 ÷ 3 =".split(" ")) {
			StartApp.findKey(main.getWindow().getDecorView(), label).performClick();
		}
		assertEquals("0.67", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void shareSendsPlainTextThroughAChooser() {
		shadowOf(main).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("I found this great app - Calculator MD Light", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutShowsNameVersionAndMail() {
		shadowOf(main).clickMenuItem(R.id.action_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Calculator MD Light", shadowOf(about).getTitle().toString());
		assertEquals("Version 1.0\nsupport@example.com", shadowOf(about).getMessage().toString());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void rateOpensTheStoreAppElseTheWebPage() {
		// Robolectric records starts without resolving them by default, so the market link
		// succeeds here and the start is read from the application's shadow.
		shadowOf(main).clickMenuItem(R.id.action_rateme);
		assertEquals(Uri.parse(STORE), shadowOf(application).getNextStartedActivity().getData());

		// With activity checking on, only the registered web intent resolves, so the market start
		// throws ActivityNotFoundException and the web link is used.
		shadowOf(application).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
		shadowOf(main).clickMenuItem(R.id.action_rateme);
		assertEquals(Uri.parse(WEB), shadowOf(application).getNextStartedActivity().getData());
	}

	@Test
	public void backKeyShowsTheLoadedInterstitialAndCloses() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The ads stub logs one line under this tag when shown, so one entry proves the
		// interstitial was shown exactly once before finishing.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(main.isFinishing());
	}
}
