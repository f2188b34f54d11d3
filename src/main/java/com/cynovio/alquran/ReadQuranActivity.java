/*
 * Shows the whole Quran as one scrolling single-column list of ayat rows, opened at a surah picked
 * from intent extras, and saves where the reader was as history when the screen is destroyed.
 * onCreate reads the extras, then LoadSurahFromDB_ar fills the adapter and scrolls to that surah;
 * NextSurah and PrevSurah change SurahNumber and load again. Auto-scroll is a CountDownTimer built
 * in ScrollNow whose speed is the pair scrollPeriod and heightToScroll. The speed buttons tune
 * that pair, and it is stored in preferences for the next visit. Font buttons change the shared
 * GlobalSettings.FontSize and redraw the list.
 */
package com.cynovio.alquran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.adapter.RecyclerQuranAdapter;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.QuranAyats;
import com.cynovio.alquran.model.QuranSurahs;
import com.cynovio.alquran.model.TargetHelper;
import com.cynovio.alquran.util.GlobalSettings;
import com.cynovio.alquran.util.HelpTarget;

import java.util.ArrayList;
import java.util.List;

public class ReadQuranActivity extends AppCompatActivity {
    /**
     * Held so dialogs and anonymous listeners can reach the activity, where "this" would mean the
     * inner class.
     */
    Context context = this;

    private QuranSurahs surah_ayats_ar;
    private QuranSurahs surah_ayats_tr;
    /**
     * 0 means no surah was chosen; the list then stays at its top.
     */
    private Integer SurahNumber = 0;
    /**
     * -1 means no ayat was chosen; row clicks store a list position here, not an ayat number.
     */
    private Integer AyatNumber = -1;
    private TextView txtAyatsCount;
    ArrayList<QuranAyats> ayats;

    RecyclerView recyclerView;
    RecyclerQuranAdapter adapterAyats;
    ImageButton ib_scroll_down;

