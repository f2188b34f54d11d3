package com.cynovio.alquran;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.recycleradapter.HistoryAdapter;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

/**
 * History page: this device's history from Firestore, newest first. A row's delete button queues
 * it in GlobalSettings.deletedHistory; the floating button deletes the queued rows in Firestore.
 * The list is loaded again each time the page is shown.
 */
public class FragmentHistoryList extends Fragment
{
    Context context;
    FloatingActionButton fab;
    RecyclerView listHistory;

    public static FragmentHistoryList newInstance(Context mContext, FloatingActionButton fab) {
        FragmentHistoryList pageFragment = new FragmentHistoryList();
        pageFragment.context = mContext;
        pageFragment.fab = fab;
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_history, container, false);
        if (context == null) {
            // built again by the system (rotation, restore), not through newInstance
            context = getActivity();
            fab = getActivity().findViewById(R.id.fab2);
        }
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalSettings.DeleteHistory(context);
                }
            });
        }
        listHistory = rootView.findViewById(R.id.listHistory);
        listHistory.setLayoutManager(new LinearLayoutManager(context));
        listHistory.setItemAnimator(new DefaultItemAnimator());
        listHistory.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listHistory = null;
    }

    /**
     * Reloads when the page comes back from another screen while it is the shown tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            LoadHistory();
        }
    }

    /**
     * The pager calls this when the page becomes the shown tab; before the view exists onResume
     * does the loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && listHistory != null) {
            LoadHistory();
        }
    }

    private void LoadHistory() {
        GlobalSettings.HistoryReload(context, new GlobalSettings.OnHistoryLoaded() {
            @Override
            public void onLoaded(ArrayList<History> historyArray) {
                if (listHistory == null) return;
                listHistory.setAdapter(new HistoryAdapter(context, historyArray));
            }
        });
    }
}
