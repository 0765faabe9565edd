/*
 * Runs a two-operand calculator screen. buttonClicked maps each key to a token and edits operand
 * state that is kept as string pieces: integer digits, dot, fraction digits and percent sign for a
 * first and second value, plus an operator and a memory register. It then rebuilds the display
 * text directly or through updateDisplay. Results are computed as doubles, rounded to the
 * preferred number of decimal places, split back into the first operand's pieces so calculations
 * can chain, and handed with the operands to a history store. fitDisplayText writes disp to the
 * main TextView, sizing the font from a height recorded when onWindowFocusChanged scales the whole
 * layout to the window through fitViewTo and scaleViewTree. Settings and history open as child
 * activities whose results reload preferences or operands, state is saved across recreation, and
 * an interstitial ad is loaded in onCreate and shown on back press.
 */
package com.pelrobex.calculatormdlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class MainActivity extends Activity {

	/**
	 * Snapshot of the operand pieces and operator taken just before a result overwrites them, so
	 * the history line can still describe the expression that produced the result.
	 */
	public String lastVar1Num = "";
	public String lastVar1Dot = "";
	public String lastVar1Dec = "";
	public String lastVar2Num = "";
	public String lastVar2Dot = "";
	public String lastVar2Dec = "";
	public String lastVar1Percent = "";
	public String lastVar2Percent = "";
	public String lastOper = "";
	/**
	 * First operand as pieces. var1Num holds the integer digits with any sign, and is just "-"
	 * while a negative number is being started. var1Dot is "." or empty, var1Dec holds the
	 * fraction digits as typed, and var1Percent is "%" or empty. Keeping typed text rather than a
	 * number lets trailing zeros such as 1.50 stay on screen. The var2 fields follow the same
	 * rules for the second operand.
	 */
	public String var1Num = "";
	public String var1Dot = "";
	public String var1Dec = "";
	public String var2Num = "";
	public String var2Dot = "";
	public String var2Dec = "";
	public String var1Percent = "";
	public String var2Percent = "";
	/**
	 * Memory register in the same three-piece form. An empty memNum means memory is empty, which
	 * is what MR tests and what M+ and M- replace with 0.0 before adding.
	 */
	public String memNum = "";
	public String memDot = "";
	public String memDec = "";
	/**
	 * Pending operator: "+", "-", "x" or the division token, or empty while only the first operand
	 * is being entered.
	 */
	public String oper = "";
	/**
	 * Last computed value; it is saved across recreation, and its Double.toString text is what
	 * gets split back into the var1 pieces.
	 */
	public Double finalResult = 0.0;
	public Double memResult = 0.0;
	/**
	 * Display text. Each click first reloads it from textView1 and handlers then rewrite it;
	 * fitDisplayText is what pushes it back to the view.
	 */
	public String disp = "";
	/**
	 * 1 after a result from =, square root, a function key or a power. A digit, dot or backspace
	 * then clears all operands first, while an operator clears only the flag, so the result
	 * becomes the left operand of the next step.
	 */
	public Integer equalPressed = 0;
	/**
	 * Base stored by the XY key. While it is non-zero, = with no operator raises it to the current
	 * first operand, so a base of exactly 0 cannot be told apart from no pending power.
	 */
	public Double powerBase = 0.0;
	/**
	 * Results above maxValue or below minValue (plus or minus 1e16) are shown in Double.toString
	 * form, e.g. 2.0E16, and the operands are then reset to 0.
	 */
	public Double maxValue = 10000000000000000D;
	public Double minValue = -10000000000000000D;
	/**
	 * Rounding scale for every result, read by loadPreferences; it has no initial value, so
	 * loadPreferences must run before any calculation.
	 */
	public Integer decimalPlaces;
	/**
	 * 1 for the portrait root layout and 2 for landscape. onWindowFocusChanged sets it and
	 * fitDisplayText reads it to pick the shrink factor.
	 */
	public Integer layoutMode;
	private InterstitialAd interstitialAd;

	/**
	 * Pixel heights recorded by scaleViewTree while it scales the layout, used afterwards to size
	 * the display and memory fonts.
	 */
	public static Integer textView1Height;
	public static Integer textView2Height;

	@Override
	public void onBackPressed() {
		// Shows the ad only if its load has finished. interstitialAd is created in onCreate, so
		// this relies on onCreate having run first.
		showInterstitialAd();
		super.onBackPressed();
	}

	// preference location
	private void loadPreferences() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The setting is stored as a string, so it is parsed. Both the default "0" and an explicit
		// 0 end up as 14 places.
		decimalPlaces = Integer.valueOf(sharedPrefs.getString("decimalNumber", "0"));

		if (decimalPlaces == 0) {
			decimalPlaces = 14;
		}

		// NumberFormat's default cap on fraction digits would cut 0.33333333333333 to 0.333.
		// Raising the cap to 40 lets the display show every place that rounding kept.
		numberFormat.setMaximumFractionDigits(40);
	}

	/**
	 * Creates the interstitial and starts an asynchronous load. showInterstitialAd checks
	 * isLoaded, so a back press before the load completes shows nothing.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Formatted memory value shown after "MEM " in textView2. It is saved separately so the label
	 * can be restored without reformatting.
	 */
	public String memDisplay;
	/**
	 * The US locale gives "." as the decimal separator and "," for grouping, matching the "." used
	 * in the operand pieces; e.g. 1234.5 formats as 1,234.5.
	 */
	public NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

	/**
	 * Only large, low-density screens get bigger text. Digits and the main operators go to 80sp,
	 * while the clear, memory, percent and root labels go to 40sp; other keys keep their layout
	 * sizes.
	 */
	public void enlargeButtonText() {
		// larger button text on big low-density screens
		double size = 16;
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// The diagonal in inches is the pixel diagonal over xdpi. A 1280x800 screen at xdpi 160
		// gives about 1509 / 160 = 9.4, which passes the check below when scaledDensity is at most
		// 1.
		double height = Math.sqrt(dm.heightPixels * dm.heightPixels + dm.widthPixels * dm.widthPixels)
				/ dm.xdpi;
		if (dm.scaledDensity <= 1 && height > 7) {
			((TextView) findViewById(R.id.Button1)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button2)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button3)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button4)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button5)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button6)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button7)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button8)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.button9)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button0)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.Button00)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.ButtonDot)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.ButtonDivide))
					.setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.ButtonMultiply)).setTextSize(
					(float) (size * 5));
			((TextView) findViewById(R.id.ButtonPlus)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.ButtonMinus))
					.setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.buttonEqual)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.button_clear)).setTextSize((float) (size * 2.5));
			((TextView) findViewById(R.id.ButtonDelete)).setTextSize((float) (size * 5));
			((TextView) findViewById(R.id.ButtonMemClear)).setTextSize(
					(float) (size * 2.5));
			((TextView) findViewById(R.id.ButtonMemRecall)).setTextSize(
					(float) (size * 2.5));
			((TextView) findViewById(R.id.ButtonMemPlus)).setTextSize(
					(float) (size * 2.5));
			((TextView) findViewById(R.id.ButtonMemMinus)).setTextSize(
					(float) (size * 2.5));
			((TextView) findViewById(R.id.ButtonPercentage)).setTextSize(
					(float) (size * 2.5));
			((TextView) findViewById(R.id.ButtonRAD)).setTextSize((float) (size * 2.5));
		}
	}

	/**
	 * Sizes textView1 and fills it from disp, where a width of -1 means the screen width. The font
	 * starts at 60% of the height, converted from pixels to sp minus 1: a height of 200 px at
	 * scaledDensity 2 gives 120 / 2 - 1 = 59sp. If the measured text is wider than 95% of the
	 * width, the size drops to 70% of half the height in portrait or 90% in landscape, which is
	 * 34sp or 44sp in that example.
	 */
	public void fitDisplayText(Integer width, Integer height) {

		// An empty disp leaves the view untouched.
		if (!disp.equals("")) {
			// dynamically shrink TextView1
			TextView txtView1 = ((TextView) findViewById(R.id.textView1));
			float pxSize = 0.6f * height; // Size of text ~ 60%

			// convert PX to SP
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();

			if (width < 0) {
				width = dm.widthPixels;
			}

			float sp2pxFactor = dm.scaledDensity;
			txtView1.setTextSize((pxSize / sp2pxFactor) - 1);

			// Measures disp with a copy of the view's paint, so the size just set is used; pct is
			// the text width as a percentage of the available width.
			Paint paint = new Paint(txtView1.getPaint());
			Rect bounds = new Rect();
			bounds.setEmpty();
			paint.getTextBounds(disp, 0, disp.length(), bounds);

			double pct = ((float) bounds.width() / width) * 100;
			// Tolerance 95%
			if (pct > 95) {
				float percentage = 0.7f;

				if (layoutMode == 1) {
					// PORTRAIT
				} else if (layoutMode == 2) {
					// LANDSCAPE
					percentage = 0.9f;
				}

				pxSize = percentage * height / 2;
				txtView1.setTextSize((pxSize / sp2pxFactor) - 1);
				// textShrunk is only ever set to 1 in this class, so after one overflow the 60%
				// size is no longer re-applied by the branch below.
				textShrunk = 1;
			} else if (textShrunk == 0) {
				pxSize = 0.6f * height;
				txtView1.setTextSize((pxSize / sp2pxFactor) - 1);
			}

			// ***set display***
			if (oper.equals("")) {
				if (var1Num.equals("")) {
					txtView1.setText("0");
				} else if (disp.indexOf("E") > -1) {
					Spannable wordtoSpan = new SpannableString(disp);
					wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ltblue)),
							disp.indexOf("E"), disp.indexOf("E") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					txtView1.setText(wordtoSpan);
				} else {
					txtView1.setText(disp);
				}
			} else if (disp.indexOf(oper) > -1) {
				if (oper.equals("-")) {
					Spannable wordtoSpan = new SpannableString(disp);
					wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ltblue)),
							disp.indexOf(" - "), disp.indexOf(" - ") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					txtView1.setText(wordtoSpan);
				} else {
					Spannable wordtoSpan = new SpannableString(disp);
					wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ltblue)),
							disp.indexOf(oper), disp.indexOf(oper) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					txtView1.setText(wordtoSpan);
				}
			}
		}
	}

	/**
	 * 0 until fitDisplayText first has to shrink the text, then 1.
	 */
	public Integer textShrunk = 0;

	public void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Single click handler for every key: it maps the view id to a token, then runs the handlers
	 * below. Each handler tests a different token, so only one acts on a click. At the end the
	 * display is always refitted and written back.
	 */
	public void buttonClicked(View v) {
		TextView textView1 = ((TextView) findViewById(R.id.textView1));
		// disp is reloaded from what the screen shows, so handlers that append to it, such as
		// percent, build on the visible text.
		disp = textView1.getText().toString();

		TextView textView2 = ((TextView) findViewById(R.id.textView2));
		String btn = "";

		// numbers
		if (v.getId() == R.id.Button1) {
			btn = "1";
		} else if (v.getId() == R.id.Button2) {
			btn = "2";
		} else if (v.getId() == R.id.Button3) {
			btn = "3";
		} else if (v.getId() == R.id.Button4) {
			btn = "4";
		} else if (v.getId() == R.id.Button5) {
			btn = "5";
		} else if (v.getId() == R.id.Button6) {
			btn = "6";
		} else if (v.getId() == R.id.Button7) {
			btn = "7";
		} else if (v.getId() == R.id.Button8) {
			btn = "8";
		} else if (v.getId() == R.id.button9) {
			btn = "9";
		} else if (v.getId() == R.id.Button0) {
			btn = "0";
		} else if (v.getId() == R.id.Button00) {
			btn = "00";
		} else if (v.getId() == R.id.buttonEqual) {
			btn = "=";
		}

		// dot
		else if (v.getId() == R.id.ButtonDot) {
			btn = ".";
		}

		// operators
		else if (v.getId() == R.id.ButtonDivide) {
			btn = "\u00F7";
		} else if (v.getId() == R.id.ButtonMultiply) {
			btn = "x";
		} else if (v.getId() == R.id.ButtonPlus) {
			btn = "+";
		} else if (v.getId() == R.id.ButtonMinus) {
			btn = "-";
		}

		// delete
		else if (v.getId() == R.id.button_clear) {
			btn = "CLR";
		} else if (v.getId() == R.id.ButtonDelete) {
			btn = "C";
		}

		// memory
		else if (v.getId() == R.id.ButtonMemRecall) {
			btn = "MR";
		} else if (v.getId() == R.id.ButtonMemClear) {
			btn = "MC";
		} else if (v.getId() == R.id.ButtonMemPlus) {
			btn = "M+";
		} else if (v.getId() == R.id.ButtonMemMinus) {
			btn = "M-";
		}

		// percent
		else if (v.getId() == R.id.ButtonPercentage) {
			btn = "%";
		}

		// trigonometry
		else if (v.getId() == R.id.ButtonRAD) {
			btn = "RAD";
		} else if (v.getId() == R.id.ButtonSin) {
			btn = "SIN";
		} else if (v.getId() == R.id.buttonCos) {
			btn = "COS";
		} else if (v.getId() == R.id.buttonTan) {
			btn = "TAN";
		} else if (v.getId() == R.id.ButtonSinh) {
			btn = "SINH";
		} else if (v.getId() == R.id.ButtonCosh) {
			btn = "COSH";
		} else if (v.getId() == R.id.ButtonTanh) {
			btn = "TANH";
		} else if (v.getId() == R.id.ButtonOnePerX) {
			btn = "1/X";
		} else if (v.getId() == R.id.ButtonXfact) {
			btn = "X!";
		} else if (v.getId() == R.id.ButtonX2) {
			btn = "X2";
		} else if (v.getId() == R.id.ButtonX3) {
			btn = "X3";
		} else if (v.getId() == R.id.Button10x) {
			btn = "10X";
		} else if (v.getId() == R.id.ButtonLn) {
			btn = "LN";
		} else if (v.getId() == R.id.ButtonLog10) {
			btn = "LOG10";
		} else if (v.getId() == R.id.buttonXY) {
			btn = "XY";
		}

		// numbers
		if (btn.equals("1") || btn.equals("2") || btn.equals("3") || btn.equals("4") || btn.equals("5")
				|| btn.equals("6") || btn.equals("7") || btn.equals("8") || btn.equals("9") || btn.equals("0")
				|| btn.equals("00")) {
			// After a result, typing a digit starts a new calculation instead of appending to the
			// result's digits.
			if (equalPressed == 1) {
				// restart
				equalPressed = 0;
				var1Num = "";
				var1Dot = "";
				var1Dec = "";
				var2Num = "";
				var2Dot = "";
				var2Dec = "";
				var1Percent = "";
				var2Percent = "";
				oper = "";
			}

			if (oper.equals("")) {
				// var1Num
				if (var1Num.equals("")) {
					// The first digit is formatted through Long.parseLong, so "00" shows as 0
					// while var1Num keeps "00". The extra zeros vanish from the display on the
					// next digit: "005" shows 5.
					var1Num = var1Num + btn;
					disp = numberFormat.format(Long.parseLong(var1Num));
				} else if (!var1Num.equals("") && var1Dot.equals("") && var1Percent.equals("")) {
					if (var1Num.length() >= maxDigits) {
						Toast.makeText(getApplicationContext(), "Maximum digits allowed (" + maxDigits + ")",
								Toast.LENGTH_SHORT).show();
					} else {
						var1Num = var1Num + btn;
						disp = numberFormat.format(Long.parseLong(var1Num));
					}
				} else if (var1Dot.equals(".")) {
					// trailing dot
					if (var1Dec.equals("") && var1Percent.equals("")) {
						// The first fraction digit is stored as typed and shown raw after the
						// formatted integer part, so 12.0 stays visible. From here on the limit
						// counts integer and fraction characters together.
						var1Dec = btn;
						if (var1Num.equals("")) {
							var1Num = "0";
						}
						disp = numberFormat.format(Long.parseLong(var1Num)) + "" + var1Dot + "" + var1Dec;
					} else if ((var1Dec.length() + var1Num.length()) >= maxDigits) {
						Toast.makeText(getApplicationContext(), "Maximum digits allowed (" + maxDigits + ")",
								Toast.LENGTH_SHORT).show();
					} else if (var1Percent.equals("")) {
						var1Dec = var1Dec + btn;
						if (var1Num.equals("")) {
							var1Num = "0";
						}
						disp = numberFormat.format(Long.parseLong(var1Num)) + "" + var1Dot + "" + var1Dec;
					}
				}

			} else {
				// var2Num
				if (var2Num.equals("")) {
					// The second operand follows the same rules. Its display is rebuilt by
					// updateDisplay because the first operand and the operator must appear in
					// front of it.
					var2Num = btn;

					updateDisplay();
				} else if (!var2Num.equals("") && var2Dot.equals("") && var2Percent.equals("")) {
					if (var2Num.length() >= maxDigits) {
						Toast.makeText(getApplicationContext(), "Maximum digits allowed (" + maxDigits + ")",
								Toast.LENGTH_SHORT).show();
					} else {
						var2Num = var2Num + btn;

						updateDisplay();
					}
				} else if (var2Dot.equals(".")) {
					if (var2Dec.equals("") && var2Percent.equals("")) {
						var2Dec = btn;
						if (var2Num.equals("")) {
							var2Num = "0";
						}

						updateDisplay();
					} else if (var2Dec.length() + var2Num.length() >= maxDigits) {
						Toast.makeText(getApplicationContext(), "Maximum digits allowed (" + maxDigits + ")",
								Toast.LENGTH_SHORT).show();
					} else if (var2Percent.equals("")) {
						var2Dec = var2Dec + btn;

						if (var2Num.equals("")) {
							var2Num = "0";
						}

						updateDisplay();
					}
				}
			}
		}

		// DOT HERE
		if (btn.equals(".")) {
			// A dot after a result starts a new number. A dot is refused when the operand already
			// has one, carries a percent or is only a minus sign. A leading dot becomes "0.", so
			// pressing dot then 5 leaves var1Num "0" and var1Dec "5".
			if (oper.equals("")) {
				if (equalPressed == 1) {
					// restart
					equalPressed = 0;
					var1Num = "";
					var1Dot = "";
					var1Dec = "";
					var2Num = "";
					var2Dot = "";
					var2Dec = "";
					var1Percent = "";
					var2Percent = "";
					oper = "";
				}

				if (var1Dot.equals("") && var1Percent.equals("") && !var1Num.equals("-")) {
					var1Dot = btn;
					if (var1Num.equals("")) {
						var1Num = "0";
					}

					updateDisplay();
				}
			} else {
				// The second operand has no minus-only state, because "-" pressed after a first
				// operand is taken as the operator.
				if (var2Dot.equals("") && var2Percent.equals("")) {
					if (var2Num.equals("")) {
						var2Num = "0";
					}
					var2Dot = btn;

					updateDisplay();
				}

			}
		}

		// OPERATORS:
		// special case for minus:
		if (btn.equals("-") && var1Num.equals("")) {
			// A minus with no first operand starts a negative number instead of acting as an
			// operator. The sign is stored in var1Num and digits are appended after it.
			var1Num = btn;
			disp = btn;
		} else if (btn.equals("+") || btn.equals("-") || btn.equals("x") || btn.equals("\u00F7")) {
			// Clearing only the flag lets a result feed the next operation: 2 + 3 = then x 4 works
			// on 5.
			if (equalPressed == 1) {
				equalPressed = 0;
			}

			// Operators need a real first operand, so an empty or minus-only var1Num ignores them.
			if (!var1Num.equals("") && !var1Num.equals("-")) {
				if (oper.equals("")) {
					oper = btn;
					// A trailing dot with no fraction digits is dropped, so "5." followed by +
					// shows "5 + ".
					if (var1Dec.equals("")) {
						if (!var1Dot.equals("")) {
							var1Dot = "";
						}
					}

					updateDisplay();
				} else if (var2Num.equals("")) {
					// With no second operand yet, a new operator replaces the pending one: 5 +
					// then x gives 5 x.
					oper = btn;

					updateDisplay();
				} else if (!var2Num.equals("")) {
					// there is somethings in all fields
					Double result = 0.0;

					// Both operands are present, so the pending operation is evaluated first and
					// its result becomes the left operand of the new operator: 2 + 3 + gives 5 +.
					Double resultVar1 = 0.0;
					Double resultVar2 = 0.0;

					// Percent rules: a first-operand percent divides that operand by 100.
					// Otherwise a second-operand percent divides the second operand by 100 for x
					// and division, so 200 x 10% = 20. For + and - it becomes a share of the first
					// operand, so 200 + 10% adds 20 to give 220. The percent handler sets
					// var2Percent only when var1Percent is empty, so at most one rule applies.
					if (oper.equals("+") || oper.equals("-") || oper.equals("x") || oper.equals("\u00F7")) {
						resultVar1 = Double.parseDouble(var1Num + var1Dot + var1Dec);
						// Operands are rebuilt by joining their pieces, e.g. "-12" + "." + "5"
						// parses to -12.5.
						resultVar2 = Double.parseDouble(var2Num + var2Dot + var2Dec);
						if (!var1Percent.equals("")) {
							resultVar1 = resultVar1 / 100; // VAR1%
						} else if (!var2Percent.equals("")) {
							if (oper.equals("x") || oper.equals("\u00F7")) {
								resultVar2 = resultVar2 / 100;
							} else if (oper.equals("+") || oper.equals("-")) {
								resultVar2 = (resultVar1 * resultVar2) / 100;
							}
						}
					}

					if (oper.equals("+")) {
						result = resultVar1 + resultVar2;
					}

					if (oper.equals("-")) {
						result = resultVar1 - resultVar2;
					}

					if (oper.equals("x")) {
						result = resultVar1 * resultVar2;
					}

					if (oper.equals("\u00F7")) {
						// Dividing by zero gives Infinity, or NaN for 0 / 0; the range check below
						// turns these into the Infinity text or Error.
						result = resultVar1 / resultVar2;
					}

					// new BigDecimal(double) rejects infinite and NaN values, so rounding is
					// skipped for them. HALF_UP at decimalPlaces turns 1/3 into 0.33333333333333
					// with the default of 14 places, or 2/3 into 0.67 with 2.
					if (Double.isInfinite(result)) {
						// Infinity
					} else if (result.isNaN()) {
						// Not a number
					} else {
						if (decimalPlaces == 0) {
							decimalPlaces = 14;
						}
						BigDecimal bd = new BigDecimal(result);
						bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
						result = bd.doubleValue();
					}

					// The operands are copied before being overwritten, so the history entry
					// describes the calculation that gave this result.
					lastVar1Num = var1Num;
					lastVar1Dot = var1Dot;
					lastVar1Dec = var1Dec;
					lastVar2Num = var2Num;
					lastVar2Dot = var2Dot;
					lastVar2Dec = var2Dec;
					lastVar1Percent = var1Percent;
					lastVar2Percent = var2Percent;
					lastOper = oper;

					finalResult = result;

					String disp2 = finalResult.toString();
					// The new operator is pending at once, ready for the second operand of the
					// chained step.
					oper = btn;

					// ***RESULT (var1Num)
					if (Double.isInfinite(result) || result.isNaN()) {
						var1Num = "0";
						var1Dot = "";
						var1Dec = "";
					} else {
						// The result is split into var1 pieces from its Double.toString text. 12.5
						// gives Num "12", Dot "." and Dec "5", while 3.0 gives Num "3" with no
						// dot. Large or small magnitudes use exponent form, so 12345678.0 becomes
						// Num "1" and Dec "2345678E7". Joining the pieces still parses back to the
						// same value.
						if (!disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
							var1Dot = ".";
						} else {
							var1Dot = "";
						}

						if (disp2.indexOf(".") == -1) {
							var1Num = "";
						} else {
							var1Num = disp2.substring(0, disp2.indexOf("."));
						}

						if (disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
							var1Dec = "";
						} else {
							var1Dec = disp2.substring(disp2.indexOf(".") + 1, disp2.length());
						}
					}
					// The second operand and both percent flags are used up by the calculation.
					var2Num = "";
					var2Dot = "";
					var2Dec = "";
					var1Percent = "";
					var2Percent = "";

					// Out-of-range or undefined results: NaN shows "Error" without a history
					// entry. Infinities and values beyond 1e16 are shown in Double.toString form
					// (Infinity, 2.0E16) and logged. Either way the calculator resets to 0 with no
					// pending operator.
					if (result > maxValue || result < minValue || result.isNaN() || result.isInfinite()) {
						if (result.isNaN()) {
							disp = "Error";
						} else {
							disp = finalResult.toString(); // must be full decimal
															// places

							historyLogger.addEntry(lastVar1Num, lastVar1Dot, lastVar1Dec, lastVar2Num, lastVar2Dot,
									lastVar2Dec, lastVar1Percent, lastVar2Percent, lastOper, numberFormat.format(Double
											.parseDouble(lastVar1Num + lastVar1Dot + lastVar1Dec))
											+ lastVar1Percent
											+ " "
											+ lastOper
											+ " "
											+ numberFormat.format(Double.parseDouble(lastVar2Num + lastVar2Dot
													+ lastVar2Dec))
											+ lastVar2Percent
											+ " = "
											+ disp); // append
														// to
														// file
						}

						var1Num = "0";
						var1Dot = "";
						var1Dec = "";
						var2Num = "";
						var2Dot = "";
						var2Dec = "";
						var1Percent = "";
						var2Percent = "";
						oper = "";
					} else {
						// display result
						disp = numberFormat.format(finalResult);

						// The history line is built from the snapshot before disp gets the new
						// operator appended, so it ends "= 5" while the screen shows "5 + ".
						historyLogger.addEntry(lastVar1Num, lastVar1Dot, lastVar1Dec, lastVar2Num, lastVar2Dot,
								lastVar2Dec, lastVar1Percent, lastVar2Percent, lastOper, numberFormat.format(Double
										.parseDouble(lastVar1Num + lastVar1Dot + lastVar1Dec))
										+ lastVar1Percent
										+ " "
										+ lastOper
										+ " "
										+ numberFormat.format(Double.parseDouble(lastVar2Num + lastVar2Dot
												+ lastVar2Dec)) + lastVar2Percent + " = " + disp); // append
																									// to
																									// file
						disp = disp + " " + btn + " ";
					}
				}
			}
		}

		// EQUALS
		else if (btn.equals("=")) {
			// = needs a complete expression. The arithmetic, rounding, history and splitting steps
			// match the chained-operator case, except that the operator is cleared and
			// equalPressed is set, so the next digit starts over.
			if (!var1Num.equals("") && !oper.equals("") && !var2Num.equals("")) {
				Double result = 0.0;

				Double resultVar1 = 0.0;
				Double resultVar2 = 0.0;

				if (oper.equals("+") || oper.equals("-") || oper.equals("x") || oper.equals("\u00F7")) {
					resultVar1 = Double.parseDouble(var1Num + var1Dot + var1Dec);
					resultVar2 = Double.parseDouble(var2Num + var2Dot + var2Dec);

					if (!var1Percent.equals("")) {
						resultVar1 = resultVar1 / 100; // VAR1%
					}
					else if (!var2Percent.equals("")) {
						if (oper.equals("x") || oper.equals("\u00F7")) {
							resultVar2 = resultVar2 / 100; // VAR1x(VAR2%) or
															// VAR1/(VAR2%)
						} else if (oper.equals("+") || oper.equals("-")) {
							resultVar2 = (resultVar1 * resultVar2) / 100; // VAR1+(VAR1xVAR2%)
																			// or
																			// VAR1-(VAR1xVAR2%)
						}
					}
				}

				if (oper.equals("+")) {
					result = resultVar1 + resultVar2;
				}

				if (oper.equals("-")) {
					result = resultVar1 - resultVar2;
				}

				if (oper.equals("x")) {
					result = resultVar1 * resultVar2;
				}

				if (oper.equals("\u00F7")) {
					result = resultVar1 / resultVar2;
				}

				if (Double.isInfinite(result)) {
					// Infinity
				} else if (result.isNaN()) {
					// Not a number
				} else {
					if (decimalPlaces == 0) {
						decimalPlaces = 14;
					}
					BigDecimal bd = new BigDecimal(result);
					bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
					result = bd.doubleValue();
				}

				lastVar1Num = var1Num;
				lastVar1Dot = var1Dot;
				lastVar1Dec = var1Dec;
				lastVar2Num = var2Num;
				lastVar2Dot = var2Dot;
				lastVar2Dec = var2Dec;
				lastVar1Percent = var1Percent;
				lastVar2Percent = var2Percent;
				lastOper = oper;

				finalResult = result;

				String disp2 = finalResult.toString();
				// With oper cleared before the split, the first operand alone holds the result.
				oper = "";

				// ***RESULT (var1Num)
				if (Double.isInfinite(result) || result.isNaN()) {
					var1Num = "0";
					var1Dot = "";
					var1Dec = "";
				} else {
					// ***RESULT (var1Num)

					if (!disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
						var1Dot = ".";
					} else {
						var1Dot = "";
					}

					if (disp2.indexOf(".") == -1) {
						var1Num = "";
					} else {
						var1Num = disp2.substring(0, disp2.indexOf("."));
					}

					if (disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
						var1Dec = "";
					} else {
						var1Dec = disp2.substring(disp2.indexOf(".") + 1, disp2.length());
					}
				}
				var2Num = "";
				var2Dot = "";
				var2Dec = "";
				var1Percent = "";
				var2Percent = "";

				// Same range handling as the chained case. oper is already empty here, so only the
				// operand pieces are reset.
				if (result > maxValue || result < minValue || result.isNaN() || result.isInfinite()) {
					if (result.isNaN()) {
						disp = "Error";
					} else {
						disp = finalResult.toString(); // must be full decimal
														// places

						historyLogger.addEntry(lastVar1Num, lastVar1Dot, lastVar1Dec, lastVar2Num, lastVar2Dot,
								lastVar2Dec, lastVar1Percent, lastVar2Percent, lastOper, numberFormat.format(Double
										.parseDouble(lastVar1Num + lastVar1Dot + lastVar1Dec))
										+ lastVar1Percent
										+ " "
										+ lastOper
										+ " "
										+ numberFormat.format(Double.parseDouble(lastVar2Num + lastVar2Dot
												+ lastVar2Dec)) + lastVar2Percent + " = " + disp); // append
																									// to
																									// file
					}

					var1Num = "0";
					var1Dot = "";
					var1Dec = "";
					var2Num = "";
					var2Dot = "";
					var2Dec = "";
					var1Percent = "";
					var2Percent = "";
				} else {
					// display result
					disp = numberFormat.format(finalResult);

					historyLogger.addEntry(lastVar1Num, lastVar1Dot, lastVar1Dec, lastVar2Num, lastVar2Dot,
							lastVar2Dec, lastVar1Percent, lastVar2Percent, lastOper, numberFormat.format(Double
									.parseDouble(lastVar1Num + lastVar1Dot + lastVar1Dec))
									+ lastVar1Percent
									+ " "
									+ lastOper
									+ " "
									+ numberFormat.format(Double.parseDouble(lastVar2Num + lastVar2Dot
											+ lastVar2Dec)) + lastVar2Percent + " = " + disp); // append
																								// to
																								// file
				}
				// Resetting powerBase stops an old XY base from firing on a later = that has no
				// operator.
				equalPressed = 1;
				powerBase = 0.0; // reset

				// POWER OF X:
			} else if ((!powerBase.isNaN() || !powerBase.isInfinite())) {
				// Reached when = has no full expression. With a stored XY base, the current first
				// operand is the exponent. For 2, XY, 3, = the XY key stores 2 and sets
				// equalPressed, so typing 3 starts a fresh operand and = computes pow(2, 3) = 8.
				if (powerBase != 0) {
					if (!var1Num.equals("") && !var1Num.equals("-") && oper.equals("")) {
						Double result = 0.0;
						Double num1 = 0.0;

						num1 = Double.parseDouble(var1Num + var1Dot + var1Dec);
						result = Math.pow(powerBase, num1);
						powerBase = 0.0;
						// A NaN or infinite power, such as a negative base with exponent 0.5,
						// shows Error and resets everything.
						if (result.isNaN() || result.isInfinite()) {
							disp = "Error";

							var1Num = "0";
							var1Dot = "";
							var1Dec = "";
							var2Num = "";
							var2Dot = "";
							var2Dec = "";
							var1Percent = "";
							var2Percent = "";
							oper = "";
						} else {
							if (Double.isInfinite(result) || result.isNaN()) {
								// Not a number
							} else {
								// No zero check is needed here, because every assignment to
								// decimalPlaces maps 0 to 14.
								BigDecimal bd = new BigDecimal(result);
								bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
								result = bd.doubleValue();
							}

							finalResult = result;

							String disp2 = finalResult.toString();

							if (disp2.indexOf(".") == -1) {
								var1Num = "";
							} else {
								var1Num = disp2.substring(0, disp2.indexOf("."));
							}

							if (disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
								var1Dec = "";
							} else {
								var1Dec = disp2.substring(disp2.indexOf(".") + 1, disp2.length());
							}

							if (!disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
								var1Dot = ".";
							} else {
								var1Dot = "";
							}

							disp = numberFormat.format(finalResult);
							equalPressed = 1;
							// An out-of-range power is first shown through updateDisplay, which
							// joins the split pieces back into exponent text such as 1.0E20; only
							// then are the operands reset to 0.
							if (result > maxValue || result < minValue) {
								updateDisplay();
								var1Num = "0";
								var1Dot = "";
								var1Dec = "";
								var2Num = "";
								var2Dot = "";
								var2Dec = "";
								var1Percent = "";
								var2Percent = "";
								oper = "";
							}
						}
					}
				}
			}
		}

		// DELETE CLEAR ALL
		else if (btn.equals("CLR")) {
			// CLR resets operands, result and a pending power but keeps memory.
			var1Num = "";
			var1Dot = "";
			var1Dec = "";
			var2Num = "";
			var2Dot = "";
			var2Dec = "";
			var1Percent = "";
			var2Percent = "";
			oper = "";
			finalResult = 0.0;
			powerBase = 0.0;

			disp = "0";

			equalPressed = 0;
		}

		// BACKSPACE
		if (btn.equals("C")) {
			// Backspace on a display of "0" or nothing changes no state.
			if (disp.equals("0") || disp.equals("")) { // THIS ERASES EVERYTHING
														// IF THE TEXTVIEW IS
														// SAYING 0 ***
				// clear first variable
				disp = "0";

			} else {
				// After a result, backspace clears the whole calculation instead of editing the
				// result's digits, leaving 0 on screen.
				if (equalPressed == 1) {
					// restart
					equalPressed = 0;
					var1Num = "";
					var1Dot = "";
					var1Dec = "";
					var2Num = "";
					var2Dot = "";
					var2Dec = "";
					var1Percent = "";
					var2Percent = "";
					oper = "";
				}

				// Backspace removes, in order, a percent sign, then fraction digits, then the dot,
				// then integer digits. Once the second operand is empty, the next press removes
				// the operator.
				if (oper.equals("")) { // if operator hasnt been pressed

					if (var1Num.equals("")) {
						disp = numberFormat.format(Long.parseLong("0"));
					} else if (!var1Num.equals("") && var1Dot.equals("")) {

						if (var1Percent.equals("")) {
							var1Num = var1Num.substring(0, var1Num.length() - 1);
							if (var1Num.equals("")) {
								// ensures that string isnt empty for parseLong
								disp = "0";

							} else {
								// The try covers var1Num left as just "-", e.g. after deleting 5
								// from -5. updateDisplay cannot parse "-", so the first operand is
								// cleared and 0 is shown.
								try {
									updateDisplay();
								} catch (NumberFormatException ex) { // handle your
																		// exception
									var1Num = "";
									var1Dot = "";
									var1Dec = "";

									updateDisplay();
								}
							}
						} else {
							// if percent exists
							var1Percent = "";
							updateDisplay();
						}
					} else if (var1Dot.equals(".")) {
						if (var1Dec.equals("")) {
							var1Dot = "";
							updateDisplay();
						} else {
							if (var1Percent.equals("")) {
								// Shortening a fraction that came from exponent text, such as
								// "2345678E7" to "2345678E", also makes parsing fail in
								// updateDisplay, and the first operand is then cleared.
								try {
									var1Dec = var1Dec.substring(0, var1Dec.length() - 1);
									updateDisplay();
								} catch (NumberFormatException ex) { // handle your
																		// exception
									var1Num = "";
									var1Dot = "";
									var1Dec = "";

									updateDisplay();
								}
							} else {
								var1Percent = "";
								updateDisplay();
							}
						}
					}
				} else {
					// With no second operand, backspace removes the operator and returns to
					// editing the first operand.
					if (var2Num.equals("")) {
						oper = "";
						updateDisplay();
					} else if (!var2Num.equals("") && var2Dot.equals("")) {
						if (var2Percent.equals("")) {
							var2Num = var2Num.substring(0, var2Num.length() - 1); // REMOVES
																					// last
																					// character
							if (var2Num.equals("")) {
								// ensures that string isn't empty for
								// parseLong
								updateDisplay();
							} else {
								updateDisplay();
							}
						} else {
							var2Percent = "";

							if (var2Num.equals("")) {
								updateDisplay();
							} else {
								updateDisplay();
							}
						}
					} else if (var2Dot.equals(".")) {
						// A dot with no digits after it is removed on its own, leaving the integer
						// part.
						if (var2Dec.equals("")) {
							var2Dot = "";
							updateDisplay();
						} else {
							if (var2Percent.equals("")) {
								var2Dec = var2Dec.substring(0, var2Dec.length() - 1);
							} else {
								var2Percent = "";
							}

							updateDisplay();
						}
					}
				}
			}
		}

		// MEMORY_PLUS
		if (btn.equals("M+") && !var1Num.equals("-") && oper.equals("") && !var1Num.equals("")) {
			// M+ and M- need a finished first operand and no pending operator; a percent sign on
			// var1 is not applied. An empty memory starts from 0.0. Memory 2.5 plus an entry of 4
			// gives 6.5, which is stored as "6", "." and "5".
			Double result = 0.0;

			Double resultVar1 = 0.0;
			Double resultVar2 = 0.0;

			if (memNum.equals("")) {
				memNum = "0";
				memDot = ".";
				memDec = "0";
			}
			resultVar2 = Double.parseDouble(memNum + memDot + memDec);
			resultVar1 = Double.parseDouble(var1Num + var1Dot + var1Dec);
			result = resultVar2 + resultVar1;
			memResult = result;

			String memResult2 = memResult.toString();

			// ***RESULT (memNum)
			if (!memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length()).equals("0")) {
				memDot = ".";
			} else {
				memDot = "";
			}

			if (memResult2.indexOf(".") == -1) {
				memNum = "";
			} else {
				memNum = memResult2.substring(0, memResult2.indexOf("."));
			}

			if (memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length()).equals("0")) {
				memDec = "";
			} else {
				memDec = memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length());
			}

			// The memory label is set directly here. The first operand then becomes 0, so the next
			// digits begin a new number.
			memDisplay = numberFormat.format(memResult);
			textView2.setText("MEM " + memDisplay);

			var1Num = "0";
			var1Dot = "";
			var1Dec = "";
			disp = var1Num;
		}

		// MEMORY_MINUS
		if (btn.equals("M-")) {
			// M- subtracts the first operand from memory, so memory 10 and an entry of 4 leave 6.
			if (oper.equals("") && !var1Num.equals("") && !var1Num.equals("-")) {
				Double result = 0.0;

				Double resultVar1 = 0.0;
				Double resultVar2 = 0.0;

				if (memNum.equals("")) {
					memNum = "0";
					memDot = ".";
					memDec = "0";
				}
				resultVar2 = Double.parseDouble(memNum + memDot + memDec);
				resultVar1 = Double.parseDouble(var1Num + var1Dot + var1Dec);
				result = resultVar2 - resultVar1;
				memResult = result;

				String memResult2 = memResult.toString();

				// ***RESULT (memNum)
				if (!memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length()).equals("0")) {
					memDot = ".";
				} else {
					memDot = "";
				}

				if (memResult2.indexOf(".") == -1) {
					memNum = "";
				} else {
					memNum = memResult2.substring(0, memResult2.indexOf("."));
				}

				if (memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length()).equals("0")) {
					memDec = "";
				} else {
					memDec = memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length());
				}

				memDisplay = numberFormat.format(memResult);
				textView2.setText("MEM " + memDisplay);

				var1Num = "0";
				var1Dot = "";
				var1Dec = "";

				disp = var1Num;
			}
		}

		// MEMORY_RECALL
		if (btn.equals("MR")) {
			// MR replaces the whole calculation with the memory value and does nothing while
			// memory is empty.
			if (!memNum.equals("")) {

				// Restart
				var1Num = "";
				var1Dot = "";
				var1Dec = "";
				var2Num = "";
				var2Dot = "";
				var2Dec = "";
				var1Percent = "";
				var2Percent = "";
				oper = "";

				var1Num = memNum;

				var1Dot = memDot;
				var1Dec = memDec;
				memResult = Double.parseDouble(var1Num + var1Dot + var1Dec);

				String memResult2 = memResult.toString();

				// Re-parsing and re-splitting through Double.toString gives the recalled pieces
				// the same form results have. equalPressed is left as it was, so unless it is
				// already 1, digits typed next extend the recalled number.
				if (!memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length()).equals("0")) {
					var1Dot = ".";
				} else {
					var1Dot = "";
				}

				if (memResult2.indexOf(".") == -1) {
					var1Num = "";
				} else {
					var1Num = memResult2.substring(0, memResult2.indexOf("."));
				}

				if (memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length()).equals("0")) {
					var1Dec = "";
				} else {
					var1Dec = memResult2.substring(memResult2.indexOf(".") + 1, memResult2.length());
				}

				disp = numberFormat.format(memResult);
			}
		}

		// SQUARE_ROOT
		if (btn.equals("RAD") && var2Num.equals("") && oper.equals("") && var1Percent.equals("") && !var1Num.equals("")
				&& !var1Num.equals("-")) {
			// The RAD key takes the square root of a lone first operand without a percent, and
			// sets equalPressed like =. For 2 it gives 1.4142135623731 at 14 places.
			Double result = 0.0;
			Double num1 = 0.0;
			num1 = Double.parseDouble(var1Num + var1Dot + var1Dec);

			// A negative input shows Error and sets the first operand to 0; other state, including
			// oper, is kept.
			if (num1 >= 0) {
				result = Math.sqrt(num1);

				if (Double.isInfinite(result)) {

				} else {
					BigDecimal bd = new BigDecimal(result);
					bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
					result = bd.doubleValue();
				}
				finalResult = result;

				String disp2 = finalResult.toString();

				if (disp2.indexOf(".") == -1) {
					var1Num = "";
				} else {
					var1Num = disp2.substring(0, disp2.indexOf("."));
				}

				if (disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
					var1Dec = "";
				} else {
					var1Dec = disp2.substring(disp2.indexOf(".") + 1, disp2.length());
				}

				if (!disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
					var1Dot = ".";
				} else {
					var1Dot = "";
				}
				disp = numberFormat.format(finalResult);
				equalPressed = 1;
			} else {
				disp = "Error";
				var1Num = "0";
				var1Dot = "";
				var1Dec = "";
			}
		}

		// ----START OF TRIGONOMETRY----
		if (btn.equals("SIN") || btn.equals("COS") || btn.equals("TAN") || btn.equals("SINH") || btn.equals("COSH")
				|| btn.equals("TANH") || btn.equals("1/X") || btn.equals("X!") || btn.equals("X2") || btn.equals("X3")
				|| btn.equals("10X") || btn.equals("LN") || btn.equals("LOG10") || btn.equals("XY")) {
			// Function keys act only on a lone first operand without a percent, and a successful
			// result sets equalPressed like =.
			if (var2Num.equals("") && oper.equals("") && var1Percent.equals("") && !var1Num.equals("")
					&& !var1Num.equals("-")) {
				Double result = 0.0;
				Double num1 = 0.0;
				num1 = Double.parseDouble(var1Num + var1Dot + var1Dec);

				boolean fact = false;
				// Trigonometric keys read the value in degrees, so SIN of 30 gives 0.5 after
				// rounding; the hyperbolic keys use the value as it is.
				if (btn.equals("SIN")) {
					result = Math.sin(Math.toRadians(num1));
				} else if (btn.equals("COS")) {
					result = Math.cos(Math.toRadians(num1));
				} else if (btn.equals("TAN")) {
					result = Math.tan(Math.toRadians(num1));
				} else if (btn.equals("SINH")) {
					result = Math.sinh(num1);
				} else if (btn.equals("COSH")) {
					result = Math.cosh(num1);
				} else if (btn.equals("TANH")) {
					result = Math.tanh(num1);
				} else if (btn.equals("1/X")) {
					result = (1 / num1);
				} else if (btn.equals("X!")) {
					// Factorial accepts 0 to 113 and multiplies 1 up to n in a double, so 5 gives
					// 120. Values outside that range set fact, so the shared error path shows
					// Error.
					if (num1 < 0 || num1 > 113) {
						fact = true;
					} else if (num1 == 0) {
						result = 1.0;
					} else {
						double n = 1;
						for (int i = 1; i <= num1; i++) {
							n = n * i;
						}

						result = n;
					}
				} else if (btn.equals("X2")) {
					result = (num1 * num1);
				} else if (btn.equals("X3")) {
					result = (num1 * num1 * num1);
				} else if (btn.equals("10X")) {
					result = Math.pow(10, num1);
				} else if (btn.equals("LN")) {
					result = Math.log(num1); // log base e
				} else if (btn.equals("LOG10")) {
					result = Math.log10(num1); // log base 10
				} else if (btn.equals("XY")) {
					// XY only stores the base. The operand stays on screen, and equalPressed is
					// set below, so the next digits type the exponent and = finishes the power.
					powerBase = num1;
					result = num1;
				}

				// Undefined results, such as LN of a negative number or 1/X of 0, show Error and
				// reset all operands.
				if (fact == true || result.isNaN() || result.isInfinite()) {
					disp = "Error";
					var1Num = "0";
					var1Dot = "";
					var1Dec = "";
					var2Num = "";
					var2Dot = "";
					var2Dec = "";
					var1Percent = "";
					var2Percent = "";
					oper = "";
				} else {

					if (Double.isInfinite(result) || result.isNaN()) {
						// Not a number
					} else {
						BigDecimal bd = new BigDecimal(result);
						bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
						result = bd.doubleValue();
					}
					finalResult = result;

					String disp2 = finalResult.toString();

					if (disp2.indexOf(".") == -1) {
						var1Num = "";
					} else {
						var1Num = disp2.substring(0, disp2.indexOf("."));
					}

					if (disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
						var1Dec = "";
					} else {
						var1Dec = disp2.substring(disp2.indexOf(".") + 1, disp2.length());
					}

					if (!disp2.substring(disp2.indexOf(".") + 1, disp2.length()).equals("0")) {
						var1Dot = ".";
					} else {
						var1Dot = "";
					}

					disp = numberFormat.format(finalResult);
					equalPressed = 1;
					// Out-of-range results are displayed through updateDisplay in exponent text,
					// then the calculator resets to 0.
					if (result > maxValue || result < minValue) {
						updateDisplay();
						var1Num = "0";
						var1Dot = "";
						var1Dec = "";
						var2Num = "";
						var2Dot = "";
						var2Dec = "";
						var1Percent = "";
						var2Percent = "";
						oper = "";
					}
				}
			}
		}
		// ---- END OF TRIGONOMETRY----

		// MEMORY_CLEAR
		if (btn.equals("MC")) {
			// MC empties only the memory pieces and their label. memResult and memDisplay keep
			// their old values, but MR does nothing while memNum is empty.
			memNum = "";
			memDot = "";
			memDec = "";
			textView2.setText("");
		}

		// PERCENTAGE
		if (btn.equals("%")) {
			// % is accepted for a lone first operand or for a present second operand, but not
			// directly after an operator. It is refused when the target operand ends in a bare dot
			// such as "5.", when a percent sign is already in place, or when the first operand is
			// only a minus sign.
			if ((var2Num.equals("") && oper.equals("")) || !var2Num.equals("")) { // VAR1%
																					// or
																					// VAR1x(VAR2%)
																					// or
																					// VAR1+(VAR1xVAR2%)
				if (!var2Num.equals("") && var1Percent.equals("") && var2Percent.equals("")) { // VAR2%
																								// cannot
																								// be
																								// preceded
																								// by
																								// another
																								// '%'
					if (var2Dec.equals("") && !var2Dot.equals("")) {
						// VAR2. invalid '%' to be added
					} else {
						// The sign is appended to the display that was read from the screen at the
						// start of the click.
						var2Percent = "%";

						disp = disp + btn;
					}
				} else if (var2Num.equals("") && !var1Num.equals("") && !var1Num.equals("-")
						&& var1Percent.equals("")) { // PLACE %
													// AT VAR1
					if (var1Dec.equals("") && !var1Dot.equals("")) {
						// VAR1. invalid '%' to be added
					} else {
						var1Percent = "%";
						disp = disp + btn;
					}
				}
			}
		}

		// Every click ends by writing disp to the screen and refitting its size, using textView1's
		// own width rather than the screen width used from onWindowFocusChanged.
		fitDisplayText(textView1.getWidth(), textView1.getHeight());
	}

	/**
	 * Rebuilds disp from the operand pieces without touching the screen. It throws
	 * NumberFormatException when var1Num is only "-", which the backspace handler catches.
	 */
	public void updateDisplay() {
		if (var1Num.equals("")) {
			disp = "0";
		}

		else if (!var1Num.equals("") && var2Num.equals("")) {
			if (var1Dec.equals("")) {
				disp = numberFormat.format(Double.parseDouble(var1Num)) + "" + var1Dot + "" + var1Percent;
			} else {
				// An all-zero fraction such as 1.00 would lose its zeros through the formatter, so
				// it is shown raw after the formatted integer part.
				if (Double.parseDouble(var1Dec) == 0) {
					disp = numberFormat.format(Double.parseDouble(var1Num)) + "" + var1Dot + "" + var1Dec
							+ var1Percent;
				} else {
					// Once an operator follows, a first operand with a non-zero fraction is
					// formatted as a whole number: 1234 . 50 shows "1,234.5 + ", but "1,234.50"
					// while no operator is set.
					if (!oper.equals("")) {
						disp = numberFormat.format(Double.parseDouble(var1Num + var1Dot + var1Dec)) + var1Percent;
					} else {
						disp = numberFormat.format(Double.parseDouble(var1Num)) + "" + var1Dot + "" + var1Dec
								+ var1Percent;
					}
				}
			}
			if (!oper.equals("")) {
				disp = disp + " " + oper + " ";
			}
		} else if (!var1Num.equals("") && !var2Num.equals("")) {
			// var1Num and var2Num both have stuff

			if (var1Dec.equals("") && var2Dec.equals("")) {
				// The second operand always shows its formatted integer part followed by its raw
				// dot, fraction and percent, so typed zeros such as 3.10 stay visible.
				disp = numberFormat.format(Double.parseDouble(var1Num)) + "" + var1Dot + "" + var1Percent + " " + oper
						+ " " + numberFormat.format(Double.parseDouble(var2Num)) + var2Dot + var2Percent;
			} else if (!var1Dec.equals("") && var2Dec.equals("")) {
				disp = numberFormat.format(Double.parseDouble(var1Num + var1Dot + var1Dec)) + var1Percent + " " + oper
						+ " " + numberFormat.format(Double.parseDouble(var2Num)) + var2Dot + var2Percent;
			} else if (var1Dec.equals("") && !var2Dec.equals("")) {
				if (Double.parseDouble(var2Dec) == 0) {
					disp = numberFormat.format(Double.parseDouble(var1Num)) + "" + var1Dot + "" + var1Percent + " "
							+ oper + " " + numberFormat.format(Double.parseDouble(var2Num)) + var2Dot + var2Dec
							+ var2Percent;
				} else {
					disp = numberFormat.format(Double.parseDouble(var1Num)) + "" + var1Dot + "" + var1Percent + " "
							+ oper + " " + numberFormat.format(Double.parseDouble(var2Num)) + var2Dot + var2Dec
							+ var2Percent;
				}
			} else if (!var1Dec.equals("") && !var2Dec.equals("")) {
				if (Double.parseDouble(var2Dec) == 0) {
					disp = numberFormat.format(Double.parseDouble(var1Num + var1Dot + var1Dec)) + var1Percent + " "
							+ oper + " " + numberFormat.format(Double.parseDouble(var2Num)) + var2Dot + var2Dec
							+ var2Percent;
				} else {
					disp = numberFormat.format(Double.parseDouble(var1Num + var1Dot + var1Dec)) + var1Percent + " "
							+ oper + " " + numberFormat.format(Double.parseDouble(var2Num)) + var2Dot + var2Dec
							+ var2Percent;
				}
			}
		}
	}

	/**
	 * Recursively scales the fixed sizes of a view and all its descendants. Widths use
	 * factorwidth, while heights, margins and padding use factorheight; MATCH_PARENT and
	 * WRAP_CONTENT sizes are left alone. Multiplying an int field by a float truncates, so 101 x
	 * 1.37 becomes 138.
	 */
	public static void scaleViewTree(final View view, float factorheight, final float factorwidth,
			final int parentWidth, final int parentHeight) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
				&& layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			layoutParams.width *= factorwidth;
		}

		if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
				&& layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// The two root layouts get at least parentHeight, so a root scaled to 1600 px inside a
			// 1920 px container is set to 1920.
			if (view.getId() == R.id.contents || view.getId() == R.id.contentsL) {
				if (parentHeight > (layoutParams.height * factorheight)) {
					layoutParams.height = parentHeight;
				} else {
					layoutParams.height *= factorheight;
				}
			} else {
				layoutParams.height *= factorheight;
			}
		}

		// The display heights are captured after scaling, which is why fitDisplayText and
		// fitMemoryText must run after fitViewTo.
		if (view.getId() == R.id.textView1) {
			textView1Height = layoutParams.height;
		} else if (view.getId() == R.id.textView2) {
			textView2Height = layoutParams.height;
		}

		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
			marginParams.leftMargin *= factorheight;
			marginParams.rightMargin *= factorheight;
			marginParams.topMargin *= factorheight;
			marginParams.bottomMargin *= factorheight;
		}

		// setLayoutParams makes the view lay out again with the changed sizes and margins.
		view.setLayoutParams(layoutParams);
		view.setPadding((int) (view.getPaddingLeft() * factorheight), (int) (view.getPaddingTop() * factorheight),
				(int) (view.getPaddingRight() * factorheight), (int) (view.getPaddingBottom() * factorheight));

		if (view instanceof ViewGroup) {
			ViewGroup groupView = (ViewGroup) view;
			int cCount = groupView.getChildCount();
			for (int i = 0; i < cCount; i++) {
				scaleViewTree(groupView.getChildAt(i), factorheight, factorwidth, parentWidth, parentHeight);
			}
		}
	}

	/**
	 * Scales a root layout to its container, using the container size over the view's current size
	 * as the factors.
	 */
	private void fitViewTo(View view, View fillscreen) {
		int parentWidth = fillscreen.getWidth();
		int parentHeight = fillscreen.getHeight();

		float factorHeight = (float) fillscreen.getHeight() / view.getHeight();
		float factorWidth = (float) fillscreen.getWidth() / view.getWidth();

		// Heights take the smaller factor. A 540x700 view in a 1080x1920 container has factors 2.0
		// for width and 2.74 for height, so everything scales by 2.0, and the root is then raised
		// to the full 1920 px height.
		factorHeight = factorWidth < factorHeight ? factorWidth : factorHeight;

		// resize the view tree of the view.
		scaleViewTree(view, factorHeight, factorWidth, parentWidth, parentHeight);
	}

	/**
	 * Preferences load before anything can round, since decimalPlaces has no initial value.
	 * updateDisplay only prepares disp ("0" while var1Num is empty), which reaches the screen when
	 * onWindowFocusChanged calls fitDisplayText. The ad is created here, which showInterstitialAd
	 * relies on.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadPreferences();
		updateDisplay();
		loadInterstitialAd();

		// APPRATER
		AppRater.maybeShowRatePrompt(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Settings and history start for a result with request codes 1 and 2, which
		// onActivityResult uses to tell the returns apart.
		if (id == R.id.action_settings) {
			Intent i2 = new Intent(this, SettingsActivity.class);
			startActivityForResult(i2, 1);
		} else if (id == R.id.action_history) {
			openHistory(null);
		} else if (id == R.id.action_share) {
			shareIt(null);
		} else if (id == R.id.action_about) {
			// show about
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(getString(R.string.versName) + "\n" + getString(R.string.eMail))
					.setPositiveButton(android.R.string.yes, new MainDialogClickListener(this))
					.setIcon(R.drawable.ic_launcher).show();
		} else if (id == R.id.action_rateme) {
			// The store app URI is tried first. If no app handles it, the same listing opens as a
			// web URL, and if that fails too the selection is ignored. FLAG_ACTIVITY_NEW_TASK is
			// needed because the start goes through the application context, not the activity.
			try {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelrobex.calculatormdlight"));
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrobex.calculatormdlight"));
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(myIntent);
				} catch (ActivityNotFoundException e2) {
				}
			}
		}

		return true;
	}

	/**
	 * Character limit per operand while typing, counting the sign and the fraction digits; the
	 * digit handlers enforce it with a toast.
	 */
	public final Integer maxDigits = 15;

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; a value is only
	 * restored when both use the same constant.
	 */
	public final String var1NumKey = "var1Num";
	public final String var1DotKey = "var1Dot";
	public final String var1DecKey = "var1Dec";
	public final String var2NumKey = "var2Num";
	public final String var2DotKey = "var2Dot";
	public final String var2DecKey = "var2Dec";
	public final String var1PercentKey = "var1Percent";
	public final String var2PercentKey = "var2Percent";
	public final String memNumKey = "memNum";
	public final String memDotKey = "memDot";
	public final String memDecKey = "memDec";
	public final String operKey = "oper";
	public final String finalResultKey = "finalResult";
	public final String dispKey = "disp";
	public final String dispMemKey = "dispMem";
	public final String equalPressedKey = "equalPressed";

	/**
	 * Restores the operand, operator, memory and display fields written by onSaveInstanceState and
	 * puts disp straight into textView1. powerBase, textShrunk and the last-operand snapshot are
	 * not in the bundle and keep their initial values.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		var1Num = savedInstanceState.getString(var1NumKey);
		var1Dot = savedInstanceState.getString(var1DotKey);
		var1Dec = savedInstanceState.getString(var1DecKey);
		var2Num = savedInstanceState.getString(var2NumKey);
		var2Dot = savedInstanceState.getString(var2DotKey);
		var2Dec = savedInstanceState.getString(var2DecKey);
		var1Percent = savedInstanceState.getString(var1PercentKey);
		var2Percent = savedInstanceState.getString(var2PercentKey);

		memNum = savedInstanceState.getString(memNumKey);
		memDot = savedInstanceState.getString(memDotKey);
		memDec = savedInstanceState.getString(memDecKey);

		oper = savedInstanceState.getString(operKey);
		finalResult = savedInstanceState.getDouble(finalResultKey);
		disp = savedInstanceState.getString(dispKey);
		memDisplay = savedInstanceState.getString(dispMemKey);
		equalPressed = savedInstanceState.getInt(equalPressedKey);

		TextView txtView1 = ((TextView) findViewById(R.id.textView1));
		txtView1.setText(disp);

		// An empty memory leaves textView2 as the layout set it.
		if (!memNum.equals("")) {
			TextView txtView2 = ((TextView) findViewById(R.id.textView2));
			txtView2.setText("MEM " + memDisplay);
		}
	}

	/**
	 * Only the keys listed above are saved; decimalPlaces is not among them because onCreate
	 * reloads it from preferences.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(var1NumKey, var1Num);
		outState.putString(var1DotKey, var1Dot);
		outState.putString(var1DecKey, var1Dec);
		outState.putString(var2NumKey, var2Num);
		outState.putString(var2DotKey, var2Dot);
		outState.putString(var2DecKey, var2Dec);
		outState.putString(var1PercentKey, var1Percent);
		outState.putString(var2PercentKey, var2Percent);
		outState.putString(memNumKey, memNum);
		outState.putString(memDotKey, memDot);
		outState.putString(memDecKey, memDec);
		outState.putString(operKey, oper);
		outState.putDouble(finalResultKey, finalResult);
		outState.putString(dispKey, disp);

		// string memDisplay
		outState.putString(dispMemKey, memDisplay);
		outState.putInt(equalPressedKey, equalPressed);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs each time the window gains focus. It picks a root layout, scales it to fill the
		// container, then sizes both text views from the heights that scaleViewTree recorded. The
		// order matters because layoutMode and those heights are set in the first steps.
		if (hasFocus) {

			FrameLayout container = (FrameLayout) findViewById(R.id.container);
			// A container wider than it is tall picks the landscape root contentsL; equal sides
			// count as portrait.
			if (container.getWidth() > container.getHeight()) {
				// LANDSCAPE VIEW
				RelativeLayout contents = (RelativeLayout) findViewById(R.id.contentsL);
				layoutMode = 2;
				fitViewTo(contents, container);
			} else {
				// PORTRAIT VIEW
				RelativeLayout contents = (RelativeLayout) findViewById(R.id.contents);
				layoutMode = 1;
				fitViewTo(contents, container);
			}

			// -1 makes fitDisplayText use the full screen width as the available width.
			fitDisplayText(-1, textView1Height);
			fitMemoryText(textView2Height);
			enlargeButtonText();
		}
	}
	

	/**
	 * The memory label font is 80% of its pixel height converted to sp, minus 1; 100 px at
	 * scaledDensity 2 gives 39sp.
	 */
	public void fitMemoryText(Integer height) {
		TextView txtView2 = ((TextView) findViewById(R.id.textView2));
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		float pxSize = 0.8f * height; // Size of text ~ 80%
		float sp2pxFactor = dm.scaledDensity;
		txtView2.setTextSize((pxSize / sp2pxFactor) - 1);
	}

	/**
	 * Started with request code 2, so a chosen history entry comes back through onActivityResult.
	 */
	public void openHistory(View v) {
		Intent i2 = new Intent(this, ListActivityGreenCalc.class);
		startActivityForResult(i2, 2); // Activity is started with requestCode
	}

	/**
	 * Created with this activity during field initialisation, before onCreate runs. The operator
	 * and = handlers pass it the operand pieces and a formatted "a op b = result" line.
	 */
	public HistoryDatabase historyLogger = new HistoryDatabase(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return from settings (code 1) re-reads the decimal places whatever the result code is.
		switch (requestCode) {
			case 1:

				loadPreferences();
				break;
			case 2:
				// identify activity return
				if (resultCode == RESULT_OK) { // this resultCode is what you
												// used in your second activity
					if (data != null) {
						// A return from history with RESULT_OK replaces the current operands and
						// operator with the p_ extras. updateDisplay only rebuilds disp, which
						// reaches textView1 through a later fitDisplayText call such as the one in
						// onWindowFocusChanged.
						var1Num = data.getStringExtra("p_var1Num");
						var1Dot = data.getStringExtra("p_var1Dot");
						var1Dec = data.getStringExtra("p_var1Dec");
						var2Num = data.getStringExtra("p_var2Num");
						var2Dot = data.getStringExtra("p_var2Dot");
						var2Dec = data.getStringExtra("p_var2Dec");
						var1Percent = data.getStringExtra("p_var1Percent");
						var2Percent = data.getStringExtra("p_var2Percent");
						oper = data.getStringExtra("p_oper");

						updateDisplay();
						// Clearing the flag makes typing continue the loaded expression instead of
						// starting over.
						if (equalPressed == 1) {
							equalPressed = 0;
						}
					}
				}
				break;
		}
	}

	public void openSettings(View v) {
		// Both branches end by opening the options menu. On Honeycomb or later, when the screen
		// reports the xlarge size bit, the size bits of the current Configuration object are first
		// changed to the large value.
		Boolean isLarge = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				&& ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) > 0);

		if (isLarge) {

			Configuration configuration_large = getBaseContext().getResources().getConfiguration();
			configuration_large.screenLayout = (configuration_large.screenLayout & ~Configuration.SCREENLAYOUT_SIZE_XLARGE)
					| Configuration.SCREENLAYOUT_SIZE_LARGE;

			openOptionsMenu();
		} else {
			settingsClicked(v);
		}
	}

	public void settingsClicked(View view) {
		openOptionsMenu();
	}

	/**
	 * Offers a text/plain ACTION_SEND through a chooser, with a subject line and a message that
	 * holds the app's store link.
	 */
	public void shareIt(View v) {
		// creating intent
		Intent sendIntent = new Intent();

		// set action
		sendIntent.setAction(Intent.ACTION_SEND);

		// set extra details
		String shareBody = System.getProperty("line.separator") + "Hi!" + System.getProperty("line.separator")
				+ " I found this great app and I think you should try it! " + System.getProperty("line.separator")
				+ " Calculator MD Light" + " - https://play.google.com/store/apps/details?id=" + "com.pelrobex.calculatormdlight";
		String shareSubject = "I found this great app - Calculator MD Light";
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

		sendIntent.setType("text/plain");

		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}
}
