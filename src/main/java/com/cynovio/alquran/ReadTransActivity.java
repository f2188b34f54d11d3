/*
 * Shows one surah's verses in a list read from the local SQLite database, and can interleave each
 * verse with a downloaded translation. onCreate reads the surah and verse from the intent, loads
 * the Arabic text, and registers a receiver for completed downloads. Picking a translator in
 * ShowLanguage either loads rows already stored or starts a DownloadManager download. The
 * onComplete receiver then parses the file into insert statements, writes them through DB and
 * reloads the list. The translator, loader, AyatNumber and countDownTimer fields carry state
 * between these steps, and AyatNumber is saved to history in onDestroy.
 */
package com.cynovio.alquran;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.adapter.ListAdapterAyats;
import com.cynovio.alquran.countrypicker.CountryPicker;
import com.cynovio.alquran.countrypicker.OnCountryPickerListener;
import com.cynovio.alquran.helper.Loader;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Ayats;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.model.TargetHelper;
import com.cynovio.alquran.model.Translators;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;
import com.cynovio.alquran.util.HelpTarget;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ReadTransActivity extends AppCompatActivity {


    /**
     * Verse list; its item ids are used as indexes into ayats by the long-click menu and by
     * AddAyatFavs.
     */
    ListView lv;

    /**
     * Rows currently given to the adapter: Arabic only, or Arabic and translation alternating,
     * always ending with one extra entry.
     */
    ArrayList<Ayats> ayats;
    ListAdapterAyats adapterAyats;

    private SurahInfo surah_ar;

    /**
     * The Arabic and translated verses of the current surah; LoadSurahFromDB_tr pairs them by
     * index.
     */
    private SurahAyats surah_ayats_ar;
    private SurahAyats surah_ayats_tr;


    Context context = this;
    private TextView txtAyatsCount;

    /**
     * Defaults stay 0 and -1 when the intent carries neither "index" nor "sn".
     */
    private Integer SurahNumber = 0;
    /**
     * Holds the current position: set from the intent, then by taps and by the scroll listener,
     * and saved to history in onDestroy.
     */
    private Integer AyatNumber = -1;

    //Downlaod Part

    Translators translator;

    /**
     * Created in DownloadfileSQL; the receiver and MakeTranslationToDB close it, so they expect a
     * download to have been started first.
     */
    Loader loader;

    /**
     * Fires on every download-complete broadcast received while registered, with no check of the
     * download id; it acts only if a translator was picked in ShowLanguage and a file with that
     * translator's filename exists in the public Downloads folder.
     */
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            if (translator != null) {
                GlobalSettings.Log(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + translator.getFilename());
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + translator.getFilename());

                if (file.exists()) {
                    try {
                        MakeTranslationToDB(file, translator);
                    } catch (Exception ex) {
                        loader.ProgressClose();
                        GlobalSettings.Toaster(ex.getMessage(), getApplicationContext());

                    }
                } else {
                    loader.ProgressClose();
                    GlobalSettings.Log("File does not exist " + file.getAbsolutePath());
                }
            } else {
                loader.ProgressClose();
            }
        }
    };

    /**
     * Auto-scroll timer; cancelled in onDestroy, SpeedCancel and the speed buttons.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_trans);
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


        txtAyatsCount = findViewById(R.id.txtAyatsCount);


        // "index" opens a surah from its start (AyatNumber 0); otherwise "sn" and "an" give a
        // surah and a verse to jump to.
        if (GlobalSettings.isNumeric(getIntent().getStringExtra("index"))) {
            SurahNumber = Integer.valueOf(getIntent().getStringExtra("index"));
            AyatNumber = 0;
        } else if (GlobalSettings.isNumeric(getIntent().getStringExtra("sn"))) {
            SurahNumber = Integer.valueOf(getIntent().getStringExtra("sn"));
            AyatNumber = Integer.valueOf(getIntent().getStringExtra("an"));

        }


        lv = findViewById(R.id.lv_ayats);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Must run after SurahNumber and AyatNumber are set, since it reads both for the query and
        // the header text.
        LoadSurahFromDB_ar();


        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Passes the row id, not the position, to ShowMenu, which uses it as an index into
                // ayats.
                ShowMenu((int) id);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AyatNumber = (int) id;
            }
        });

        // Only a verse above 0 needs a jump; the selection is posted 500 ms later so the list has
        // its adapter data laid out.
        if (AyatNumber>0){

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    lv.requestFocusFromTouch();
                    lv.setSelection(AyatNumber);


                    // The scroll listener is attached only after the selection. Attached earlier,
                    // its onScroll callbacks would overwrite AyatNumber before the delayed run
                    // reads it.
                    ScrollPostion();
                }
            }, 500);


        } else {

            ScrollPostion();
        }

        // The setting under GetFirstRun defaults to "0", so the help tour runs once and is then
        // marked "1".
        if (GlobalSettings.gs(this, GlobalSettings.GetFirstRun(this), "0").equalsIgnoreCase("0")) {
            //not open first time
            ShowTargets();
            GlobalSettings.ss(this, GlobalSettings.GetFirstRun(this), "1");

        }
        findViewById(R.id.ll_Scroll).setVisibility(View.GONE);

        ib_scroll_down = findViewById(R.id.ib_scroll_down);



        // Restores the scroll speed that ScrollNow saved; defaults are a 10 ms tick and 4 pixels
        // per tick.
        scrollPeriod = Integer.parseInt(GlobalSettings.gs(this, "scrollPeriod", "10"));
        heightToScroll = Integer.parseInt(GlobalSettings.gs(this, "heightToScroll", "4"));
        // Registered here and unregistered in onDestroy, so imports can finish only while this
        // activity exists.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Builds one help step for each of five toolbar buttons (title, help text, target view) and
     * starts the HelpTarget tour; it runs on first launch and from HelpMe.
     */
    private void ShowTargets() {
        List<TargetHelper> targetHelperList = new ArrayList<>();
        targetHelperList.add(new TargetHelper(R.string.app_name, R.string.help_translation_info, R.id.ib_translation));
        targetHelperList.add(new TargetHelper(R.string.app_name, R.string.font_big, R.id.ib_font_big));
        targetHelperList.add(new TargetHelper(R.string.app_name, R.string.font_small, R.id.ib_font_small));
        targetHelperList.add(new TargetHelper(R.string.app_name, R.string.auto_scroll_down, R.id.ib_scroll_down));
        targetHelperList.add(new TargetHelper(R.string.app_name, R.string.help_translation_delete, R.id.ib_help));

        HelpTarget.ShowHelp(this, targetHelperList).start();
    }

    /**
     * Keeps AyatNumber equal to the first visible row, so the saved history follows the reader's
     * scroll.
     */
    private void ScrollPostion() {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AyatNumber = firstVisibleItem;

            }


        });

    }

    /**
     * Loads the surah's info and Arabic verses, sets the title and header, and installs a new
     * adapter. It opens and closes the shared database helper around the queries.
     */
    private void LoadSurahFromDB_ar() {
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(context);
        db.openDataBase();


        surah_ar = db.GetSurahs(SurahNumber);

        surah_ayats_ar = db.GetSurah(SurahNumber);

        GlobalSettings.SetBackButton(this, surah_ar.getSurahName());
        ((TextView) findViewById(R.id.txtName)).setText(surah_ar.getSurahNameArabic());
        ((TextView) findViewById(R.id.txtNameAr)).setText(surah_ar.getSurahNameEnglish());

        // AyatNumber 0 means the whole surah: for example "Verses: 7". Otherwise the header reads
        // like "Verse 3 of 7".
        if (AyatNumber == 0) {
            txtAyatsCount.setText(String.format("Verses: %s", surah_ar.getSurahVerses()));

        } else {
            txtAyatsCount.setText(String.format("Verse %s of %s", AyatNumber.toString(), surah_ar.getSurahVerses()));
        }
        ayats = surah_ayats_ar.getAyats();

        // Appends an entry with text "null" and number 999 after the last verse; the translated
        // list ends the same way.
        ayats.add(new Ayats("null", 999));

        adapterAyats = new ListAdapterAyats(this, R.layout.item_ayat, ayats, surah_ayats_ar, surah_ar);
        lv.setAdapter(adapterAyats);

        db.close();


    }

    /**
     * TranslatorKey has the form "<filename before its first dot>-<translator id>". For example
     * "abc-7" splits into language "abc" and id "7" for GetSurahTrans.
     */
    private void LoadSurahFromDB_tr(String TranslatorKey) {

        GlobalSettings.Log(TranslatorKey);
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(context);
        db.openDataBase();

        String[] keyParts = TranslatorKey.split("-");

        GlobalSettings.Log(" " + SurahNumber);
        surah_ayats_tr = db.GetSurahTrans(SurahNumber, keyParts[0], keyParts[1]);


        // A null or empty translation leaves the current list and adapter unchanged.
        if (surah_ayats_tr != null) {
            if (surah_ayats_tr.getAyats().size() > 0) {

                ayats = new ArrayList<Ayats>();

                // interleave arabic and translated ayats
                for (int i = 0; i < surah_ayats_ar.getAyats().size(); i++) {

                    try {
                        // Walks the Arabic verses, but a pair is added only while both lists have
                        // index i and neither entry is null. A shorter translation therefore ends
                        // the interleaving early.
                        if (i < surah_ayats_ar.getAyats().size() && i < surah_ayats_tr.getAyats().size()) {
                            if (surah_ayats_ar.getAyats().get(i) != null && surah_ayats_tr.getAyats().get(i) != null) {
                                ayats.add(surah_ayats_ar.getAyats().get(i));
                                ayats.add(surah_ayats_tr.getAyats().get(i));
                            }
                        }

                    } catch (Exception ex) {
                        GlobalSettings.Log(ex);
                    }

                }


                GlobalSettings.Log(" Ayats: " + ayats.size());
                ayats.add(new Ayats("null", 999));

                // Uses the three-argument adapter constructor, without the surah objects passed in
                // LoadSurahFromDB_ar.
                adapterAyats = new ListAdapterAyats(this, R.layout.item_ayat, ayats);
                lv.setAdapter(adapterAyats);



            }

        }

        db.close();


    }

    /**
     * Position is an index into ayats, so in a translated list it can point at either the Arabic
     * or the translated row.
     */
    private void ShowMenu(final int position) {
        CharSequence[] items = {"Add to Favorite", "Share as Text", "Share as Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("What do you want to do?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        AddAyatFavs(position);
                        break;
                    case 1:


                        GlobalSettings.ShareIt(context, surah_ar.getSurahName() + " - " + surah_ar.getSurahNameArabic() + " \n " + ayats.get(position).getAyat() + " [" + ayats.get(position).getAyatNumberString() + "]", "Share " + getString(R.string.app_name) + " with Friends");
                        break;
                    case 2:

                        // getChildAt counts only visible rows, so the adapter position is shifted
                        // by the first visible one: position 12 with row 10 first gives child 2.
                        GlobalSettings.ShareView(lv.getChildAt(position - lv.getFirstVisiblePosition()), context, getString(R.string.app_name) + " - " + surah_ar.getSurahName() + " - " + surah_ar.getSurahNameArabic());

                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lowers the shared font size by one with a floor of 5 (5.5 becomes 4.5, clamped to 5), saves
     * it, and redraws the rows.
     */
    public void FontSmaller(View view) {
        GlobalSettings.FontSize--;
        if (GlobalSettings.FontSize <= 5)
            GlobalSettings.FontSize = 5f;
        GlobalSettings.ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
        adapterAyats.notifyDataSetChanged();
    }

    /**
     * Zooms in font.
     *
     * @param view
     */
    public void FontBigger(View view) {
        // Ceiling of 30: 29.5 becomes 30.5 and is clamped to 30.
        GlobalSettings.FontSize++;
        if (GlobalSettings.FontSize >= 30)
            GlobalSettings.FontSize = 30f;

        GlobalSettings.ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
        adapterAyats.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer must be stopped here or it keeps scrolling a destroyed list.
        if (countDownTimer != null)
            countDownTimer.cancel();
        SaveCurrentState();

        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // logged.
        try {
            unregisterReceiver(onComplete);
        } catch (Exception ex) {
            GlobalSettings.Log(ex);
        }
    }

    /**
     * Records the surah and last verse in history, tagged with the intent's "key" extra when there
     * is one.
     */
    private void SaveCurrentState() {
        if (getIntent().getStringExtra("key") == null)
            GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_SURAH_READ_TRANS, SurahNumber, AyatNumber));
        else
            GlobalSettings.AddHistory(new History(getIntent().getStringExtra("key"), GlobalSettings.TYPE_SURAH_READ_TRANS, SurahNumber, AyatNumber));
    }

    public void HelpMe(View view) {
        ShowTargets();
    }

    /**
     * Stores the verse's own number from the list entry, not the row index, with its text.
     */
    public void AddAyatFavs(int ayatindex) {

        GlobalSettings.AddFavorite(new Favorites(GlobalSettings.TYPE_SURAH_READ_TRANS, SurahNumber, ayats.get(ayatindex).getAyatNumber(), ayats.get(ayatindex).getAyat()), this);

    }

    ImageButton ib_scroll_down;
    boolean IsScrolling = false;

    /**
     * Milliseconds between scroll ticks; the speed buttons change it and ScrollNow saves it.
     */
    int scrollPeriod = 10;
    /**
     * Pixels scrolled per tick.
     */
    int heightToScroll = 4;

    /**
     * Saves the current speed, then starts a timer with an effectively endless duration that
     * scrolls heightToScroll pixels every scrollPeriod ms. It is started inside lv.post, so
     * countDownTimer is set only after the list's queue runs it.
     */
    private void ScrollNow() {

        GlobalSettings.Log("Scroll " + scrollPeriod + " " + heightToScroll);
        GlobalSettings.ss(this, "scrollPeriod", "" + scrollPeriod);
        GlobalSettings.ss(this, "heightToScroll", "" + heightToScroll);
        lv.post(new Runnable() {
            @Override
            public void run() {
                countDownTimer = new CountDownTimer(Long.MAX_VALUE, scrollPeriod) {
                    public void onTick(long millisUntilFinished) {
                        lv.scrollListBy(heightToScroll);
                    }

                    public void onFinish() {

                    }
                };
                countDownTimer.start();

            }
        });

    }

    /**
     * The first press starts scrolling and swaps the icon; every press shows the speed controls
     * again for three seconds.
     */
    public void ScrollDown(View view) {
        if (!IsScrolling) {
            ScrollNow();

            IsScrolling = true;
            ib_scroll_down.setImageResource(R.drawable.ic_scroll_down_2);
        }
        ShowScrollView();

    }

    /**
     * Slows down by adding 2 ms to the tick. Once the period reaches 20 (say 18 becomes 20), the
     * step goes back to 4 pixels. It cancels countDownTimer directly, so it assumes ScrollNow has
     * already set one.
     */
    public void SpeedMinus1(View view) {
        countDownTimer.cancel();
        countDownTimer = null;
        scrollPeriod += 2;
        if (scrollPeriod >= 20)
            heightToScroll = 4;
        ScrollNow();
    }

    /**
     * Speeds up by removing 2 ms. When the period falls to 0 or below, it is pinned at 1 and the
     * step grows by 2 pixels: from 2 ms and 4 px, one press gives 1 ms and 6 px, and the next
     * press gives 1 ms and 8 px.
     */
    public void SpeedPlus1(View view) {
        countDownTimer.cancel();
        countDownTimer = null;
        scrollPeriod -= 2;
        if (scrollPeriod <= 0) {
            scrollPeriod = 1;
            heightToScroll += 2;
        }
        ScrollNow();
    }

    /**
     * Stops auto-scroll, hides the controls and restores the idle icon; IsScrolling is cleared so
     * ScrollDown can start again.
     */
    public void SpeedCancel(View view) {
        IsScrolling = false;
        countDownTimer.cancel();
        countDownTimer = null;
        findViewById(R.id.ll_Scroll).setVisibility(View.GONE);
        ib_scroll_down.setImageResource(R.drawable.ic_scroll_down);
    }

    /**
     * Each call posts its own hide after 3000 ms, so an earlier call can hide the panel before a
     * later call's three seconds end.
     */
    private void ShowScrollView() {
        findViewById(R.id.ll_Scroll).setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                findViewById(R.id.ll_Scroll).setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Wraps from 114 to 1: 113 becomes 114, and 114 becomes 1.
     */
    public void NextSurah(View view) {
        if (SurahNumber <= 113)
            SurahNumber++;
        else
            SurahNumber = 1;

        // Resets to the start of the new surah and reloads the Arabic text only, which drops any
        // translation shown.
        AyatNumber = 0;
        LoadSurahFromDB_ar();
    }

    public void PrevSurah(View view) {

        // Wraps from 1 back to 114.
        if (SurahNumber >= 2)
            SurahNumber--;
        else
            SurahNumber = 114;

        AyatNumber = 0;
        LoadSurahFromDB_ar();
    }

    public void GoTo0(View view) {
        lv.setSelection(0);
    }




    /**
     * Asks before downloading again when the translator's file is already in Downloads. Yes calls
     * DownloadfileSQL, which deletes the old copy first.
     */
    private void FileExistsInsertAgain(final Translators translator) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        DownloadfileSQL(translator.getURL());
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to insert again, as file already exists?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }


    /**
     * Creates the progress loader, then enqueues the URL with DownloadManager into the public
     * Downloads folder under the translator's filename. The onComplete receiver later reads that
     * same path.
     */
    private void DownloadfileSQL(String URL_Files) {

        loader = new Loader(this);

        if (translator != null) {

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + translator.getFilename());
            // Removes any earlier copy so the path the receiver checks holds the new download.
            if (file.exists())
                file.delete();

            GlobalSettings.Log(URL_Files);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URL_Files));

            request.setDescription(translator.getNameEn());
            request.setTitle(translator.getNameEn());

            // Media scanning and the completion notification are requested only on Honeycomb or
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, translator.getFilename());
            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            GlobalSettings.Toaster("Downloading translation of " + translator.getNameEn(), getApplicationContext());
        }
    }


    /**
     * Reads the file as UTF-8 lines of the form sura|ayat|text and turns each valid line into an
     * INSERT for trans_text. The statements go to DB.TranslationsInsert in one list, and on
     * success the list is reloaded with the translation.
     */
    private void MakeTranslationToDB(File file, Translators translators) {
        List<String> stringList = new ArrayList<>();
        // Counts statements built; since every add increments it, it always equals
        // stringList.size().
        int line = 0;

        // Text of sura 1, verse 1, reused for the extra rows described below; it stays empty until
        // that line has been read.
        String LastText_1_1 = "";
        if (file.exists()) {
            GlobalSettings.Log(file.getAbsolutePath());
            GlobalSettings.Log("file exist");
            try {
                GlobalSettings.Log("file openfileinput");
                InputStream is = new FileInputStream(file);

                GlobalSettings.Log("1");
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                String line_str;
                GlobalSettings.Log("2");

                String TranslatorID = "" + DB.GetTranslator(translators, this);
                // Language key is the lowercased filename up to its first dot, the same form
                // ShowLanguage builds for LoadSurahFromDB_tr.
                String TranslatorKey = translators.getFilename().toLowerCase().split("\\.")[0];


                while ((line_str = r.readLine()) != null) {
                    // process line_str: sura|ayat|text
                    if (line_str.contains("|")) {

                        String[] parts = line_str.split("\\|");

                        // Lines with more or fewer than three fields are logged and skipped, and
                        // so are lines with no "|".
                        if (parts.length == 3) {
                            String SuraId;
                            String AyatId;
                            try {
                                // Parsing and reprinting normalises the numbers, so "007" becomes
                                // "7"; non-numeric fields skip the line.
                                SuraId = String.valueOf(Integer.parseInt(parts[0].trim()));
                                AyatId = String.valueOf(Integer.parseInt(parts[1].trim()));
                            } catch (NumberFormatException nfe) {
                                GlobalSettings.Log("Invalid numbers:" + line_str);
                                continue;
                            }
                            // First collapses doubled quotes, then doubles every quote for the SQL
                            // literal, so both "it's" and "it''s" become "it''s" and never end up
                            // with four quotes.
                            String Text = parts[2].replace("''", "'").replace("'", "''").replace("|", "");

                            if (SuraId.equalsIgnoreCase("1") && AyatId.equalsIgnoreCase("1")) {
                                LastText_1_1 = Text;
                            }
                            // At verse 1 of every sura except 1 and 9, an extra row with ayat 0
                            // holding the stored 1:1 text is inserted before the verse itself.
                            if (!SuraId.equalsIgnoreCase("1") && !SuraId.equalsIgnoreCase("9") && AyatId.equalsIgnoreCase("1")) {
                                stringList.add("INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) " + "VALUES ('" + TranslatorKey + "'," + TranslatorID + "," + SuraId + ",0,'" + LastText_1_1 + "')");
                                line = line + 1;
                            }


                            stringList.add("INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) " + "VALUES ('" + TranslatorKey + "'," + TranslatorID + "," + SuraId + "," + AyatId + ",'" + Text + "')");
                            line = line + 1;

                        } else
                            GlobalSettings.Log("More parts:" + line_str);
                    }

                }
                GlobalSettings.Log("Line " + line);
                is.close();

                GlobalSettings.Log("4");
                r.close();

                // Returns how many rows were inserted; success requires that count to match the
                // statements built.
                int LINES_INSERT = DB.TranslationsInsert(translators, stringList, this);

                GlobalSettings.Log(line + " " + LINES_INSERT);
                if (LINES_INSERT == line) {
                    GlobalSettings.Toaster("Successfully downloaded translations for " + translators.getNameEn(), this);
                    LoadSurahFromDB_tr(translators.getFilename().toLowerCase().split("\\.")[0] + "-" + TranslatorID);
                    adapterAyats.notifyDataSetChanged();
                    loader.ProgressClose();
                } else {
                    GlobalSettings.Toaster("There was a problem for " + translators.getNameEn() + " only " + LINES_INSERT + " ayats inserted from " + line, this);
                    loader.ProgressClose();
                }

                // The file is deleted after parsing whether or not all rows were inserted; an
                // IOException skips this and leaves the file in place.
                file.delete();


            } catch (IOException e) {
                e.printStackTrace();
                GlobalSettings.Log(e);
                loader.ProgressClose();
            }

        } else {
            GlobalSettings.Log("file does not exist");
            loader.ProgressClose();
        }


    }


    /**
     * Loads the translator list for the picker. The choice is kept in the translator field so the
     * download receiver can find its file later.
     */
    public void ShowLanguage(View view) {

        GlobalSettings.translators = DB.GetTranslators(this);
        new CountryPicker.Builder().with(ReadTransActivity.this)

                .canSearch(true)
                .theme(1).listener(new OnCountryPickerListener() {
            @Override
            public void onSelectCountry(Translators translator) {

                ReadTransActivity.this.translator = translator;

                String TranslatorID = "" + DB.GetTranslator(ReadTransActivity.this.translator, ReadTransActivity.this);
                // An id of "0" means the translator is not registered yet, so it is inserted and
                // its id read again before any text is downloaded.
                if (TranslatorID.equalsIgnoreCase("0")) {


                    DB.TranslatorInsert(ReadTransActivity.this.translator, context);


                    TranslatorID = "" + DB.GetTranslator(ReadTransActivity.this.translator, context);
                    GlobalSettings.Log(TranslatorID + " " + ReadTransActivity.this.translator.getFilename().toLowerCase().split("\\.")[0] + " ");
                    GlobalSettings.Log("" + DB.SelectSQL(context, "Select count(*) from trans_text where TranslatorID = '" + TranslatorID + "' "));


                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + ReadTransActivity.this.translator.getFilename());
                    // With no local file the text is downloaded; otherwise the user is asked
                    // whether to download it again.
                    if (!file.exists()) {
                        DownloadfileSQL(ReadTransActivity.this.translator.getURL());
                    } else {
                        FileExistsInsertAgain(ReadTransActivity.this.translator);
                        GlobalSettings.Toaster("File already exists, so may be translation are already present!", getApplicationContext());
                    }


                } else {
                    // The translator is registered, so the stored row count decides between
                    // downloading and showing the text.
                    int rows = DB.SelectSQL(context, "Select count(*) from trans_text where TranslatorID = '" + TranslatorID + "' ");
                    GlobalSettings.Log("" + rows);

                    if (rows == 0) {
                        // Its download failed or was cancelled: the row is there, the text is not.
                        DownloadfileSQL(ReadTransActivity.this.translator.getURL());
                    } else {
                        // Rows exist, so the translation loads straight from the database with the
                        // same key form MakeTranslationToDB uses.
                        LoadSurahFromDB_tr(ReadTransActivity.this.translator.getFilename().toLowerCase().split("\\.")[0] + "-" + TranslatorID);
                        adapterAyats.notifyDataSetChanged();
                    }
                }

            }
        }).build().showDialog(ReadTransActivity.this);

    }


}
