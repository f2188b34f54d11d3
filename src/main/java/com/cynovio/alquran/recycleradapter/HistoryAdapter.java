/*
 * Lists reading and listening history entries in a RecyclerView, one row per History in the list
 * given to the constructor, which the adapter keeps and changes in place rather than copying.
 * onBindViewHolder fills each row according to the entry's HistoryType, looking surah or parah
 * names up in GlobalSettings by the one-based MainNumber. It also wires two listeners: a row tap
 * that opens the matching activity with the entry's numbers and UDKey, and a delete button that
 * records the entry in GlobalSettings.deletedHistory and then calls removeItem. removeItem,
 * removeItemAll and restoreItem change the list and send the matching RecyclerView notifications,
 * so rows animate and rebind.
 */
package com.cynovio.alquran.recycleradapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.ParaPagesActivity;
import com.cynovio.alquran.PlayActivity;
import com.cynovio.alquran.PlayReadActivity;
import com.cynovio.alquran.R;
import com.cynovio.alquran.ReadActivity;
import com.cynovio.alquran.ReadQuranActivity;
import com.cynovio.alquran.ReadTransActivity;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    /**
     * Read on every bind to choose VISIBLE or GONE for each row's delete button; it starts true.
     */
    private boolean ShowDeleteButton = true;
    private List<History> cartList;
    private Context context;

    /**
     * Sets the flag and rebinds all rows, because only onBindViewHolder applies the flag to the
     * buttons.
     */
    public void ShowDeleteButton() {
        ShowDeleteButton = true;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once per inflated list_history layout. RecyclerView reuses
     * a holder for other entries, so every bind must set each view it relies on.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView info1, info2, infoMainName, infoDetailNumber, infoType, infoNumber, versePage;
        ImageView historyIcon;
        LinearLayout historyItem;
        /**
         * Overwritten with the bound entry's key on each bind; it is empty until the first bind.
         */
        String UDKey = "";
        ImageButton deleteButton;
        CheckBox checkBox;

        MyViewHolder(View view) {
            super(view);
            infoType = view.findViewById(R.id.infoType);
            infoNumber = view.findViewById(R.id.infoNumber);
            infoMainName = view.findViewById(R.id.infoMainName);
            infoDetailNumber = view.findViewById(R.id.infoDetailNumber);
            info1 = view.findViewById(R.id.info1);
            info2 = view.findViewById(R.id.info2);
            versePage = view.findViewById(R.id.infoVersePage);
            historyIcon = view.findViewById(R.id.icon_historyType);

            deleteButton = view.findViewById(R.id.deleteHistory1);

            checkBox = view.findViewById(R.id.chk);
            historyItem = view.findViewById(R.id.historyItem);
        }
    }


    /**
     * The list is stored by reference, so removals and inserts made here also change the caller's
     * list. Changes the caller makes later need a notify call before they show.
     */
    public HistoryAdapter(Context context, List<History> cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_history, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The entry is captured as final so both listeners created below act on the entry bound
        // now; a later bind of this holder replaces them with new listeners.
        final History history = cartList.get(position);

        holder.historyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five types each open their own screen with the same extras: MainNumber as sn,
                // DetailNumber as an and UDKey as key. Any other type, including every parah type,
                // falls through to the last branch.
                if (history.HistoryType == GlobalSettings.TYPE_SURAH_PLAY) {
                    Intent intent1 = new Intent(context, PlayActivity.class);
                    intent1.putExtra("sn", history.MainNumber.toString());
                    intent1.putExtra("an", history.DetailNumber.toString());
                    intent1.putExtra("key", history.UDKey);
                    context.startActivity(intent1);
                } else if (history.HistoryType == GlobalSettings.TYPE_SURAH_READ) {
                    Intent intent1 = new Intent(context, ReadActivity.class);
                    intent1.putExtra("sn", history.MainNumber.toString());
                    intent1.putExtra("an", history.DetailNumber.toString());
                    intent1.putExtra("key", history.UDKey);
                    context.startActivity(intent1);
                } else if (history.HistoryType == GlobalSettings.TYPE_SURAH_PLAYREAD) {
                    Intent intent1 = new Intent(context, PlayReadActivity.class);
                    intent1.putExtra("sn", history.MainNumber.toString());
                    intent1.putExtra("an", history.DetailNumber.toString());
                    intent1.putExtra("key", history.UDKey);
                    context.startActivity(intent1);
                } else if (history.HistoryType == GlobalSettings.TYPE_SURAH_READ_TRANS) {
                    Intent intent1 = new Intent(context, ReadTransActivity.class);
                    intent1.putExtra("sn", history.MainNumber.toString());
                    intent1.putExtra("an", history.DetailNumber.toString());
                    intent1.putExtra("key", history.UDKey);
                    context.startActivity(intent1);
                } else if (history.HistoryType == GlobalSettings.TYPE_QURAN_FULL) {
                    Intent intent1 = new Intent(context, ReadQuranActivity.class);
                    intent1.putExtra("sn", history.MainNumber.toString());
                    intent1.putExtra("an", history.DetailNumber.toString());
                    intent1.putExtra("key", history.UDKey);
                    context.startActivity(intent1);
                } else {
                    // The parah screen gets pline from GetParahLineString applied to HistoryType,
                    // with MainNumber as ppara and DetailNumber as ppage.
                    Intent intent = new Intent(context, ParaPagesActivity.class);
                    intent.putExtra("pline", GlobalSettings.GetParahLineString(history.HistoryType));
                    intent.putExtra("ppara", history.MainNumber.toString());
                    intent.putExtra("ppage", history.DetailNumber.toString());

                    intent.putExtra("key", history.UDKey);

                    context.startActivity(intent);
                }
            }
        });

        // Set before the try, so the number shows even when a lookup below throws.
        holder.infoNumber.setText(history.MainNumber.toString());
        holder.UDKey = history.UDKey;
        if (ShowDeleteButton) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Lookups use MainNumber - 1 as a zero-based index, so MainNumber 1 reads surahs.get(0).
        // An out-of-range index (MainNumber 0 gives -1) throws, the catch swallows it, and any
        // view not yet set in that branch keeps the value from the entry this holder showed
        // before.
        try {
            // Holders are recycled: views a type below hides are shown again first.
            holder.infoMainName.setVisibility(View.VISIBLE);
            holder.info1.setVisibility(View.VISIBLE);
            holder.infoDetailNumber.setVisibility(View.VISIBLE);
            if (history.HistoryType == GlobalSettings.TYPE_SURAH_PLAY) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_history));
                holder.infoType.setText(context.getString(R.string.surah));
                holder.versePage.setText(context.getString(R.string.verse1));
                SurahInfo surah = GlobalSettings.surahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(surah.getSurahName());
                holder.info1.setText(surah.getSurahNameArabic());
                // Play entries hide the detail number. Other types show it from the reset above.
                holder.infoDetailNumber.setVisibility(View.GONE);
            } else if (history.HistoryType == GlobalSettings.TYPE_SURAH_READ) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reader_history));
                holder.infoType.setText(context.getString(R.string.surah));
                holder.versePage.setText(context.getString(R.string.verse1));
                SurahInfo surah = GlobalSettings.surahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(surah.getSurahName());
                holder.info1.setText(surah.getSurahNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            } else if (history.HistoryType == GlobalSettings.TYPE_SURAH_READ_TRANS) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_read_trans_history));
                holder.infoType.setText(context.getString(R.string.surah));
                holder.versePage.setText(context.getString(R.string.verse1));
                SurahInfo surah = GlobalSettings.surahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(surah.getSurahName());
                holder.info1.setText(surah.getSurahNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            }
            else if (history.HistoryType == GlobalSettings.TYPE_QURAN_FULL) {
                // The full-Quran entry has no surah lookup; it hides both name views and shows
                // only the numbers. The reset at the top of the try makes them visible again when
                // this holder is reused.
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_quran));
                holder.infoType.setText(context.getString(R.string.surah));
                holder.versePage.setText(context.getString(R.string.verse1));
                holder.infoMainName.setVisibility(View.GONE);
                holder.info1.setVisibility(View.GONE);
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            }
            else if (history.HistoryType == GlobalSettings.TYPE_SURAH_PLAYREAD) {
                // Play-and-read entries show the surah names like the read types and keep the
                // detail number visible.
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reader_play_history));
                holder.infoType.setText(context.getString(R.string.surah));
                holder.versePage.setText(context.getString(R.string.verse1));
                SurahInfo surah = GlobalSettings.surahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(surah.getSurahName());
                holder.info1.setText(surah.getSurahNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            }




            else if (history.HistoryType == GlobalSettings.TYPE_PARAH_11LINES) {
                // The parah branches differ only in their icon. Names come from
                // GlobalSettings.parahs, and versePage gets the page label instead of the verse
                // label.
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p11));
                holder.infoType.setText(context.getString(R.string.parah));
                holder.versePage.setText(context.getString(R.string.page1));
                ParahInfo para = GlobalSettings.parahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(para.getParaName());
                holder.info1.setText(para.getParaNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            } else if (history.HistoryType == GlobalSettings.TYPE_PARAH_13LINES) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p13));
                holder.infoType.setText(context.getString(R.string.parah));
                holder.versePage.setText(context.getString(R.string.page1));
                ParahInfo para = GlobalSettings.parahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(para.getParaName());
                holder.info1.setText(para.getParaNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            } else if (history.HistoryType == GlobalSettings.TYPE_PARAH_14LINES) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p14));
                holder.infoType.setText(context.getString(R.string.parah));
                holder.versePage.setText(context.getString(R.string.page1));
                ParahInfo para = GlobalSettings.parahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(para.getParaName());
                holder.info1.setText(para.getParaNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            } else if (history.HistoryType == GlobalSettings.TYPE_PARAH_15LINES) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p15));
                holder.infoType.setText(context.getString(R.string.parah));
                holder.versePage.setText(context.getString(R.string.page1));
                ParahInfo para = GlobalSettings.parahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(para.getParaName());
                holder.info1.setText(para.getParaNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            } else if (history.HistoryType == GlobalSettings.TYPE_PARAH_16LINES) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p16));
                holder.infoType.setText(context.getString(R.string.parah));
                holder.versePage.setText(context.getString(R.string.page1));
                ParahInfo para = GlobalSettings.parahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(para.getParaName());
                holder.info1.setText(para.getParaNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            } else if (history.HistoryType == GlobalSettings.TYPE_PARAH_18LINES) {
                holder.historyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p18));
                holder.infoType.setText(context.getString(R.string.parah));
                holder.versePage.setText(context.getString(R.string.page1));
                ParahInfo para = GlobalSettings.parahs.get(history.MainNumber - 1);
                holder.infoMainName.setText(para.getParaName());
                holder.info1.setText(para.getParaNameArabic());
                holder.infoDetailNumber.setText(history.DetailNumber.toString());
            }
        } catch (Exception e) {

        }
        // Set after the try, so the date is filled even when a lookup failed.
        holder.info2.setText(history.Dated);
        // Records the entry before removing it, and takes the holder's binding position at click
        // time rather than the bind-time position, which would be out of date once earlier rows
        // are deleted.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSettings.deletedHistory.add(history);
                removeItem(holder.getBindingAdapterPosition());
            }
        });
    }

    /**
     * Counts the live list, so the count drops as soon as removeItem or removeItemAll changes it.
     */
    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Rows after the removed one are rebound. Each delete listener reads its row's position when
     * it runs.
     */
    public void removeItem(int position) {
        // position must lie between 0 and size - 1, or List.remove throws.
        cartList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, cartList.size());
    }

    /**
     * removeAll with the list itself as argument removes every element and leaves it empty.
     * notifyDataSetChanged then drops all rows at once, without per-item animation.
     * GlobalSettings.deletedHistory is not updated here.
     */
    public void removeItemAll() {
        cartList.removeAll(cartList);
        this.notifyDataSetChanged();
    }

    /**
     * position may range from 0 to size inclusive. GlobalSettings.deletedHistory is not changed
     * here.
     */
    public void restoreItem(History item, int position) {
        cartList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
