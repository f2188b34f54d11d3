/*
 * Inflates a row from the layout passed in only when ArrayAdapter offers no recycled view, then
 * fills reciterName and reciterRewaya from the item at that position.
 */
package com.cynovio.alquran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynovio.alquran.R;
import com.cynovio.alquran.model.Reciter;

import java.util.List;

/**
 * One row per reciter: its name and its rewaya. Works on the caller's list itself.
 */
public class ListAdapterReciter extends ArrayAdapter<Reciter> {
    /**
     * Layout id used to inflate rows in getView.
     */
    private final int resource;

    public ListAdapterReciter(Context context, int resource, List<Reciter> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Reciter reciter = getItem(position);
        // A null entry leaves the view as inflated or recycled, so a reused view can show the
        // previous reciter's text.
        if (reciter != null) {
            ((TextView) v.findViewById(R.id.reciterName)).setText(reciter.getName());
            ((TextView) v.findViewById(R.id.reciterRewaya)).setText(reciter.getRewaya());
        }
        return v;
    }
}
