/*
 * Plays one surah's audio and offers repeat, 5-second seeking, previous and next surah, download,
 * share and favourite actions. The audio comes from a file in the public Downloads folder when one
 * exists, otherwise from the surah's URL. onCreate builds the player, reads the surah and ayat
 * from the intent extras, and calls LoadSurah, which reads the surah record from SQLite and, after
 * 100 ms, sets the source and prepares it asynchronously. onPrepared sets IsPrepared and taps
 * play, and IsPrepareds gates the playback controls on that flag. onStop releases the player and
 * the download receiver, and onRestart and a reciter pick build them again.
 */
package com.cynovio.alquran;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.adapter.ListAdapterReciter;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.Reciter;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PlayActivity extends AppCompatActivity {

    /**
     * Created again by LoadMediaPlayer and set to null by ReloadMedia, so from onStop until
     * onRestart it is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * A new handler is made in each LoadMediaPlayer; ReloadMedia removes UpdateAudioTime from it
     * before it is replaced.
     */
    private Handler myHandler;
    /**
     * Load state: 0 while preparing, 1 once onPrepared has run, -1 after the error listener fired
     * or setting the source or preparing threw.
     * Only IsPrepareds reads it, to choose which message to show.
     */
    private int IsMediaLoaded = 0;
    /**
     * Position and duration in milliseconds, as MediaPlayer reports them; startTime is also the
     * base for the 5-second jumps.
     */
    private double startTime = 0;
    private double finalTime = 0;

    private TextView txtCurrent, txtTotal;
    private ImageButton btnPause, btnPlay;
    private SeekBar seekbar;
    /**
     * Returns IsPrepared, and when it is false shows a toast chosen by IsMediaLoaded: an error
     * message for -1, otherwise a wait message.
     */
    private Boolean IsPrepareds() {
        if(!IsPrepared) {
            if (IsMediaLoaded == -1) {
                //An Error happened
                GlobalSettings.Toaster("There was a problem loading media, please try again later", this);
            } else {
                //Media is still loading
                GlobalSettings.Toaster("Please wait for Media to load...", this);
            }
        }
        return IsPrepared;
    }

    /**
     * False from each LoadSurah until onPrepared runs for the new source.
     */
    private Boolean IsPrepared;
    /**
     * Flipped by RepeatSurah and applied to the player again in each PlayNow through setLooping.
     */
    private Boolean IsRepeating;
    /**
     * Set by onStop and cleared by LoadSurah; the delayed task in LoadSurah checks it so it does
     * not use a player that onStop has released.
     */
    private Boolean IsClosing;

    private SurahInfo surahInfo;
    /**
     * SurahNumber stays in 1 to 114 through PrevSurah and NextSurah; AyatNumber stays -1 when
     * neither extra is given.
     */
    private Integer SurahNumber = 0;
    private Integer AyatNumber = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnPause = findViewById(R.id.btnPause);
        btnPlay = findViewById(R.id.btnPlay);
        txtCurrent = findViewById(R.id.txtCurrent);
        txtTotal = findViewById(R.id.txtTotal);
        seekbar = findViewById(R.id.seekBar);
        // The bar only shows progress; UpdateAudioTime sets its position.
        seekbar.setClickable(false);
        seekbar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The player must exist before LoadSurah's delayed task calls setDataSource on it.
        LoadMediaPlayer();

        Intent intent = getIntent();
        // The "index" extra wins over "sn"/"an"; for example index "36" gives SurahNumber 36 and
        // AyatNumber 0.
        if (GlobalSettings.isNumeric(intent.getStringExtra("index"))) {
            SurahNumber = Integer.valueOf(intent.getStringExtra("index"));
            AyatNumber = 0;
        } else if (GlobalSettings.isNumeric(intent.getStringExtra("sn"))) {
            SurahNumber = Integer.valueOf(intent.getStringExtra("sn"));
            AyatNumber = Integer.valueOf(intent.getStringExtra("an"));
        }

        // Registered here and again in onRestart, and unregistered in onStop.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        LoadSurah();
        GlobalSettings.LogAnalytics(getClass(), savedInstanceState);
        GlobalSettings.verifyStoragePermissions(this);
        // Runs after SurahNumber is set, because it filters reciters by that number.
        LoadReciters();
    }

    /**
     * Runs for any finished download, so it checks whether this surah's file now exists before
     * turning the save icon golden.
     */
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName());
            if (file2.exists()) {
                try {
                    ((ImageView) findViewById(R.id.SaveButton)).setImageResource(R.drawable.ic_save_golden_24dp);
                    GlobalSettings.Toaster("Download Complete", getApplicationContext());
                } catch (Exception ex) {
                    GlobalSettings.Toaster(ex.getMessage(), getApplicationContext());
                }
            }
        }
    };

    /**
     * Builds a fresh player with prepared, error and completion listeners, a fresh handler, and
     * repeat turned off.
     */
    private void LoadMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        myHandler = new Handler();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Set before the play tap below, so a readiness check on that path passes.
                IsPrepared = true;
                try {
                    btnPause.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                    finalTime = mp.getDuration();
                    startTime = mp.getCurrentPosition();
                    seekbar.setMax((int) finalTime);
                    txtCurrent.setText(GlobalSettings.getTime(startTime));
                    txtTotal.setText(GlobalSettings.getTime(finalTime));
                } catch (Exception ex) {
                }
                IsMediaLoaded = 1;
                // Taps the play button so playback starts as soon as loading ends.
                btnPlay.performClick();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                IsMediaLoaded = -1;
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Taps the pause button at the end of playback to show play again; with looping
                // on, MediaPlayer does not report completion.
                btnPause.performClick();
            }
        });
        IsRepeating = false;
    }

    private void LoadReciters() {
        ArrayList<Reciter> rlist = new ArrayList<>();
        for (Reciter reciter : GlobalSettings.reciters) {
            // Splits the comma list of surahs, rebuilds it as a bracketed string, and keeps the
            // reciter when that string contains SurahNumber's text.
            if (Arrays.toString(reciter.getSurasAvailable().split(",")).contains(SurahNumber.toString())) {
                rlist.add(reciter);
            }
        }
        ListView listReciter = findViewById(R.id.listReciter);

        final ListAdapterReciter reciterAdapter = new ListAdapterReciter(this, R.layout.list_reciter, rlist);
        listReciter.setAdapter(reciterAdapter);
        listReciter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                Reciter reciter = reciterAdapter.getItem(position);
                GlobalSettings.reciter = reciter;
                GlobalSettings.ss(PlayActivity.this, "ReciterId", reciter.getId());
                GlobalSettings.Toaster(reciter.getName() + " selected", PlayActivity.this);
                try {
                    ((TextView) findViewById(R.id.txtReciter)).setText(GlobalSettings.reciter.getName() + " [" + GlobalSettings.reciter.getRewaya() + "]");
                    // The order matters: release the old player, build a new one, then load the
                    // surah so its source comes from the newly chosen reciter.
                    ReloadMedia();
                    LoadMediaPlayer();
                    LoadSurah();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the surah and ayat shown in this activity in the history.
        SaveCurrentState();
    }

    private void SaveCurrentState() {
        History history = new History(GlobalSettings.TYPE_SURAH_PLAY, SurahNumber, AyatNumber);
        GlobalSettings.AddHistory(history);
    }

    /**
     * Copies the player position to the time label and the seek bar, then posts itself again every
     * 100 ms until ReloadMedia removes it.
     */
    private Runnable UpdateAudioTime = new Runnable() {
        public void run() {
            startTime = mediaPlayer.getCurrentPosition();
            txtCurrent.setText(GlobalSettings.getTime(startTime));
            seekbar.setProgress((int) startTime);
            myHandler.postDelayed(this, 100);
        }
    };

    /**
     * Opens the database only for this one lookup, then sets the back button title and both surah
     * name labels.
     */
    private void LoadSurahFromDB() {
        SqlLiteDbHelper sqLiteDbHelper = SqlLiteDbHelper.getInstance(this);
        sqLiteDbHelper.openDataBase();
        surahInfo = sqLiteDbHelper.GetSurahs(SurahNumber);
        sqLiteDbHelper.close();

        GlobalSettings.SetBackButton(this, surahInfo.getSurahName());
        ((TextView) findViewById(R.id.txtName)).setText(surahInfo.getSurahName());
        ((TextView) findViewById(R.id.txtNameAr)).setText(surahInfo.getSurahNameArabic());
    }

    /**
     * Resets the labels and flags for a new surah and hides play until onPrepared. It expects the
     * player to be idle, either new or reset.
     */
    private void LoadSurah() {
        txtCurrent.setText(getResources().getText(R.string._00_00));
        txtTotal.setText(getResources().getText(R.string._00_00));
        IsPrepared = false;
        IsClosing = false;

        IsMediaLoaded = 0;
        btnPlay.setVisibility(View.GONE);
        LoadSurahFromDB();
        // The delay lets the surah record and the view updates finish first; the task then sets
        // the source and prepares.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onStop may have run during the 100 ms wait, leaving mediaPlayer null.
                if (IsClosing) return;
                ((TextView) findViewById(R.id.txtReciter)).setText(GlobalSettings.reciter.getName() + " [" + GlobalSettings.reciter.getRewaya() + "]");
                try {
                    File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName());
                    // A file saved earlier by SaveAction is played locally, and the golden save
                    // icon marks it as downloaded.
                    if (file2.exists()) {
                        mediaPlayer.setDataSource(file2.getAbsolutePath());
                        ((ImageView) findViewById(R.id.SaveButton)).setImageResource(R.drawable.ic_save_golden_24dp);
                    } else {
                        mediaPlayer.setDataSource(surahInfo.getUrl());
                        ((ImageView) findViewById(R.id.SaveButton)).setImageResource(R.drawable.ic_save_black_24dp);
                    }
                } catch (Exception ex) {
                    // A failing setDataSource leaves the player idle, so the prepareAsync below
                    // will throw too and again set -1.
                    IsMediaLoaded = -1;
                }
                // Checked again because the steps above can take time.
                if (IsClosing) return;
                try {
                    // Preparation reports back through onPrepared or onError. If setting the
                    // source or preparing throws, neither listener runs, so the catch marks the
                    // load as failed.
                    mediaPlayer.prepareAsync();
                } catch (Exception ex) {
                    IsMediaLoaded = -1;
                }
            }
        }, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IsClosing = true;
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; that exception is ignored.
            unregisterReceiver(onComplete);
        } catch (Exception ex) {
        }
        ReloadMedia();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Builds again what onStop let go: the receiver, the player and the surah's source.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        LoadMediaPlayer();
        LoadSurah();
    }

    /**
     * Removes the timer tick, stops and releases the player, then drops it; LoadMediaPlayer must
     * run before any playback method uses it again.
     */
    private void ReloadMedia() {
        myHandler.removeCallbacks(UpdateAudioTime);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * Toggles looping and the icon, and taps play if the player is not already playing.
     */
    public void RepeatSurah(View view) {
        if(!IsPrepareds()) return;
        //We Reverse the value
        IsRepeating = !IsRepeating;
        if (IsRepeating) {
            ((ImageView) findViewById(R.id.btnRepeat)).setImageResource(R.drawable.ic_repeat_accent_24dp);
        } else {
            ((ImageView) findViewById(R.id.btnRepeat)).setImageResource(R.drawable.ic_repeat_white_24dp);
        }
        mediaPlayer.setLooping(IsRepeating);
        if (!mediaPlayer.isPlaying()) {
            btnPlay.performClick();
        }
    }

    public void PrevSurah(View view) {
        // Wraps around: surah 1 goes to 114.
        if (SurahNumber >= 2) {
            SurahNumber = SurahNumber - 1;
        } else {
            SurahNumber = 114; //Loop to the last Surah
        }
        // reset returns the player to idle so that LoadSurah can set a new source on the same
        // player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
        }
        LoadSurah(); //Reload Surah again
    }

    public void NextSurah(View view) {
        // Wraps around: surah 114 goes to 1.
        if (SurahNumber <= 113) {
            SurahNumber = SurahNumber + 1;
        } else {
            SurahNumber = 1; //Loop back to the beginning
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
        }
        LoadSurah(); //Reload Surah again
    }

    public void JumpForward(View view) {
        if(!IsPrepareds()) return;
        // Example: at 10000 ms of 12000, 15000 exceeds 12000, so the jump is refused.
        if ((int) startTime + 5000 <= finalTime) {
            startTime = startTime + 5000;
            mediaPlayer.seekTo((int) startTime);
            GlobalSettings.Toaster("You have Jumped forward 5 seconds", getApplicationContext());
        } else {
            GlobalSettings.Toaster("Cannot jump forward 5 seconds", getApplicationContext());
        }
    }

    public void JumpBackward(View view) {
        if(!IsPrepareds()) return;
        // Example: 7000 ms goes to 2000; at 5000 ms the result would be 0, which is not above 0,
        // so the jump is refused.
        if ((int) startTime - 5000 > 0) {
            startTime = startTime - 5000;
            mediaPlayer.seekTo((int) startTime);
            GlobalSettings.Toaster("You have Jumped backward 5 seconds", getApplicationContext());
        } else {
            GlobalSettings.Toaster("Cannot jump backward 5 seconds", getApplicationContext());
        }
    }

    /**
     * Starts or resumes playback, refreshes duration and position, and starts the 100 ms UI tick.
     */
    public void PlayNow(View view) {
        if(!IsPrepareds()) return;
        btnPlay.setVisibility(View.GONE);
        btnPause.setVisibility(View.VISIBLE);
        mediaPlayer.setLooping(IsRepeating);
        mediaPlayer.start();
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        seekbar.setMax((int) finalTime);
        txtCurrent.setText(GlobalSettings.getTime(startTime));
        txtTotal.setText(GlobalSettings.getTime(finalTime));
        seekbar.setProgress((int) startTime);
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    /**
     * Pauses only if playing; the position is kept for the next PlayNow.
     */
    public void PauseNow(View view) {
        if(!IsPrepareds()) return;
        btnPlay.setVisibility(View.VISIBLE);
        btnPause.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void SaveAction(View view) {
        // The download goes to shared storage, so without write permission the method stops with a
        // toast.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            GlobalSettings.Toaster("Please grand application permissions to Save Audio files", this);
            return;
        }
        // The same path that LoadSurah and onComplete check, so a finished download is played
        // locally from then on.
        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surahInfo.getMP3SaveName());
        if (file2.exists()) {
            GlobalSettings.Toaster("This Surah " + surahInfo.getSurahNameEnglish() + " is already downloaded", getApplicationContext());
        } else {
            String download_url = surahInfo.getUrl();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download_url));
            request.setDescription(surahInfo.getSurahNameEnglish() + " for " + GlobalSettings.reciter.getName());
            request.setTitle(surahInfo.getSurahNameEnglish() + " - " + GlobalSettings.reciter.getName());
            // allowScanningByMediaScanner and the completed-download notification are called only
            // from API 11 up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, surahInfo.getMP3SaveName());
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            manager.enqueue(request);
            GlobalSettings.Toaster("Downloading " + surahInfo.getSurahNameEnglish(), getApplicationContext());
        }
    }

    public void ShareAction(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Shares the surah's audio URL as plain text.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, surahInfo.getUrl());
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + surahInfo.getSurahName());
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
    }

    public void FavAction(View view) {
    }

    public void AddAyatFavs(View view) {
        // Math.abs turns the default AyatNumber -1 into 1; 0 from the "index" extra stays 0.
        GlobalSettings.AddFavorite(new Favorites(GlobalSettings.TYPE_SURAH_PLAY, SurahNumber, Math.abs(AyatNumber)), this);
    }

}
