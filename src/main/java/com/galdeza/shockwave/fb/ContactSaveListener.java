/*
 * Click handler that writes the trimmed text from the contact field into the feedback user info,
 * then closes the screen.
 */
package com.galdeza.shockwave.fb;

import android.view.View;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** Save on the contact screen: stores the typed contact as the feedback user's "plain" contact. */
class ContactSaveListener implements View.OnClickListener {
    private final ContactActivity activity;

    ContactSaveListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfo info = activity.feedbackAgent.getUserInfo();
        // A missing contact map is replaced by a new one, while an existing map is reused, so its
        // other keys stay and only "plain" is overwritten.
        Map<String, String> contact = info.getContact() == null ? new HashMap<String, String>() : info.getContact();
        contact.put("plain", activity.contactInfoInput.getText().toString().trim());
        info.setContact(contact);
        // The changed info is handed back to the agent before closing, so the stored contact is in
        // place by then.
        activity.feedbackAgent.setUserInfo(info);
        activity.closeActivity();
    }
}