    /**
     * Guards ScrollDown so a second press does not build a second timer and lose the reference to
     * the first.
     */
    boolean IsScrolling = false;
    int scrollPeriod = 10;
    int heightToScroll = 4;

    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_quran);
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

        // If "index" is numeric, reading starts at ayat 0. A numeric "sn" opens at that surah, and
        // "an" is taken only when it is numeric too.
        if (GlobalSettings.isNumeric(getIntent().getStringExtra("index"))) {
            AyatNumber = 0;
        } else if (GlobalSettings.isNumeric(getIntent().getStringExtra("sn"))) {
            SurahNumber = Integer.valueOf(getIntent().getStringExtra("sn"));
            if (GlobalSettings.isNumeric(getIntent().getStringExtra("an")))
                AyatNumber = Integer.valueOf(getIntent().getStringExtra("an"));
        }
        GlobalSettings.Log("Surah: " + SurahNumber + " Ayat:" + AyatNumber);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.rv_ayats);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(gridlayoutManager);

        LoadSurahFromDB_ar();

        // The help overlay is shown once: the flag under GetFirstRun's key starts as "0" and is
        // set to "1" right after.
        if (GlobalSettings.gs(this,
                GlobalSettings.GetFirstRun(this), "0").
                equalsIgnoreCase("0")) {
            ShowTargets();
            GlobalSettings.ss(this,
                    GlobalSettings.GetFirstRun(this), "1");
        }
        findViewById(R.id.ll_Scroll).setVisibility(View.GONE);
        ib_scroll_down = findViewById(R.id.ib_scroll_down);

        // Speeds saved by ScrollNow come back here, defaulting to a 10 ms period and 4 px per
        // tick.
        scrollPeriod = Integer.parseInt(GlobalSettings.gs(this, "scrollPeriod", "10"));
        heightToScroll = Integer.parseInt(GlobalSettings.gs(this, "heightToScroll", "4"));

    }

    private void ShowTargets() {
        List<TargetHelper> targetHelpers = new ArrayList<TargetHelper>();
        targetHelpers.add(new TargetHelper(R.string.app_name, R.string.translation, R.id.ib_translation));
        targetHelpers.add(new TargetHelper(R.string.app_name, R.string.font_big, R.id.ib_font_big));
        targetHelpers.add(new TargetHelper(R.string.app_name, R.string.font_small, R.id.ib_font_small));
        targetHelpers.add(new TargetHelper(R.string.app_name, R.string.auto_scroll_down, R.id.ib_scroll_down));

        HelpTarget.ShowHelp(this, targetHelpers).start();
    }

    /**
     * Loads every ayat, not one surah, and appends a trailing row with -1 numbers on each call
     * before handing the list to a new adapter.
     */
    private void LoadSurahFromDB_ar() {
        SqlLiteDbHelper mDBHelper = SqlLiteDbHelper.getInstance(this);
        //open the database.
        mDBHelper.openDataBase();
        surah_ayats_ar = mDBHelper.GetSurahAll();

        GlobalSettings.SetBackButton(this, "Quran");
        ayats = surah_ayats_ar.getAyats();
        ayats.add(new QuranAyats("null", -1, -1, -1));

        adapterAyats = new RecyclerQuranAdapter(this, ayats);
        recyclerView.setAdapter(adapterAyats);
        // The list opens at the first row of SurahNumber; 0 (none chosen) stays at the top.
        for (int i = 0; i < ayats.size(); i++) {
            if (ayats.get(i).getSurahNumber().equals(SurahNumber.toString())) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        // Position is the adapter row, so AyatNumber later feeds ayats.get in AddAyatFavs and the
        // saved history as a list index.
        adapterAyats.setOnClickListener(new RecyclerQuranAdapter.OnAdapterListener() {
            @Override
            public void onRowClicked(int position) {
                AyatNumber = position;
                GlobalSettings.Toast("root Clicked for " + position, context);
                GlobalSettings.Log("Surah: " + SurahNumber + " Ayat:" + AyatNumber);
            }
        });
        mDBHelper.close();
    }

    private void ShowMenu(final int ayatNo) {
        final CharSequence[] items = {
                "Add to Favorite", "Share as Text", "Share as Image"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("What do you want to do?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // Only the first item, "Add to Favorite", has an action, storing the row at
                // ayatNo.
                if (index == 0) {
                    AddAyatFavs(ayatNo);
                }
            }
        });
        builder.create().show();
    }

    public void ShowLanguage(View view) {
        final CharSequence[] languageShow = {
                "Urdu - ابوالاعلی مودودی ", "Urdu - فتح محمد جالندھری", "English - Yusuf Ali", "English - Pickthall"
        };
        final CharSequence[] languageId = {
                "ur-1", "ur-4", "en-9", "en-10"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Translation");
        builder.setItems(languageShow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                adapterAyats.notifyDataSetChanged();
            }
        });
        builder.create().show();
    }

    public void FontSmaller(View view) {
        // Clamped to the range 5 to 30 and saved under "fontsize"; for example 5.5 drops to 4.5
        // and is raised back to 5.
        GlobalSettings.FontSize -= 1;
        if (GlobalSettings.FontSize <= 5.0F)
            GlobalSettings.FontSize = 5.0F;
        GlobalSettings.ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
        adapterAyats.notifyDataSetChanged();
    }

    public void FontBigger(View view) {
        // Raising 29.5 gives 30.5, which is pinned to 30.
        GlobalSettings.FontSize += 1;
        if (GlobalSettings.FontSize >= 30.0F)
            GlobalSettings.FontSize = 30.0F;
        GlobalSettings.ss(this, "fontsize", String.valueOf(GlobalSettings.FontSize));
        adapterAyats.notifyDataSetChanged();
    }

    public void GoTo0(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from calling scrollBy on the recycler view after the activity is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        SaveCurrentState();
    }

    private void SaveCurrentState() {
        // With a "key" extra the history entry carries that key; without it the entry is built
        // from type, surah and ayat alone.
        String key = getIntent().getStringExtra("key");
        if (key == null) {
            GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_QURAN_FULL, SurahNumber, AyatNumber));
        } else {
            GlobalSettings.AddHistory(new History(getIntent().getStringExtra("key"), GlobalSettings.TYPE_QURAN_FULL, SurahNumber, AyatNumber));
        }
        GlobalSettings.Log("Surah: " + SurahNumber + " Ayat:" + AyatNumber);
    }

    public void HelpMe(View view) {
        ShowTargets();
    }

    public void AddAyatFavs(int ayatNo) {
        // The surah comes from the SurahNumber field, while the ayat number and text come from the
        // row at list position ayatNo.
        GlobalSettings.AddFavorite(new Favorites(GlobalSettings.TYPE_QURAN_FULL, SurahNumber, ayats.get(ayatNo).getAyatNumber(), ayats.get(ayatNo).getAyat()), this);

    }

    private void ScrollNow() {
        GlobalSettings.Log("Scroll " + scrollPeriod + " " + heightToScroll);
        // Storing the speed here is what lets onCreate restore it the next time the screen opens.
        GlobalSettings.ss(this, "scrollPeriod", scrollPeriod + "");
        GlobalSettings.ss(this, "heightToScroll", heightToScroll + "");

        // Posting runs the timer setup later on the main thread, so countDownTimer stays null
        // until that runnable runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                // Long.MAX_VALUE as the duration means the timer never finishes on its own. It
                // ticks every scrollPeriod ms until SpeedMinus1, SpeedPlus1, SpeedCancel or
                // onDestroy cancels it.
                countDownTimer = new CountDownTimer(Long.MAX_VALUE, scrollPeriod) {

                    public void onTick(long millisUntilFinished) {
                        // Speed is heightToScroll pixels per scrollPeriod ms; at 10 ms and 4 px
                        // that is about 400 px per second.
                        recyclerView.scrollBy(0, heightToScroll);
                    }

                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        });
    }

    public void ScrollDown(View view) {

        if (!IsScrolling) {
            ScrollNow();
            IsScrolling = true;
            ib_scroll_down.setImageResource(R.drawable.ic_scroll_down_2);
        }
        // The controls show on every press, including while already scrolling.
        ShowScrollView();
    }

    public void SpeedMinus1(View view) {
        // The old timer is cancelled before ScrollNow builds a new one, so only one timer ticks;
        // this needs a timer from an earlier ScrollNow.
        countDownTimer.cancel();
        countDownTimer = null;

        // A longer period slows scrolling; once it reaches 20, for example 18 to 20, the step goes
        // back to 4 px.
        scrollPeriod += 2;
        if (scrollPeriod >= 20) heightToScroll = 4;
        ScrollNow();
    }

    public void SpeedPlus1(View view) {
        countDownTimer.cancel();
        countDownTimer = null;
        // When the period falls to 0 or below it is pinned to 1 and each further press adds 2 px
        // per tick instead; for example period 2 with 4 px becomes 1 ms with 6 px.
        scrollPeriod -= 2;
        if (scrollPeriod <= 0) {
            scrollPeriod = 1;
            heightToScroll += 2;
        }

        ScrollNow();
    }

    public void SpeedCancel(View view) {
        // Clearing the flag lets the next ScrollDown start a new timer.
        IsScrolling = false;
        countDownTimer.cancel();
        countDownTimer = null;
        findViewById(R.id.ll_Scroll).setVisibility(View.GONE);
        ib_scroll_down.setImageResource(R.drawable.ic_scroll_down);
    }


    private void ShowScrollView() {
        findViewById(R.id.ll_Scroll).setVisibility(View.VISIBLE);
        // hide the scroll controls again after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                findViewById(R.id.ll_Scroll).setVisibility(View.GONE);

            }
        }, 3000);
    }

    public void NextSurah(View view) {
        // Wraps past 114: 113 becomes 114, and 114 becomes 1; a starting 0 becomes 1.
        if (SurahNumber <= 113)
            SurahNumber += 1;
        else {
            SurahNumber = 1;
        }
        AyatNumber = 0;
        // Reloading rescrolls the list to the first row of the new SurahNumber.
        LoadSurahFromDB_ar();
    }

    public void PrevSurah(View view) {
        // 1, or 0 when no surah was chosen, wraps to 114; 2 to 114 step down by one.
        if (SurahNumber >= 2)
            SurahNumber -= 1;
        else {
            SurahNumber = 114;
        }
        AyatNumber = 0;
        LoadSurahFromDB_ar();
    }
}
