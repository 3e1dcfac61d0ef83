/*
 * Shows a source text field and a translation field; the full screen button passes both texts to
 * FullScreen as the "src" and "target" extras, and the single options item opens a dialog whose
 * text is sent by SMS to FEEDBACK_NUMBER. The click listener reads the fields that onCreate
 * assigns, so onCreate must run before any click.
 */
package com.dradario.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

/**
 * The launcher screen: the source text, its translation, the full screen button and the feedback menu.
 */
public class Translator extends Activity {
	/** Where feedback is sent; 5554 is the emulator's own number, a placeholder. */
	static final String FEEDBACK_NUMBER = "5554";
	private EditText input;
	private EditText output;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        input = (EditText)findViewById(R.id.input);
        output = (EditText)findViewById(R.id.output);
        findViewById(R.id.full_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Translator.this, FullScreen.class);
				i.putExtra("src", input.getText().toString());
				i.putExtra("target", output.getText().toString());
				startActivity(i);
			}
		});
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item gets no id, so onOptionsItemSelected treats whichever item is selected as the
		// feedback item.
		menu.add(R.string.menu_feedback);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The root of R.layout.feedback is cast to EditText, so that layout must be a bare
		// EditText; it is final so the submit listener can read its text later.
		final EditText text = (EditText)getLayoutInflater().inflate(R.layout.feedback, null);
		new AlertDialog.Builder(this).setTitle(R.string.app_feedback_title).setView(text)
			.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both use request code 0 and no flags and differ only in action, which keeps
					// them separate PendingIntents that the SMS manager fires when the message is
					// sent and when its delivery is reported.
					PendingIntent sent = PendingIntent.getBroadcast(Translator.this, 0, new Intent("TRANS_SMS_SENT"), 0);
					PendingIntent delivered = PendingIntent.getBroadcast(Translator.this, 0, new Intent("TRANS_SMS_DELIVERED"), 0);
					SmsManager.getDefault().sendTextMessage(FEEDBACK_NUMBER, null, text.getText().toString(), sent, delivered);
				}
			})
			.setNegativeButton(R.string.cancel, null).show();
		return true;
	}
}
