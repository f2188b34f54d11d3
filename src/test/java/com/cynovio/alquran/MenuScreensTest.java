/*
 * Exercises the home menu and what it reaches: About, Feedback with its stored message, the share
 * chooser, the rate link with its web fallback, the help tour, and the RateMyApp prompt over
 * successive starts. Menu clicks go through Robolectric's shadow activity, and each started intent
 * is read back from it rather than launched.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.documents;
import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static com.cynovio.alquran.StartApp.tour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynovio.alquran.model.Feedback;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Store path shared by the share text, the web fallback and the expected links.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=com.cynovio.alquran";
    /**
     * Used to set up the package manager and to read and write settings through GlobalSettings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 16: About and Feedback from the menu, share and rate the app, the help tour from the menu. */
    @Test
    public void menuOpensScreensSharesAndRates() throws Exception {
        HomeActivity home = StartApp.launch();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, menu(home, R.id.action_about)).setup().get();
        assertEquals("Al Quran", text(about, R.id.txtAppName));
        assertEquals("Version 1.0", text(about, R.id.txtVersion));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, menu(home, R.id.action_feedback)).setup().get();
        ((EditText) feedback.findViewById(R.id.txtName)).setText("Amina");
        ((EditText) feedback.findViewById(R.id.txtEmail)).setText("amina@example.org");
        ((EditText) feedback.findViewById(R.id.txtPhone)).setText("+44 20 7946 0000");
        ((EditText) feedback.findViewById(R.id.txtFeedback)).setText("Please add more reciters");
        feedback.findViewById(R.id.btnSend).performClick();
        // Sending finishes the activity and stores one feedback document with the four fields and
        // the id "device-1".
        assertTrue(feedback.isFinishing());
        List<Feedback> sent = documents("feedback", Feedback.class);
        assertEquals(1, sent.size());
        assertEquals("Please add more reciters", sent.get(0).getPersontext());
        assertEquals("Amina", sent.get(0).getPersonname());
        assertEquals("amina@example.org", sent.get(0).getPersonemail());
        assertEquals("+44 20 7946 0000", sent.get(0).getPersonphone());
        assertEquals("device-1", sent.get(0).getUDID());

        Intent share = menu(home, R.id.action_share);
        // The send intent is wrapped in a chooser, so text and subject are read from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://" + STORE, text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Al Quran", text.getStringExtra(Intent.EXTRA_SUBJECT));

        // Robolectric does not check for a handler by default, so the market intent is recorded as
        // started.
        assertEquals("market://details?id=com.cynovio.alquran", menu(home, R.id.action_rate).getData().toString());

        // A tour from the first start may still cover the window; removing it first means the next
        // assertion sees the one the menu opens.
        removeTour(home);
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertNotNull(tour(home));
    }

    /** An empty (or blank) feedback message is refused and nothing is stored. */
    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        StartApp.launch();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.txtFeedback)).setText("   ");
        feedback.findViewById(R.id.btnSend).performClick();
        // Blank text is refused with a toast, the screen stays open and nothing is stored.
        assertEquals("Please write a message first", toast());
        assertFalse(feedback.isFinishing());
        assertEquals(0, documents("feedback", Feedback.class).size());
    }

    /** Rate the app opens the store's web page when no app takes the market link. */
    @Test
    public void rateFallsBackToWebPage() throws Exception {
        HomeActivity home = StartApp.launch();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a handler, and checkActivities(true) makes Robolectric throw
        // ActivityNotFoundException for intents without one, so the market link fails over.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        assertEquals("http://" + STORE, menu(home, R.id.action_rate).getData().toString());
    }

    /** The help tour shows at the first start only; RateMyApp asks at the fifth start, "Later" counts again, "Rate" ends it. */
    @Test
    public void firstStartTourAndRatePromptAfterCount() throws Exception {
        HomeActivity first = StartApp.launch();
        assertNotNull(tour(first));
        // Starts 2 to 4 show no tour, and the rate count stays below 5, so no dialog appears.
        for (int start = 2; start <= 4; start++) {
            assertNull(tour(StartApp.launch()));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Fifth start: the count reaches 5 and the prompt shows.
        StartApp.launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Al Quran", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        StartApp.idle(0);
        // "Later" resets the count to "0".
        assertEquals("0", GlobalSettings.gs(app, "rateLaunches", ""));

        // With 4 stored the next start is counted as the fifth and prompts again.
        GlobalSettings.ss(app, "rateLaunches", "4");
        HomeActivity fifth = StartApp.launch();
        // "Rate" sets the done flag and opens the market link.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(0);
        assertEquals("market://details?id=com.cynovio.alquran", shadowOf(fifth).getNextStartedActivity().getData().toString());
        // Forgets earlier dialogs, so a null after the next start proves it showed none.
        ShadowAlertDialog.reset();
        StartApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Clicks the menu item and returns the Intent it started. */
    private static Intent menu(HomeActivity home, int id) {
        shadowOf(home).clickMenuItem(id);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void removeTour(Activity activity) {
        View shown;
        // Loops so every tour view on the decor view is removed, not just the first.
        while ((shown = tour(activity)) != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(shown);
        }
    }
}
