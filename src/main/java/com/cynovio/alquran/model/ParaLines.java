/*
 * Groups a line count, a path and an extension with two lists, one of Parahs and one of ParaPage
 * entries.
 */
package com.cynovio.alquran.model;

import java.util.ArrayList;

public class ParaLines {
    private int Lines;
    private String ParaPath;
    private String Ext;

    public ParaLines(){

    }
    /**
     * Does not touch the two lists.
     */
    public ParaLines(int lines, String paraPath, String ext) {
        Lines = lines;
        ParaPath = paraPath;
        Ext = ext;
    }

    /**
     * Both lists start empty rather than null, so the getters return a usable list whichever
     * constructor was used. The getters hand out the live list, and the setters replace it with
     * the caller's list.
     */
    private ArrayList<Parahs> ParaNames=new ArrayList<>();
    private ArrayList<ParaPage> ParaPages=new ArrayList<>();

    public int getLines() {
        return Lines;
    }

    public void setLines(int lines) {
        Lines = lines;
    }

    public String getParaPath() {
        return ParaPath;
    }

    public void setParaPath(String paraPath) {
        ParaPath = paraPath;
    }

    public ArrayList<Parahs> getParaNames() {
        return ParaNames;
    }

    public void setParaNames(ArrayList<Parahs> paraNames) {
        ParaNames = paraNames;
    }

    public String getExt() {
        return Ext;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public ArrayList<ParaPage> getParaPages() {
        return ParaPages;
    }

    public void setParaPages(ArrayList<ParaPage> paraPages) {
        ParaPages = paraPages;
    }
}
