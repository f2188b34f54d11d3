package com.cynovio.alquran;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.util.GlobalSettings;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** Job 1: the start shows three tabs and the 114 surahs of q.db, Al-Fatihah first. */
    @Test
    public void startListsSurahsFromDatabase() throws Exception {
        HomeActivity home = StartApp.launch();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        RecyclerView list = home.findViewById(R.id.listView);
        assertEquals(114, list.getAdapter().getItemCount());
        assertEquals(114, GlobalSettings.surahs.size());
        assertEquals("Al-Fatihah", ((TextView) list.getChildAt(0).findViewById(R.id.surahen)).getText().toString());
    }
}
