package com.cynovio.alquran.model;

import java.util.Comparator;

/**
 * Arguments are compared in reverse, so a larger DatedSort sorts first and the newest favorite
 * leads.
 */
public class FavoriteComparator implements Comparator<Favorites> {
    @Override
    public int compare(Favorites history, Favorites history1) {
        return history1.DatedSort.compareTo(history.DatedSort);
    }
}
