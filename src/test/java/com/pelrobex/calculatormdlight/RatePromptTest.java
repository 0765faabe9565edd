/*
 * Seeds the launch counter and first-launch time in the rating preferences, launches MainActivity
 * and checks whether a rate dialog appeared. Each launch raises launch_count by one, and the
 * dialog depends on both the count and the time since first launch. Its buttons are found by
 * label.
 */
package com.pelrobex.calculatormdlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

	/**
	 * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
	 */
	private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

	private SharedPreferences preferences;

	@Before
	public void openPreferences() {
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("appratermdlight", Context.MODE_PRIVATE);
	}

	private void launchedBefore(long launches, long firstLaunch) {
		// commit writes synchronously, so the values are stored before the next launch reads them.
		preferences.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();
	}

	/** Launches the app and returns the rate dialog it shows, or null. */
	private Dialog launch() {
		// Shown dialogs add up across launches in one test, so only a rise in the count marks a
		// new dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainActivity.class).setup();
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	private static void tap(Dialog dialog, String label) {
		StartApp.findKey(dialog.getWindow().getDecorView(), label).performClick();
	}

	@Test
	public void fifthLaunchAfterTwoDaysAsksAndRateOpensTheStore() {
		// Three earlier launches: the fourth launch shows nothing and the fifth asks.
		launchedBefore(3, System.currentTimeMillis() - THREE_DAYS);
		assertEquals(null, launch());
		Dialog dialog = launch();
		assertTrue(dialog.isShowing());
		tap(dialog, "Rate Calculator MD Light");
		assertEquals(Uri.parse("market://details?id=com.pelrobex.calculatormdlight"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noDialogWithinTwoDaysOfTheFirstLaunch() {
		launchedBefore(10, System.currentTimeMillis() - 60 * 1000);
		assertEquals(null, launch());
		assertEquals(11, preferences.getLong("launch_count", 0));
	}

	@Test
	public void remindLaterAsksAgainAndNoThanksStopsTheCount() {
		launchedBefore(4, System.currentTimeMillis() - THREE_DAYS);
		Dialog dialog = launch();
		tap(dialog, "Remind me later");
		assertFalse(dialog.isShowing());
		dialog = launch();
		tap(dialog, "No, thanks");
		assertFalse(dialog.isShowing());
		assertEquals(null, launch());
		// The counter reached 6 with the remind-later and no-thanks launches and did not rise on
		// the last one.
		assertEquals(6, preferences.getLong("launch_count", 0));
	}
}
