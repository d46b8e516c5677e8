/*
 * An activity that shows and edits the user's contact info kept by the Umeng FeedbackAgent.
 * onCreate loads the stored "plain" contact into the input and shows the last update time, or
 * hides that label. When no contact is stored, it focuses the input and forces the soft keyboard
 * open. The back and save buttons get listener objects that hold this activity; the agent, the
 * input field and closeActivity have package access.
 */
package com.galdeza.shockwave.fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.umeng.fb.FeedbackAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactActivity extends Activity {
	private ImageView backButton;
	private Button saveButton;
	EditText contactInfoInput;
	FeedbackAgent feedbackAgent;
	private TextView updateAtText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_contact);

		feedbackAgent = new FeedbackAgent(this);

		backButton = (ImageView) findViewById(R.id.umeng_fb_back);
		saveButton = (Button) findViewById(R.id.umeng_fb_save);
		contactInfoInput = (EditText) findViewById(R.id.umeng_fb_contact_info);
		this.updateAtText = (TextView) findViewById(R.id.umeng_fb_contact_update_at);
		String contact=null;
		try {
			// A null anywhere in this chain throws a NullPointerException, caught below. That
			// skips the rest of the display setup, but the button listeners are still attached
			// afterwards.
			contact = feedbackAgent.getUserInfo().getContact().get("plain");

			contactInfoInput.setText(contact);
			long lastTime=feedbackAgent.getUserInfoLastUpdateAt();
			// A time of zero or less means no update has been recorded, so the label is hidden.
			if (lastTime > 0L){
				Date date=new Date(lastTime);
				String info=getResources().getString(R.string.umeng_fb_contact_update_at);
				// Appends the time in the device locale's default date-time style to the localized
				// label text.
				updateAtText.setText(info+ SimpleDateFormat.getDateTimeInstance().format(date));
				updateAtText.setVisibility(View.VISIBLE);
			}else{
				updateAtText.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(contact)) {
				contactInfoInput.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, not just
					// until focus moves.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		backButton.setOnClickListener(new ContactBackListener(this));

		saveButton.setOnClickListener(new ContactSaveListener(this));
	}

	@SuppressLint("NewApi")
	final void closeActivity() {
		// overridePendingTransition must follow finish directly to replace the default exit
		// animation for this close.
		finish();
		/**
		 * From API level 5 on, we can use slide animation to finish
		 * our activity.
		 */
		if (Build.VERSION.SDK_INT > 4)
			overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,
					R.anim.umeng_fb_slide_out_from_right);
	}
}
