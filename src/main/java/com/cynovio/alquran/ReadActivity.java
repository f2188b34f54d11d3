/*
 * Shows one surah loaded from the local SQLite helper, either as its full text or one ayat at a
 * time, and lets the user step between ayats and surahs, resize the text, share it, mark favorites
 * and download the surah's audio. onCreate takes the surah and starting ayat from the launching
 * intent, draws them through LoadSurahFromDB and wires touch navigation. Each navigation method
 * changes SurahNumber or AyatNumber and then redraws. Audio is queued through DownloadManager into
 * the public Downloads folder under the surah's MP3SaveName, and that same path is checked by the
 * completion receiver, SaveAction and FavAction. On destroy the current position is written to
 * history and the receiver is unregistered.
 */
package com.cynovio.alquran;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.io.File;

public class ReadActivity extends AppCompatActivity {
    //region Declarations
    private TextView txtArabic;
    private TextView txtAyatsCount;
    private SurahInfo surahInfo;
    ImageButton AddAyatsButton;
    private SurahAyats surahAyats;
    /**
     * Surah being shown; it stays 0 when the intent carries neither a numeric "index" nor a
     * numeric "sn".
     */
    private Integer SurahNumber = 0;
    /**
     * Index into surahAyats rows. -1 until the intent supplies one. When a surah is loaded, 0
     * means the whole text is shown; the ayat buttons instead treat it as row 0.
     */
    private Integer AyatNumber = -1;
    ScrollView scrollTextArabic;
    /**
     * Mirrors the "IsTouchNavigation" preference and is read on every touch; IsTouchNav and the
     * menu toggle keep the two in step.
     */
    private boolean IsTouchNavigation = false;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        });

        GlobalSettings.SetBackButton(ReadActivity.this);
        txtArabic = findViewById(R.id.txtArabic);
        txtAyatsCount = findViewById(R.id.txtAyatsCount);
        AddAyatsButton = findViewById(R.id.AddAyatsButton);
        scrollTextArabic = findViewById(R.id.scrollTextArabic);

        AddAyatsButton.setVisibility(View.INVISIBLE);

        GlobalSettings.SetFontFace(txtArabic, ReadActivity.this);

        // "index" wins over "sn"/"an": index="2" opens surah 2 as full text (ayat 0), while
        // sn="2", an="5" opens surah 2 at row 5.
        if (GlobalSettings.isNumeric(getIntent().getStringExtra("index"))) {
            SurahNumber = Integer.valueOf(getIntent().getStringExtra("index"));
            AyatNumber = 0;
        } else if (GlobalSettings.isNumeric(getIntent().getStringExtra("sn"))) {
            SurahNumber = Integer.valueOf(getIntent().getStringExtra("sn"));
            AyatNumber = Integer.valueOf(getIntent().getStringExtra("an"));
        }

        // Paired with unregisterReceiver in onDestroy; the receiver reacts to any finished
        // download, not only ones started here.
        registerReceiver(
                onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Must follow the intent parsing above, since it reads SurahNumber and AyatNumber to
        // choose between full text and a single ayat.
        LoadSurahFromDB();
        GlobalSettings.LogAnalytics(getClass(), savedInstanceState);
        GlobalSettings.verifyStoragePermissions(this);
        ShowIntro();
        //region Top
        txtArabic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (IsTouchNavigation && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch on the left half steps forward and one on the right half steps back,
                    // once a touch (its moves and lift step nothing). Returning false leaves the
                    // event unconsumed, so the scroll view still scrolls.
                    if (event.getX() < view.getWidth() / 2) {
                        NextAyat(null);
                    } else {
                        PrevAyat(null);
                    }
                }
                return false;
            }
        });
        // Runs after the listener is set so the flag and the ll_is_touch_nav view match the stored
        // preference before the first touch.
        IsTouchNav();
        //endregion
    }

    //region Check Touch NAV
    private void IsTouchNav() {
        // The preference is stored as the string "1" or "0"; a missing value counts as off.
        IsTouchNavigation = GlobalSettings.gs(this, "IsTouchNavigation", "0").equals("1");
        if (IsTouchNavigation) {
            findViewById(R.id.ll_is_touch_nav).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_is_touch_nav).setVisibility(View.VISIBLE);
        }
    }
    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves before unregistering, using whatever surah and ayat the user last navigated to.
        SaveCurrentState();
        unregisterReceiver(onComplete);
    }

    //region Save Current History
    private void SaveCurrentState() {
        // With a "key" extra the history entry is built with that key; without one, the entry gets
        // no key.
        if (getIntent().getStringExtra("key") == null) {
            GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_SURAH_READ, SurahNumber, AyatNumber));
        } else {
            GlobalSettings.AddHistory(new History(getIntent().getStringExtra("key"), GlobalSettings.TYPE_SURAH_READ, SurahNumber, AyatNumber));
        }
    }
    //endregion

    //region Help
    private void ShowTargets() {
        GlobalSettings.Toaster("Help will be added soon", this);
    }

    //endregion

    //region Init Sequence
    private void Init() {
        // Called before each surah change so the new surah opens as full text; otherwise the old
        // ayat index could exceed the new surah's row count.
        AyatNumber = 0;
        AddAyatsButton.setVisibility(View.INVISIBLE);
    }

    private void LoadSurahFromDB() {

        // The helper is a shared instance, opened here and closed at the end of each load.
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(ReadActivity.this);
        db.openDataBase();
        surahInfo = db.GetSurahs(SurahNumber);
        surahAyats = db.GetSurah(SurahNumber);
        GlobalSettings.SetBackButton(ReadActivity.this, surahInfo.getSurahName());
        ((TextView) findViewById(R.id.txtName)).setText(surahInfo.getSurahNameArabic());
        ((TextView) findViewById(R.id.txtNameAr)).setText(surahInfo.getSurahNameEnglish());
        GlobalSettings.SetFontFace(txtArabic, ReadActivity.this);
        // 0 draws all ayats joined and scrolls to the top; any other index draws one ayat followed
        // by its number string and shows "Verse x of y".
        if (AyatNumber.intValue() == 0) {
            txtArabic.setText(surahAyats.getAllAyatsAsString());
            scrollTextArabic.setScrollY(0);
            txtAyatsCount.setText(String.format("Verses: %s", surahInfo.getSurahVerses()));
        } else {
            txtArabic.setText(String.format("%s%s", surahAyats.getAyat(AyatNumber).getAyat(), surahAyats.getAyatNumber(surahAyats.getAyat(AyatNumber).getAyatNumber())));
            txtAyatsCount.setText(String.format("Verse %s of %s", surahAyats.getAyat(AyatNumber).getAyatNumberString(), surahInfo.getSurahVerses()));
        }
        // Both surahInfo and surahAyats are read before this point, so later navigation works from
        // memory without reopening the database.
        db.close();
    }
    //endregion

    //region ShowIntro
    private void ShowIntro() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. The "firstAudioHelp" flag defaults to true and
                        // is cleared after the first run, so the help is shown once per preference
                        // store.
                        SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(ReadActivity.this.getBaseContext());
                        if (wmbPreference.getBoolean("firstAudioHelp", true)) {
                            try {
                                ShowTargets();
                            } catch (Exception ex) {
                            }
                            SharedPreferences.Editor editor = wmbPreference.edit();
                            editor.putBoolean("firstAudioHelp", false);
                            // apply() writes asynchronously; the flag is already false in memory
                            // for any later read.
                            editor.apply();
                        }
                    }
                }).start();
    }
    //endregion

    //region OnComplete Download
    private BroadcastReceiver onComplete =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctxt, Intent intent) {
                    // Ignores the intent's download id and only checks whether the current surah's
                    // file now exists in Downloads, the path SaveAction downloads to.
                    File file =
                            new File(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS)
                                            + "/" + surahInfo.getMP3SaveName());
                    if (file.exists()) {
                        try {
                            ImageView SaveButton = findViewById(R.id.SaveButton);
                            // The golden icon marks the current surah as saved; if the file is
                            // absent nothing changes.
                            SaveButton.setImageResource(R.drawable.ic_save_golden_24dp);
                            GlobalSettings.Toaster("Download Complete", getApplicationContext());
                        } catch (Exception ex) {
                            GlobalSettings.Toaster(ex.getMessage(), getApplicationContext());
                        }

                    }
                }
            };
    //endregion

    @Override
    protected void onStop() {
        super.onStop();
    }

    //region Navigation Between Surahs
    public void PrevSurah(View v) {
        // Wraps over the 114 surahs: 5 goes to 4, while 1 (or 0) goes to 114.
        if (SurahNumber >= 2) {
            SurahNumber--;
        } else {
            SurahNumber = 114;
        }
        Init();
        LoadSurahFromDB();
    }

    public void NextSurah(View v) {
        // Wraps the other way: 113 goes to 114, 114 goes to 1, and 0 goes to 1.
        if (SurahNumber <= 113) {
            SurahNumber++;
        } else {
            SurahNumber = 1;
        }
        Init();
        LoadSurahFromDB();
    }
    //endregion

    //region Change Font
    public void FontSmaller(View v) {
        // The shared size is lowered first and then clamped, so at 5 a press gives 4 and is reset
        // to 5.
        GlobalSettings.FontSize--;
        if (GlobalSettings.FontSize <= 5) {
            GlobalSettings.FontSize = 5f;
        }
        txtArabic.setTextSize(GlobalSettings.FontSize);
        // Persisted as a string under "fontsize" so the chosen size survives restarts.
        GlobalSettings.ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
    }

    public void FontBigger(View v) {
        GlobalSettings.FontSize++;
        // Clamped to 30 the same way: 29 goes to 30, and 30 goes to 31 and back to 30.
        if (GlobalSettings.FontSize >= 30) {
            GlobalSettings.FontSize = 30f;
        }
        txtArabic.setTextSize(GlobalSettings.FontSize);
        GlobalSettings.ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
    }
    //endregion

    //region FavAction and Save Actions
    public void FavAction(View v) {
        final ImageView FavButton = findViewById(R.id.FavButton);
        boolean found = false;
        //region Iterations
        for (String name : GlobalSettings.favoritSurahs) {
            if (name.equals(surahInfo.getMP3SaveName())) {
                // Removing while iterating is allowed only because the loop breaks right after; a
                // further iteration would throw ConcurrentModificationException.
                GlobalSettings.favoritSurahs.remove(name);
                GlobalSettings.saveFavorites(this);
                found = true;
                FavButton.setImageResource(R.drawable.ic_star_black_24dp);
                GlobalSettings.Toaster(
                        "Removed Surah from favorites", getApplicationContext());
                break;
            }
        }
        //endregion
        if (!found) {
            // Adding requires the audio to exist in Downloads; an undownloaded surah only gets a
            // prompt to save it first.
            File file =
                    new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS)
                                    + "/" + surahInfo.getMP3SaveName());
            if (file.exists()) {
                GlobalSettings.favoritSurahs.add(surahInfo.getMP3SaveName());
                GlobalSettings.saveFavorites(this);
                FavButton.setImageResource(R.drawable.ic_star_golden_24dp);
                GlobalSettings.Toaster(
                        "Successfully added Surah to favorites", getApplicationContext());
            } else {
                GlobalSettings.Toaster(
                        "Please save Surah to add to favorites", getApplicationContext());
            }
        }
    }

    public void SaveAction(View v) {
        // Without storage write permission nothing is queued and the user is asked to grant it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            GlobalSettings.Toaster(
                    "Please grand application permissions to Save Audio files", this);
            return;
        }

        File file =
                new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS)
                                + "/" + surahInfo.getMP3SaveName());
        // An existing file of the same name counts as already downloaded, so no second request is
        // queued.
        if (file.exists()) {
            GlobalSettings.Toaster(
                    "This Surah " + surahInfo.getSurahNameEnglish() + " is already downloaded",
                    getApplicationContext());
        } else {
            // Availability is judged only from the API level.
            if (isDownloadManagerAvailable()) {
                String audiourl = surahInfo.getUrl();

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audiourl));
                request.setDescription(
                        surahInfo.getSurahNameEnglish() + " for " + GlobalSettings.reciter.getName());
                request.setTitle(surahInfo.getSurahNameEnglish() + " - " + GlobalSettings.reciter.getName());
                // Media scanning and a visible notification are requested only on Honeycomb and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                }
                // The destination name must match what onComplete, FavAction and this method
                // check, or a finished download would go undetected.
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, surahInfo.getMP3SaveName());

                // get download service and enqueue file
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                GlobalSettings.Toaster(
                        "Downloading " + surahInfo.getSurahNameEnglish(), getApplicationContext());
            } else {
                GlobalSettings.Toaster(
                        "Download Manager not present to Download "
                                + surahInfo.getSurahNameEnglish(),
                        getApplicationContext());
            }
        }
    }

    private boolean isDownloadManagerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
    //endregion

    //region Top Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Menu items are built in code rather than from a menu resource, each with its own click
        // listener.
        menu.add(getResources().getString(R.string.help2)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ShowTargets();
                return true;
            }
        });
        menu.add(getResources().getString(R.string.changelanguage)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                GlobalSettings.ChangeLanguage();
                // Reloads so the current surah's names and text are redrawn after the language
                // changes.
                LoadSurahFromDB();
                return true;
            }
        });
        menu.add(getResources().getString(R.string.search_ayat)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                // The surah number is passed under "index", the same extra name this activity
                // reads on launch.
                intent.putExtra("index", surahInfo.getSurahNumber());

                startActivity(intent);
                return true;
            }
        });
        MenuItem touchNavigationItem = menu.add("Touch Navigation").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Flips the flag, stores it as "1" or "0", then refreshes the view through
                // IsTouchNav.
                menuItem.setCheckable(true);
                IsTouchNavigation = !IsTouchNavigation;
                menuItem.setChecked(IsTouchNavigation);
                if (IsTouchNavigation) {
                    GlobalSettings.ss(ReadActivity.this, "IsTouchNavigation", "1");
                } else {
                    GlobalSettings.ss(ReadActivity.this, "IsTouchNavigation", "0");
                }
                IsTouchNav();
                // Returning false lets the click continue to the activity's normal menu handling.
                return false;
            }
        });
        // The initial check state comes from the preference loaded earlier in onCreate.
        touchNavigationItem.setCheckable(true);
        touchNavigationItem.setChecked(IsTouchNavigation);
        menu.add(getResources().getString(R.string.next_surah)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                NextSurah(null);
                return true;
            }
        });
        menu.add(getResources().getString(R.string.previous_surah)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                PrevSurah(null);
                return true;
            }
        });


        return true;
    }

    //endregion

    //region Ayat Action Buttons
    public void ShowAyat() {
        // Unlike LoadSurahFromDB, always shows a single row, even when AyatNumber is 0.
        txtArabic.setText(String.format("%s%s", surahAyats.getAyat(AyatNumber).getAyat(), surahAyats.getAyatNumber(surahAyats.getAyat(AyatNumber).getAyatNumber())));
        txtAyatsCount.setText(String.format("Verse %s of %s", surahAyats.getAyat(AyatNumber).getAyatNumberString(), surahInfo.getSurahVerses()));
        // Both values are stored as strings under "bayat" and "bsurah" on every step.
        GlobalSettings.ss(this, "bayat", AyatNumber.toString());
        GlobalSettings.ss(this, "bsurah", SurahNumber.toString());
        // The button that saves the ayat to favorites appears only while a single ayat is shown.
        AddAyatsButton.setVisibility(View.VISIBLE);
    }

    public void NextAyat(View view) {
        // Wraps within the surah's rows (ayat 0 included where the surah has one). With 7 rows,
        // index 6 goes to 0, and PrevAyat from 0 goes back to 6.
        if (AyatNumber < surahAyats.getAyats().size() - 1) {
            AyatNumber++;
        } else {
            AyatNumber = 0;
        }
        ShowAyat();
    }

    public void PrevAyat(View view) {
        if (AyatNumber > 0) {
            AyatNumber--;
        } else {
            AyatNumber = surahAyats.getAyats().size() - 1;
        }
        ShowAyat();
    }

    public void AllAyat(View view) {
        // AyatNumber is left as it was, so the next step continues from the last shown ayat rather
        // than from the start.
        txtArabic.setText(surahAyats.getAllAyatsAsString());
        AddAyatsButton.setVisibility(View.INVISIBLE);
    }

    public void ShareAction(View view) {
        // OutOfMemoryError is caught first with its own message; the broader Throwable catch must
        // come after it.
        try {
            // ShareView returning false falls back to sharing the shown text as plain text through
            // a chooser.
            if (!GlobalSettings.ShareView(txtArabic, this, surahInfo)) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, txtArabic.getText().toString());
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + surahInfo.getSurahName());
                startActivity(Intent.createChooser(share, "How do you want to share?"));
            }
        } catch (OutOfMemoryError out) {
            GlobalSettings.Toaster("Unable to share, please select a smaller Surah or just an Ayat.", getApplicationContext());
        } catch (Throwable ex) {
            GlobalSettings.Toaster(ex.getMessage(), getApplicationContext());
        }
    }
    //endregion

    public void AddAyatFavs(View view) {
        // Math.abs turns the initial -1 into 1, so no negative ayat number is stored in favorites.
        GlobalSettings.AddFavorite(new Favorites(GlobalSettings.TYPE_SURAH_READ, SurahNumber, Math.abs(AyatNumber)), this);
    }
}
