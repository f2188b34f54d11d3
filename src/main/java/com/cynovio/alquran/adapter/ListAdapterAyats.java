package com.cynovio.alquran.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynovio.alquran.R;
import com.cynovio.alquran.model.Ayats;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.List;

/**
 * One row per ayat: its text and its number. Arabic rows (lang "ar") use the chosen Quran font
 * (GlobalSettings.SetFontFace), translation rows the default font at the same size. The entry the
 * activity appends at the end (null, or text "null") is a footer without text.
 */
public class ListAdapterAyats extends ArrayAdapter<Ayats> {
    private final int resource;

    public ListAdapterAyats(Context context, int resource, List<Ayats> ayats) {
        super(context, resource, ayats);
        this.resource = resource;
    }

    /**
     * The surah and its ayats are not needed to draw the rows: every row comes from the list.
     */
    public ListAdapterAyats(Context context, int resource, List<Ayats> ayats, SurahAyats surahAyats, SurahInfo surahInfo) {
        this(context, resource, ayats);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TextView tvAyat = v.findViewById(R.id.tv_ayat);
        TextView tvNumber = v.findViewById(R.id.tv_ayat_number);
        Ayats ayat = getItem(position);
        if (ayat == null || "null".equals(ayat.getAyat())) {
            tvAyat.setText("");
            tvNumber.setText("");
            return v;
        }
        if ("ar".equals(ayat.getLang())) {
            GlobalSettings.SetFontFace(tvAyat, getContext());
        } else {
            tvAyat.setTypeface(Typeface.DEFAULT);
            tvAyat.setTextSize(GlobalSettings.FontSize);
        }
        tvAyat.setText(ayat.getAyat());
        // Ayat 0 is the opening line of the surah and has no number.
        tvNumber.setText(ayat.getAyatNumber() == null || ayat.getAyatNumber() == 0 ? "" : ayat.getAyatNumberString());
        return v;
    }
}
