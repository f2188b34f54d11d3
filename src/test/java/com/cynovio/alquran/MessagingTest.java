/*
 * Drives the messaging service under Robolectric by handing it RemoteMessage bundles built in the
 * test and reading what the shadow NotificationManager recorded. Each test sets up a fresh service
 * and calls onMessageReceived directly. It then counts and inspects the posted notifications. The
 * first test also fires the notification's content intent and checks which activity the shadow
 * application recorded as started. Both fields point at the one Robolectric application and its
 * notification service, so posts from every call in a test are seen in the same place.
 */
package com.cynovio.alquran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynovio.alquran.util.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cast is needed because getSystemService returns Object; shadowOf on this instance lists
     * what the service posted.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Job 17: a notification message posts "AlQuran Message" with its body, and tapping it opens HomeActivity. */
    @Test
    public void notificationMessageIsPosted() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(notificationMessage("New reciters were added"));
        // Exactly one post shows that a message with a notification part is turned into a
        // notification.
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The title asserted differs from the "gcm.notification.title" the message carries, so the
        // posted title comes from the service, not from the message.
        assertEquals("AlQuran Message", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New reciters were added", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // send() fires the PendingIntent; Robolectric records the activity start instead of
        // showing it, so the next line can read the Intent.
        posted.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A data-only message posts nothing; a newer message replaces the one shown. */
    @Test
    public void dataOnlyPostsNothingAndNewerMessageReplaces() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("from", "sender-1");
        data.putString("message", "sync");
        // This bundle has no "gcm.notification." keys, so the message carries only data and the
        // service must post nothing.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(notifications).size());

        service.onMessageReceived(notificationMessage("first"));
        service.onMessageReceived(notificationMessage("second"));
        // Two notification messages still leave one notification, so the second replaces the
        // first; the text check shows which one remains.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("second", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** What Firebase hands over for a message with a notification part (the "gcm.notification." keys). */
    private static RemoteMessage notificationMessage(String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender-1");
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.title", "Al Quran");
        bundle.putString("gcm.notification.body", body);
        return new RemoteMessage(bundle);
    }
}
