/*
 * Shows the parahs held in GlobalSettings.parahs in a RecyclerView, filters them as the user types
 * into a SearchView, and lets the activity's floating action button step a shared value,
 * GlobalSettings.fabPara, through a fixed cycle. onCreateView wires everything in one order. It
 * picks up the context and button, draws the button's current icon and attaches its click handler.
 * It then configures the list, binds or reloads the data, and installs search last. The click
 * handler, LoadPara and updateListView all call GlobalSettings.GetParaInfoFromDB before rebinding,
 * while the search listener only filters the list already in memory.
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
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.recycleradapter.ParaAdapter;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

public class FragmentParahList extends Fragment
{
    /**
     * Used for the adapters, the layout manager, the divider and the icon animation, and cast to
     * Activity to hide the keyboard, so it must be an Activity by the time InputSearch runs.
     */
    Context context;
    /**
     * Holds the matches of the latest non-empty query and is replaced by a new list on every
     * keystroke.
     */
    ArrayList<ParahInfo> parahSearched = new ArrayList<>();
    /**
     * Points at the list now on screen: the same object as either the search matches or
     * GlobalSettings.parahs, since only the reference is assigned.
     */
    ArrayList<ParahInfo> parahLocal = new ArrayList<>();

    /**
     * A page the system builds again (after a rotation or a restore) has neither value: onCreateView
     * then takes them from the activity.
     */
    public static FragmentParahList newInstance(Context mContext, FloatingActionButton fab) {
        FragmentParahList pageFragment = new FragmentParahList();
        pageFragment.context = mContext;
        pageFragment.fab = fab;
        return pageFragment;
    }

    RecyclerView listParas;
    View rootView;
    ParaAdapter paraAdapter;
    SearchView searchView;
    /**
     * The activity's button rather than one inflated here: it is set by newInstance or looked up
     * by the id fab1 in onCreateView.
     */
    FloatingActionButton fab;

    /**
     * Draws the icon for the current GlobalSettings.fabPara without changing it. The values 11,
     * 13, 14, 15, 16 and 18 have their own drawables, and any other value, such as 0 or 12, falls
     * to the default and shows p13, the same as 13.
     */
    private void LoadFABParah()
    {
        switch (GlobalSettings.fabPara) {
            case 11:
                GlobalSettings.animateFab(fab,context,R.color.accent, R.drawable.p11);
                break;
            case 13:
                GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p13);
                break;
            case 14:
                GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p14);
                break;
            case 15:
                GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p15);
                break;
            case 16:
                GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p16);
                break;
            case 18:
                GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p18);
                break;
            default:
                GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p13);
                break;
        }
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

            {
                rootView = inflater.inflate(R.layout.fragment_home_parahs, container, false);
                // Only context is tested, so when newInstance supplied a context the button is
                // used exactly as newInstance received it.
                if (context == null) {
                    context = getActivity();
                    fab = getActivity().findViewById(R.id.fab1);
                }

                // Runs before any click so the button already matches the stored fabPara when the
                // page appears.
                LoadFABParah();
                // Each click moves fabPara one step through 11, 13, 14, 15, 16, 18 and back to 11,
                // and any other value restarts at 13. For example, 16 becomes 18 and shows p18,
                // and the next click turns 18 into 11.
                fab.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                switch (GlobalSettings.fabPara) {
                                    case 11:
                                        GlobalSettings.fabPara = 13;
                                        GlobalSettings.animateFab(fab,context,R.color.accent, R.drawable.p13);
                                        break;
                                    case 13:
                                        GlobalSettings.fabPara = 14;
                                        GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p14);
                                        break;
                                    case 14:
                                        GlobalSettings.fabPara = 15;
                                        GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p15);
                                        break;
                                    case 15:
                                        GlobalSettings.fabPara = 16;
                                        GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p16);
                                        break;
                                    case 16:
                                        GlobalSettings.fabPara = 18;
                                        GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p18);
                                        break;
                                    case 18:
                                        GlobalSettings.fabPara = 11;
                                        GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p11);
                                        break;
                                    default:
                                        GlobalSettings.fabPara = 13;
                                        GlobalSettings.animateFab(fab,context, R.color.accent, R.drawable.p13);
                                        break;
                                }
                                // Saved only after the switch, so the string passed under the key
                                // fabPara is the new value, e.g. "18". The list is then reloaded
                                // from the database and rebound.
                                GlobalSettings.ss(context, "fabPara", String.valueOf(GlobalSettings.fabPara));
                                LoadPara();
                            }
                        }
                );

                listParas = rootView.findViewById(R.id.listParas);
                // The layout manager, animator and divider are set once per created view, and
                // BindToParahList later only swaps adapters, so this setup has to come before
                // either branch below.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                listParas.setLayoutManager(layoutManager);
                listParas.setItemAnimator(new DefaultItemAnimator());
                listParas.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

                // Reuses the list in memory when it holds at least 10 entries; when it is null or
                // shorter, LoadPara queries the database first. For example, 9 entries trigger a
                // reload, while 10 are bound directly.
                if (GlobalSettings.parahs != null && GlobalSettings.parahs.size() >= 10)
                {
                    BindToParahList();
                }
                else
                    {
                        LoadPara();
                    }
        InputSearch();
        return rootView;
            }
    /**
     * Finds the SearchView in this page's layout, hides the keyboard, and installs listeners that
     * build a new adapter on each text change. Closing the search hides the view, and returning
     * false leaves the SearchView's own close handling in place.
     */
    private void InputSearch()
        {
            searchView = rootView.findViewById(R.id.searchView);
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
            // Returning false leaves submit to the SearchView's default handling, so all filtering
            // happens in onQueryTextChange.
            return false;
            }

        @Override
        public boolean onQueryTextChange(String s)
        {
            // A fresh list per keystroke means matches from an earlier query never carry over.
            parahSearched = new ArrayList<>();

            // The query and each field are lowercased to ignore case, but the untrimmed text is
            // what gets matched, so "ab " only matches a field that also contains the trailing
            // space.
            String newText = s.toLowerCase();
            // Blank or whitespace-only input shows the full list again and returns false.
            if (newText.trim().length() == 0) {
                parahLocal = GlobalSettings.parahs;
                paraAdapter = new ParaAdapter(context, GlobalSettings.parahs);
                listParas.setAdapter(paraAdapter);
                return false;
            }

            // Each parah is added at most once: the first of name, Arabic name or number that
            // contains the query adds it, and continue skips the rest. For example, the query "1"
            // matches number texts such as 1, 10 or 21.
            for (ParahInfo parah : GlobalSettings.parahs) {
                String parahName = parah.getParaName().toLowerCase();
                if (parahName.contains(newText)) {
                    parahSearched.add(parah);
                    continue;
                }
                String parahNameArabic = parah.getParaNameArabic().toLowerCase();
                if (parahNameArabic.contains(newText)) {
                    parahSearched.add(parah);
                    continue;
                }
                String parahNumber = parah.getParaNumber().toLowerCase();
                if (parahNumber.contains(newText)) {
                    parahSearched.add(parah);
                }
            }
            // A query with no match does not empty the list: it falls back to every parah and
            // still returns true.
            if (parahSearched.size() > 0) {
                paraAdapter = new ParaAdapter(context, parahSearched);
                parahLocal = parahSearched;
            } else {
                paraAdapter = new ParaAdapter(context, GlobalSettings.parahs);
                parahLocal = GlobalSettings.parahs;
            }
            listParas.setAdapter(paraAdapter);
            return true;
            }
        });
        }
    /**
     * Hides the soft keyboard for the window of the focused view. When nothing has focus, the
     * window token is taken from a new, unattached View instead.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Refreshes GlobalSettings.parahs from the database and rebinds it, so the full set replaces
     * any filtered list even while search text remains.
     */
    private void LoadPara()
      {
          GlobalSettings.GetParaInfoFromDB();
          BindToParahList();
     }

    /**
     * Wraps GlobalSettings.parahs itself in a new adapter and needs listParas, so it can run only
     * after onCreateView has found the RecyclerView.
     */
    public void BindToParahList()
    {
        paraAdapter = new ParaAdapter(context, GlobalSettings.parahs);
        listParas.setAdapter(paraAdapter);
    }
        /**
         * Lets callers outside the fragment force a database reload; like LoadPara, it needs a
         * created view.
         */
        public void updateListView() {
        LoadPara();
         }
}
