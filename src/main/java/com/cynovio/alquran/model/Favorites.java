/*
 * Records one favorite created on this device. Each constructor stamps the device id from
 * GlobalSettings, the current time in a readable and a sortable form, and a key built from the
 * device, type and numbers, then logs every field through GlobalSettings.Log. FavoriteComparator
 * sorts favorites by the sortable time.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Favorites {
    public String UDID;
    public Integer FavoriteType;
    public Integer MainNumber;
    public Integer DetailNumber;
    public String Dated;
    public String DatedSort;
    public String UDKey;
    public String Notes;
    public Favorites() {

    }
    public Favorites(int favoriteType,int mainNumber, int detailNumber) {

        this.UDID= GlobalSettings.UDID;
        FavoriteType=favoriteType;
        MainNumber=mainNumber;
        // A detail number of 0 is stored as 1, and the key is built from the adjusted value.
        if(detailNumber==0)
            detailNumber=1;
        DetailNumber=detailNumber;
        Dated=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
        // The digits have fixed width, so string order equals time order, which FavoriteComparator
        // relies on.
        DatedSort=new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        // The key is deterministic: device "d", type 2, main 5 and detail 0 give "d_2_5_1", so
        // favoriting the same item twice yields the same key.
        this.UDKey=UDID+"_"+favoriteType+"_"+mainNumber+"_"+detailNumber;
        LogMe();
    }
    public Favorites(int favoriteType,int mainNumber, int detailNumber,String notes) {

        this.UDID= GlobalSettings.UDID;
        FavoriteType=favoriteType;
        MainNumber=mainNumber;
        if(detailNumber==0)
            detailNumber=1;
        DetailNumber=detailNumber;
        Dated=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
        DatedSort=new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        this.UDKey=UDID+"_"+favoriteType+"_"+mainNumber+"_"+detailNumber;
        this.Notes=notes;
        LogMe();
    }


    private void LogMe() {
        GlobalSettings.Log(UDID+" "+FavoriteType+" "+MainNumber+" "+DetailNumber+" "+Dated+" "+ DatedSort+" "+UDKey+" "+Notes);

    }
}
