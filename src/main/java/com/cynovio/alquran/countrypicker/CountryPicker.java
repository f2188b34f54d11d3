/*
 * Builds and shows a translator chooser: the Builder sets the search flag and the listener on a
 * single CountryPicker, and showDialog reads GlobalSettings.translators when it is called. The
 * adapter works on a copy of that list, so filtering clears and refills the copy while the full
 * list stays in all for the next query. Each keystroke rebuilds the shown rows from scratch,
 * matching the lower-cased, trimmed query as a substring of the language, country, English name or
 * getNameTr value. Tapping a row dismisses the dialog before the listener, which may be null, is
 * called.
 */
package com.cynovio.alquran.countrypicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynovio.alquran.R;
import com.cynovio.alquran.model.Translators;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

/**
 * A dialog listing GlobalSettings.translators (flag, language, names, installed or not). With
 * canSearch a box above the list filters it by language, country or name. A tap hands the
 * translator to the listener and closes the dialog.
 */
public class CountryPicker {
    private boolean canSearch;
    private OnCountryPickerListener listener;

    public static class Builder {
        /**
         * Every setter writes into this single instance and build returns it, so calling build
         * twice gives the same picker.
         */
        private final CountryPicker picker = new CountryPicker();

        /**
         * The dialog is built on the Activity given to showDialog, so the context is not kept.
         */
        public Builder with(Context context) {
            return this;
        }

        public Builder canSearch(boolean canSearch) {
            picker.canSearch = canSearch;
            return this;
        }

        /**
         * The picker has one look; the value is accepted and not used.
         */
        public Builder theme(int theme) {
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            picker.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return picker;
        }
    }

    public void showDialog(Activity activity) {
        // A null translators list gives an empty dialog instead of a crash.
        final ArrayList<Translators> all = GlobalSettings.translators != null ? GlobalSettings.translators : new ArrayList<Translators>();
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.country_picker);

        // Copied because ArrayAdapter works on the list it is given, so adapter.clear() during
        // filtering would otherwise empty the list that all iterates over.
        final TranslatorAdapter adapter = new TranslatorAdapter(activity, new ArrayList<>(all));
        ListView list = dialog.findViewById(R.id.picker_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered rows currently shown, not all.
                Translators translator = adapter.getItem(position);
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelectCountry(translator);
                }
            }
        });

        EditText search = dialog.findViewById(R.id.picker_search);
        if (canSearch) {
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cased once here, while Matches lower-cases each field, so the
                    // comparison ignores case on both sides.
                    String query = s.toString().trim().toLowerCase();
                    adapter.clear();
                    for (Translators t : all) {
                        // An empty query restores every translator in its original order.
                        if (query.length() == 0 || Matches(t.getLanguage(), query) || Matches(t.getCountry(), query)
                                || Matches(t.getNameEn(), query) || Matches(t.getNameTr(), query)) {
                            adapter.add(t);
                        }
                    }
                }
            });
        } else {
            // Hidden when search is off, so no watcher is attached.
            search.setVisibility(View.GONE);
        }
        dialog.show();
    }

    private static boolean Matches(String value, String query) {
        // Null fields never match, so a translator with no language can still be found by its
        // other fields.
        return value != null && value.toLowerCase().contains(query);
    }

    private static class TranslatorAdapter extends ArrayAdapter<Translators> {
        TranslatorAdapter(Context context, ArrayList<Translators> items) {
            super(context, R.layout.country_row, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.country_row, parent, false);
            }
            Translators t = getItem(position);
            ((TextView) v.findViewById(R.id.row_language)).setText(t.getLanguage() + " - " + t.getNameEn());
            ((TextView) v.findViewById(R.id.row_name)).setText(t.getNameTr());
            ((TextView) v.findViewById(R.id.row_installed)).setText(t.isTranslation() ? R.string.picker_installed : R.string.picker_not_installed);
            // Glide loads the flag asynchronously into the row's ImageView, replacing any earlier
            // request on that recycled view.
            Glide.with(getContext()).load(t.getFlag()).into((ImageView) v.findViewById(R.id.row_flag));
            return v;
        }
    }
}
