/*
 * Drives the feedback menu end to end under Robolectric. openFeedback builds a Translator, selects
 * its first options item and returns the dialog this opened, and send types text into that dialog,
 * submits it and returns what the shadow SmsManager recorded. fire then sends a recorded sent or
 * delivered PendingIntent with a chosen result code and drains the main looper, so the receivers
 * have run before toasts and notifications are checked. The tests cover a successful send and
 * delivery, each error code, and cancelling.
 */
package com.dradario.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static AlertDialog openFeedback() {
		Translator translator = Robolectric.buildActivity(Translator.class).setup().get();
		// Drains work posted during setup before the options menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 relies on Translator adding a single item; the title check confirms it is the
		// feedback one.
		MenuItem item = shadowOf(translator).getOptionsMenu().getItem(0);
		assertEquals(translator.getString(R.string.menu_feedback), item.getTitle());
		translator.onOptionsItemSelected(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sends the text through the menu and its dialog, and returns what the SMS manager was given. */
	private ShadowSmsManager.TextSmsParams send(String text) {
		AlertDialog dialog = openFeedback();
		assertEquals(app.getString(R.string.app_feedback_title), shadowOf(dialog).getTitle());
		((EditText)shadowOf(dialog).getView()).setText(text);
		// Clicking the positive button runs the submit listener, which calls sendTextMessage.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the latest sendTextMessage call is kept, so each test sends once and then reads it.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private void fire(PendingIntent result, int code) throws Exception {
		// The code arrives as the broadcast's result code, which is how a sent or delivered report
		// tells success from each error.
		result.send(app, code, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackIsSentAndItsResultsReported() throws Exception {
		ShadowSmsManager.TextSmsParams sms = send("Great app");
		assertEquals(Translator.FEEDBACK_NUMBER, sms.getDestinationAddress());
		assertEquals("Great app", sms.getText());

		fire(sms.getSentIntent(), Activity.RESULT_OK);
		assertEquals(app.getString(R.string.app_feedback_send), ShadowToast.getTextOfLatestToast());
		fire(sms.getDeliveryIntent(), Activity.RESULT_OK);
		NotificationManager manager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The delivery notification is expected under the id R.layout.feedback.
		Notification notification = shadowOf(manager).getNotification(R.layout.feedback);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.app_feedback_ok), shadowOf(notification).getContentText());
		// Masking keeps only the auto cancel bit, so other flags on the notification do not affect
		// the check.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		// Sending the content intent must start Translator, so tapping the notification reopens
		// the launcher screen.
		notification.contentIntent.send();
		assertEquals(Translator.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultCodesShowTheirToasts() throws Exception {
		ShadowSmsManager.TextSmsParams sms = send("x");
		fire(sms.getSentIntent(), SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("No service", ShadowToast.getTextOfLatestToast());
		fire(sms.getSentIntent(), SmsManager.RESULT_ERROR_NULL_PDU);
		assertEquals("Null PDU", ShadowToast.getTextOfLatestToast());
		fire(sms.getSentIntent(), SmsManager.RESULT_ERROR_RADIO_OFF);
		assertEquals("Radio off", ShadowToast.getTextOfLatestToast());
		fire(sms.getDeliveryIntent(), Activity.RESULT_CANCELED);
		assertEquals(app.getString(R.string.app_feedback_failed), ShadowToast.getTextOfLatestToast());
		// Four toasts: one for each of the three send errors and one for the failed delivery.
		assertEquals(4, ShadowToast.shownToastCount());
		// A generic failure and a user result code are expected to show no toast, so the count
		// stays at four.
		fire(sms.getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		fire(sms.getDeliveryIntent(), Activity.RESULT_FIRST_USER);
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void cancelSendsNothing() {
		// Clearing first makes the null check depend on this test alone.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		openFeedback().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
