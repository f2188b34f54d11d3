/*
 * Describes one translation: its names, country, language, a database filename, a download URL and
 * a flag image address, plus a translation flag that starts false. Only the six-argument
 * constructor derives the filename, URL and flag from its arguments. The setters store values as
 * given and re-derive nothing.
 */
package com.cynovio.alquran.model;

public class Translators {


    private String NameEn;
    private String NameTr;
    private String Country;
    private String Language;
    private String Filename;

    private String Flag;

    private String URL;

    /**
     * Leaves every string field null.
     */
    public  Translators(){}

    /**
     * The filename argument is used twice: with ".sql" appended as Filename (so "x" gives
     * "x.sql"), and unchanged as the transID query value in URL. A null flag argument throws
     * NullPointerException at the first replace.
     */
    public Translators(String nameTr,String nameEn,String country, String language, String filename, String flag){
        NameEn = nameEn;
        NameTr = nameTr;
        Country = country;
        Language = language;
        Filename = filename +".sql";
        URL = "http://tanzil.net/trans/?transID=" + filename + "&type=txt-2";
        Flag = flag;

        //http://tanzil.net/pub/img/flag/ga.png

        Flag = Flag.replace("http://tanzil.net/pub/img/flag/","");
        // Stripping the known prefix and the ".png" suffix leaves only the code between them,
        // which is placed into a 64-pixel flat flag address. A flag value without that prefix is
        // kept whole inside the new address.
        Flag= Flag.replace(".png","");
        Flag= "https://www.countryflags.io/" + Flag + "/flat/64.png";
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getNameEn() {
        return NameEn;
    }

    public void setNameEn(String nameEn) {
        NameEn = nameEn;
    }

    public String getNameTr() {
        return NameTr;
    }

    public void setNameTr(String nameTr) {
        NameTr = nameTr;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    private boolean IsTranslation = false;

    public boolean isTranslation() {
        return IsTranslation;
    }

    public void setTranslation(boolean translation) {
        IsTranslation = translation;
    }
}
