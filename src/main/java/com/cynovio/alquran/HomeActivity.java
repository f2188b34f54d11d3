/*
 * Sets up the home screen: a three-page ViewPager (surah list, parah list, history) linked to
 * tabs, with one floating button per page, and loads app-wide state into GlobalSettings first.
 * That state comes from saved preferences and favorites, the surah list in the local SQLite
 * database, locally built para lines, and a reciter list parsed from JSON that is cached in
 * preferences or fetched from the network. SectionsPagerAdapter creates each page's fragment on
 * first request and keeps it in a field, so later loads can call updateListView on it. The
 * Firestore loaders can replace paraLines and surahs and then refresh those fragments, using the
 * local data when a query fails or returns too few documents. Menu items and view click handlers
 * open other activities, share, rate, or replay the help tour.
 */
package com.cynovio.alquran;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.ParaLines;
import com.cynovio.alquran.model.Reciter;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GetURLContent;
import com.cynovio.alquran.util.GlobalSettings;
import com.cynovio.alquran.util.HelpTarget;
import com.cynovio.alquran.util.RateMyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    
    /**
     * Fragments for pages 1, 0 and 2. They stay null until SectionsPagerAdapter.getItem first
     * builds them, so callers check for null before updating them.
     */
    FragmentParahList fpl;
    FragmentSurahList fsl;
    FragmentHistoryList fhl;
    /**
     * One button per page: fab0 for the surah page (0), fab1 for the parah page (1) and fab2 for
     * history (2). onPageSelected shows only the current page's button.
     */
    FloatingActionButton fab0;
    FloatingActionButton fab1;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Set only by FirebaseTaskStart and dismissed when the para lines load completes, so it is
     * null until that runs.
     */
    ProgressDialog prDialog;
    FloatingActionButton fab2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.ib_translation).setVisibility(View.GONE);
        findViewById(R.id.ib_read_quran).setVisibility(View.GONE);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        
        // These two listeners link pager and tabs both ways: a swipe moves the tab indicator, and
        // a tap on a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        
        fab0 = findViewById(R.id.fab0);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        GlobalSettings.UDID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        GlobalSettings.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Preferences are stored as strings. A flag is on for any saved value other than "0", so a
        // missing key means off.
        GlobalSettings.IsAutoPlay = !GlobalSettings.gs(HomeActivity.this, "autoplay", "0").equals("0");
        GlobalSettings.IsAyatNewLine = !GlobalSettings.gs(HomeActivity.this, "ayatnewline", "0").equals("0");
        GlobalSettings.FontName = GlobalSettings.gs(HomeActivity.this, "fontname", "saleem");
        // The saved size is parsed with Float.valueOf, so a non-numeric stored value throws
        // NumberFormatException here.
        GlobalSettings.FontSize = Float.valueOf(GlobalSettings.gs(HomeActivity.this, "fontsize", "15"));
        GlobalSettings.Language = GlobalSettings.gs(HomeActivity.this, "lang", " surah_text ");
        GlobalSettings.getFavorites(HomeActivity.this);
        // The surah list is read from SQLite first, so the lists have data before any network
        // load. The database is closed as soon as the list is read.
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(HomeActivity.this);
        db.openDataBase();
        GlobalSettings.surahs = db.GetAllSurahs();
        db.close();
        GlobalSettings.Log("Surah count: " + GlobalSettings.surahs.size());
        
        // paraLines must be set before GetParaInfoFromDB runs. FirebaseTaskCompletedParaLines
        // keeps the same order.
        GlobalSettings.paraLines = DB.MakeQuranList();
        GlobalSettings.GetParaInfoFromDB();
        LoadPager();
        // prDialog is only assigned in FirebaseTaskStart, so on a normal start this check finds it
        // null and does nothing.
        if (prDialog != null && prDialog.isShowing()) {
            prDialog.dismiss();
        }
        // The fragments exist only if the adapter has already asked for them. Otherwise the update
        // is skipped, and the fragment is built later from the state already loaded.
        if (fpl != null) {
            fpl.updateListView();
        }
        if (fsl != null) {
            fsl.updateListView();
        }
        GetJSON();
        // The saved "fabPlayRead" mode picks fab0's icon and GlobalSettings.fabPlayRead. 0 gives
        // play, 1 gives reader and 2 gives reader-play. Any other value, including the default -1,
        // gives the read-translation icon and mode 3. The preference is parsed on each branch
        // test, so a non-numeric value throws.
        if (Integer.parseInt(GlobalSettings.gs(HomeActivity.this, "fabPlayRead", "-1")) == 0) {
            GlobalSettings.animateFab(fab0, HomeActivity.this, R.color.accent, R.drawable.ic_play);
            GlobalSettings.fabPlayRead = 0;
        } else if (Integer.parseInt(GlobalSettings.gs(HomeActivity.this, "fabPlayRead", "-1")) == 1) {
            GlobalSettings.animateFab(fab0, HomeActivity.this, R.color.accent, R.drawable.ic_reader);
            GlobalSettings.fabPlayRead = 1;
        } else if (Integer.parseInt(GlobalSettings.gs(HomeActivity.this, "fabPlayRead", "-1")) == 2) {
            GlobalSettings.animateFab(fab0, HomeActivity.this, R.color.accent, R.drawable.ic_reader_play);
            GlobalSettings.fabPlayRead = 2;
        } else {
            GlobalSettings.animateFab(fab0, HomeActivity.this, R.color.accent, R.drawable.ic_read_trans);
            GlobalSettings.fabPlayRead = 3;
        }
        GlobalSettings.fabPara = Integer.parseInt(GlobalSettings.gs(HomeActivity.this, "fabPara", "13"));
        // The first-run key comes from GetFirstRun. While its stored value is "0" or missing, the
        // help tour is shown; writing "1" afterwards stops it from showing again.
        if (GlobalSettings.gs(HomeActivity.this, GlobalSettings.GetFirstRun(HomeActivity.this), "0").equalsIgnoreCase("0")) {
            ShowHelp();
            GlobalSettings.ss(HomeActivity.this, GlobalSettings.GetFirstRun(HomeActivity.this), "1");
        }
        DB.GetParahs();
        RateMyApp.onCreate(this);
    }
    
    /**
     * setOnPageChangeListener fills a single listener slot that is separate from the list used at
     * addOnPageChangeListener. Calling LoadPager again from FirebaseTaskCompletedParaLines
     * replaces the earlier listener instead of adding another one.
     */
    private void LoadPager() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                // For example, selecting position 2 makes fab2 visible and hides fab0 and fab1.
                // INVISIBLE keeps their layout space, so the buttons do not shift. Any position
                // other than 1 or 2 falls to fab0.
                if (position == 1) {
                    fab1.setVisibility(View.VISIBLE);
                    fab0.setVisibility(View.INVISIBLE);
                    fab2.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    fab2.setVisibility(View.VISIBLE);
                    fab0.setVisibility(View.INVISIBLE);
                    fab1.setVisibility(View.INVISIBLE);
                } else {
                    fab0.setVisibility(View.VISIBLE);
                    fab1.setVisibility(View.INVISIBLE);
                    fab2.setVisibility(View.INVISIBLE);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    /**
     * Builds two parallel lists: resource holds the view ids to highlight and data holds the
     * matching help string ids, at the same index and in the same order. Only buttons visible at
     * that moment are included. The history controls are added only when fab2 is visible. On the
     * surah page with fab0 showing, the tour has three steps: fab0, FavButton and SearchButton.
     */
    private void ShowHelp() {
        GlobalSettings.ss(HomeActivity.this, "FirstRunHelp", "1");
        List<Integer> data = new ArrayList<>();
        List<Integer> resource = new ArrayList<>();
        if (fab0.getVisibility() == View.VISIBLE) {
            resource.add(R.id.fab0);
            data.add(R.string.h_fab0);
        }
        resource.add(R.id.FavButton);
        data.add(R.string.h_fav_button);
        resource.add(R.id.SearchButton);
        data.add(R.string.h_search_button);
       
        if (fab1.getVisibility() == View.VISIBLE) {
            resource.add(R.id.fab1);
            data.add(R.string.h_fab1);
        }
        if (fab2.getVisibility() == View.VISIBLE) {
            resource.add(R.id.fab2);
            data.add(R.string.h_fab2);
            resource.add(R.id.icon_historyType);
            data.add(R.string.h_historytypeicon);
            resource.add(R.id.deleteHistory1);
            data.add(R.string.h_deleteHistory1);
        }
        HelpTarget.ShowHelp(HomeActivity.this, getResources().getString(R.string.app_name), data, resource).start();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event. Unknown ids go to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent i = new Intent(getApplicationContext(), SettingActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_about) {
            Intent i = new Intent(getApplicationContext(), AboutActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_feedback) {
            Intent i = new Intent(getApplicationContext(), FeedbackActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_help) {
            ShowHelp();
            return true;
        } else if (id == R.id.action_share) {
            // The shared text is the store link built from this app's package name, with the app
            // name as the second argument.
            GlobalSettings.ShareIt(HomeActivity.this, "https://play.google.com/store/apps/details?id=" + getPackageName(), "" + getString(R.string.app_name));
            return true;
        } else if (id == R.id.action_rate) {
            RateThisApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Tries the market: URI first. If no installed app can handle it, startActivity throws
     * ActivityNotFoundException, and the same page is opened as a web URL instead.
     */
    private void RateThisApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    
    /**
     * The single View parameter gives this method the signature that android:onClick handlers
     * need. SearchAyat, ReadFullQuran and HelpMe follow the same form.
     */
    public void FavAction(View v) {
        GlobalSettings.ShowActivity(HomeActivity.this, FavoriteOnlineActivity.class);
    }
    
    /**
     * FragmentPagerAdapter keeps the created fragments in the FragmentManager and calls getItem
     * only when a page's fragment is not already there. Caching the result in the activity fields
     * lets the loaders reach the fragments directly.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // Position 1 refreshes the para info before building the parah list. Position 2 builds
            // history. Every other position builds the surah list. Each fragment is handed its own
            // page's floating button.
            if (position == 1) {
                if (fpl == null) {
                    GlobalSettings.GetParaInfoFromDB();
                    fpl = FragmentParahList.newInstance(HomeActivity.this, fab1);
                }
                return fpl;
            } else if (position == 2) {
                if (fhl == null) {
                    fhl = FragmentHistoryList.newInstance(HomeActivity.this, fab2);
                }
                return fhl;
            } else {
                if (fsl == null) {
                    fsl = FragmentSurahList.newInstance(HomeActivity.this, fab0);
                }
                return fsl;
            }
        }
        
        @Override
        public int getCount() {
            // Must match the positions getItem handles: 0, 1 and 2.
            return 3;
        }
    }
    
    public void SearchAyat(View v) {
        startActivity(new Intent(this.getApplicationContext(), SearchActivity.class));
    }
    
    /**
     * The reciter JSON is cached under "reciterjson". A value that is null, or 10 characters or
     * fewer after trimming, counts as absent and triggers an asynchronous download. Until that
     * callback runs, GlobalSettings.reciters keeps its previous contents.
     */
    public void GetJSON() {
        String data = GlobalSettings.gs(HomeActivity.this, "reciterjson", "");
        if (data == null || data.trim().length() <= 10) {
            new GetURLContent(new GetURLContent.AsyncResponse() {
                @Override
                public void onCompleted(String result) {
                    // Only a result that gave reciters is stored. Anything else (empty, an error
                    // page) is fetched again on the next call.
                    if (result != null && !result.contentEquals(""))
                        MakeReciters(result);
                    if (!GlobalSettings.reciters.isEmpty())
                        GlobalSettings.ss(HomeActivity.this, "reciterjson", result);
                }
            }).execute("https://www.mp3quran.net/api/_english.json");
        } else
            MakeReciters(data);
    }
    
    /**
     * Clears the list and rebuilds it from the "reciters" array. An entry is kept only when its
     * "suras" field splits on commas into exactly 114 parts; "1,2,3" gives 3 and is dropped. If a
     * field is missing, getString throws and ends the loop, but the entries already added stay in
     * the list.
     */
    private void MakeReciters(String result) {
        try {
            GlobalSettings.reciters.clear();
            try {
                JSONObject jObj = new JSONObject(result);
                JSONArray values = jObj.getJSONArray("reciters");
                for (int i = 0; i < values.length(); i++) {
                    JSONObject innerObject = values.getJSONObject(i);
                    String id = innerObject.getString("id");
                    String server = innerObject.getString("Server");
                    String rewaya = innerObject.getString("rewaya");
                    String suras = innerObject.getString("suras");
                    String name = innerObject.getString("name");
                    if (suras.split(",").length == 114)
                        GlobalSettings.reciters.add(new Reciter(id, name, server, rewaya, suras));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
        // A saved "ReciterId" other than "0" selects the reciter whose id matches, ignoring case.
        // If no reciter matches, GlobalSettings.reciter keeps whatever it held before.
        if (!GlobalSettings.gs(HomeActivity.this, "ReciterId", "0").equalsIgnoreCase("0")) {
            String selectedId = GlobalSettings.gs(HomeActivity.this, "ReciterId", "0");
            for (Reciter reciter : GlobalSettings.reciters) {
                if (reciter.getId().equalsIgnoreCase(selectedId)) {
                    GlobalSettings.reciter = reciter;
                    break;
                }
            }
        }
        // When nothing was selected before or now, the reciter comes from getReciter(1).
        if (GlobalSettings.reciter == null)
            GlobalSettings.reciter = GlobalSettings.getReciter(1);
    }

    public void ShowLanguage(View view) {

    }

    public void ReadFullQuran(View view) {
        this.startActivity(new Intent(this, ReadQuranActivity.class));
    }
    
    /**
     * Shows the progress dialog and updates the "FirstRun" and "RefreshDated" markers. On first
     * run, or when the saved RefreshDated differs from GlobalSettings.RefreshDated, the marker is
     * rewritten. It then starts the para-line and surah queries on one shared Firestore instance.
     */
    private void FirebaseTaskStart() {
        prDialog = ProgressDialog.show(this, null, "loading, please wait...");
        if (GlobalSettings.gs(HomeActivity.this, "FirstRun", "0").equals("0")) {
            GlobalSettings.IsRefreshRequired = true;
            GlobalSettings.ss(this, "FirstRun", "1");
        } else {
            GlobalSettings.IsRefreshRequired = false;
            if (!GlobalSettings.gs(this, "RefreshDated", "").equalsIgnoreCase(GlobalSettings.RefreshDated)) {
                GlobalSettings.IsRefreshRequired = true;
                GlobalSettings.ss(this, "RefreshDated", GlobalSettings.RefreshDated);
            }
        }
        GlobalSettings.IsRefreshRequired = true;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseTaskStartParaLines(db);
        FirebaseTaskStartSurah(db);
    }
    
    /**
     * When IsRefreshRequired is false, network access is disabled on the shared Firestore instance
     * first, so get() is answered from the local cache. Because the instance is shared, the surah
     * query that follows is affected too.
     */
    private void FirebaseTaskStartParaLines(FirebaseFirestore db) {
        if (GlobalSettings.IsRefreshRequired) {
            db.collection("paralines").get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            FirebaseTaskCompletedParaLines(task);
                        }
                    });
        } else {
            db.disableNetwork();
            db.collection("paralines").get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            FirebaseTaskCompletedParaLines(task);
                        }
                    });
        }
    }
    
    /**
     * More than 3 documents are accepted as the para list. Fewer, or a failed task, rebuild the
     * list locally with DB.MakeQuranList. After that it follows the same order as onCreate: para
     * info, pager listener, list refresh, then the dialog is dismissed. fpl must already have been
     * created by the adapter when this runs.
     */
    private void FirebaseTaskCompletedParaLines(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            ArrayList<ParaLines> paralines = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                paralines.add(document.toObject(ParaLines.class));
            }
            if (paralines.size() > 3)
                GlobalSettings.paraLines = paralines;
            else
                GlobalSettings.paraLines = DB.MakeQuranList();
        } else {
            GlobalSettings.paraLines = DB.MakeQuranList();
        }
        GlobalSettings.GetParaInfoFromDB();
        LoadPager();
        fpl.updateListView();
        if (prDialog != null && prDialog.isShowing()) {
            prDialog.dismiss();
        }
    }
    
    private void FirebaseTaskStartSurah(FirebaseFirestore db) {
        if (GlobalSettings.IsRefreshRequired) {
            db.collection("surahs").orderBy("surahNumber").get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            FirebaseTaskCompletedSurah(task);
                        }
                    });
        } else {
            db.disableNetwork();
            db.collection("surahs").orderBy("surahNumber").get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            FirebaseTaskCompletedSurah(task);
                        }
                    });
        }
    }
    
    /**
     * More than 10 documents replace GlobalSettings.surahs after sorting by getSort(). The final
     * order therefore follows getSort, not the query's surahNumber order. Fewer documents, or a
     * failed task, reload the list from SQLite. fsl must already exist when the refresh at the end
     * runs.
     */
    private void FirebaseTaskCompletedSurah(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            ArrayList<SurahInfo> infos = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                infos.add(document.toObject(SurahInfo.class));
            }
            if (infos.size() > 10) {
                Collections.sort(infos, new Comparator<SurahInfo>() {
                    public int compare(SurahInfo w1, SurahInfo w2) {
                        return w1.getSort().compareTo(w2.getSort());
                    }
                });
                GlobalSettings.surahs = infos;
            } else {
                SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(HomeActivity.this);
                db.openDataBase();
                GlobalSettings.surahs = db.GetAllSurahs();
                db.close();
            }
        } else {
            SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(HomeActivity.this);
            db.openDataBase();
            GlobalSettings.surahs = db.GetAllSurahs();
            db.close();
        }
        fsl.updateListView();
    }
    
    public void HelpMe(View view) {
        ShowHelp();
    }
}
