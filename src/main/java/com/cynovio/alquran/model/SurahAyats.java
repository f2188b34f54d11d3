/*
 * Collects Ayats for one surah and joins them into one display string. Each verse gets a bracketed
 * number marker whose bracket order follows GlobalSettings.Language, and line breaks follow
 * GlobalSettings.IsAyatNewLine.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

public class SurahAyats {
    private ArrayList<Ayats> ayat=new ArrayList<>();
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

    public void AddAyat(Ayats ayats) {
        this.ayat.add(ayats);
    }

    /**
     * Unboxes i for ArrayList.get, so a null or out-of-range index throws.
     */
    public Ayats getAyat(Integer i) {
        return this.ayat.get(i);
    }

    public ArrayList<Ayats> getAyats() {
        return ayat;
    }

    /**
     * A verse numbered 0 always gets a trailing newline; other verses get one only when
     * IsAyatNewLine is true and otherwise run together. A verse with null text throws on trim.
     * With the flag true, each line is the trimmed verse, then its marker, then "\n".
     */
    public String getAllAyatsAsString() {
        String sAllAyats="";
        if (this.ayat !=null) {
            sAllAyats="";
            for (Ayats ap : this.ayat) {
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
    /**
     * For 0 the marker keeps the brackets but has no number. The bracket pair is reversed unless
     * Language equals " surah_text ", spaces included.
     */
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
        this.ayat.clear();
    }

}
