/*
 * Orders History entries newest first by comparing DatedSort strings in reverse.
 */
package com.cynovio.alquran.model;

import java.util.Comparator;

public class HistoryComparator implements Comparator<History> {
    @Override
    public int compare(History history, History history1) {
        return history1.DatedSort.compareTo(history.DatedSort);
    }
}
