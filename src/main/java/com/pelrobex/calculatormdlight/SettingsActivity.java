/*
 * Builds its screen from the preferences XML resource and holds no state itself; the preference
 * framework writes each choice as it is made.
 */
package com.pelrobex.calculatormdlight;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user choose the decimal places, stored as the string "decimalNumber" in the default
 * SharedPreferences; MainActivity reloads it when this screen returns.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
