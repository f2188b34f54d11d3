/*
 * Lists the reciters from GlobalSettings.reciters in a ListView, and on a tap stores the chosen
 * reciter in GlobalSettings.reciter and confirms with a toast. onCreateView inflates the layout,
 * finds the list and binds it in one pass.
 */
package com.cynovio.alquran;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cynovio.alquran.adapter.ListAdapterReciter;
import com.cynovio.alquran.util.GlobalSettings;

public class FragmentReciterList extends Fragment
{
    /**
     * Set only by newInstance and passed to the adapter and to the toast.
     */
    Context context;
    public static FragmentReciterList newInstance(Context mContext) {
        FragmentReciterList pageFragment = new FragmentReciterList();
        pageFragment.context = mContext;
        return pageFragment;
    }
    ListView listReciter;
    ListAdapterReciter reciterAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_reciter, container, false);
       listReciter = rootView.findViewById(R.id.listReciter);

        BindToReciterList();
        return rootView;
    }

    private void BindToReciterList()
    {
        reciterAdapter = new ListAdapterReciter(context, R.layout.list_reciter, GlobalSettings.reciters);
        listReciter.setAdapter(reciterAdapter);
        listReciter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is read from the adapter at the tapped position, so it is the reciter
                // shown in that row. The choice is kept globally, not in this fragment.
                GlobalSettings.reciter = reciterAdapter.getItem(position);
                GlobalSettings.Toaster(GlobalSettings.reciter.getName() + " selected", context);
            }
        });

    }
}
