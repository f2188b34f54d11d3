/*
 * Lists parahs in a RecyclerView from a list the adapter keeps by reference. Each row's holder
 * sets its tag to itself, so its tap and long-press handlers can recover the holder from the view
 * and read the current layout position into that list. A tap saves the parah number under "index"
 * through GlobalSettings.ss and opens ParaPagesActivity with it. A long press shows a one-item
 * menu whose choice queues every page of the parah with the system DownloadManager through
 * DownloadfileSQL.
 */
package com.cynovio.alquran.recycleradapter;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.ParaPagesActivity;
import com.cynovio.alquran.R;
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.io.File;
import java.util.List;

public class ParaAdapter extends RecyclerView.Adapter<ParaAdapter.MyViewHolder> {

    private List<ParahInfo> cartList;
    private Context context;


    /**
     * The menu has a single item, so DOWNLOAD_ALL (index 0) is the only choice that can arrive in
     * onClick.
     */
    private void ShowMenu(final ParahInfo info) {
        final CharSequence[] items;
        final int DOWNLOAD_ALL = 0;

        items = new CharSequence[1];
        items[DOWNLOAD_ALL] = "Download All Pages";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("What do you want to do?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DOWNLOAD_ALL) {
                    GlobalSettings.Log("q " + info.getSpEnd() + " " + info.getSpStart());
                    // Pages are queued from getSpEnd down to getSpStart inclusive, one request
                    // each: with start 3 and end 5 that is pages 5, 4 and 3. When the end is below
                    // the start, nothing is queued. The URL is getParaPath followed by the same
                    // file name that is passed as filename.
                    for (Integer page = info.getSpEnd(); page >= info.getSpStart(); page--) {
                        String path = GlobalSettings.fabParaLines.getParaPath() + GlobalSettings.fabPara + "_" + info.getParaNumber() + "_" + GlobalSettings.To2D(page) + GlobalSettings.fabParaLines.getExt();
                        DownloadfileSQL(path, GlobalSettings.fabPara + "_" + info.getParaNumber() + "_" + GlobalSettings.To2D(page) + GlobalSettings.fabParaLines.getExt());
                    }
                }
            }
        });
        builder.create().show();
    }

    private void DownloadfileSQL(String path, String filename) {
        // A file left in the public Downloads folder under the same name is deleted before the
        // request; the result of delete is not checked.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);
        if (file.exists()) {
            file.delete();
        }

        GlobalSettings.Log(path);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        // On API 11 and later the download is offered to the media scanner and keeps its
        // notification visible after it completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once and the file is fetched in the background, so the toast marks a
        // queued request, not a finished download.
        manager.enqueue(request);
        GlobalSettings.Toaster("Downloading " + filename, context.getApplicationContext());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView paraName, paraNameArabic, paraNumber, verses, pageCount;

        public MyViewHolder(View view) {
            super(view);
            paraName = view.findViewById(R.id.surahen);
            paraNameArabic = view.findViewById(R.id.surahar);
            verses = view.findViewById(R.id.categoryId);
            pageCount = view.findViewById(R.id.description);
            paraNumber = view.findViewById(R.id.suraharnumber);

            // Attach a click listener to the entire row view
            view.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyViewHolder.this.onClick(v);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return MyViewHolder.this.onLongClick(v);
                }
            });
        }

        public void onClick(View v) {

            // The layout position indexes cartList, the list shown (a search result or all parahs).
            int itemPosition = ((RecyclerView.ViewHolder) v.getTag())
                    .getLayoutPosition();
            ParahInfo para = cartList.get(itemPosition);
            Intent intent = new Intent(context, ParaPagesActivity.class);
            // The same parah number goes into the intent and into saved settings through
            // GlobalSettings.ss, both under the key index.
            intent.putExtra("index", para.getParaNumber());
            GlobalSettings.ss(context, "index", para.getParaNumber());
            context.startActivity(intent);
        }

        public boolean onLongClick(View v) {
            GlobalSettings.Log("TEST");
            int itemPosition = ((RecyclerView.ViewHolder) v.getTag())
                    .getLayoutPosition();
            ParahInfo para = cartList.get(itemPosition);
            ShowMenu(para);
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }

    }


    public ParaAdapter(Context context, List<ParahInfo> cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_parah, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ParahInfo para = cartList.get(position);
        // A null entry leaves the row showing whatever the recycled holder last held. Each view is
        // set only if the layout contains it.
        if (para != null) {
            holder.paraNumber.setText(para.getParaNumber());
            if (holder.paraName != null) {
                holder.paraName.setText(para.getParaName());
            }
            if (holder.paraNameArabic != null) {
                holder.paraNameArabic.setText(para.getParaNameArabic());
            }
            if (holder.verses != null) {
                holder.verses.setText(para.getParaVerses());
            }
            if (holder.pageCount != null) {
                // The page count is computed by GlobalSettings.getPageCount from the entry rather
                // than read from a field.
                holder.pageCount.setText(GlobalSettings.getPageCount(para).toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Later rows are not rebound here. The click handlers read the layout position when they run
     * instead of at bind time.
     */
    public void removeItem(int position) {
        cartList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may range from 0 to size inclusive.
     */
    public void restoreItem(ParahInfo item, int position) {
        cartList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
