/*
 * Static utility hub that holds the app's shared reading state and the helpers that screens call
 * directly. The state covers font, language mode, font size, parah line count, loaded surah and
 * parah lists, reciters and the device id, and any caller may read or change it. Every preference
 * helper goes through the default SharedPreferences, while favorites and history are written to
 * the Firestore collections "favorites" and "history", and history queries filter on the static
 * UDID. GetParaInfoFromDB must run after paraLines has been filled, because parahs and
 * fabParaLines are derived from it. Sharing renders a view into a cache PNG and exposes it through
 * a FileProvider.
 */
package com.cynovio.alquran.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.cynovio.alquran.HomeActivity;
import com.cynovio.alquran.R;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.HistoryComparator;
import com.cynovio.alquran.model.ParaLines;
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.model.Reciter;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.model.Translators;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GlobalSettings {
    private static final String TAG = "ErrorTag";
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static Integer fabPlayRead = 0; /*0 play, 1 read, 2 play and read, 3 read with translation*/
    /**
     * Line count of the parah layout in use, 13 by default. GetParaInfoFromDB matches it against
     * ParaLines.getLines(), and GetParahLineEnum turns it into one of the TYPE_PARAH constants.
     */
    public static Integer fabPara = 13;
    /**
     * All TYPE constants share one int space: 0 to 2 are surah modes, 3 to 9 are parah line
     * layouts, 10 is read with translation and 11 is the full Quran. The 11-line layout is 9, so
     * the values do not follow line count order.
     */
    public static final int TYPE_SURAH_PLAY = 0;
    public static final int TYPE_SURAH_READ = 1;
    public static final int TYPE_SURAH_PLAYREAD = 2;
    public static final int TYPE_PARAH_13LINES = 3;
    public static final int TYPE_PARAH_14LINES = 4;
    public static final int TYPE_PARAH_15LINES = 5;
    public static final int TYPE_PARAH_16LINES = 6;
    public static final int TYPE_PARAH_17LINES = 7;
    public static final int TYPE_PARAH_18LINES = 8;
    public static final int TYPE_PARAH_11LINES = 9;
    public static final int TYPE_SURAH_READ_TRANS = 10;
    public static final int TYPE_QURAN_FULL = 11;
    /**
     * In translation mode this returns "roboto" whatever FontName holds, and otherwise it returns
     * FontName. SetFontFace appends ".ttf" and loads the result from assets, so every name
     * returned here needs a matching asset file.
     */
    public static String GetFont() {
        if (Language.equals(" trans_text "))
            return "roboto";
        else
            return FontName;
    }
    /**
     * Text size in sp that the two-argument SetFontFace applies to every styled TextView.
     */
    public static Float FontSize = 15f;
    /**
     * Holds one of two exact tokens, " surah_text " or " trans_text ". GetFont and ChangeLanguage
     * compare with equals, so the surrounding spaces are part of the value and must be kept.
     */
    public static String Language = " surah_text ";
    /**
     * Toggles between the two tokens. Any value other than " trans_text " becomes " trans_text ",
     * so an unexpected value lands in translation mode after one call.
     */
    public static void ChangeLanguage() {
        if (Language.equals(" trans_text ")){
            Language = " surah_text ";
        }else {
            Language = " trans_text ";
        }
    }
    /**
     * Expects the layout to contain R.id.toolbar. If it does not, home-as-up is still enabled on
     * whatever action bar the activity already has. The navigation click finishes the activity
     * instead of navigating to a parent, so the user returns to whatever activity is below it in
     * the stack.
     */
    public static void SetBackButton(final AppCompatActivity activity) {
        Log(activity.getClass().getSimpleName() + " Class");
        Toolbar mToolbar = activity.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            activity.setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
    /**
     * Same as the one-argument version, but the title is set on the toolbar before it becomes the
     * support action bar. A click anywhere on the toolbar, not only on the navigation icon, also
     * finishes the activity.
     */
    public static void SetBackButton(final AppCompatActivity activity, String title) {
        Toolbar mToolbar = activity.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
            activity.setSupportActionBar(mToolbar);
            mToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
    public static ArrayList<Translators> translators;
    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. When it is missing, both read and write permissions
     * are requested with request code 1, which the activity's onRequestPermissionsResult receives.
     * Below Jelly Bean the array stays empty, so nothing is asked for.
     */
    public static void verifyStoragePermissions(Activity activity) {

        String[] PERMISSIONS_STORAGE = new String[] {};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PERMISSIONS_STORAGE = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    1
            );
        }
    }
    public static String RefreshDated = "";
    public static boolean IsRefreshRequired = false;
    /**
     * History entries that the user removed, queued here until DeleteHistory matches them by
     * DatedSort against the stored documents and clears the queue.
     */
    public static ArrayList<History> deletedHistory = new ArrayList<>();
    /**
     * Passes the message to Log and then shows a short toast. Toast below does the same without
     * the Log call.
     */
    public static void Toaster(String message, Context context) {
        Log(message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    public static void Toast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    public static void Log(String message) {
    }
    public static void Log(Exception e) {
    }

    public static ArrayList<Reciter> reciters = new ArrayList<>();
    public static Reciter reciter = null;
    /**
     * Starts at -1 and is incremented before each NotificationGeneral post, so the ids used are 0,
     * 1, 2 and so on.
     */
    private static Integer Notification_ID = -1;
    /**
     * NotificationGeneral appends every message here and lists the whole list in its summary
     * notification and in the intent extras.
     */
    public static final ArrayList<String> Notification_Array = new ArrayList<>();
    /**
     * File names of downloaded surah audio files. getFavorites fills it and saveFavorites persists
     * it.
     */
    public static ArrayList<String> favoritSurahs = new ArrayList<>();
    public static Boolean IsAutoPlay = false;
    public static Boolean IsAyatNewLine = false;
    public static String FontName = "me_quran";

    /**
     * Stores the list as one comma-wrapped string. For example, ["a.mp3", "b.mp3"] becomes
     * ",a.mp3,b.mp3," and an empty list becomes ",". apply() writes to disk asynchronously, and
     * any exception is passed to Log instead of being thrown.
     */
    public static void saveFavorites(Context context) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            String favs = ",";
            for(String x: favoritSurahs) {
                favs = favs + x.toString() + ",";
            }
            editor.putString("favs", favs);
            editor.apply();
        } catch (Exception e) {
            Log(e);
        }
    }
    /**
     * Splits the stored string on commas and keeps a name only if a file of that name exists in
     * the public Downloads directory, its name contains ".mp3" and it is not already listed.
     * Entries are only added, so a call merges with the current list and names whose files were
     * deleted stay if they were already present.
     */
    public static void getFavorites(Context context) {
        try {
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
            String str = SP.getString("favs", "");
            String[] fileNames = str.split(",");
            for (String fileName : fileNames) {
                File fd = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);
                if (fd.exists()) {
                    if (!GlobalSettings.favoritSurahs.contains(fileName)) {
                        if (fd.getName().contains(".mp3")) {
                            GlobalSettings.favoritSurahs.add(fileName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }
    /**
     * All commas are stripped first, so "1,234.5" counts as numeric. Double.parseDouble also
     * accepts forms such as "1e3" and "NaN", and null returns false without parsing.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        } else {
            String cleaned = str.replace(",", "");
            try {
                Double.parseDouble(cleaned);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
    /**
     * A missing key or any exception while reading yields false.
     */
    public static Boolean GetSettingsBool(Context context, String SettingName) {
        try {
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
            return SP.getBoolean(SettingName, false);
        } catch (Exception ex) {
            return false;
        }
    }
    /**
     * Same as above, but both a missing key and an exception yield defaultValue.
     */
    public static Boolean GetSettingsBool(Context context, String SettingName, Boolean defaultValue) {
        try {
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
            return SP.getBoolean(SettingName, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
     */
    public static void ShowActivity(Context context, Class to) {
        context.startActivity(new Intent(context, to));
    }

    private static Bitmap getNotificationLargeIcon(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    private static int getNotificationSmallIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_launcher;
        } else {
            return R.drawable.ic_launcher;
        }
    }

    /**
     * Cancels all of the app's notifications and then posts one inbox-style group summary that
     * lists every accumulated message under a new id. For example, after three calls the title
     * reads "3 new messages" and three lines are shown. The PendingIntent always uses request code
     * 0 with FLAG_UPDATE_CURRENT, so the latest message, time and array replace the extras of any
     * earlier pending tap.
     */
    public static void NotificationGeneral(String message, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        GlobalSettings.Notification_Array.add(message);
        Integer NotificationCount = GlobalSettings.Notification_Array.size();
        GlobalSettings.Notification_ID += 1;
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(getNotificationLargeIcon(context))
                .setContentTitle(context.getString(R.string.app_name))
                .setGroup("group_key_emails")
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setGroupSummary(true);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String nw : Notification_Array) {
            inboxStyle.addLine(nw);
        }
        inboxStyle.setBigContentTitle(NotificationCount.toString() + " new messages");
        mBuilder.setStyle(inboxStyle);

        // Context.getColor(int) exists only from API 23, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = context.getColor(R.color.primary_dark);
            mBuilder.setColor(color);
        }
        Intent resultIntent = new Intent(context, HomeActivity.class);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("time", Calendar.getInstance().getTime().toString());
        resultIntent.putStringArrayListExtra("array", GlobalSettings.Notification_Array);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack builds the back stack from the parent declared for HomeActivity, so Back
        // after tapping the notification follows that hierarchy.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(Notification_ID, mBuilder.build());
    }

    /**
     * Stores a string preference asynchronously through apply(). Exceptions are passed to Log and
     * not rethrown.
     */
    public static void ss(Context context, String SettingName, String Value) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SettingName, Value);
            editor.apply();
        } catch (Exception ex) {
            Log(ex);
        }
    }

    /**
     * Returns DefaultValue when the key is missing or reading fails.
     */
    public static String gs(Context context, String SettingName, String DefaultValue) {
        try {
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
            return SP.getString(SettingName, DefaultValue);
        } catch (Exception ex) {
            return DefaultValue;
        }
    }
    /**
     * Behaves like the three-argument GetSettingsBool. The initial false is overwritten on both
     * the success and the exception path.
     */
    public static Boolean gsBool(Context context, String settingName, Boolean defaultValue) {
        Boolean result = false;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            result = sp.getBoolean(settingName, defaultValue);
        } catch (Exception ex) {
            result = defaultValue;
        }
        return result;
    }
    /**
     * Null or empty input returns false. Input that Patterns.WEB_URL does not match is still
     * accepted if URLUtil sees an http or https scheme and java.net.URL can parse it.
     */
    public static boolean IsValidURL(CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isURL = Patterns.WEB_URL.matcher(url).matches();
        if (!isURL) {
            String urlString = url + "";
            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    new URL(urlString);
                    isURL = true;
                } catch (Exception e) {
                    isURL = false;
                }
            }
        }
        return isURL;
    }

    /**
     * Values 2 and 3 select specific reciters, and 1 or any other value falls to the default. Each
     * Reciter gets a display name, a base audio URL ending in a slash and a file-name prefix. A
     * null Value throws NullPointerException when it is unboxed for the switch.
     */
    public static Reciter getReciter(Integer Value) {
        Reciter t = new Reciter();
        switch (Value) {
            case 2:
                t.setName("Saud Al Shuraim");
                t.setUrl("https://server7.mp3quran.net/shur/");
                t.setFileName("shur_");
                break;
            case 3:
                t.setName("Abdul Rahman Al-Sudais");
                t.setUrl("https://server11.mp3quran.net/sds/");
                t.setFileName("sds_");
                break;

            case 1:
            default:
                t.setName("Saad Al Ghamidi");
                t.setUrl("https://server7.mp3quran.net/s_gmd/");
                t.setFileName("s_gmd_");
                break;
        }

        return t;
    }
    /**
     * Formats milliseconds as minutes and seconds. For 125000 ms, minutes are 2 and seconds are
     * 125 - 120 = 5, giving "02:05". Minutes do not wrap at an hour, so 3900000 ms gives "65:00",
     * and any fractional milliseconds are dropped by the long cast.
     */
    public static String getTime(double totalLength) {
        return String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes((long) totalLength),
                TimeUnit.MILLISECONDS.toSeconds((long) totalLength) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) totalLength))
        );
    }

    /**
     * The event name is the class's simple name. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a Looper thread such as the main thread. The null check
     * happens at call time, and the event is logged one second later.
     */
    public static void LogAnalytics(final Class aClass, final Bundle params) {
        if (GlobalSettings.mFirebaseAnalytics != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalSettings.mFirebaseAnalytics.logEvent(aClass.getSimpleName(), params);
                }
            }, 1000);
        }
    }

    /**
     * Multiplies by display density. For example, 16 dp at density 2.0 gives 32 px.
     */
    public static float pxFromDp(final float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
    /**
     * Always posts under id 0, so each call replaces the previous notification of that id. The
     * FLAG_ONE_SHOT intent can be used once, and CLEAR_TOP brings an existing HomeActivity forward
     * and removes the activities above it.
     */
    public static void sendNotification(String messageBody, Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("AlQuran Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(/*ID of notification*/0, notificationBuilder.build());
    }
    /**
     * Draws the view at its current size, with its background first or white when it has none,
     * saves it as a PNG and sends it through a chooser with the text as subject and body. The
     * FileProvider authority is the package name plus ".fileprovider". A view not yet laid out has
     * zero width or height, so createBitmap throws, the outer catch logs it and false is returned.
     */
    public static Boolean ShareView(View view, Context context, String text) {
        try {
            //creating a bitmap with the same dimensions of the view
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //creating a canvas using bitmap
            Canvas canvas = new Canvas(bitmap);
            //getting the background drawable of the view
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                //draw the drawable to canvas if it is not null
                drawable.draw(canvas);
            } else {
                // A new ARGB_8888 bitmap starts fully transparent, so white is painted where the
                // view has no background.
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            try {
                File mydir = new File(context.getCacheDir(), "images");    //Getting the images dir in the cache.
                mydir.mkdirs();
                // Every share overwrites the same cache/images/image.png. If writing fails, the
                // error is printed and the method returns false without sharing.
                FileOutputStream out = new FileOutputStream(mydir + "/image.png");
                //compressing the bitmap and save it in our device.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                //closing the OutputStreams
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // Must point to the same cache/images/image.png file that was just written, or the
            // shared Uri would refer to a different file.
            File file = new File(context.getCacheDir(), "images");
            File newFile = new File(file, "image.png");

            Uri imageUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", newFile);
            if (imageUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Lets the receiving app read the content Uri without holding storage permissions
                // itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(imageUri, context.getContentResolver().getType(imageUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                // true means the chooser was launched, not that the user actually shared anything.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same rendering and file handling as the text variant. The shared text is the surah's name
     * and its Arabic name joined by a space, and no subject is set.
     */
    public static Boolean ShareView(View view, Context context, SurahInfo info) {
        try {
            //creating a bitmap with the same dimensions of the view
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //creating a canvas using bitmap
            Canvas canvas = new Canvas(bitmap);
            //getting the background drawable of the view
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                //draw the drawable to canvas if it is not null
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            try {
                File mydir = new File(context.getCacheDir(), "images");    //Getting the images dir in the cache.
                mydir.mkdirs();
                FileOutputStream out = new FileOutputStream(mydir + "/image.png");
                //compressing the bitmap and save it in our device.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                //closing the OutputStreams
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            File file = new File(context.getCacheDir(), "images");
            File newFile = new File(file, "image.png");

            Uri imageUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", newFile);
            if (imageUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(imageUri, context.getContentResolver().getType(imageUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, info.getSurahName() + " " + info.getSurahNameArabic());
                context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Loads the typeface from assets on every call, and Typeface.createFromAsset throws if the
     * file is missing. A null TextView is ignored.
     */
    public static void SetFontFace(TextView txtObj, Context context){
        if (txtObj == null) return;
        Typeface tf = Typeface.createFromAsset(context.getAssets(), GetFont()+ ".ttf");
        txtObj.setTypeface(tf);
        // setTextSize(float) reads FontSize as sp, the unit of the layouts' text sizes.
        txtObj.setTextSize(FontSize);
    }
    /**
     * Same as above, but uses the given sp size instead of FontSize.
     */
    public static void SetFontFace(TextView txtObj, Context context, int fontSizeSp){
        if (txtObj == null) return;
        Typeface tf = Typeface.createFromAsset(context.getAssets(), GetFont()+ ".ttf");
        txtObj.setTypeface(tf);
        txtObj.setTextSize(fontSizeSp);
    }
    /**
     * Pads single digits to two characters: 7 gives "07" and 12 gives "12". Values of 100 or more
     * are returned unchanged.
     */
    public static String To2D(Integer value) {
        if (value < 10) {
            return "0" + value.toString();
        } else {
            return value.toString();
        }
    }
    /**
     * The document id is UDKey, so adding again with the same key replaces that document. The
     * write is not awaited. The log string calls toString on FavoriteType, MainNumber and
     * DetailNumber, so a null in any of them throws before the write is issued.
     */
    public static void AddFavorite(Favorites favorite) {
        GlobalSettings.Log("Favorite.Add: " + favorite.UDID + " " + favorite.FavoriteType.toString() + " "
                + favorite.MainNumber.toString() + " " + favorite.DetailNumber.toString() + " key:" + favorite.UDKey);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("favorites")
                .document(favorite.UDKey)
                .set(favorite);
    }
    /**
     * The toast appears right away, before Firestore confirms the write.
     */
    public static void AddFavorite(Favorites favorite, Context context) {
        AddFavorite(favorite);
        GlobalSettings.Toast("Successfully added to favorites", context);
    }
    /**
     * Deletes by UDKey, so the document removed is exactly the one written under that key by
     * AddFavorite.
     */
    public static void FavoriteDelete(Favorites favorite) {
        GlobalSettings.Log("Favorite.Delete: " + favorite.UDID + " " + favorite.FavoriteType.toString() + " "
                + favorite.MainNumber.toString() + " " + favorite.DetailNumber.toString() + " key:" + favorite.UDKey);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("favorites").document(favorite.UDKey).delete();
    }
    /**
     * Writes under UDKey, and if that write fails, stores the same data again as a new document
     * with a generated id. The two listeners capture db and history, which works because both are
     * effectively final.
     */
    public static void AddHistory(History history) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("history")
                .document(history.UDKey)
                .set(history)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // fall back to a document with a generated id
                        db.collection("history")
                                .add(history);
                    }
                });
    }
    /**
     * surahs, parahs, paraLines and parahsNames are shared lists. GetParaInfoFromDB derives
     * parahsNames and parahs from paraLines.
     */
    public static ArrayList<SurahInfo> surahs = new ArrayList<>();
    public static ArrayList<ParahInfo> parahs = new ArrayList<>();
    public static ArrayList<ParaLines> paraLines = new ArrayList<>();
    /**
     * The ParaLines entry whose line count equals fabPara, set by GetParaInfoFromDB.
     */
    public static ParaLines fabParaLines;
    public static ArrayList<ParahInfo> parahsNames = new ArrayList<>();
    public static boolean IsZoomAllowed = true;
    /**
     * Device id that HistoryReload and DeleteHistory use to select only this device's history
     * documents.
     */
    public static String UDID = "";
    /**
     * clearAnimation stops any running animation, so rapid calls restart cleanly. The button
     * shrinks to 10% around its center in 100 ms. At that point its tint and icon are swapped
     * while it is barely visible, then it rotates from 60 to 0 degrees while growing back over 150
     * ms, for about 250 ms in total. A null button is ignored.
     */
    public static void animateFab(final FloatingActionButton fab, final Context context, final int colorId, final int iconDrawable) {
        if (fab == null) return;
        fab.clearAnimation();
        // Scale down animation
        ScaleAnimation shrink =  new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(100);     // animation duration in milliseconds
        shrink.setInterpolator(new AccelerateInterpolator());
        shrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(context, colorId));
                fab.setImageDrawable(ContextCompat.getDrawable(context, iconDrawable));
                // Rotate and scale up animation
                RotateAnimation rotate = new RotateAnimation(60, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(150);
                rotate.setInterpolator(new DecelerateInterpolator());
                ScaleAnimation spring =  new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                spring.setDuration(150);
                spring.setInterpolator(new DecelerateInterpolator());
                // false lets the rotation and scale keep their own DecelerateInterpolator
                // instances instead of sharing one from the set.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(rotate);
                animationSet.addAnimation(spring);
                fab.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        fab.startAnimation(shrink);
    }
    /**
     * Returns the same fixed key whatever activity is passed.
     */
    public static String GetFirstRun(Activity activity) {
        return "FirstRunHelp_12";
    }
    /**
     * With an empty queue it only toasts. Otherwise it loads every history document for UDID and
     * deletes each one whose DatedSort equals that of any queued entry, so duplicates sharing that
     * DatedSort are removed too. Deletes are issued without waiting, and the queue is cleared and
     * the dialog dismissed once they are issued. On query failure the queue is kept, so a later
     * call retries. ProgressDialog needs an Activity context.
     */
    public static void DeleteHistory(final Context context) {
        if (deletedHistory.size() > 0) {
            final ProgressDialog nDialog = new ProgressDialog(context);
            nDialog.setMessage("Please wait..");
            nDialog.setIndeterminate(false);
            nDialog.setCancelable(true);
            nDialog.show();
            final FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("history")
                    .whereEqualTo("UDID", UDID)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    final History history = document.toObject(History.class);
                                    for (History his: deletedHistory) {
                                        if (his.DatedSort.equals(history.DatedSort)) {
                                            db.collection("history").document(document.getId()).delete()
                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                        }
                                                    });
                                        }
                                    }
                                }
                                deletedHistory.clear();
                                nDialog.dismiss();
                            } else {
                                nDialog.dismiss();
                            }
                        }
                    });
        } else {
            Toaster("No bookmarks deleted!", context);
        }
    }
    /**
     * Receives the sorted list built by HistoryReload.
     */
    public interface OnHistoryLoaded {
        void onLoaded(ArrayList<History> historyArray);
    }
    /**
     * Collects every history document for UDID, sorts the list with HistoryComparator and passes
     * it to the listener. An empty result is delivered as an empty list. Only a successful query
     * reaches the listener.
     */
    public static void HistoryReload(final Context context, final OnHistoryLoaded listener) {
        final ArrayList<History> historyArray = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("history")
                .whereEqualTo("UDID", UDID)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                final History history = document.toObject(History.class);
                                historyArray.add(history);
                            }
                            // The list is sorted with HistoryComparator and handed to the listener.
                            if(historyArray.size() > 0) {
                                Collections.sort(historyArray, new HistoryComparator());
                            }
                            listener.onLoaded(historyArray);
                        }
                    }
                });
    }
    public static ArrayList<Integer> seriesOfNumbers = new ArrayList<>();
    /**
     * Maps the parah layout types back to their line counts as text. Any other type, including the
     * surah types, yields "13". For example, GetParahLineEnum(12) gives TYPE_PARAH_11LINES, which
     * maps to "11" here.
     */
    public static String GetParahLineString(Integer paraType) {
        switch (paraType) {
            case TYPE_PARAH_15LINES:
                return "15";
            case TYPE_PARAH_16LINES:
                return "16";
            case TYPE_PARAH_17LINES:
                return "17";
            case TYPE_PARAH_18LINES:
                return "18";
            case TYPE_PARAH_14LINES:
                return "14";
            case TYPE_PARAH_11LINES:
                return "11";
            case TYPE_PARAH_13LINES:
                return "13";
            default:
                return "13";
        }
    }
    /**
     * Counts pages inclusively: start 1 and end 20 give 20.
     */
    public static Integer getPageCount(ParahInfo paraInfo) {
        return paraInfo.getSpEnd() - paraInfo.getSpStart() + 1;
    }
    /**
     * Throws NumberFormatException when the parah number is not an integer string.
     */
    public static Integer getParaNumberInt(ParahInfo paraInfo) {
        return Integer.parseInt(paraInfo.getParaNumber());
    }
    /**
     * Walks paraLines once. The entry with zero lines supplies the 30 parah names, and the entry
     * whose line count equals fabPara becomes fabParaLines and supplies the page ends for a new
     * parahs list, after which the method returns. The zero-line entry must come before the
     * matching one, and each entry needs at least 30 names or pages, or get(i) throws. If nothing
     * matches, parahs and fabParaLines keep their old values.
     */
    public static void GetParaInfoFromDB() {
        if (paraLines != null && paraLines.size() > 0) {
            // Reset only when paraLines has data, so an empty source leaves the previous names in
            // place.
            parahsNames = new ArrayList<>();
            for (ParaLines pll: paraLines) {
                if (pll.getLines() == 0) {
                    for (int i = 0; i < 30; i++){
                        ParahInfo pn = new ParahInfo();
                        pn.setParaName(pll.getParaNames().get(i).getParaName());
                        pn.setParaNameArabic(pll.getParaNames().get(i).getParaNameArabic());
                        pn.setParaNumber(pll.getParaNames().get(i).getParaNumber());
                        pn.setParaRukus(pll.getParaNames().get(i).getParaRukus());
                        pn.setParaVerses(pll.getParaNames().get(i).getParaVerses());
                        parahsNames.add(pn);
                    }
                }
                if (pll.getLines() == fabPara) {
                    fabParaLines = pll;
                    ArrayList<ParahInfo> parahsTemp = new ArrayList<>();
                    for (int i = 0; i < 30; i++) {
                        ParahInfo p = new ParahInfo();
                        // Every parah starts at page 1, so getPageCount returns its page end. For
                        // example, an end of 20 gives 20 pages.
                        p.setSpStart(1);
                        p.setSpEnd(pll.getParaPages().get(i).getPageEnd());
                        p.setParaName(parahsNames.get(i).getParaName());
                        p.setParaNameArabic(parahsNames.get(i).getParaNameArabic());
                        p.setParaNumber(parahsNames.get(i).getParaNumber());
                        p.setParaRukus(parahsNames.get(i).getParaRukus());
                        p.setParaVerses(parahsNames.get(i).getParaVerses());
                        parahsTemp.add(p);
                    }
                    // Replaces the list with a new object, so code still holding the old list
                    // keeps the old data.
                    parahs = parahsTemp;
                    return;
                }
            }
        }
    }
    /**
     * Sends plain text with heading as the subject through a chooser titled "How do you want to
     * share?".
     */
    public static void ShareIt(Context context, String text, String heading) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, heading);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
    }
    /**
     * Maps line counts 13 to 18 to their TYPE_PARAH constants. Any other count, 11 included,
     * yields TYPE_PARAH_11LINES. The parameter hides the static fabPara, so the switch uses only
     * the argument.
     */
    public static int GetParahLineEnum(Integer fabPara) {
        Log("para lines is " + fabPara);
        switch (fabPara) {
            case 13:
                return TYPE_PARAH_13LINES;
            case 14:
                return TYPE_PARAH_14LINES;
            case 15:
                return TYPE_PARAH_15LINES;
            case 16:
                return TYPE_PARAH_16LINES;
            case 17:
                return TYPE_PARAH_17LINES;
            case 18:
                return TYPE_PARAH_18LINES;
            default:
                return TYPE_PARAH_11LINES;
        }
    }
    /**
     * The view must contain a TextView with textId, and value must not be null, or the call throws
     * NullPointerException.
     */
    public static void SetText(View view, int textId, Integer value) {
        TextView tv = view.findViewById(textId);
        tv.setText(value.toString());
    }
    /**
     * Same lookup as above, but the string is set as is.
     */
    public static void SetText(View view, int textId, String value) {
        TextView tv = view.findViewById(textId);
        tv.setText(value);
    }
}
