/*
 * Shows the surahs in GlobalSettings.surahs in a RecyclerView, filters them as text is typed into
 * a SearchView, and uses the activity's floating action button to cycle a shared mode value,
 * GlobalSettings.fabPlayRead, through four states. onCreateView picks up the context and button,
 * attaches the click handler only when a button exists, configures and binds the list, then
 * installs search. The list is configured and filled only when more than 10 surahs are already
 * loaded, since this class never loads them itself. updateListView lets outside code rebind once
 * the data is present.
 */
package com.cynovio.alquran;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.recycleradapter.SurahAdapter;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

public class FragmentSurahList extends Fragment
{
    /**
     * Used for the adapters, layout manager, divider and button icon, and cast to Activity to hide
     * the keyboard.
     */
    Context context;
    SearchView searchView;
    /**
     * Matches of the latest non-empty query, rebuilt from scratch on every text change.
     */
    ArrayList<SurahInfo> surahsSearched = new ArrayList<>();
    /**
     * The list now shown: the same object as either the matches or GlobalSettings.surahs.
     */
    ArrayList<SurahInfo> surahsLocal = new ArrayList<>();
    public static FragmentSurahList newInstance(Context mContext, FloatingActionButton fab) {
        FragmentSurahList pageFragment = new FragmentSurahList();
        pageFragment.context = mContext;
        pageFragment.fab = fab;
        return pageFragment;
    }
    /**
     * Points surahsLocal at the global list and runs the same bind as onCreateView. listView must
     * already exist, so this works only after the view is created.
     */
    public  void updateListView() {
        surahsLocal = GlobalSettings.surahs;
        LoadSurahAfterFB();
    }
    RecyclerView listView;
    FloatingActionButton fab;
    SurahAdapter surahAdapter;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_surahs, container, false);
        // A page the system builds again (after a rotation or a restore) did not come through
        // newInstance: it takes the activity and its button itself.
        if (context == null) {
            context = getActivity();
            fab = getActivity().findViewById(R.id.fab0);
        }

        // Without a view with the id fab0 the mode cannot be changed here, but the list and search
        // are still set up.
        if (fab != null)
        {
            fab.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cycles 0, 1, 2, 3 and back to 0, each with its own icon and snackbar
                            // text. Any other value, such as 3 or -1, resets to 0 in audio mode.
                            // For example, at 2 a click sets 3 and shows ic_read_trans.
                            if (GlobalSettings.fabPlayRead == 0) {
                                GlobalSettings.fabPlayRead = 1;
                                GlobalSettings.animateFab(fab, context, R.color.accent, R.drawable.ic_reader);
                                Snackbar.make(view, "Reading mode", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else if (GlobalSettings.fabPlayRead == 1) {
                                GlobalSettings.fabPlayRead = 2;
                                GlobalSettings.animateFab(fab, context, R.color.accent, R.drawable.ic_reader_play);
                                Snackbar.make(view, "Reading and Audio mode", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else if (GlobalSettings.fabPlayRead == 2) {
                                GlobalSettings.fabPlayRead = 3;
                                GlobalSettings.animateFab(fab, context, R.color.accent, R.drawable.ic_read_trans);
                                Snackbar.make(view, "Reading with Translation ", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else
                                {
                                GlobalSettings.fabPlayRead = 0;
                                GlobalSettings.animateFab(fab, context, R.color.accent, R.drawable.ic_play);

                                Snackbar.make(view, "Audio mode", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                }
                            // Saved as a string under the key fabPlayRead after the new value is
                            // set, e.g. "3".
                            GlobalSettings.ss(context,"fabPlayRead", String.valueOf(GlobalSettings.fabPlayRead));
                        }
                    }
            );
        }

        listView = rootView.findViewById(R.id.listView);
        // Errors while binding go to GlobalSettings.Log, so the page still gets its search
        // listeners and returns its layout. For example, a null GlobalSettings.surahs throws
        // NullPointerException at the size check and is caught here.
        try {
            LoadSurahAfterFB();
        } catch (Exception e)
        {
            GlobalSettings.Log(e);
        }
        InputSearch();
        return rootView;
        }

    /**
     * Finds the SearchView in this page's layout, hides the keyboard, and installs listeners that
     * rebuild the adapter on each text change. Closing the search hides the view, and returning
     * false keeps the SearchView's default close handling.
     */
    private void InputSearch()
    {
        searchView = rootView.findViewById(R.id.searchView);
        // context must be an Activity here, or the cast throws ClassCastException.
        hideKeyboard((Activity) context);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                searchView.setVisibility(View.GONE);
                return false;
            }
        });
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener()
                {
                    @Override
                    public boolean onQueryTextSubmit(String s)
                    {
                        // Returning false leaves submit to the SearchView, so filtering happens
                        // only in onQueryTextChange.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s)
                    {
                        surahsSearched = new ArrayList<>();

                        // Case is ignored by lowercasing, but the untrimmed text is matched, so
                        // any trailing spaces must also occur in the field.
                        String newText = s.toLowerCase();
                        // Blank or whitespace-only input restores the full list and returns false.
                        if (newText.trim().length() == 0) {
                            surahsLocal = GlobalSettings.surahs;
                            surahAdapter = new SurahAdapter(context, GlobalSettings.surahs);
                            listView.setAdapter(surahAdapter);
                            return false;
                        }

                        // The first of name, Arabic name, English name or number that contains the
                        // query adds the surah, and continue stops further checks, so no surah
                        // appears twice.
                        for (SurahInfo surahInfo : GlobalSettings.surahs)
                        {
                            String surahName = surahInfo.getSurahName().toLowerCase();
                            if (surahName.contains(newText))
                            {
                                surahsSearched.add(surahInfo);
                                continue;
                            }
                            String surahNameArabic = surahInfo.getSurahNameArabic().toLowerCase();
                            if (surahNameArabic.contains(newText))
                            {
                                surahsSearched.add(surahInfo);
                                continue;
                            }
                            String surahNameEnglish = surahInfo.getSurahNameEnglish().toLowerCase();
                            if (surahNameEnglish.contains(newText))
                            {
                                surahsSearched.add(surahInfo);
                                continue;
                            }
                            String surahNumber = surahInfo.getSurahNumber().toLowerCase();
                            if (surahNumber.contains(newText)) {
                                surahsSearched.add(surahInfo);
                            }
                        }
                        // With no match the full list is shown rather than an empty one, and true
                        // is still returned.
                        if (surahsSearched.size() > 0) {
                            surahAdapter = new SurahAdapter(context, surahsSearched);
                            surahsLocal = surahsSearched;
                        } else {
                            surahAdapter = new SurahAdapter(context, GlobalSettings.surahs);
                            surahsLocal = GlobalSettings.surahs;
                        }
                        listView.setAdapter(surahAdapter);

                        return true;
                    }
                });
    }
    /**
     * Acts only when some view in the activity has focus, then hides the soft keyboard from that
     * view's window.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Configures the RecyclerView and binds all surahs only when more than 10 are loaded. With 10
     * or fewer, including an empty list, nothing is set and no adapter is attached. For example,
     * 11 entries bind but 10 do not.
     */
    private void LoadSurahAfterFB()
        {
        if (GlobalSettings.surahs.size() > 10) {
            surahAdapter = new SurahAdapter(context, GlobalSettings.surahs);
            surahsLocal = GlobalSettings.surahs;
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            listView.setLayoutManager(layoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
             listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            listView.setAdapter(surahAdapter);
        } 
        }
}
