/*
 * Describes a reciter by name, audio base URL, optional Rewaya and available-surah strings, and an
 * id. The constructors derive a file-name prefix from the URL, which SurahInfo combines with a
 * surah's relative name.
 */
package com.cynovio.alquran.model;

public class Reciter {
    private String fileName;
    private String Url;
    private String Name;
    private String Rewaya;
    private String SurasAvailable;
    private String Id;

    public Reciter(String name,  String url) {
        Name = name;

        // Appends "/" so relative names can be concatenated. The prefix is the text after the last
        // "/" plus "_": "a/b/qari" gives Url "a/b/qari/" and fileName "qari_". A URL with no "/"
        // uses the whole string.
        Url = url + "/";
        this.fileName=url.substring(url.lastIndexOf("/")+1)+"_";
    }
    public Reciter(String name,  String url,String rewaya) {
        Name = name;
        Url = url + "/";
        this.fileName=url.substring(url.lastIndexOf("/")+1)+"_";
        Rewaya=rewaya;
    }
    public Reciter(String id,String name,  String url,String rewaya,String surasAvailable) {
        Id = id;
        Name = name;
        Url = url + "/";
        this.fileName=url.substring(url.lastIndexOf("/")+1)+"_";
        this.Rewaya=rewaya;
        this.SurasAvailable=surasAvailable;
    }
    public Reciter() {

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getServer() {return Url;}
    public String getUrl() {
        return Url;
    }
    /**
     * Stores the value as given, without adding "/" or updating fileName.
     */
    public void setUrl(String url) {
        Url = url;
    }
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
    /**
     * Null maps to "-", and getId maps null to "0", so neither getter returns null.
     */
    public String getRewaya() {
        if (Rewaya==null)
            return "-";
        else
            return Rewaya;
    }
    public void setRewaya(String rewaya) {
        Rewaya = rewaya;
    }
    public String getSurasAvailable() {
        return SurasAvailable;
    }
    public void setSurasAvailable(String surasAvailable) {
        SurasAvailable = surasAvailable;
    }
    public String getId() {
        if (Id==null)
            return "0";
        else
            return Id;
    }
    public void setId(String id) {
        Id = id;
    }
}
