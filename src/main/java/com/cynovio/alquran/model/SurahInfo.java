/*
 * Describes one surah: its names in several forms, its number, parah, verse and Rukus counts as
 * strings, and a relative audio name. That name is joined to the current reciter from
 * GlobalSettings to form a download URL and a local save name.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

public class SurahInfo {
    private String Url;
    private String SurahName;
    private String SurahNumber;
    private String Parah;
    private String SurahVerses;
    private String SurahRukus;
    private String SurahNameEnglish;
    private String SurahNameArabic;

    public SurahInfo() {
    }

    /**
     * Reads GlobalSettings.reciter on every call, so the result follows the selected reciter, and
     * that reciter must be non-null. With a reciter Url of "a/qari/" and Url "s", this returns
     * "a/qari/s".
     */
    public String getUrl() {
        return GlobalSettings.reciter.getUrl()+Url;
    }
    /**
     * Joins the same way using the reciter's fileName: "qari_" plus "s" gives "qari_s", so each
     * saved file keeps the reciter's name as a prefix.
     */
    public String getMP3SaveName() {
        return GlobalSettings.reciter.getFileName()+Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getSurahName() {
        return SurahName;
    }

    public void setSurahName(String surahName) {
        this.SurahName = surahName;
    }

    public String getSurahNumber() {
        return SurahNumber;
    }
    /**
     * Parses SurahNumber, so a null or non-numeric value throws NumberFormatException.
     */
    public Integer getSort() {
        return Integer.parseInt(SurahNumber);
    }

    public void setSurahNumber(String surahNumber) {
        this.SurahNumber = surahNumber;
    }

    public String getParah() {
        return Parah;
    }

    public void setParah(String parah) {
        Parah = parah;
    }

    public String getSurahVerses() {
        return SurahVerses;
    }
    /**
     * Follows the same parsing rule, applied to SurahVerses.
     */
    public Integer getAyatCount() {
        return Integer.valueOf(SurahVerses);
    }

    public void setSurahVerses(String surahVerses) {
        this.SurahVerses = surahVerses;
    }

    public String getSurahRukus() {
        return SurahRukus;
    }

    public void setSurahRukus(String surahRukus) {
        this.SurahRukus = surahRukus;
    }

    public SurahInfo(String url) {
        Url = url;
    }
    public String getSurahNameArabic() {
        return SurahNameArabic;
    }

    public void setSurahNameArabic(String surahNameArabic) {
        SurahNameArabic = surahNameArabic;
    }

    public String getSurahNameEnglish() {
        return SurahNameEnglish;
    }

    public void setSurahNameEnglish(String surahNameEnglish) {
        SurahNameEnglish = surahNameEnglish;
    }

    public SurahInfo(String url, String surahName, String surahNumber, String parah, String surahVerses, String surahRukus,
                     String surahNameEnglish,String surahNameArabic) {
        Url = url;
        SurahName = surahName;
        SurahNumber = surahNumber;
        Parah = parah;
        SurahVerses = surahVerses;
        SurahRukus = surahRukus;
        SurahNameEnglish=surahNameEnglish;
        SurahNameArabic=surahNameArabic;
    }

    /**
     * Joins the three names with "-"; a missing name appears as "null".
     */
    @Override
    public String toString() {
        return SurahName+"-"+SurahNameArabic+"-"+SurahNameEnglish;
    }
}
