/*
 * Shows surah summary rows in a RecyclerView, backed by a list of SurahInfo. A tap on a row opens
 * one of four activities, chosen by the shared static GlobalSettings.fabPlayRead, and passes the
 * surah number as the "index" extra. The list is held by reference, so removeItem and restoreItem
 * change the caller's list and then notify the view with position-based events. A private share
 * menu builds surah text through the singleton SqlLiteDbHelper and hands it to
 * GlobalSettings.ShareIt. The helper is opened before each query and closed again afterwards.
 */
package com.cynovio.alquran.recycleradapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.PlayActivity;
import com.cynovio.alquran.PlayReadActivity;
import com.cynovio.alquran.R;
import com.cynovio.alquran.ReadActivity;
import com.cynovio.alquran.ReadTransActivity;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Ayats;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

public class SurahAdapter extends RecyclerView.Adapter<SurahAdapter.MyViewHolder> {

  private Context context;
  /**
   * Backing data for every position used in binding and clicks. It is the caller's own list, not a
   * copy, so edits made here or by the caller show up on both sides.
   */
  private List<SurahInfo> cartList;

  public SurahAdapter(Context context, List<SurahInfo> cartList) {
    this.context = context;
    this.cartList = cartList;
  }

  @Override
  public SurahAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_surah, parent, false);

    return new SurahAdapter.MyViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final  MyViewHolder holder, int position) {
    // A null entry sets no text, but the row is still marked clickable and long-clickable.
    final SurahInfo surah = cartList.get(position);
    if (surah != null) {
      // The surah number is a String here, and the share menu later parses it with
      // Integer.parseInt.
      holder.surahNumber.setText(surah.getSurahNumber());
      holder.surahName.setText(surah.getSurahName());
      holder.surahNameArabic.setText(surah.getSurahNameArabic());
      holder.surahVerses.setText(surah.getSurahVerses());
      holder.surahNameEnglish.setText(surah.getSurahNameEnglish());
      holder.tvRukuh.setText(surah.getSurahRukus());
      holder.tvparah_surah.setText(surah.getParah());
    }
    holder.itemView.setLongClickable(true);
    holder.itemView.setClickable(true);
  }

  @Override
  public int getItemCount() {
    return cartList.size();
  }

  /**
   * Position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException before any
   * notification is sent.
   */
  public void removeItem(int position) {
    cartList.remove(position);
    // notify the item removed by position
    // to perform recycler view delete animations
    // NOTE: don't call notifyDataSetChanged()
    notifyItemRemoved(position);
  }

  /**
   * Position may be 0..size. For example, after removeItem(3), calling restoreItem(item, 3) puts
   * the entry back in the same slot and animates it in.
   */
  public void restoreItem(SurahInfo item, int position) {
    cartList.add(position, item);
    // notify item added by position
    notifyItemInserted(position);
  }

  /**
   * This is an inner, non-static class, so each holder reads the enclosing adapter's cartList and
   * context when it is clicked.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView surahName, surahNumber, surahNameArabic, surahVerses, surahNameEnglish, tvRukuh, tvparah_surah;

    public MyViewHolder(View view) {
      super(view);
      surahName = view.findViewById(R.id.surahen);
      surahNameArabic = view.findViewById(R.id.surahar);
      surahVerses = view.findViewById(R.id.categoryId);
      surahNameEnglish = view.findViewById(R.id.description);
      surahNumber = view.findViewById(R.id.suraharnumber);
      tvRukuh = view.findViewById(R.id.rukuhs);
      tvparah_surah = view.findViewById(R.id.parah_surah);
      // Tagging the row with its holder lets onClick get the holder back from the clicked view.
      view.setTag(this);
      view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The position is looked up in this adapter's list, which may be a search result.
      final int pos = ((MyViewHolder) view.getTag()).getLayoutPosition();
      // The mapping is 3 to ReadTransActivity, 2 to PlayReadActivity, 1 to ReadActivity and 0 to
      // PlayActivity. Any other value makes the tap do nothing.
      if (GlobalSettings.fabPlayRead == 3) {
        SurahInfo selectedSurah = cartList.get(pos);
        Intent intent = new Intent(context, ReadTransActivity.class);
        intent.putExtra("index", selectedSurah.getSurahNumber());
        context.startActivity(intent);
      } else if (GlobalSettings.fabPlayRead == 2) {
        SurahInfo selectedSurah = cartList.get(pos);
        Intent intent = new Intent(context, PlayReadActivity.class);
        intent.putExtra("index", selectedSurah.getSurahNumber());
        context.startActivity(intent);
      } else if (GlobalSettings.fabPlayRead == 1) {
        SurahInfo selectedSurah = cartList.get(pos);
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("index", selectedSurah.getSurahNumber());
        context.startActivity(intent);
      } else if (GlobalSettings.fabPlayRead == 0) {
        SurahInfo selectedSurah = cartList.get(pos);
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("index", selectedSurah.getSurahNumber());
        context.startActivity(intent);
      }
    }
  }

  /**
   * The dialog item index "which" follows the order of Options. Each share appends a newline and a
   * store listing link built from the package name, and uses the app name plus the Arabic surah
   * name as the subject.
   */
  private void ShowMenu(final SurahInfo surah) {
    // setup the alert builder
    final CharSequence[] Options = {"Share Arabic Text", "Share Urdu Text", "Share English Text", "Share Arabic/Urdu Text", "Share Arabic/English Text"};

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("What do you want to do?");

    builder.setItems(Options, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            // Integer.parseInt throws NumberFormatException if the surah number is not a plain
            // integer string.
            String surahAR = LoadSurahFromDB_ar(Integer.parseInt(surah.getSurahNumber()));
            GlobalSettings.ShareIt(context, surahAR + " \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName(), context.getString(R.string.app_name) + " " + surah.getSurahNameArabic());
            break;
          case 1:
            String surahTR = LoadSurahFromDB_tr(Integer.parseInt(surah.getSurahNumber()), "ur-4");
            GlobalSettings.ShareIt(context, surahTR + " \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName(), context.getString(R.string.app_name) + " " + surah.getSurahNameArabic());
            break;
          case 2:
            String surahTREN = LoadSurahFromDB_tr(Integer.parseInt(surah.getSurahNumber()), "en-9");
            GlobalSettings.ShareIt(context, surahTREN + " \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName(), context.getString(R.string.app_name) + " " + surah.getSurahNameArabic());
            break;
          case 3:
            String AyafTrnUrdu = LoadSurahFromDB_tr_ar(Integer.parseInt(surah.getSurahNumber()), "ur-4");
            GlobalSettings.ShareIt(context, AyafTrnUrdu + " \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName(), context.getString(R.string.app_name) + " " + surah.getSurahNameArabic());
            break;
          case 4:
            String AyafTrnEnglish = LoadSurahFromDB_tr_ar(Integer.parseInt(surah.getSurahNumber()), "en-9");
            GlobalSettings.ShareIt(context, AyafTrnEnglish + " \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName(), context.getString(R.string.app_name) + " " + surah.getSurahNameArabic());
            break;
        }
      }
    });

    builder.create().show();
  }

  //region [ Load Surah From Database ]
  private String LoadSurahFromDB_tr(int index, String trfile) {
    // The helper is a shared singleton, so it is closed once the query returns. The loaded
    // SurahAyats is already in memory when the text is built.
    SqlLiteDbHelper sqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
    sqlLiteDbHelper.openDataBase();
    //{ Get teh Translation file
    String[] splitatdash = trfile.split("-");
    // For example, "ur-4" splits into "ur" and "4", and these are passed as two separate
    // arguments. A code with no dash would make index 1 out of bounds.
    SurahAyats surahTR = sqlLiteDbHelper.GetSurahTrans(index, splitatdash[0], splitatdash[1]);

    sqlLiteDbHelper.close();
    return surahTR.getAllAyatsAsString();
  }

  private String LoadSurahFromDB_tr_ar(int index, String trfile) {
    SqlLiteDbHelper sqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
    sqlLiteDbHelper.openDataBase();
    //{ Get teh Translation file
    String[] splitatdash = trfile.split("-");
    SurahAyats surahAR = sqlLiteDbHelper.GetSurah(index);
    SurahAyats surahTR = sqlLiteDbHelper.GetSurahTrans(index, splitatdash[0], splitatdash[1]);
    // Interleave each Arabic ayat with its translation
    ArrayList<Ayats> ayatsArrayList = new ArrayList<Ayats>();

    // If the translation comes back null, the list stays empty and the method returns an empty
    // string.
    if (surahTR != null) {
      if (surahTR != null && surahTR.getAyats().size() > 0)
        for (int i = 0; i < surahTR.getAyats().size(); i++) {
          // The loop runs over the translation's ayat count and adds Arabic ayat i before
          // translation ayat i. A three-ayat surah gives AR1, TR1, AR2, TR2, AR3, TR3.
          ayatsArrayList.add(surahAR.getAyats().get(i));
          try {
            // An exception here is ignored, and that Arabic ayat then stands without its paired
            // translation.
            ayatsArrayList.add(surahTR.getAyats().get(i));
          } catch (Exception ex) {

          }
        }
    }

    // Closing here is fine because the interleaved Ayats objects are already held in memory.
    sqlLiteDbHelper.close();
    StringBuilder sb = new StringBuilder();
    for (Ayats ayat : ayatsArrayList) {
      // Each entry becomes one line of the form "text [number]". For example, ayat number 2 ends
      // with " [2]" followed by a newline.
      sb.append(ayat.getAyat() + " [" + ayat.getAyatNumber().toString() + "]" + "\n");
    }

    return sb.toString();
  }

  private String LoadSurahFromDB_ar(int index) {
    SqlLiteDbHelper sqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
    sqlLiteDbHelper.openDataBase();
    // Arabic-only sharing needs just the base surah query, formatted by SurahAyats itself.
    SurahAyats surahAR = sqlLiteDbHelper.GetSurah(index);

    sqlLiteDbHelper.close();
    return surahAR.getAllAyatsAsString();
  }
  //endregion
}
