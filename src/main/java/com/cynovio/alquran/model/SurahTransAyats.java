/*
 * Holds one surah's ayats in the order they were added, with a string and an Integer surah value
 * that are set separately, and renders the ayats as one text block. getAllAyatsAsString walks the
 * list and appends each trimmed ayat with a bracketed number marker from getAyatNumber. It reads
 * the global new-line setting at call time, so the same list renders differently once that setting
 * changes.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

public class SurahTransAyats {
    private ArrayList<Ayats> ayat;
    private String SurahNumber;
    private Integer Surah;

    public SurahTransAyats() {
        ayat = new ArrayList<Ayats>();
        SurahNumber = "";
        Surah = 0;
    }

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
        Surah = surah;
    }

    public void AddAyat(Ayats a) {
        ayat.add(a);
    }

    public Ayats getAyat(Integer position) {
        return ayat.get(position);
    }

    public ArrayList<Ayats> getAyats() {
        return ayat;
    }

    /**
     * Ayat number 0 gets no marker and always ends its line. Ayat 5 with text "abc " gives "abc ﴿
     * 5 ﴾ ", which ends in a newline only when the setting is on; otherwise ayats run together on
     * one line.
     */
    public String getAllAyatsAsString() {
        String res = "";
        if (ayat != null) {
            for (Ayats a : ayat) {
                String ayatString = a.Ayat.trim();
                if (a.getAyatNumber() == 0) {
                    res += ayatString.trim() + "\n";
                } else {
                    if (GlobalSettings.IsAyatNewLine)
                        res += ayatString.trim() + getAyatNumber(a.AyatNumber) + "\n";
                    else res += ayatString.trim() + getAyatNumber(a.AyatNumber);
                }
            }
        }
        return res;
    }

    public String getAyatNumber(Integer number) {
        if (number == 0) return " ﴿  ﴾ ";
        return " ﴿ " + number.toString() + " ﴾ ";
    }

    public void clearAyats() {
        ayat.clear();
    }
}
