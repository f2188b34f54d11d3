/*
 * Records one history entry for this device, stamping the device id, a readable time and a
 * sortable time. HistoryComparator sorts entries newest first by the sortable time.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class History {
    public String UDID;
    public Integer HistoryType;
    public Integer MainNumber;
    public Integer DetailNumber;
    public String Dated;
    public String DatedSort;
    public String UDKey;

    public History() {

    }
    /**
     * Each call puts a fresh random UUID in the key, so entries for the same item never share a
     * key, unlike Favorites. detailNumber is unboxed for the zero check, so null throws, and 0 is
     * stored as 1.
     */
    public History(Integer historyType, Integer mainNumber, Integer detailNumber) {

        this.UDID= GlobalSettings.UDID;
        HistoryType=historyType;
        MainNumber=mainNumber;
        if(detailNumber==0)
            detailNumber=1;
        DetailNumber=detailNumber;
        Dated=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
        DatedSort=new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        this.UDKey=UDID+"_"+ UUID.randomUUID().toString();
        LogMe();
    }
    /**
     * Uses the key supplied by the caller and stores detailNumber unchanged, including 0.
     */
    public History(String UDKey,Integer historyType, Integer mainNumber, Integer detailNumber) {

        this.UDID= GlobalSettings.UDID;
        HistoryType=historyType;
        MainNumber=mainNumber;
        DetailNumber=detailNumber;
        Dated=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
        DatedSort=new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        this.UDKey=UDKey;
        LogMe();
    }

    private void LogMe() {

    }
}
