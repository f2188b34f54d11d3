package com.cynovio.alquran.util;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    remoteMessage.getData().size();
    // Only the notification body is forwarded. Messages that carry data alone show nothing.
    if (remoteMessage.getNotification() != null) {
      GlobalSettings.sendNotification(remoteMessage.getNotification().getBody(), this);
    }
  }
}
