/*
 * Keeps a start count and a done flag in the settings that GlobalSettings.gs and ss read and
 * write, and on each call either returns early or shows a three-button rating dialog. The count is
 * saved before the threshold check, and the button handlers rewrite the same two keys, so the
 * button pressed decides whether and when the dialog returns.
 */
package com.cynovio.alquran.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cynovio.alquran.R;

/**
 * Counts app starts in the preferences ("rateLaunches") and, from the fifth start on, asks to
 * rate the app. "Rate" and "Never" stop the question for good ("rateDone" = "1"); "Later" starts
 * the count again.
 */
public class RateMyApp {
    /**
     * Compared with the count after this start is added, so the dialog first shows when the count
     * goes from 4 to 5; closing it without a button leaves the count rising, so it shows on every
     * later start.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void onCreate(final Activity activity) {
        if (GlobalSettings.gs(activity, "rateDone", "0").equals("1")) {
            return;
        }
        // Starting at 1 means a stored value that fails to parse is logged and the count restarts
        // as if this were the first start.
        int launches = 1;
        try {
            launches = Integer.parseInt(GlobalSettings.gs(activity, "rateLaunches", "0")) + 1;
        } catch (NumberFormatException e) {
            GlobalSettings.Log(e);
        }
        // Saved before the threshold test, so starts that end without a dialog still count.
        GlobalSettings.ss(activity, "rateLaunches", String.valueOf(launches));
        if (launches < LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + activity.getString(R.string.app_name))
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the store is opened, so the prompt ends even
                        // if opening the store fails.
                        GlobalSettings.ss(activity, "rateDone", "1");
                        OpenStore(activity);
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Back to 0: the next start makes 1, so the prompt returns on the fifth
                        // start after this one.
                        GlobalSettings.ss(activity, "rateLaunches", "0");
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlobalSettings.ss(activity, "rateDone", "1");
                    }
                })
                .show();
    }

    /**
     * Opens the store app through the market: scheme, or the store's web page when no app
     * handles it.
     */
    private static void OpenStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
