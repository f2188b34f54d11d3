/*
 * Adapts FavoriteAyats search results to rows of the given layout, reusing convertView when the
 * list offers one. The search text is split into words once in the constructor. Highlight then
 * scans each ayat for every word, ignoring case, and adds one background span per match.
 */
package com.cynovio.alquran.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynovio.alquran.R;
import com.cynovio.alquran.model.FavoriteAyats;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.List;

/**
 * One list_favorites row per search result: surah names and number, ayat number and text. Every
 * word of the search text found in the ayat is marked in the accent colour.
 */
public class FavoriteListAdapter extends ArrayAdapter<FavoriteAyats> {
    private final int resource;
    private final String[] words;

    public FavoriteListAdapter(Context context, int resource, List<FavoriteAyats> items, String search) {
        super(context, resource, items);
        this.resource = resource;
        // Whitespace runs split the trimmed query, so "  mercy  lord " gives ["mercy", "lord"]. An
        // all-blank query trims to "" and split returns [""], which Highlight skips.
        this.words = search == null ? new String[0] : search.trim().split("\\s+");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        FavoriteAyats item = getItem(position);
        // A null item returns the view unfilled, so a recycled view keeps the previous row's text.
        if (item == null) {
            return v;
        }
        ((TextView) v.findViewById(R.id.surahen)).setText(item.getSurahNameEn());
        ((TextView) v.findViewById(R.id.surahar)).setText(item.getSurahNameAr());
        ((TextView) v.findViewById(R.id.suraharnumber)).setText(item.getSurahNumber());
        ((TextView) v.findViewById(R.id.ayatnumber)).setText(item.getAyatNumber());
        TextView ayatText = v.findViewById(R.id.ayattext);
        GlobalSettings.SetFontFace(ayatText, getContext());
        ayatText.setText(Highlight(item.getAyat() == null ? "" : item.getAyat()));
        return v;
    }

    private SpannableString Highlight(String text) {
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(getContext(), R.color.accent);
        for (String word : words) {
            if (word.length() == 0) continue;
            // The bound keeps the compared region inside the text. A null ayat arrives here as "",
            // so no match is tried.
            for (int i = 0; i + word.length() <= text.length(); i++) {
                if (text.regionMatches(true, i, word, 0, word.length())) {
                    span.setSpan(new BackgroundColorSpan(color), i, i + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Skips past the match so hits of one word never overlap: in "aaaa" the word
                    // "aa" marks 0–2 and 2–4, but not 1–3.
                    i += word.length() - 1;
                }
            }
        }
        return span;
    }
}
