package com.cynovio.alquran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.R;
import com.cynovio.alquran.model.QuranAyats;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.List;

/**
 * One item_ayat row per ayat of the whole Quran, in the font and size from GlobalSettings. The
 * entry the activity appends at the end (null, or text "null") is a footer without text. A row
 * tap reports its position to the OnAdapterListener.
 */
public class RecyclerQuranAdapter extends RecyclerView.Adapter<RecyclerQuranAdapter.MyViewHolder> {

    public interface OnAdapterListener {
        void onRowClicked(int position);
    }

    private final Context context;
    private final List<QuranAyats> ayats;
    private OnAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAyat, tvNumber;

        MyViewHolder(View view) {
            super(view);
            tvAyat = view.findViewById(R.id.tv_ayat);
            tvNumber = view.findViewById(R.id.tv_ayat_number);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onRowClicked(position);
                    }
                }
            });
        }
    }

    public RecyclerQuranAdapter(Context context, List<QuranAyats> ayats) {
        this.context = context;
        this.ayats = ayats;
    }

    public void setOnClickListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ayat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        QuranAyats ayat = ayats.get(position);
        if (ayat == null || "null".equals(ayat.getAyat())) {
            holder.tvAyat.setText("");
            holder.tvNumber.setText("");
            return;
        }
        GlobalSettings.SetFontFace(holder.tvAyat, context);
        holder.tvAyat.setText(ayat.getAyat());
        // Ayat 0 is the opening line of a surah and has no number.
        holder.tvNumber.setText(ayat.getAyatNumber() == null || ayat.getAyatNumber() == 0 ? "" : ayat.getAyatNumberString());
    }

    @Override
    public int getItemCount() {
        return ayats.size();
    }
}
