// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here serves:
// nothing is sent; every logEvent call is recorded in a static list that tests can read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    /**
     * One logEvent call: the event name and a copy of its parameters (null when none were given).
     */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /**
     * Every logEvent call of this process, oldest first. Tests may read and clear it.
     */
    public static final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<Event>());
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Event(name, params == null ? null : new Bundle(params)));
    }
}
