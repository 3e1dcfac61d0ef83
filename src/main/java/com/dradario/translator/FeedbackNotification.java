/*
 * Receives the SMS status broadcasts and reports the outcome to the user. A SENT action shows a
 * toast chosen by the broadcast's result code. Any other action is treated as a delivery report:
 * success posts a status-bar notification that reopens Translator, and cancellation shows a
 * failure toast.
 */
package com.dradario.translator;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.Calendar;

public class FeedbackNotification extends BroadcastReceiver {
	String SENT = "TRANS_SMS_SENT";  
	String DELIVERED = "TRANS_SMS_DELIVERED";
    @Override
    public void onReceive(Context context, Intent _intent) {
        // Only the SENT action is matched by name, so every other action takes the delivery branch
        // below.
        if (_intent.getAction().equals(SENT)) {
			// getResultCode returns the code attached to this broadcast; codes not listed here
			// show no toast.
			switch(getResultCode()) {
				case Activity.RESULT_OK: {
					Toast.makeText(context, R.string.app_feedback_send, Toast.LENGTH_LONG).show();
						break;
					}
				case SmsManager.RESULT_ERROR_NO_SERVICE: {
						Toast.makeText(context, "No service", Toast.LENGTH_SHORT).show();
						break;
					}
				case SmsManager.RESULT_ERROR_NULL_PDU: {
						Toast.makeText(context, "Null PDU", Toast.LENGTH_SHORT).show();
						break;
					}
				case SmsManager.RESULT_ERROR_RADIO_OFF: {
						Toast.makeText(context, "Radio off", Toast.LENGTH_SHORT).show();
						break;
					}
			}; //end switch()
        } else {
			switch(getResultCode()) {
				case Activity.RESULT_OK: {
					NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					int icon = R.drawable.notiicon;
					// Current wall-clock time in epoch milliseconds, used as the notification
					// timestamp.
					long when = Calendar.getInstance().getTime().getTime();
					Notification notification = new Notification(icon, context.getString(R.string.app_feedback_ok), when);
					// Auto-cancel removes the notification once the user taps it.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					Intent notificationIntent = new Intent(context, Translator.class);
					// NEW_TASK is required when starting an activity from a receiver's context,
					// and CLEAR_TOP reuses an existing Translator instead of stacking another one.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
					notification.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.app_feedback_ok), contentIntent);
	
					// The fixed resource id serves as the notification id, so a later delivery
					// replaces this notification instead of adding a second one.
					mNotificationManager.notify(R.layout.feedback, notification);
					break;
				}
				
				// Other delivery result codes fall through the switch silently.
				case Activity.RESULT_CANCELED: {
					Toast.makeText(context, R.string.app_feedback_failed, Toast.LENGTH_LONG).show();break;
				}
			}
		}
	}
}
