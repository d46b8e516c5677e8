/*
 * Sends user feedback through the Umeng feedback SDK. A click on the submit button rejects empty
 * text. Otherwise it stores the contact field in the agent's user info, appends the text to the
 * default conversation and syncs it. The sync reports back through this activity's SyncListener
 * methods, and only the send result shows a toast.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galdeza.shockwave.util.ToastUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements Conversation.SyncListener{
	private EditText feedbackContentEdit;
	private EditText contactEdit;
	private FeedbackAgent feedbackAgent;
	private Conversation conversation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setActionbarView(findViewById(R.id.custom_actionbar));
		setActionbarTitle("反馈意见");
		feedbackContentEdit = (EditText) findViewById(R.id.et_feedback_content);
		contactEdit = (EditText) findViewById(R.id.et_feedback_contact);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
		feedbackAgent = new FeedbackAgent(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_feedback:
			String feedbackContent = feedbackContentEdit.getText().toString().trim();
			String contact = contactEdit.getText().toString().trim();
			// Text made only of whitespace is trimmed to empty and is rejected here.
			if("".equals(feedbackContent)){
				ToastUtil.showToast(this,"反馈意见不能为空！");
				return;
			}
			
			UserInfo userInfo = new UserInfo();
			Map<String, String> contactMap = userInfo.getContact();
			// A fresh UserInfo may have no contact map yet, so one is created before the entry is
			// put in.
			if (contactMap == null) {
                contactMap = new HashMap<String, String>();
            }
			// The contact is stored under the "plain" key even when the field is empty.
			contactMap.put("plain", contact);
			userInfo.setContact(contactMap);
			feedbackAgent.setUserInfo(userInfo);
		
			// The conversation is fetched at each submit, and sync(this) routes its results back
			// to the two listener methods below.
			conversation = feedbackAgent.getDefaultConversation();
			conversation.addUserReply(feedbackContent);
			conversation.sync(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveDevReply(List<DevReply> arg0) {
	}

	@Override
	public void onSendUserReply(List<Reply> arg0) {
		// Called once the SDK reports the user's replies as sent.
		ToastUtil.showToast(this,"提交成功！");
	}
}
