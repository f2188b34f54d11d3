/*
 * Carries a favorited verse for display: its text, the surah name in two languages, and the surah
 * and verse numbers kept as strings.
 */
package com.cynovio.alquran.model;

public class FavoriteAyats {
    String Ayat;
    String SurahNameEn;
    String SurahNameAr;
    String SurahNumber;
    String AyatNumber;

    /**
     * Converts both Integer numbers to String once, here, so a null surahNumber or ayatNumber
     * throws NullPointerException. For example, passing 2 and 255 stores "2" and "255".
     */
    public FavoriteAyats(String surahNameEn,String surahNameAr,Integer surahNumber, Integer ayatNumber, String ayat) {
        SurahNameEn = surahNameEn;
        SurahNameAr = surahNameAr;
        SurahNumber = surahNumber.toString();
        AyatNumber=ayatNumber.toString();
        Ayat = ayat;
    }
    public String getSurahNameEn() {
        return SurahNameEn;
    }

    public void setSurahNameEn(String surahNameEn) {
        SurahNameEn = surahNameEn;
    }

    public String getSurahNameAr() {
        return SurahNameAr;
    }

    public void setSurahNameAr(String surahNameAr) {
        SurahNameAr = surahNameAr;
    }

    public String getSurahNumber() {
        return SurahNumber;
    }

    /**
     * The setters take the numbers as ready-made strings, unlike the constructor.
     */
    public void setSurahNumber(String surahNumber) {
        this.SurahNumber = surahNumber;
    }

    public String getAyat() {
        return Ayat;
    }

    public void setAyat(String ayat) {
        Ayat = ayat;
    }
    public String getAyatNumber() {
        return AyatNumber;
    }

    public void setAyatNumber(String ayatNumber) {
        AyatNumber = ayatNumber;
    }
    public void Delete() {

    }
}
