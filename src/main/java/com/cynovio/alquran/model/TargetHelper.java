/*
 * Bundles three Integer values passed to the constructor into public, mutable fields.
 */
package com.cynovio.alquran.model;

public class TargetHelper {
    public TargetHelper(Integer title, Integer description, Integer control){
        Title = title;
        Description = description;
        Control = control;
    }

    public Integer Title;
    public Integer Description;
    public Integer Control;
}
