/*
 * Decides on each call whether to show a rate-this-app dialog, counting calls and remembering the
 * first call's time in a private preferences file. maybeShowRatePrompt updates both values through
 * one editor and passes that same editor to showRateDialog, whose "No, thanks" button later writes
 * the opt-out flag with it. The counter changes are committed after the dialog is shown.
 */
package com.pelrobex.calculatormdlight;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

    public static void maybeShowRatePrompt(final Context mContext) {

        final SharedPreferences preferences = mContext.getSharedPreferences("appratermdlight", Context.MODE_PRIVATE);

        // Once the opt-out flag is set, nothing is counted or written any more.
        if(preferences.getBoolean("dontshowagain", false)) return;

        SharedPreferences.Editor editor = preferences.edit();
        Long launch_count = preferences.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = preferences.getLong("date_firstlaunch", 0);
        // A stored zero means no first-launch time has been recorded, so the first call stores the
        // current time.
        if(date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Requires at least five counted calls and two days (172,800,000 ms) since the first one;
        // e.g. the fifth call one day in shows nothing, and once both hold the dialog appears on
        // every call until the user opts out.
        if(launch_count >= 5 && (System.currentTimeMillis() >= date_firstLaunch + (2*24*60*60*1000))) {
        	
            showRateDialog(mContext, editor);
        }

        // Commits the count and first-launch time whether or not the dialog was shown.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate Calculator MD Light");

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using Calculator MD Light, please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate Calculator MD Light");
        b1.setOnClickListener(new RateClickListener(mContext, dialog));
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new DismissClickListener(dialog));
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new DontShowAgainClickListener(editor, dialog));
        ll.addView(b3);

        dialog.setContentView(ll);        
        dialog.show();        
    }
    

}
