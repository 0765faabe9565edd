/*
 * Checks MainActivity's calculator behaviour under Robolectric by clicking keys found by their
 * labels and reading the display and memory line. Every test first calls launch, which sets the
 * shared controller that press and text read, so both need launch to have run. Landscape tests set
 * the qualifier before launching so the activity is built with the landscape layout.
 */
package com.pelrobex.calculatormdlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	private ActivityController<MainActivity> controller;

	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Focus plus an idle main looper let work that waits for the window run, which the first
		// test relies on when it checks the fitted width and textView1Height.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Presses the keys by their labels and returns what the display then shows. */
	private String press(String keys) {
		// Labels are split on single spaces, so "00" is one key and labels must be separated by
		// exactly one space.
		for (String label : keys.split(" ")) {
			StartApp.findKey(controller.get().getWindow().getDecorView(), label).performClick();
		}
		return text(R.id.textView1);
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsZeroFittedToTheScreenAndAdds() {
		MainActivity activity = launch();
		View container = activity.findViewById(R.id.container);
		assertEquals("0", text(R.id.textView1));
		assertEquals(1, (int) activity.layoutMode);
		assertEquals(container.getWidth(), activity.findViewById(R.id.contents).getLayoutParams().width);
		assertNotNull(MainActivity.textView1Height);
		assertEquals("3", press("1 + 2 ="));
	}

	@Test
	public void typingNumbers() {
		launch();
		assertEquals("-12.50", press("- 1 2 . 5 0"));
		assertEquals("1,000", press("CLR 00 1 0 0 0"));
		// Sixteen ones are typed: the sixteenth is refused at the 15-digit limit and a toast says
		// so.
		assertEquals("111,111,111,111,111", press("CLR 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1 1"));
		assertEquals("Maximum digits allowed (15)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void operatorsRoundAndZeroByZeroIsError() {
		launch();
		assertEquals("42", press("7 x 6 ="));
		assertEquals("-3", press("9 - 1 2 ="));
		assertEquals("0.33333333333333", press("1 ÷ 3 ="));
		assertEquals("Error", press("0 ÷ 0 ="));
	}

	@Test
	public void operatorAfterACompleteSumContinuesFromItsResult() {
		launch();
		// The second operator first evaluates 12 + 3, so the display shows 15 and the pending x
		// with a trailing space.
		assertEquals("15 x ", press("1 2 + 3 x"));
		assertEquals("30", press("2 ="));
	}

	@Test
	public void percentRules() {
		launch();
		// After + the percent is taken of the first operand (200 + 20), after x it is a plain
		// fraction (200 x 0.1), and alone 50 % becomes 0.5, so x 2 gives 1.
		assertEquals("220", press("2 0 0 + 1 0 % ="));
		assertEquals("20", press("2 0 0 x 1 0 % ="));
		assertEquals("1", press("5 0 % x 2 ="));
	}

	@Test
	public void clearKeepsMemoryAndBackspaceRemovesOperatorPercentOrSign() {
		launch();
		press("5 M+ 3 +");
		assertEquals("0", press("CLR"));
		assertEquals("MEM 5", text(R.id.textView2));
		// C after an operator removes it and leaves 12 editable, so the next 3 appends to make
		// 123.
		assertEquals("12", press("1 2 + C"));
		assertEquals("123", press("3"));
		assertEquals("50", press("CLR 5 0 % C"));
		assertEquals("0", press("CLR - 5 C"));
	}

	@Test
	public void memoryKeys() {
		launch();
		press("5 M+ 3 M+");
		assertEquals("8", press("MR"));
		assertEquals("MEM 8", text(R.id.textView2));
		// MR during a second operand replaces the whole calculation.
		assertEquals("9", press("CLR 1 + 3 MR + 1 ="));
		press("CLR 2 M-");
		assertEquals("MEM 6", text(R.id.textView2));
		press("MC");
		assertEquals("", text(R.id.textView2));
		assertEquals("0", press("MR"));
	}

	@Test
	public void squareRootAndItsNegativeError() {
		launch();
		assertEquals("3", press("9 √"));
		// A result is replaced, not extended, by the next digit: 3 becomes 5.
		assertEquals("5", press("5"));
		assertEquals("Error", press("CLR 0 - 4 = √"));
	}

	@Test
	public void functionKeysInLandscape() {
		RuntimeEnvironment.setQualifiers("+land");
		MainActivity activity = launch();
		assertEquals(2, (int) activity.layoutMode);
		assertEquals(activity.findViewById(R.id.container).getWidth(),
				activity.findViewById(R.id.contentsL).getLayoutParams().width);
		assertEquals("0.5", press("3 0 sin"));
		assertEquals("120", press("5 x!"));
		assertEquals("2", press("1 0 0 log"));
		assertEquals("Error", press("0 1/x"));
		assertEquals("Error", press("CLR - 1 1 4 x!"));
		// A lone minus is only a sign: a function key leaves it alone.
		assertEquals("-", press("CLR - sin"));
	}

	@Test
	public void powerWithXY() {
		RuntimeEnvironment.setQualifiers("+land");
		launch();
		assertEquals("1,024", press("2 XY 1 0 ="));
		// CLR after XY drops the pending power, so 3 = shows just 3.
		assertEquals("3", press("2 XY CLR 3 ="));
	}

	@Test
	public void outOfRangeResultIsShownAndTheNextSumStartsFromZero() {
		launch();
		// 999,999,999 squared is 999,999,998,000,000,001, shown in exponent form; the following +
		// 1 = starts from zero, not from that value.
		assertEquals("9.99999998E17", press("9 9 9 9 9 9 9 9 9 x 9 9 9 9 9 9 9 9 9 ="));
		assertEquals("1", press("+ 1 ="));
	}

	@Test
	public void calculationSurvivesRotation() {
		launch();
		press("5 M+ 1 2 +");
		RuntimeEnvironment.setQualifiers("+land");
		// Recreating under the landscape qualifier rebuilds the activity, and the half-typed sum
		// and the memory must come back.
		controller.recreate();
		assertEquals("12 + ", text(R.id.textView1));
		assertEquals("MEM 5", text(R.id.textView2));
		assertEquals("15", press("3 ="));
	}
}
