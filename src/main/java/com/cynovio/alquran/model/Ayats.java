/*
 * Holds one verse's text and number with a language code, plus a surah number that is set
 * separately. SurahAyats collects these objects and reads the package-private Ayat and AyatNumber
 * fields directly when it builds display text.
 */
package com.cynovio.alquran.model;

public class Ayats {
    String Ayat;
    Integer AyatNumber;
    String SurahNumber;
    String lang;

    public String getSurahNumber() {
        return SurahNumber;
    }

    public void setSurahNumber(String surahNumber) {
        SurahNumber = surahNumber;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Sets lang to "ar" by default. Neither constructor sets SurahNumber, so it stays null until
     * setSurahNumber is called.
     */
    public Ayats(String ayat, Integer ayatNumber) {
        Ayat = ayat;
        AyatNumber = ayatNumber;
        lang = "ar";
    }

    public Ayats(String ayat, Integer ayatNumber,String lang) {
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
    /**
     * Throws NullPointerException if AyatNumber is null.
     */
    public String getAyatNumberString() {
        return AyatNumber.toString();
    }
    public void setAyatNumber(Integer ayatNumber) {
        AyatNumber = ayatNumber;
    }
}
