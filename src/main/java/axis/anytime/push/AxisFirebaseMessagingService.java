/*
 * Receives Firebase Cloud Messaging callbacks and hands each one to the ReceiverEX broadcast
 * receiver. A new token goes out as a registration broadcast, and each incoming message goes out
 * as a receive broadcast with the message's extras. No message handling happens in this service
 * beyond logging.
 */
package axis.anytime.push;

import android.content.Intent;

import axis.anytime.util.AxisAnyTimeLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kr.co.cyvero.aichart.external.anytime.ReceiverEX;

public class AxisFirebaseMessagingService extends FirebaseMessagingService {
  /**
   * Nothing goes over the network here. The token reaches ReceiverEX as an explicit
   * broadcast with the extra "registration_id", the same way initPush hands it on.
   */
  private void sendRegistrationToServer(String strRegID) {
    AxisAnyTimeLog.d("anytime","AxisFirebaseMessagingService sendRegistrationID");
    Intent intent = new Intent(this, ReceiverEX.class);
    intent.setAction(ReceiverEX.PUSH_REGISTRATION_ACTION);
    intent.putExtra("registration_id", strRegID);
    sendBroadcast(intent);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    AxisAnyTimeLog.d("anytime","From: " + remoteMessage.getFrom());
    // The payload and notification checks only log. The broadcast below is sent either way.
    if (remoteMessage.getData().size() > 0) {
      AxisAnyTimeLog.d("anytime","Message data payload: " + remoteMessage.getData());
    }
    if (remoteMessage.getNotification() != null) {
      AxisAnyTimeLog.d("anytime","Message Notification Body: " + remoteMessage.getNotification().getBody());
    }

    AxisAnyTimeLog.d("anytime","AxisFirebaseMessagingService onMessageReceived");
    Intent intent = new Intent();
    // Targeting the receiver by package and class name makes the broadcast explicit, so only that
    // component gets it.
    intent.setClassName("kr.co.cyvero.aichart","kr.co.cyvero.aichart.external.anytime.ReceiverEX");
    intent.setAction(ReceiverEX.PUSH_RECEIVE_ACTION);
    // The broadcast carries the extras of the Intent built from the message.
    intent.putExtras(remoteMessage.toIntent());
    sendBroadcast(intent);
  }

  @Override
  public void onNewToken(String strRegID) {
    AxisAnyTimeLog.d("anytime","Refreshed token");

    // The token is passed on unchanged and unvalidated, even if it equals the previous one.
    sendRegistrationToServer(strRegID);
  }
}
