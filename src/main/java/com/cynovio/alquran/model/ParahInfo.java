/*
 * Describes one parah by number, names, verse count and two int bounds, spStart and spEnd. Both
 * filling constructors look up the verse count through DB.GetAyahInParah, so that lookup must work
 * when an object is built. Parahs holds the same data without the two bounds.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.DB;

public class ParahInfo {

    /**
     * The number and both counts are all kept as strings.
     */
    private String ParaNumber;
    private String ParaName;
    private String ParaNameArabic;
    private String ParaVerses;
    private String ParaRukus;
    private int spStart;
    private int spEnd;

    /**
     * Leaves all strings null and both bounds at 0.
     */
    public ParahInfo() {
    }

    /**
     * Sets the bounds to 1 and 20 by default and sets ParaRukus to the fixed string "0". The
     * argument order is number, Arabic name, then the other name.
     */
    public ParahInfo(String ParaNumber,String ParaNameArabic, String ParaName) {
        this.ParaNumber = ParaNumber;
        this.ParaName = ParaName;
        this.ParaNameArabic = ParaNameArabic;
        this.ParaVerses = DB.GetAyahInParah(ParaNumber);
        this.ParaRukus = "0";
        this.spStart=1;
        this.spEnd=20;
    }
    /**
     * Works like the three-argument constructor but takes the bounds from the caller, without
     * checking their order or range.
     */
    public ParahInfo(String ParaNumber,String ParaNameArabic, String ParaName,int spStart,int spEnd) {
        this.ParaNumber = ParaNumber;
        this.ParaName = ParaName;
        this.ParaNameArabic = ParaNameArabic;
        this.ParaVerses = DB.GetAyahInParah(ParaNumber);
        this.ParaRukus = "0";
        this.spStart=spStart;
        this.spEnd=spEnd;
    }

    public String getParaName() {
        return ParaName;
    }

    public void setParaName(String paraName) {
        this.ParaName = paraName;
    }

    public String getParaNumber() {
        return ParaNumber;
    }

    public void setParaNumber(String paraNumber) {
        this.ParaNumber = paraNumber;
    }

    public String getParaVerses() {
        return ParaVerses;
    }

    public void setParaVerses(String paraVerses) {
        this.ParaVerses = paraVerses;
    }

    public String getParaRukus() {
        return ParaRukus;
    }

    public void setParaRukus(String paraRukus) {
        this.ParaRukus = paraRukus;
    }

    public String getParaNameArabic() {
        return ParaNameArabic;
    }

    public void setParaNameArabic(String paraNameArabic) {
        this.ParaNameArabic = paraNameArabic;

    }

    public int getSpStart() {
        return spStart;
    }

    public void setSpStart(int spStart) {
        this.spStart = spStart;
    }

    public int getSpEnd() {
        return spEnd;
    }

    public void setSpEnd(int spEnd) {
        this.spEnd = spEnd;
    }
}
