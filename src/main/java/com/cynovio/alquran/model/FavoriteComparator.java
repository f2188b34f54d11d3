/*
 * Orders Favorites newest first by comparing DatedSort strings in reverse; both values must be
 * non-null.
 */
package com.cynovio.alquran.model;

import java.util.Comparator;

public class FavoriteComparator implements Comparator<Favorites> {
    @Override
    public int compare(Favorites favorite, Favorites favorite1) {
        return favorite1.DatedSort.compareTo(favorite.DatedSort);
    }
}
