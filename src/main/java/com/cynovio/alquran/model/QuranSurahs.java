/*
 * Collects QuranAyats for one surah and renders them as a single display string. Each verse is
 * followed by a numbered bracket marker whose bracket order depends on GlobalSettings.Language.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

public class QuranSurahs {
    private ArrayList<QuranAyats> ayats=new ArrayList<>();
    private String SurahNumber = "";
    private Integer Surah = 0;

    public String getSurahNumber() {
        return SurahNumber;
    }


    public void setSurahNumber(String surahNumber) {
        SurahNumber = surahNumber;
    }

    public Integer getSurah() {
        return Surah;
    }

    public void setSurah(Integer surah) {
        this.Surah = surah;
    }

    public void AddAyat(QuranAyats ayats) {
        this.ayats.add(ayats);
    }

    /**
     * Unboxes i, so a null or out-of-range index throws.
     */
    public QuranAyats getAyat(Integer i) {
        return this.ayats.get(i);
    }

    public ArrayList<QuranAyats> getAyats() {
        return ayats;
    }

    /**
     * Appends each trimmed verse followed by its marker. A verse numbered 0 always ends with a
     * newline; other verses get one only when GlobalSettings.IsAyatNewLine is set. For example,
     * with verses 0, 1 and 2 and the flag off, the result is the first verse with its empty marker
     * and a newline, then verses 1 and 2 with their markers on one line. An empty list gives "".
     */
    public String getAllAyatsAsString() {
        String sAllAyats="";
        if (this.ayats !=null) {
            sAllAyats="";
            for (QuranAyats ap : this.ayats) {
                String ayatString=ap.Ayat.trim();
                if (ap.getAyatNumber() ==0) {
                    sAllAyats += ayatString.trim() + getAyatNumber(ap.AyatNumber) + "\n";
                }
                else if(GlobalSettings.IsAyatNewLine)
                    sAllAyats += ayatString.trim() + getAyatNumber(ap.AyatNumber) + "\n";
                else
                    sAllAyats += ayatString.trim() +  getAyatNumber(ap.AyatNumber);

            }
        }
        return sAllAyats;
    }
    public String getAyatNumber(Integer ayatNumber) {
        if (GlobalSettings.Language.equals(" surah_text ")) {
            if (ayatNumber==0)
                return " ﴿  ﴾ ";
            else
                return " ﴿ " + ayatNumber.toString() + " ﴾ ";
        }
        else {
            if (ayatNumber==0)
                return " ﴾  ﴿ ";
            else
                return " ﴾ " + ayatNumber.toString() + " ﴿ ";
        }
    }
    public void clearAyats() {
        this.ayats.clear();
    }

}
