/*
 * Shows one surah's Arabic text, either whole or one ayat at a time, and plays its recitation
 * through a single MediaPlayer, using a copy in the public Downloads folder when one exists and
 * the surah's URL otherwise. onCreate wires the views and player listeners, reads the surah and
 * ayat from the intent extras, then calls LoadSurah: the text is read from the database at once,
 * while the data source is set and prepareAsync is called 100 ms later on the main thread.
 * onPrepared sets IsPrepared, shows the play button and may start playback, and most audio
 * controls check IsPrepareds before they touch the player. Playback position is held in startTime
 * and finalTime, which a self-reposting 100 ms runnable keeps in step with the seek bar. onStop
 * sets IsClosing, pauses and unregisters the download receiver, onRestart registers it again, and
 * onDestroy records history before it releases the player.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import static com.cynovio.alquran.util.GlobalSettings.AddFavorite;
import static com.cynovio.alquran.util.GlobalSettings.AddHistory;
import static com.cynovio.alquran.util.GlobalSettings.ChangeLanguage;
import static com.cynovio.alquran.util.GlobalSettings.LogAnalytics;
import static com.cynovio.alquran.util.GlobalSettings.SetBackButton;
import static com.cynovio.alquran.util.GlobalSettings.SetFontFace;
import static com.cynovio.alquran.util.GlobalSettings.ShareView;
import static com.cynovio.alquran.util.GlobalSettings.Toaster;
import static com.cynovio.alquran.util.GlobalSettings.favoritSurahs;
import static com.cynovio.alquran.util.GlobalSettings.getTime;
import static com.cynovio.alquran.util.GlobalSettings.gs;
import static com.cynovio.alquran.util.GlobalSettings.isNumeric;
import static com.cynovio.alquran.util.GlobalSettings.saveFavorites;
import static com.cynovio.alquran.util.GlobalSettings.ss;
import static com.cynovio.alquran.util.GlobalSettings.verifyStoragePermissions;

public class PlayReadActivity extends AppCompatActivity {

    /**
     * Only onPrepared sets this to 1, and onError or a failed load in LoadSurah sets it to -1.
     * IsPrepareds uses it to choose which message to show.
     */
    private int IsMediaLoaded = 0; // 0 is not load, 1 is loaded, -1 is error
    /**
     * Reads the player position into startTime and shows it, then posts itself again, so once
     * PlayNow starts it the loop runs until ReloadMedia removes it. JumpForward and JumpBackward
     * work from this startTime, which can be up to 100 ms old.
     */
    private Runnable UpdateAudioTime = new Runnable() {
        public void run() {
            // update current time from the player position
            startTime = mediaPlayer.getCurrentPosition();
            txtCurrent.setText(getTime(startTime));
            seekbar.setProgress((int) startTime);
            // timer on handler, run every 100 ms.
            myHandler.postDelayed(this, 100);
        }
    };
    /**
     * Stays null until LoadSurah sets it to false. LoadSurah runs in onCreate before any control
     * can be tapped, so IsPrepareds never unboxes null.
     */
    private Boolean IsPrepared;
    /**
     * Drives both setLooping and auto-start in onPrepared. NextSurah and PrevSurah leave it set,
     * so while repeat is on the next surah starts by itself once it is prepared.
     */
    private Boolean IsRepeating;
    private SurahInfo surahInfo;
    private SurahAyats surahAyats;
    private ImageButton btnPlay, btnPause;
    private SeekBar seekbar;
    private TextView txtCurrent, txtTotal, txtArabic, txtAyatsCount;
    private MediaPlayer mediaPlayer;
    // handler to calculate user time
    private Handler myHandler;
    /**
     * Both times are in milliseconds, from getCurrentPosition and getDuration, and are cast to int
     * for the seek bar and seekTo.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Kept in 1..114 by the wrap in PrevSurah and NextSurah, but stays 0 when neither intent extra
     * is numeric.
     */
    private Integer SurahNumber = 0;
    /**
     * Index into surahAyats.getAyats(). 0 makes LoadSurahFromDB show the whole surah, and -1
     * remains when no numeric extra arrives.
     */
    private Integer AyatNumber = -1;
    ScrollView scrollTextArabic;
    /**
     * LoadSurah sets it to false and onStop sets it to true. The delayed loader checks it twice so
     * that a hidden screen gets no data source or prepare.
     */
    private Boolean IsClosing;
    ImageButton AddAyatsButton;
    // broadcast receiver to notify when downloading is complete
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName();
            File file = new File(filename);
            if (file.exists()) {
                try {
                    ((ImageView) findViewById(R.id.SaveButton)).setImageResource(R.drawable.ic_save_golden_24dp);
                    Toaster("Download Complete", getApplicationContext());
                } catch (Exception ex) {
                    Toaster(ex.getMessage(), getApplicationContext());
                }
            }
        }
    };
    /**
     * Loaded from the "IsTouchNavigation" preference by IsTouchNav and toggled from the options
     * menu.
     */
    private boolean IsTouchNavigation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        btnPause = findViewById(R.id.btnPause);
        btnPlay = findViewById(R.id.btnPlay);
        txtCurrent = findViewById(R.id.txtCurrent);
        txtTotal = findViewById(R.id.txtTotal);
        txtArabic = findViewById(R.id.txtArabic);
        txtAyatsCount = findViewById(R.id.txtAyatsCount);
        AddAyatsButton = findViewById(R.id.AddAyatsButton);
        scrollTextArabic = findViewById(R.id.scrollTextArabic);
        // Hidden while the whole surah is shown. ShowAyat makes it visible once a single ayat is
        // on screen.
        AddAyatsButton.setVisibility(View.INVISIBLE);
        SetFontFace(txtArabic, this);
        // Created on the main thread in onCreate, so UpdateAudioTime and the delayed loader both
        // run on the UI thread and may touch views.
        myHandler = new Handler();
        // seek bar intialize
        seekbar = findViewById(R.id.seekBar);
        seekbar.setClickable(false);
        // media player intialization
        mediaPlayer = new MediaPlayer();
        // The stream type must be set before the player is prepared, so it is set once here,
        // before any data source.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // listener for when the media is actually prepared to be played
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Set before the try, so a failure while updating the labels still leaves the
                // controls usable.
                IsPrepared = true;
                // function to use to make sure that the code doesn't fail and crash
                try {
                    btnPause.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                    // set finaltime to duration of the track
                    finalTime = mp.getDuration();
                    // get current position of the track and seekbar for user progress
                    startTime = mp.getCurrentPosition();
                    // set initial max value of the seekbar
                    seekbar.setMax((int) finalTime);
                    // set time and seekbar progress
                    txtCurrent.setText(getTime(startTime));
                    txtTotal.setText(getTime(finalTime));
                } catch (Exception ex) {

                }
                IsMediaLoaded = 1;
                // code to perform auto play
                if (GlobalSettings.IsAutoPlay || IsRepeating) {
                    btnPlay.performClick();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The flag lets IsPrepareds report a failure instead of asking
            // the user to wait.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                IsMediaLoaded = -1;
                return true;
            }
        });
        // listener for when the current track has finished playing
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Resets the buttons at the end of the track. A looping player does not report
            // completion, so with repeat on this never runs.
            public void onCompletion(MediaPlayer mp) {
                btnPause.performClick();
            }
        });
        IsRepeating = false;
        Intent intent = getIntent(); // gets the previously created intent
        // An "index" extra opens the whole surah (AyatNumber 0). Otherwise "sn" and "an" open a
        // single ayat, where "an" is the index into the surah's rows.
        if (isNumeric(intent.getStringExtra("index"))) {
            SurahNumber = Integer.valueOf(intent.getStringExtra("index"));
            AyatNumber = 0;
        } else if (isNumeric(intent.getStringExtra("sn"))) {
            SurahNumber = Integer.valueOf(intent.getStringExtra("sn"));
            AyatNumber = Integer.valueOf(intent.getStringExtra("an"));
        }
        // Registered before LoadSurah so a download that finishes while the surah loads still
        // updates the icon. onStop unregisters it and onRestart registers it again.
        registerReceiver(onComplete, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        LoadSurah();
        // Adding the Analytics code
        LogAnalytics(this.getClass(), savedInstanceState);
        // verify storage permissions
        verifyStoragePermissions(this);
        // show tips
        ShowIntro();
        txtArabic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down on the left half of the text moves to the next ayat, on the right
                // half to the previous one.
                if (IsTouchNavigation && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getX() < (v.getWidth() / 2)) {
                        NextAyat(null);
                    } else {
                        PrevAyat(null);
                    }
                }
                return false;
            }
        });
        // Applies the stored touch-navigation setting only after the touch listener exists.
        IsTouchNav();
    }

    /**
     * The ll_is_touch_nav view is shown only while touch navigation is off.
     */
    private void IsTouchNav() {
        IsTouchNavigation = gs(this, "IsTouchNavigation", "0").equals("1");
        if (IsTouchNavigation) {
            findViewById(R.id.ll_is_touch_nav).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_is_touch_nav).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before ReloadMedia and records the surah and ayat the user last had, including any
        // changes made through next and previous.
        SaveCurrentState();
        ReloadMedia();
    }

    private void SaveCurrentState() {
        // When the intent carries a "key" extra, the history entry is stored under that key, and
        // otherwise without one.
        if (getIntent().getStringExtra("key") == null) {
            AddHistory(new History(GlobalSettings.TYPE_SURAH_PLAYREAD, SurahNumber, AyatNumber));
        } else {
            AddHistory(new History(getIntent().getStringExtra("key"), GlobalSettings.TYPE_SURAH_PLAYREAD, SurahNumber, AyatNumber));
        }
    }

    private void ShowTargets() {
        Toaster("Help will be added soon", this);
    }

    /**
     * Shows a message only when playback is not ready. A load marked -1 gets the failure text, and
     * 0 gets the wait text. The return value lets callers exit early in one line.
     */
    private Boolean IsPrepareds() {
        if (!IsPrepared) {
            if (IsMediaLoaded == -1) {
                Toaster("There was a problem loading media, please try again later", this);
            } else {
                Toaster("Please wait for Media to load...", this);
            }
        }
        return IsPrepared;
    }

    /**
     * Must run before LoadSurah on a surah change, because LoadSurahFromDB shows the whole text
     * only when AyatNumber is 0.
     */
    private void Init() {
        AyatNumber = 0;
        AddAyatsButton.setVisibility(View.INVISIBLE);
    }

    // Loads the Surah eventually
    private void LoadSurah() {
        // Clears what the previous surah left: time labels, readiness flags, and the play button,
        // which stays hidden until onPrepared shows it again.
        txtCurrent.setText(getResources().getText(R.string._00_00));
        txtTotal.setText(getResources().getText(R.string._00_00));
        IsPrepared = IsClosing = false;
        IsMediaLoaded = 0;
        btnPlay.setVisibility(View.INVISIBLE);
        // The text is loaded synchronously, and only the audio setup waits for the 100 ms post.
        LoadSurahFromDB();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Nothing is loaded for a screen that onStop hid during the 100 ms delay.
                if (IsClosing) {
                    return;
                }
                // check if the surah is in the favorites
                if (favoritSurahs.contains(surahInfo.getMP3SaveName())) {
                    ((ImageView) findViewById(R.id.FavButton)).setImageResource(R.drawable.ic_star_golden_24dp);
                } else {
                    ((ImageView) findViewById(R.id.FavButton)).setImageResource(R.drawable.ic_star_black_24dp);
                }
                try {
                    String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName();
                    File file = new File(filename);
                    // A file saved to Downloads is played locally and turns the save icon golden.
                    // Otherwise the URL is streamed and the icon stays black.
                    if (file.exists()) {
                        // setDataSource needs the player in its idle state, which is why NextSurah
                        // and PrevSurah call reset before they reload.
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        ((ImageView) findViewById(R.id.SaveButton)).setImageResource(R.drawable.ic_save_golden_24dp);
                    } else {
                        mediaPlayer.setDataSource(surahInfo.getUrl());
                        ((ImageView) findViewById(R.id.SaveButton)).setImageResource(R.drawable.ic_save_black_24dp);
                    }
                } catch (Exception ex) {
                    IsMediaLoaded = -1;
                }
                // Checked again because onStop may have run while setDataSource was working.
                if (IsClosing) {
                    return;
                }
                try {
                    // Errors here and from setDataSource mark the load as failed, so the controls
                    // report the problem instead of asking the user to wait.
                    mediaPlayer.prepareAsync();
                } catch (Exception ex) {
                    IsMediaLoaded = -1;
                }

            }
        }, 100);
    }

    /**
     * Opens the shared database helper, reads the surah's info and ayats, updates the title and
     * text, then closes it. The options menu calls it again after a language change to refresh the
     * text without touching the player.
     */
    private void LoadSurahFromDB() {
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(this);
        db.openDataBase();
        surahInfo = db.GetSurahs(SurahNumber);
        surahAyats = db.GetSurah(SurahNumber);
        SetBackButton(this, surahInfo.getSurahName());
        ((TextView) findViewById(R.id.txtName)).setText(surahInfo.getSurahNameArabic());
        ((TextView) findViewById(R.id.txtNameAr)).setText(surahInfo.getSurahNameEnglish());
        SetFontFace(txtArabic, this);
        // Example: AyatNumber 0 shows every ayat and scrolls to the top with "Verses: N".
        // AyatNumber 3 shows only row 3 with its number marker and "Verse x of N".
        if (AyatNumber == 0) {
            txtArabic.setText(surahAyats.getAllAyatsAsString());
            scrollTextArabic.setScrollY(0);
            txtAyatsCount.setText(String.format("Verses: %s", surahInfo.getSurahVerses()));
        } else {
            txtArabic.setText(String.format("%s%s", surahAyats.getAyat(AyatNumber).getAyat(), surahAyats.getAyatNumber(surahAyats.getAyat(AyatNumber).getAyatNumber())));
            txtAyatsCount.setText(String.format("Verse %s of %s", surahAyats.getAyat(AyatNumber).getAyatNumberString(), surahInfo.getSurahVerses()));
        }
        db.close();
    }

    // Shows the help once, on the first run
    private void ShowIntro() {
        // Reads and writes the "firstAudioHelp" preference off the main thread. After the first
        // run the flag is false, so later openings skip the help.
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                boolean isFirstRun = wmbPreference.getBoolean("firstAudioHelp", true);  //Getting Boolean value
                if (isFirstRun) {
                    //show help
                    try {
                        ShowTargets();
                    } catch (Exception ex) {
                    }
                    // set key
                    SharedPreferences.Editor editor = wmbPreference.edit();
                    editor.putBoolean("firstAudioHelp", false);                           // set false value
                    editor.apply();                                                         // apply it
                }
            }
        });
        background.start();  //start that thread
    }

    @Override
    protected void onStop() {
        super.onStop();
        IsClosing = true;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that exception is swallowed here.
        try {
            unregisterReceiver(onComplete);
        } catch (Exception ex) {
        }
        // The sound stops while the screen is hidden. The player stays for the return and
        // onDestroy releases it.
        if (mediaPlayer.isPlaying()) {
            // A player that is playing has already been prepared, so PauseNow passes its
            // IsPrepareds check.
            btnPause.performClick();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with the unregister in onStop, so the receiver is registered once per visible
        // period.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // Stops the time updates and releases the media player
    private void ReloadMedia() {
        // The tick is removed first so it cannot call getCurrentPosition on the released player.
        myHandler.removeCallbacks(UpdateAudioTime);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * Toggles repeat, swaps the icon and applies looping to the player at once. Example: tapped
     * while paused, looping turns on and playback starts through the play button.
     */
    public void RepeatSurah(View view) {
        if (!IsPrepareds()) return;
        IsRepeating = !IsRepeating;
        if (IsRepeating) {
            ((ImageView) findViewById(R.id.btnRepeat)).setImageResource(R.drawable.ic_repeat_white_24dp);
        } else {
            ((ImageView) findViewById(R.id.btnRepeat)).setImageResource(R.drawable.ic_repeat_black_24dp);
        }
        mediaPlayer.setLooping(IsRepeating);
        if (!mediaPlayer.isPlaying()) {
            btnPlay.performClick();
        }
    }

    /**
     * Wraps at the start: surah 1 goes to 114, and surah 5 goes to 4. The player is stopped and
     * reset to idle so that LoadSurah can set a new data source, and no prepared check is needed.
     */
    public void PrevSurah(View view) {
        if (SurahNumber >= 2) {
            SurahNumber--;
        } else {
            SurahNumber = 114;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        Init();
        LoadSurah();
    }

    /**
     * Wraps at the end: surah 114 goes to 1, and surah 113 goes to 114. The player is reset just
     * as in PrevSurah.
     */
    public void NextSurah(View view) {
        if (SurahNumber <= 113) {
            SurahNumber++;
        } else {
            SurahNumber = 1;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        Init();
        LoadSurah();
    }

    /**
     * Example with finalTime 15000: startTime 9000 seeks to 14000, but startTime 12000 would give
     * 17000, past the end, so it is refused.
     */
    public void JumpForward(View view) {
        if (!IsPrepareds()) return;
        // check if we can skip in the audio
        if ((int) startTime + (5 * 1000) <= finalTime) {
            // seek to the exact second of the track
            startTime = startTime + (5 * 1000);
            mediaPlayer.seekTo((int) startTime);
            Toaster("You have Jumped forward 5 seconds", getApplicationContext());
        } else {
            Toaster("Cannot jump forward 5 seconds", getApplicationContext());
        }
    }

    /**
     * The result must be above 0. Example: startTime 5000 would give exactly 0 and is refused,
     * while 5001 seeks to 1.
     */
    public void JumpBackward(View view) {
        if (!IsPrepareds()) return;
        // check if we can jump backwards 5 seconds
        if ((int) startTime - (5 * 1000) > 0) {
            startTime = startTime - (5 * 1000);
            mediaPlayer.seekTo((int) startTime);
            Toaster("You have Jumped backward 5 seconds", getApplicationContext());
        } else {
            Toaster("Cannot jump backward 5 seconds", getApplicationContext());
        }
    }

    /**
     * Only swaps the buttons and pauses. Position, looping and the tick loop are left as they are.
     */
    public void PauseNow(View view) {
        if (!IsPrepareds()) return;
        btnPlay.setVisibility(View.VISIBLE);
        btnPause.setVisibility(View.GONE);
        mediaPlayer.pause();
    }

    /**
     * FontSize is a global float saved as the "fontsize" string. Example: 5.5 becomes 4.5, which
     * is then raised to the floor of 5.
     */
    public void FontSmaller(View view) {
        GlobalSettings.FontSize -= 1;
        if (GlobalSettings.FontSize <= 5) {
            GlobalSettings.FontSize = 5F;
        }
        txtArabic.setTextSize(GlobalSettings.FontSize);
        ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
    }

    /**
     * Same as FontSmaller but capped at 30. Example: 29.5 becomes 30.5 and is clamped to 30.
     */
    public void FontBigger(View view) {
        GlobalSettings.FontSize += 1;
        if (GlobalSettings.FontSize >= 30) {
            GlobalSettings.FontSize = 30F;
        }
        txtArabic.setTextSize(GlobalSettings.FontSize);
        ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
    }

    /**
     * Toggles the current surah in favoritSurahs and saves at once. A surah can only be added
     * after its MP3 is saved in Downloads.
     */
    public void FavAction(View view) {
        boolean IsRemoved = false;
        ImageView img = findViewById(R.id.FavButton);
        for (String surah : favoritSurahs) {
            if (surah.equals(surahInfo.getMP3SaveName())) {
                favoritSurahs.remove(surah);
                saveFavorites(this);
                IsRemoved = true;
                img.setImageResource(R.drawable.ic_star_black_24dp);
                Toaster("Removed Surah from favorites", getApplicationContext());
                // Stops the loop right after remove, so the for-each iterator is not advanced over
                // the changed collection.
                break;
            }
        }
        if (!IsRemoved) {
            String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName();
            File file = new File(filename);
            if (file.exists()) {
                favoritSurahs.add(surahInfo.getMP3SaveName());
                saveFavorites(this);
                img.setImageResource(R.drawable.ic_star_golden_24dp);
                Toaster("Successfully added Surah to favorites", getApplicationContext());
            } else {
                Toaster("Please save Surah to add to favorites", getApplicationContext());
            }
        }
    }

    /**
     * Downloads the surah's URL into the public Downloads folder under the MP3 save name, the path
     * LoadSurah, FavAction and the onComplete receiver all check. Without the write permission, or
     * when the file already exists, only a message is shown.
     */
    public void SaveAction(View view) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Check if the necessary permissions for downloading are granted
            Toaster("Please grand application permissions to Save Audio files", this);
            return;
        }
        String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName();
        File file = new File(filename);
        if (file.exists()) {
            Toaster("This Surah " + surahInfo.getSurahNameEnglish() + " is already downloaded", getApplicationContext());
        } else {
            if (!isDownloadManagerAvailable()) {
                Toaster("Download Manager not present to Download " + surahInfo.getSurahNameEnglish(), getApplicationContext());
            } else {
                String url = surahInfo.getUrl();
                //Create a DownloadManager.Request with all the information necessary to start the download
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDescription(surahInfo.getSurahNameEnglish() + " for " + GlobalSettings.reciter.getName());
                request.setTitle(surahInfo.getSurahNameEnglish() + " - " + GlobalSettings.reciter.getName());
                // Media scanning and the completion notification are set only on API 11 and
                // higher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, surahInfo.getMP3SaveName());
                //Start the download
                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                manager.enqueue(request);
                Toaster("Downloading " + surahInfo.getSurahNameEnglish(), getApplicationContext());
            }
        }
    }

    /**
     * This helper function determines if the download manager is available
     */
    private boolean isDownloadManagerAvailable() {
        // DownloadManager exists from API 9, so this is only a check on the SDK level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Every menu item is added in code. The Touch Navigation item gets its checked state from
     * IsTouchNavigation when the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(getResources().getString(R.string.help2));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ShowTargets();
                return true;
            }
        });
        item = menu.add(getResources().getString(R.string.changelanguage));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The text is reloaded after the language change. Audio and playback state are
                // left alone.
                ChangeLanguage();
                LoadSurahFromDB();
                return true;
            }
        });
        item = menu.add(getResources().getString(R.string.search_ayat));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("index", surahInfo.getSurahNumber());
                startActivity(intent);
                return true;
            }
        });
        item = menu.add("Touch Navigation");
        item.setCheckable(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                item.setCheckable(true);
                // Flips the setting, saves it as "1" or "0" and re-applies it through IsTouchNav.
                // Returning false lets the system continue its normal handling of the item.
                IsTouchNavigation = !IsTouchNavigation;
                item.setChecked(IsTouchNavigation);
                if (IsTouchNavigation) {
                    ss(PlayReadActivity.this, "IsTouchNavigation", "1");
                } else {
                    ss(PlayReadActivity.this, "IsTouchNavigation", "0");
                }
                IsTouchNav();
                return false;
            }
        });
        item.setChecked(IsTouchNavigation);
        item = menu.add(getResources().getString(R.string.next_surah));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                NextSurah(null);
                return true;
            }
        });
        item = menu.add(getResources().getString(R.string.previous_surah));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                PrevSurah(null);
                return true;
            }
        });
        return true;
    }

    /**
     * Shows row AyatNumber with its number marker and "Verse x of N". It saves the position as
     * "bayat" and "bsurah" and shows the add-ayat button.
     */
    public void ShowAyat() {
        txtArabic.setText(String.format("%s%s", surahAyats.getAyat(AyatNumber).getAyat(), surahAyats.getAyatNumber(surahAyats.getAyat(AyatNumber).getAyatNumber())));
        txtAyatsCount.setText(String.format("Verse %s of %s", surahAyats.getAyat(AyatNumber).getAyatNumberString(), surahInfo.getSurahVerses()));
        ss(this, "bayat", AyatNumber.toString());
        ss(this, "bsurah", SurahNumber.toString());
        AddAyatsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the current repeat state, starts the player, and refreshes duration, position and
     * seek bar before it starts the 100 ms tick.
     */
    public void PlayNow(View view) {
        if (!IsPrepareds()) return;
        btnPlay.setVisibility(View.GONE);
        btnPause.setVisibility(View.VISIBLE);
        mediaPlayer.setLooping(IsRepeating);
        mediaPlayer.start();
        // set finaltime to duration of the track
        finalTime = mediaPlayer.getDuration();
        // get current position of the track
        startTime = mediaPlayer.getCurrentPosition();
        // set initial max value of the seekbar
        seekbar.setMax((int) finalTime);
        // set time and seekbar progress
        txtCurrent.setText(getTime(startTime));
        txtTotal.setText(getTime(finalTime));
        seekbar.setProgress((int) startTime);
        // start updating the time every 100 ms
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    public void NextAyat(View view) {
        // Wraps within the surah's rows (ayat 0 included where the surah has one). Example: with 7
        // rows, index 6 goes to 0.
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
            // From index 0 it goes to the last row. Example: with 7 rows, that is index 6.
            AyatNumber = surahAyats.getAyats().size() - 1;
        }
        ShowAyat();
    }

    /**
     * Shows the whole text again but leaves AyatNumber unchanged, so NextAyat and PrevAyat carry
     * on from the last single ayat and history still records it.
     */
    public void AllAyat(View view) {
        txtArabic.setText(surahAyats.getAllAyatsAsString());
        AddAyatsButton.setVisibility(View.INVISIBLE);
    }

    /**
     * ShareView is tried first, and a plain-text chooser with the visible text is used only when
     * it returns false. OutOfMemoryError is caught on its own to ask for a shorter selection, and
     * any other Throwable shows its message.
     */
    public void ShareAction(View view) {
        try {
            if (!ShareView(txtArabic, this, surahInfo)) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, txtArabic.getText().toString()); // regular text
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + surahInfo.getSurahName());
                startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
            }
        } catch (java.lang.OutOfMemoryError oom) {
            Toaster("Unable to share, please select a smaller Surah or just an Ayat.", getApplicationContext());
        } catch (Throwable ex) {
            Toaster(ex.getMessage(), getApplicationContext());
        }
    }

    public void AddAyatFavs(View view) {
        // Math.abs keeps the stored ayat non-negative: the -1 start value is saved as 1.
        AddFavorite(new Favorites(GlobalSettings.TYPE_SURAH_PLAYREAD, SurahNumber, Math.abs(AyatNumber)), this);
    }

}
