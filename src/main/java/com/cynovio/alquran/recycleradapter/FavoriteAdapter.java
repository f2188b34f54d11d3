/*
 * Binds a caller-supplied list of saved favorites to RecyclerView rows and handles taps on them.
 * onBindViewHolder picks an icon and a loader from the favorite type. Surah-style types go through
 * LoadSurahRead, which reads the ayat text from the database; parah types go through LoadParaPage,
 * which loads a page image from the address in Notes. Tapping a row starts the activity for that
 * type with the numbers and key as string extras. The delete button asks for confirmation, deletes
 * through GlobalSettings and then removes the row from the list held by reference.
 */
package com.cynovio.alquran.recycleradapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cynovio.alquran.ParaPagesActivity;
import com.cynovio.alquran.PlayActivity;
import com.cynovio.alquran.PlayReadActivity;
import com.cynovio.alquran.R;
import com.cynovio.alquran.ReadActivity;
import com.cynovio.alquran.ReadQuranActivity;
import com.cynovio.alquran.ReadTransActivity;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {
    /**
     * Used to start activities, build the confirmation dialog, load strings and drawables, open
     * the database and drive Glide. AlertDialog can only be shown from an Activity context.
     */
    private Context context;
    /**
     * The caller's list, held by reference, so every removal or insertion here also changes it.
     * Adapter positions index straight into this list.
     */
    private List<Favorites> cartList;

    /**
     * Looks up the child views once per holder; binding then reuses them each time the holder is
     * recycled onto another favorite.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView infoType, infoNumber, infoMainName, infoDetailNumber, info1, info2, versePage, tv_ayat_text;

        CheckBox chk;
        ImageView favoriteIcon, iv_para_page;
        ImageButton deleteButton;
        LinearLayout historyItem;

        String UDKey = "";

        MyViewHolder(View view) {
            super(view);
            infoType = view.findViewById(R.id.infoType);
            infoNumber = view.findViewById(R.id.infoNumber);
            infoMainName = view.findViewById(R.id.infoMainName);
            infoDetailNumber = view.findViewById(R.id.infoDetailNumber);
            info1 = view.findViewById(R.id.info1);
            info2 = view.findViewById(R.id.info2);
            versePage = view.findViewById(R.id.infoVersePage);
            favoriteIcon = view.findViewById(R.id.icon_historyType);
            deleteButton = view.findViewById(R.id.deleteHistory1);
            chk = view.findViewById(R.id.chk);
            historyItem = view.findViewById(R.id.historyItem);
            tv_ayat_text = view.findViewById(R.id.tv_ayat_text);
            iv_para_page = view.findViewById(R.id.iv_para_page);
        }
    }

    /**
     * Starts true and is set only to true in the code shown, so delete buttons stay visible.
     */
    private boolean ShowDeleteButton = true;

    /**
     * The full rebind makes every visible row reapply the delete button visibility.
     */
    public void ShowDeleteButton() {
        ShowDeleteButton = true;
        notifyDataSetChanged();
    }


    public FavoriteAdapter(Context context, List<Favorites> cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself; the parent is supplied only so
        // the layout parameters resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listeners below capture this favorite as it was at bind time; the delete handler
        // reads the row's position when it runs.
        final Favorites favorite = cartList.get(position);

        // Each bind replaces the previous listener, so a recycled holder opens its current
        // favorite rather than an older one.
        holder.historyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surah-style types send MainNumber as sn, DetailNumber as an, and the key. Any
                // type not matched here, including every parah type, falls through to
                // ParaPagesActivity.
                if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_PLAY) {
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("sn", favorite.MainNumber.toString());
                    intent.putExtra("an", favorite.DetailNumber.toString());
                    intent.putExtra("key", favorite.UDKey);
                    context.startActivity(intent);
                } else if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_READ) {
                    Intent intent = new Intent(context, ReadActivity.class);
                    intent.putExtra("sn", favorite.MainNumber.toString());
                    intent.putExtra("an", favorite.DetailNumber.toString());
                    intent.putExtra("key", favorite.UDKey);
                    context.startActivity(intent);
                } else if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_PLAYREAD) {
                    Intent intent = new Intent(context, PlayReadActivity.class);
                    intent.putExtra("sn", favorite.MainNumber.toString());
                    intent.putExtra("an", favorite.DetailNumber.toString());
                    intent.putExtra("key", favorite.UDKey);
                    context.startActivity(intent);
                } else if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_READ_TRANS) {
                    Intent intent = new Intent(context, ReadTransActivity.class);
                    intent.putExtra("sn", favorite.MainNumber.toString());
                    intent.putExtra("an", favorite.DetailNumber.toString());
                    intent.putExtra("key", favorite.UDKey);
                    context.startActivity(intent);
                } else if (favorite.FavoriteType == GlobalSettings.TYPE_QURAN_FULL) {
                    Intent intent = new Intent(context, ReadQuranActivity.class);
                    intent.putExtra("sn", favorite.MainNumber.toString());
                    intent.putExtra("an", favorite.DetailNumber.toString());
                    intent.putExtra("key", favorite.UDKey);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ParaPagesActivity.class);
                    // The line layout string is derived from the favorite type itself, so each
                    // parah line variant opens its own page set.
                    intent.putExtra("pline", GlobalSettings.GetParahLineString(favorite.FavoriteType));
                    intent.putExtra("ppara", favorite.MainNumber.toString());
                    intent.putExtra("ppage", favorite.DetailNumber.toString());
                    intent.putExtra("key", favorite.UDKey);
                    context.startActivity(intent);
                }
            }
        });


        // A null MainNumber would throw here, outside the try below, and stop the bind.
        holder.infoNumber.setText(favorite.MainNumber.toString());
        holder.UDKey = favorite.UDKey;

        if (ShowDeleteButton) holder.deleteButton.setVisibility(View.VISIBLE);
        else holder.deleteButton.setVisibility(View.GONE);

        try {

            // Holders are recycled, so both optional views are hidden first and the detail number
            // shown. Otherwise a row could keep text, an image or a hidden number from an earlier
            // favorite.
            holder.tv_ayat_text.setVisibility(View.GONE);
            holder.iv_para_page.setVisibility(View.GONE);
            holder.infoDetailNumber.setVisibility(View.VISIBLE);

            // A type that matches no branch gets no icon, labels or text from this bind, so the
            // row keeps whatever the holder showed before.
            if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_PLAY) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_history));
                // Only the play type hides the detail number; the reset above makes it visible
                // again for the other types.
                holder.infoDetailNumber.setVisibility(View.GONE);
                LoadSurahRead(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_READ) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reader_history));
                LoadSurahRead(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_READ_TRANS) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_read_trans_history));
                LoadSurahRead(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_QURAN_FULL) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_quran));
                LoadSurahRead(holder, favorite);

            } else if (favorite.FavoriteType == GlobalSettings.TYPE_SURAH_PLAYREAD) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reader_play_history));
                LoadSurahRead(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_PARAH_11LINES) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p11));
                LoadParaPage(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_PARAH_13LINES) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p13));
                LoadParaPage(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_PARAH_14LINES) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p14));
                LoadParaPage(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_PARAH_15LINES) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p15));
                LoadParaPage(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_PARAH_16LINES) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p16));
                LoadParaPage(holder, favorite);
            } else if (favorite.FavoriteType == GlobalSettings.TYPE_PARAH_18LINES) {
                holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.p18));
                LoadParaPage(holder, favorite);
            }
        } catch (Exception ex) {
            GlobalSettings.Log(ex);
        }

        holder.info2.setText(favorite.Dated);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button deletes; dismissing or choosing No leaves both the
                // stored favorite and the row untouched.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletes the stored favorite before the row is removed, so the
                                // list never drops a row that is still stored.
                                GlobalSettings.FavoriteDelete(favorite);
                                // The row's position now; a restore above it may have moved it.
                                removeItem(holder.getBindingAdapterPosition());
                                GlobalSettings.Toast("Successfully deleted favorite", context);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });
    }

    /**
     * Surah data comes from GlobalSettings.surahs at MainNumber - 1, so MainNumber is 1-based:
     * surah 1 reads index 0. The ayat text is read from the database, and Notes is appended on a
     * new line when it is not null.
     */
    private void LoadSurahRead(MyViewHolder holder, Favorites favorite) {
        holder.infoType.setText(context.getString(R.string.surah));
        holder.versePage.setText(context.getString(R.string.verse1));
        // MainNumber 0, or one past the list, throws IndexOutOfBoundsException; it is caught and
        // logged by the caller's try.
        SurahInfo s = GlobalSettings.surahs.get(favorite.MainNumber - 1);
        holder.infoMainName.setText(s.getSurahName());
        holder.info1.setText(s.getSurahNameArabic());
        holder.infoDetailNumber.setText(favorite.DetailNumber.toString());
        // Get singleton instance of database
        SqlLiteDbHelper databaseHelper = SqlLiteDbHelper.getInstance(context);
        // Open database
        databaseHelper.openDataBase();
        // The helper is opened just above and closed at the end of this method, so each bind
        // performs its own open and close.
        SurahAyats sa = databaseHelper.GetSurah(favorite.MainNumber);
        try {
            // DetailNumber is used directly as a list index. On a 7-item list, DetailNumber 7 is
            // stepped back to index 6. DetailNumber 9 becomes 8, which still throws; it is logged
            // and the text view keeps its earlier text.
            int ayatIndex = favorite.DetailNumber;

            // Stored number past the end of the list: use the previous index
            if (favorite.DetailNumber >= sa.getAyats().size()) {
                ayatIndex = favorite.DetailNumber - 1;
            }

            String ayatText = sa.getAyat(ayatIndex).getAyat();

            if (favorite.Notes != null) ayatText += "\n" + favorite.Notes;

            holder.tv_ayat_text.setText(ayatText);

        } catch (Exception ex) {
            GlobalSettings.Log(ex);
        }
        // Made visible even when the lookup failed, after the reset in onBindViewHolder hid it.
        holder.tv_ayat_text.setVisibility(View.VISIBLE);
        GlobalSettings.SetFontFace(holder.tv_ayat_text, context);
        // The font size, in sp, is applied on every bind.
        holder.tv_ayat_text.setTextSize(GlobalSettings.FontSize);
        databaseHelper.close();
    }

    /**
     * Parah data comes from GlobalSettings.parahs at MainNumber - 1 (1-based). When Notes is not a
     * valid URL, the image view stays hidden from the reset in onBindViewHolder.
     */
    private void LoadParaPage(MyViewHolder holder, Favorites favorite) {

        holder.infoType.setText(context.getString(R.string.parah));
        holder.versePage.setText(context.getString(R.string.page1));


        ParahInfo para = GlobalSettings.parahs.get(favorite.MainNumber - 1);


        holder.infoMainName.setText(para.getParaName());
        holder.info1.setText(para.getParaNameArabic());
        holder.infoDetailNumber.setText(favorite.DetailNumber.toString());

        if(URLUtil.isValidUrl(favorite.Notes)) {
            RequestOptions options = new RequestOptions();
            // The bundled animation is shown as a thumbnail while the page image at Notes loads
            // into the row's image view.
            Glide.with(context)
                    .load(favorite.Notes).apply(options).thumbnail(Glide.with(context).load(R.drawable.giphy2))
                    .into(holder.iv_para_page);
            holder.iv_para_page.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        // Reads the shared list live, so outside changes show up only after a notify call.
        return cartList.size();
    }

    /**
     * Shifts the following rows up one position. A position of -1, which the delete handler passes
     * when the row is no longer bound, makes remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        cartList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward.
        notifyItemRangeChanged(position, cartList.size());
    }

    /**
     * Removing the list from itself empties it in place, which also empties the caller's list.
     */
    public void removeItemAll() {
// remove all elements
        cartList.removeAll(cartList);

// notify the adapter about the data set change
        notifyDataSetChanged();

    }

    /**
     * Position must lie between 0 and the list size, or add throws. Rows after it are not rebound.
     */
    public void restoreItem(Favorites item, int position) {
        cartList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
