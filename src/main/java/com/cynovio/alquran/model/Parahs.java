/*
 * Describes one parah by number, Arabic name, name and verse count. The verse count comes from
 * DB.GetAyahInParah when the object is built.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.DB;

public class Parahs {

    private String ParaNumber;
    private String ParaName;
    private String ParaNameArabic;
    private String ParaVerses;
    private String ParaRukus;

    /**
     * Leaves every field null.
     */
    public Parahs() {
    }

    /**
     * The argument order is number, Arabic name, then the other name, which differs from the field
     * order. ParaRukus is always set to the fixed string "0", and the verse count is fetched for
     * the given number each time an object is built.
     */
    public Parahs(String ParaNumber,String ParaNameArabic, String ParaName) {
        this.ParaNumber = ParaNumber;
        this.ParaName = ParaName;
        this.ParaNameArabic = ParaNameArabic;
        this.ParaVerses = DB.GetAyahInParah(ParaNumber);
        this.ParaRukus = "0";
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

}
