/*
 * Holds findKey, the lookup every other test uses to press keys by label. It passes only Button as
 * the kind, so text views such as the display are never matched.
 */
package com.pelrobex.calculatormdlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here: the manifest's MAIN/LAUNCHER activity gets
 * window focus, the keys whose labels -Dkeys lists are pressed (in landscape with -Dlandscape=true),
 * and the display and memory line are printed. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("landscape")) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity that answers the launcher intent is taken; if none answers, get(0)
		// throws here.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// The class is loaded by the name in the manifest entry, so the test follows whichever
		// activity is the launcher.
		Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcherClass, main).setup();
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		Activity activity = controller.get();
		// An unset or blank keys property splits to one empty label, which the check below skips.
		for (String label : System.getProperty("keys", "").trim().split("\\s+")) {
			if (!label.isEmpty()) {
				findKey(activity.getWindow().getDecorView(), label).performClick();
				// Idling after each press lets posted work finish before the next key.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		System.out.println("display: " + ((TextView) activity.findViewById(R.id.textView1)).getText());
		System.out.println("memory:  " + ((TextView) activity.findViewById(R.id.textView2)).getText());
	}

	static View findKey(View view, String label) {
		return find(view, label, Button.class);
	}

	/** The first view of the kind under view, depth first, that shows the text. */
	static View find(View view, String text, Class<? extends TextView> kind) {
		// contentEquals compares characters, so styled text matches a plain label.
		if (kind.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, kind);
				if (found != null) {
					return found;
				}
			}
		}
		// Null tells the parent's loop to go on to the next child.
		return null;
	}
}
