/*
 * Holds a feedback message with the sender's name, email, phone and text, stamped with the device
 * id and the creation time.
 */
package com.cynovio.alquran.model;

import com.cynovio.alquran.util.GlobalSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Feedback {
    /**
     * Field initializers run for both constructors, so every new Feedback gets the current time as
     * yyyyMMddHHmmss in the default locale. setDated can overwrite it.
     */
    private String dated = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
    /**
     * Copied from GlobalSettings.UDID when the object is built, so reassigning the global value
     * later does not reach existing objects.
     */
    private String UDID = GlobalSettings.UDID;
    private String personname;
    private String personemail;
    private String personphone;
    private String persontext;

    /**
     * Leaves the four person fields null, but dated and UDID are still filled.
     */
    public Feedback() {
    }

    public Feedback(String personname, String personemail, String personphone, String persontext) {
        this.personname = personname;
        this.personemail = personemail;
        this.personphone = personphone;
        this.persontext = persontext;
    }

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }

    public String getPersontext() {
        return persontext;
    }

    public void setPersontext(String persontext) {
        this.persontext = persontext;
    }

    public String getPersonemail() {
        return personemail;
    }

    public void setPersonemail(String personemail) {
        this.personemail = personemail;
    }

    public String getPersonphone() {
        return personphone;
    }

    public void setPersonphone(String personphone) {
        this.personphone = personphone;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }


    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }
}
