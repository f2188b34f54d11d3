/*
 * Holds one verse with its number, surah number, a count field and a language code. QuranSurahs
 * collects these objects and reads Ayat and AyatNumber directly.
 */
package com.cynovio.alquran.model;

public class QuranAyats {
    String Ayat;
    Integer AyatNumber;
    Integer SurahNumber;
    Integer AyatCount;
    String lang;

    /**
     * Requires AyatCount to be non-null. The three-argument constructor leaves it null, so on
     * those objects toString throws here.
     */
    public String getAyatCount() {


        return AyatCount.toString();
    }

    /**
     * Returns the same AyatCount value as an Integer.
     */
    public Integer getCurrentAyat() {
        return AyatCount;
    }

    public void setAyatCount(Integer ayatCount) {
        AyatCount = ayatCount;
    }

    /**
     * Follows the same null rule as getAyatCount: only the four-argument constructor sets
     * SurahNumber.
     */
    public String getSurahNumber() {
        return SurahNumber.toString();
    }

    public void setSurahNumber(Integer surahNumber) {
        SurahNumber = surahNumber;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public QuranAyats(String ayat, Integer ayatNumber,Integer surahNumber,Integer ayatCount) {
        Ayat = ayat;
        AyatNumber = ayatNumber;
        lang = "ar";
        SurahNumber=surahNumber;
        AyatCount=ayatCount;
    }

    /**
     * Sets only the text, number and language.
     */
    public QuranAyats(String ayat, Integer ayatNumber,String lang) {
        Ayat = ayat;
        AyatNumber = ayatNumber;
        this.lang=lang;
    }

    public String getAyat() {
        return Ayat;
    }

    public void setAyat(String ayat) {
        Ayat = ayat;
    }

    public Integer getAyatNumber() {
        return AyatNumber;
    }
    public String getAyatNumberString() {
        return AyatNumber.toString();
    }
    public void setAyatNumber(Integer ayatNumber) {
        AyatNumber = ayatNumber;
    }
}
