/*
 * Shows the pages of one parah as swipeable images in a ViewPager, with a page counter, navigation
 * buttons, favorites, sharing and a saved reading position. onCreate reads the parah number, and
 * optionally a page and a line count, from the intent. SetParaInfo then builds the image list in
 * reverse page order and moves the pager to the starting page. displayMetaInfo keeps
 * selectedPosition in step with the pager. The move, favorite, save and history methods turn that
 * index into a page number as its absolute difference from the image count. When the activity is
 * destroyed, SaveCurrentState writes the last shown page into history.
 */
package com.cynovio.alquran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.helper.TouchImageView;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.Image;
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Locale;

public class ParaPagesActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private TextView lblCount;
    /**
     * One Image per page, in reverse page order. SetParaInfo fills it, and the adapter and every
     * page-number calculation read it.
     */
    private ArrayList<Image> images;
    /**
     * Pager index of the shown page, not its page number. Index 0 holds the highest page, so the
     * page is |selectedPosition - images.size()|; with 20 images, index 0 is page 20 and index 19
     * is page 1.
     */
    private Integer selectedPosition = 0;
    /**
     * The activity itself, so the inner adapter and the listeners can reach it.
     */
    private Context context = this;
    /**
     * Parah number from 1 to 30; parahs is indexed by paraIndex - 1.
     */
    private Integer paraIndex;
    /**
     * Page number from the "ppage" extra, used only as the default for the "position" extra in
     * SetParaInfo.
     */
    private Integer pageNumber = 0;
    /**
     * Line count from the "pline" extra. -1, or any value not above 0, means the global fabPara
     * picks the favorite and history type instead.
     */
    private Integer paraLines = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_para_pages);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        GlobalSettings.SetBackButton(this);

        viewPager = findViewById(R.id.viewpager);
        lblCount = findViewById(R.id.lbl_count);

        Intent intent = getIntent();
        paraIndex = 1;
        paraLines = -1;
        // A numeric "index" wins over "ppara". If neither is numeric, parah 1 opens at page 0,
        // which the pager clamps to page 1 unless a "position" extra is given.
        if (GlobalSettings.isNumeric(intent.getStringExtra("index"))) {
            paraIndex = Integer.valueOf(intent.getStringExtra("index"));
        } else {
            if (GlobalSettings.isNumeric(intent.getStringExtra("ppara"))) {
                paraIndex = Integer.valueOf(intent.getStringExtra("ppara"));
                // Only "ppara" is checked for being numeric. Integer.valueOf throws
                // NumberFormatException if "ppage" or "pline" is missing or not a number, so a
                // caller sending "ppara" must send all three.
                pageNumber = Integer.valueOf(intent.getStringExtra("ppage"));
                paraLines = Integer.valueOf(intent.getStringExtra("pline"));
            }
        }
        toolbar.setTitle("Parah: " + paraIndex);
        GlobalSettings.LogAnalytics(this.getClass(), savedInstanceState);

        SetParaInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the finish() in NextParah and PrevParah, so the page
        // shown last is written to history.
        SaveCurrentState();
    }

    private void SetParaInfo() {
        images = new ArrayList<>();
        // Pages are added from getSpEnd() down to getSpStart(), so images.get(0) is the parah's
        // last page. With start 1 and end 20 there are 20 images, and index 0 is page 20.
        ParahInfo info = GlobalSettings.parahs.get(paraIndex - 1);
        for (Integer index = info.getSpEnd(); index >= info.getSpStart(); index--) {
            Image im = new Image();
            im.setLarge(GlobalSettings.fabParaLines.getParaPath() + GlobalSettings.fabPara + "_" + this.paraIndex.toString() + "_" + GlobalSettings.To2D(index)
                    + GlobalSettings.fabParaLines.getExt());
            images.add(im);
        }

        // A "position" extra, if present, overrides pageNumber. Either value is a page number
        // counted from 1 and becomes a pager index: with 20 images, page 3 becomes index 17, and
        // page 0 becomes 20, which the pager clamps to 19.
        selectedPosition = getIntent().getIntExtra("position", this.pageNumber);
        selectedPosition = images.size() - selectedPosition;
        // The adapter is set before the pager is moved, so the pager has pages to select.
        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        setCurrentItem(selectedPosition);
    }

    private void setCurrentItem(int position) {
        // The pager does not call onPageSelected when the item does not change, for example
        // position 0 on first load. So the counter is refreshed here directly, from the item the
        // pager kept (it clamps a position such as the size, page 0, to the last item).
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(viewPager.getCurrentItem());
    }

    //	page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Fires on swipes and on setCurrentItem calls that change the item.
        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    public void FavoriteAdd(View v) {
        // The page number as the counter shows it: index 17 of 20 gives |17 - 20| = 3.
        Integer position = (selectedPosition - images.size());
        try {
            // A line count from the intent picks the favorite type. Otherwise the global fabPara
            // picks it, and the image path is stored as well.
            if (this.paraLines > 0) {
                GlobalSettings.AddFavorite(new Favorites(GlobalSettings.GetParahLineEnum(this.paraLines), paraIndex, Math.abs(position)), this);
            } else {
                GlobalSettings.AddFavorite(new Favorites(GlobalSettings.GetParahLineEnum(GlobalSettings.fabPara), paraIndex, Math.abs(position), images.get(selectedPosition).getLarge()), this);
            }
        } catch (Exception ex) {
            GlobalSettings.Log(ex);
            GlobalSettings.Toaster("Unable to add this page to favorites", getApplicationContext());
        }
    }

    private void SaveCurrentState() {
        Integer ind = (selectedPosition - images.size());
        // 0 comes out only when selectedPosition equals the image count; it is raised to page 1,
        // as the counter does.
        if (ind == 0) {
            ind = 1;
        }
        // In both switches, line counts other than 11, 13, 14, 15, 16 and 18 match no case, and no
        // history is written.
        if (this.paraLines > 0) {
            // Entries opened with a line count carry the caller's "key" extra, which is null when
            // none was passed.
            String key = getIntent().getStringExtra("key");
            switch (this.paraLines) {
                case 11:
                    GlobalSettings.AddHistory(new History(key, GlobalSettings.TYPE_PARAH_11LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 13:
                    GlobalSettings.AddHistory(new History(key, GlobalSettings.TYPE_PARAH_13LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 14:
                    GlobalSettings.AddHistory(new History(key, GlobalSettings.TYPE_PARAH_14LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 15:
                    GlobalSettings.AddHistory(new History(key, GlobalSettings.TYPE_PARAH_15LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 16:
                    GlobalSettings.AddHistory(new History(key, GlobalSettings.TYPE_PARAH_16LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 18:
                    GlobalSettings.AddHistory(new History(key, GlobalSettings.TYPE_PARAH_18LINES, this.paraIndex, Math.abs(ind)));
                    break;
            }
        } else {
            // Without a line count from the intent, the global fabPara picks the history type, and
            // the entry has no key.
            switch (GlobalSettings.fabPara) {
                case 11:
                    GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_PARAH_11LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 13:
                    GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_PARAH_13LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 14:
                    GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_PARAH_14LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 15:
                    GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_PARAH_15LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 16:
                    GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_PARAH_16LINES, this.paraIndex, Math.abs(ind)));
                    break;
                case 18:
                    GlobalSettings.AddHistory(new History(GlobalSettings.TYPE_PARAH_18LINES, this.paraIndex, Math.abs(ind)));
                    break;
            }
        }
    }

    //	show actual image counter
    private void displayMetaInfo(int position) {
        // This is called from onPageSelected and from setCurrentItem. It keeps selectedPosition
        // equal to the pager's item, which every other method reads.
        selectedPosition = position;
        Integer ind = Math.abs(selectedPosition - images.size());
        if (ind == 0) {
            ind = 1;
        }
        // Shows page/total, e.g. "3/20" for index 17 of 20. Locale.US keeps the %d digits Western
        // whatever the device locale.
        lblCount.setText(String.format(Locale.US, "%s/%d", ind.toString(), images.size()));
    }

    public void SaveAction(View v) {
        // Stores the raw pager index as "ppage" and the parah number as "ppara", both as strings.
        GlobalSettings.ss(this, "ppage", selectedPosition.toString());
        GlobalSettings.ss(this, "ppara", paraIndex.toString());
        GlobalSettings.Toaster("Saved Para " + paraIndex + " and Page " + Math.abs(selectedPosition - images.size()), getApplicationContext());
    }

    public void ShareAction(View v) {
        try {
            // The window's whole root view is captured. OutOfMemoryError is an Error, not an
            // Exception, so it needs its own catch, placed before Throwable to get its own
            // message. Any other failure shows its own message.
            GlobalSettings.ShareView(this.viewPager.getRootView(), this, getString(R.string.app_name) + " Parah: " + paraIndex.toString() + " Lines: " + paraLines.toString());
        } catch (OutOfMemoryError ex) {
            GlobalSettings.Toaster("Unable to share, please select a smaller Surah or just an Ayat.", getApplicationContext());
        } catch (Throwable t) {
            GlobalSettings.Toaster(t.getMessage(), getApplicationContext());
        }
    }

    public void MoveEnd(View v) {
        // The last pager index holds the lowest page, so this shows page 1.
        setCurrentItem(images.size() - 1);
    }

    public void MoveForward(View v) {
        // The bounds checks keep the index within 0 to size - 1. Forward in the pager means a
        // lower page number: index 17 (page 3) moves to 18 (page 2).
        if (selectedPosition + 1 < images.size()) {
            setCurrentItem(selectedPosition + 1);
        }
    }

    public void MoveBack(View v) {
        if (selectedPosition - 1 >= 0) {
            setCurrentItem(selectedPosition - 1);
        }
    }

    public void MoveBegin(View v) {
        // Index 0 holds the highest page, so this shows the parah's last page.
        setCurrentItem(0);
    }

    public void GoToPage(View v) {
        ShowPageSelection();
    }

    public void NextParah(View v) {
        // Parah numbers run from 1 to 30. The new index is stored and passed as a string, and this
        // activity is closed so screens do not stack. paraIndex itself stays, so the history
        // written on close is this parah's.
        if (paraIndex < 30) {
            String next = String.valueOf(paraIndex + 1);
            Intent i = new Intent(context, ParaPagesActivity.class);
            i.putExtra("index", next);
            GlobalSettings.ss(context, "index", next);
            startActivity(i);
            finish();
        } else {
            GlobalSettings.Toaster("You are already on last parah", this);
        }
    }

    public void PrevParah(View v) {
        // Same as NextParah, with 1 as the lower bound.
        if (paraIndex > 1) {
            String prev = String.valueOf(paraIndex - 1);
            Intent i = new Intent(context, ParaPagesActivity.class);
            i.putExtra("index", prev);
            GlobalSettings.ss(context, "index", prev);
            startActivity(i);
            finish();
        } else {
            GlobalSettings.Toaster("You are already on first parah", this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item calls a button handler with a null view; none of these four handlers reads its
        // view argument.
        menu.add(getResources().getString(R.string.goto_para_next))
                .setOnMenuItemClickListener((MenuItem item) -> {
                    NextParah(null);
                    return true;
                });
        menu.add(getResources().getString(R.string.goto_para_prev))
                .setOnMenuItemClickListener((MenuItem item) -> {
                    PrevParah(null);
                    return true;
                });
        menu.add(getResources().getString(R.string.add_to_favorite)).setOnMenuItemClickListener((MenuItem item) -> {
            FavoriteAdd(null);
            return true;
        });
        menu.add(getResources().getString(R.string.share_only)).setOnMenuItemClickListener((MenuItem item) -> {
            ShareAction(null);
            return true;
        });
        return true;
    }

    /**
     * Makes one page view per pager index, taken from images in the same reverse order.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        RequestOptions requestOptions;

        MyViewPagerAdapter() {
            requestOptions = new RequestOptions();
            // Every page load caches all data on disk and shows the book icon as a placeholder.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.ic_book_black_24dp);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a freshly inflated layout. The pager keeps only pages near the
            // current one and calls destroyItem for the rest.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);

            Image image = images.get(position);
            GlobalSettings.Log("image: " + image.getLarge() + " " + position);
            ImageView imageViewPreview = view.findViewById(R.id.image_preview);
            TouchImageView touchImageView = view.findViewById(R.id.tiw);
            // IsZoomAllowed decides which one of the two image views stays visible; the touch view
            // is used when zoom is on. The giphy2 drawable loads as a thumbnail while the page
            // image loads.
            if (GlobalSettings.IsZoomAllowed) {
                imageViewPreview.setVisibility(View.GONE);
                Glide.with(context).load(image.getLarge()).apply(requestOptions).thumbnail(Glide.with(context).load(R.drawable.giphy2)).into(touchImageView);
            } else {
                touchImageView.setVisibility(View.GONE);
                Glide.with(context).load(image.getLarge()).thumbnail(0.5f).apply(requestOptions).thumbnail(Glide.with(context).load(R.drawable.giphy2)).into(imageViewPreview);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key object, so an identity check
            // is enough.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    private void ShowPageSelection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Page Numbers");
        ArrayList<String> pages = new ArrayList<>();
        // One entry per page from getPageCount, labelled from Page 1.
        for (int i = 1; i <= GlobalSettings.getPageCount(GlobalSettings.parahs.get(paraIndex - 1)); i++) {
            pages.add("Page " + i);
        }
        final String[] items = pages.toArray(new String[pages.size()]);
        builder.setItems(items, (DialogInterface dialog, int which) -> {
            dialog.dismiss();
            // which is 0-based. With 20 images, "Page 1" (which 0) maps to index 19 and "Page 20"
            // to index 0, matching the counter.
            int position = images.size() - which - 1;
            setCurrentItem(position);
        });
        builder.show();
    }
}
