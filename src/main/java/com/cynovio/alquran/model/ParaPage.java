/*
 * Wraps a single page-end number; the no-argument constructor leaves it at 0.
 */
package com.cynovio.alquran.model;

public class ParaPage {
    private int PageEnd;

    public ParaPage() {
    }

    public ParaPage(int pageEnd) {
        PageEnd = pageEnd;
    }

    public int getPageEnd() {
        return PageEnd;
    }

    public void setPageEnd(int pageEnd) {
        PageEnd = pageEnd;
    }
}
