/*
 * Lists in a RecyclerView the favorites from the Firestore "favorites" collection whose UDID field
 * equals GlobalSettings.UDID, sorted with FavoriteComparator. The favorites list is passed to
 * FavoriteAdapter, and onSwiped reads the swiped favorite from it by position. A swipe removes the
 * row through the adapter and deletes the stored favorite through GlobalSettings, and the
 * snackbar's UNDO restores both. The floating button starts the PlayAudio service when at least
 * one name in GlobalSettings.favoritSurahs exists as a file in the public Downloads folder.
 */
package com.cynovio.alquran;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.cynovio.alquran.model.FavoriteComparator;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.recycleradapter.FavoriteAdapter;
import com.cynovio.alquran.recycleradapter.RecyclerItemTouchHelper;
import com.cynovio.alquran.util.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This device's favorites from Firestore, newest first. A swipe deletes one (with UNDO); the
 * floating button plays the saved favorite surahs in the background (PlayAudio).
 */
public class FavoriteOnlineActivity extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Filled by LoadFavorites and passed to the adapter at construction; being final, this
     * reference is never replaced, only cleared and refilled.
     */
    private final ArrayList<Favorites> favorites = new ArrayList<>();
    private FavoriteAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_online);
        GlobalSettings.SetBackButton(this);

        recyclerView = findViewById(R.id.rv_favorites);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new FavoriteAdapter(this, favorites);
        recyclerView.setAdapter(adapter);
        // 0 and ItemTouchHelper.LEFT are passed as the helper's directions, and this activity as
        // the listener that receives onSwiped.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(recyclerView);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayFavoriteSurahs();
            }
        });

        // Loaded once per creation. The query is asynchronous, so the list stays empty until the
        // callback fills it.
        LoadFavorites();
    }

    private void LoadFavorites() {
        FirebaseFirestore.getInstance().collection("favorites")
                .whereEqualTo("UDID", GlobalSettings.UDID)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // A failed query leaves the current list and rows unchanged, and no error
                        // is shown.
                        if (task.isSuccessful()) {
                            // Cleared inside the callback rather than before the query, so the old
                            // rows stay visible until the new results arrive.
                            favorites.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                favorites.add(document.toObject(Favorites.class));
                            }
                            Collections.sort(favorites, new FavoriteComparator());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * The adapter only removes the row; the stored favorite is deleted here, once. UNDO puts the
     * row back and stores the favorite again.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // NO_POSITION means the holder no longer maps to a row, and indexing favorites with it
        // would throw.
        if (position == RecyclerView.NO_POSITION) return;
        // Taken before removeItem so that FavoriteDelete and UNDO both hold the swiped object.
        final Favorites deleted = favorites.get(position);
        adapter.removeItem(position);
        GlobalSettings.FavoriteDelete(deleted);
        Snackbar.make(recyclerView, "Favorite removed", Snackbar.LENGTH_LONG)
                .setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clamped because the list may shrink between the swipe and the UNDO tap.
                        // For example, swiping index 4 of 5 rows and then removing another row
                        // leaves 3 rows, so min(4, 3) puts the favorite back at index 3, the end.
                        adapter.restoreItem(deleted, Math.min(position, favorites.size()));
                        GlobalSettings.AddFavorite(deleted);
                    }
                }).show();
    }

    /**
     * Starts PlayAudio when one of the favorite surahs' MP3 files (restored at the start) is in
     * Downloads.
     */
    private void PlayFavoriteSurahs() {
        // Stops at the first file that exists. The service is started once and is not told which
        // file was found, and an empty list or one with no file on disk ends in the toast.
        for (String surah : GlobalSettings.favoritSurahs) {
            // Each entry is used as a file name directly under the public Downloads folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surah);
            if (file.exists()) {
                startService(new Intent(this, PlayAudio.class));
                return;
            }
        }
        GlobalSettings.Toast("No saved favorite surahs to play", this);
    }
}
