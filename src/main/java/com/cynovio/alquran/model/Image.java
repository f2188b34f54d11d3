/*
 * A Serializable holder for a single image reference string.
 */
package com.cynovio.alquran.model;

import java.io.Serializable;

public class Image implements Serializable
{
    /**
     * Both getMedium and getLarge return this one field; there is no separate medium value.
     */
    private String large;

    public Image(){

    }

    public Image(String large)
    {
        this.large=large;
    }


    public String getMedium() {
        return large;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
