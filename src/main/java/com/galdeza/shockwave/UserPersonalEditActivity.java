/*
 * Edits one profile field chosen by the "flag" extra: 1 nickname, 2 bound mobile with an SMS code,
 * 3 email, 4 contact name, phone and address. onCreate shows the matching input rows and pre-fills
 * them from the cached profile. submit validates the inputs and sends them through StatisticsUtil,
 * and the result callbacks update the cached profile through UserAccountManager, set RESULT_OK and
 * finish. In mobile mode the send-code button draws a random code and passes it to
 * StatisticsUtil.sendMobileCode; on success the number and code are kept in the preference store,
 * so submit can compare them with what the user typed.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.network.callback.ResultCallback;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.util.PreferenceStore;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.galdeza.shockwave.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public class UserPersonalEditActivity extends BaseActivity {
	
	/**
	 * Read from the cached profile in onCreate and sent as a string with every request.
	 */
	int uid;
	private String fieldKey;
	private String fieldHint;
	/**
	 * Value of the "flag" extra, 0 when absent; with 0 nothing is prefilled and submit sends no
	 * request.
	 */
	private int editMode; //编辑模式
	private String hintTitle; //页面标题
	private String initialValue; //EditText初始的值
	private EditText nameInput; //编辑框
	private EditText contactMobileInput;
	private EditText addressInput;
	private EditText keycodeInput; //验证码
	EditText userMobileInput;//绑定手机
	private ImageButton deleteNameButton;
	private ImageButton deleteAddressButton;
	private ImageButton deleteMobileButton;
	
	private ImageButton deleteUserMobileButton;
	private ImageButton deleteKeycodeButton;
	private Button identifyCodeButton; //获取验证码
	private TextView nameLabel;
	
	PreferenceStore preferences;
	/**
	 * Stays 0 until the send-code button is first pressed; codeCallback stores it as a string only
	 * after a successful send.
	 */
	long verifyCode = 0;//随机验证码
	private final SecureRandom secureRandom = new SecureRandom();
	/**
	 * Created at the end of onCreate; codeCallback posts the delayed re-enable message through it.
	 */
	ActivityHandler activityHandler;
	
	/**
	 * 修改资料
	 */
	private ResultCallback<ErrorMessage> contactCallback = new ResultCallback<ErrorMessage>() {

		// Shared by the nickname, mobile and contact submits. In mode 2 the cache's "mobile" field
		// takes the new number; otherwise fieldKey takes nameInput's text, so in mode 4 only the
		// contact name is cached, under "location". The saved number and code are removed so that
		// pair cannot pass the next mobile submit.
		@Override
		public void onSuccess(ErrorMessage data) {
			
			switch (editMode) {
			case 2:
				//绑定手机 手动更新用户资料缓存
				UserAccountManager.getInstance(UserPersonalEditActivity.this).updateUserField("mobile", userMobileInput.getText().toString());
				break;
			default:
				UserAccountManager.getInstance(UserPersonalEditActivity.this).updateUserField(fieldKey, nameInput.getText().toString());
				break;
			}
			
			preferences.remove("user_mobile_edit_mobile");
			preferences.remove("user_mobile_edit_identifyCode");
			UserPersonalEditActivity.this.setResult(RESULT_OK, new Intent());
			UserPersonalEditActivity.this.finish();
		}

		// Error 2000006 goes on the name field and 4005004 on the bound-mobile field; any other
		// error shows errinfo in a short toast.
		@Override
		public void onFailure(ErrorMessage result) {
			if (result.getErrnum() == 2000006) { //用户名已存在
				nameInput.setError("用户名已存在");
			} else if (result.getErrnum() == 4005004) {
				userMobileInput.setError("您的手机号已存在！");
			} else {
				Toast.makeText(UserPersonalEditActivity.this, result.getErrinfo(), Toast.LENGTH_SHORT).show();
			}
		}
	
	};
	
	/**
	 * 个人资料上传成功后回调
	 */
	ResultCallback<UserProfile> profileCallback = new ResultCallback<UserProfile>() {

		// Finishes with RESULT_OK only when the profile has a nonzero uid, null errinfo and errnum
		// 0; any other payload leaves the page open without a message.
		@Override
		public void onSuccess(UserProfile data) {
			if (data != null && data.getUid() != 0) {
				if (data.getErrinfo() == null && data.getErrnum() == 0) {
					UserPersonalEditActivity.this.setResult(Activity.RESULT_OK, new Intent());
					UserPersonalEditActivity.this.finish();
				}
			}
		}

		// All three known error numbers are set on nameInput here, including 4005004, which
		// contactCallback puts on the mobile field.
		@Override
		public void onFailure(UserProfile result) {
			if (result.getErrnum() == 2000006) { //用户名已存在
				nameInput.setError("用户名已存在");
			} else if (result.getErrnum() == 20000010) {
				nameInput.setError("验证码不正确");
			} else if (result.getErrnum() == 4005004) {
				nameInput.setError("您的手机号已存在！");
			} else {
				Toast.makeText(UserPersonalEditActivity.this, result.getErrinfo(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 获取绑定手机验证码
	 */
	private ResultCallback<ErrorMessage> codeCallback = new ResultCallback<ErrorMessage>() {

		// Keeps the number the code was sent to together with the code; a mobile submit succeeds
		// only with this exact pair.
		@Override
		public void onSuccess(ErrorMessage data) {
			preferences.putString("user_mobile_edit_mobile", userMobileInput.getText().toString());
			preferences.putString("user_mobile_edit_identifyCode", String.valueOf(verifyCode));
		}

		@Override
		public void onFailure(ErrorMessage result) {
			// ActivityHandler turns message 1 into re-enabling the send button, so a retry is
			// possible only after 2000 ms.
			activityHandler.sendMessageDelayed(Message.obtain(activityHandler, 1), 2000);
			Toast.makeText(UserPersonalEditActivity.this, result.getErrinfo(), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * 绑定邮箱回调
	 */
	private ResultCallback<ErrorMessage> emailCallback = new ResultCallback<ErrorMessage>() {

		// The entered address goes into the cached "email" field as soon as the request succeeds,
		// before the user has confirmed the mail.
		@Override
		public void onSuccess(ErrorMessage data) {
			UserAccountManager.getInstance(UserPersonalEditActivity.this).updateUserField("email", nameInput.getText().toString());
			UserPersonalEditActivity.this.setResult(RESULT_OK, new Intent());
            Toast.makeText(UserPersonalEditActivity.this, "已发送验证邮件，请您尽快到邮箱验证。", Toast.LENGTH_SHORT).show();
            UserPersonalEditActivity.this.finish();
		}

		@Override
		public void onFailure(ErrorMessage result) {
			Toast.makeText(UserPersonalEditActivity.this, result.getErrinfo(), Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * Connects each input to a DeleteButtonWatcher and each clear button and the send-code button
	 * to onClick. It then reads editMode and the cached profile to pick the visible rows and the
	 * prefilled values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_personal_edit);
		setActionbarView(findViewById(R.id.custom_actionbar));
		preferences = new PreferenceStore(this);
		rightActionView.setVisibility(View.VISIBLE);
		rightActionView.setText("");
		nameLabel =(TextView) findViewById(R.id.name);
		nameInput = (EditText) findViewById(R.id.input_name);
		nameInput.addTextChangedListener(new DeleteButtonWatcher(1));
		
		contactMobileInput = (EditText) findViewById(R.id.input_mobile);
		contactMobileInput.addTextChangedListener(new DeleteButtonWatcher(2));
		
		addressInput = (EditText) findViewById(R.id.input_address);
		addressInput.addTextChangedListener(new DeleteButtonWatcher(3));
		
		deleteNameButton = (ImageButton) findViewById(R.id.delete_name);
		deleteNameButton.setOnClickListener(this);
		
		deleteMobileButton = (ImageButton) findViewById(R.id.delete_mobile);
		deleteMobileButton.setOnClickListener(this);
		
		deleteAddressButton = (ImageButton) findViewById(R.id.delete_address);
		deleteAddressButton.setOnClickListener(this);
		
		deleteUserMobileButton = (ImageButton) findViewById(R.id.delete_user_mobile);
		deleteUserMobileButton.setOnClickListener(this);
		
		deleteKeycodeButton = (ImageButton) findViewById(R.id.delete_keycode);
		deleteKeycodeButton.setOnClickListener(this);
		
		// Read after the views are bound, because the branches below change their visibility.
		editMode = getIntent().getIntExtra("flag", 0);
		
		// The code row starts hidden and is shown again only in mode 2, which hides the name row
		// instead.
		findViewById(R.id.mobile_keycode_layout).setVisibility(View.GONE);
		identifyCodeButton = (Button) findViewById(R.id.getmobile_identify_code);
		identifyCodeButton.setOnClickListener(this);
		userMobileInput = (EditText) findViewById(R.id.input_user_mobile);
		userMobileInput.addTextChangedListener(new DeleteButtonWatcher(4));
		
		keycodeInput = (EditText) findViewById(R.id.input_keycode);
		keycodeInput.addTextChangedListener(new DeleteButtonWatcher(5));
		
		UserProfile userProfile = UserAccountManager.getInstance(this).getProfile();
		uid = userProfile.getUid();
		
		if (editMode == 1) {
			hintTitle = "";
			fieldKey = "nickname";
			fieldHint = "";
			initialValue = userProfile.getNickname();
		} else if (editMode == 2) {
			hintTitle = "";
			fieldKey = "mobile";
			fieldHint = "";
			initialValue = userProfile.getMobile();
			userMobileInput.setText(initialValue);
			// Puts the cursor after the prefilled text: an 11-character value gives position 11,
			// and a null or empty one gives 0.
			userMobileInput.setSelection(initialValue!= null && initialValue.length() > 0 ? initialValue.length() : 0);
			findViewById(R.id.mobile_keycode_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.name_layout).setVisibility(View.GONE);
			
		} else if (editMode == 3) {
			hintTitle = "";
			fieldKey = "email";
			fieldHint = "";
			initialValue = userProfile.getEmail();
		}else if(editMode == 4){
			hintTitle = "";
			fieldKey = "location";
			fieldHint = "";
			// Mode 4 puts the contact name in nameInput and fills the phone and address rows
			// separately.
			initialValue = userProfile.getCtrealname();
			
			nameLabel.setVisibility(View.VISIBLE);
			findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
			
			String ctmobile = userProfile.getCtmobile();
			contactMobileInput.setText(ctmobile);
			contactMobileInput.setSelection(ctmobile != null && ctmobile.length() > 0 ? ctmobile.length() : 0);
			
			String ctaddress = userProfile.getCtaddress();
			addressInput.setText(ctaddress);
			addressInput.setSelection( ctaddress != null && ctaddress.length() > 0 ? ctaddress.length() : 0);
		}
		
		// Runs for every mode, so in mode 2 the hidden nameInput also receives the mobile number.
		nameInput.setText(initialValue);
		nameInput.setSelection(initialValue != null && initialValue.length() > 0 ? initialValue.length() : 0);
		nameInput.setHint(fieldHint);
		setActionbarTitle(hintTitle);
		activityHandler = new ActivityHandler(this);
	}

	/**
	 * Checks run in order, and the first failing field keeps its error and ends the method, so
	 * only a fully valid form reaches StatisticsUtil. Results then arrive in contactCallback or
	 * emailCallback. The keyboard is hidden only when no check returned early.
	 */
	@Override
	public final void submit() {
		super.submit();
		if (editMode == 4) {
			if (TextUtils.isEmpty(nameInput.getText().toString())) {
				nameInput.setError("请填写收货人！");
				return;
			}
			
			if (TextUtils.isEmpty(contactMobileInput.getText().toString())) {
				contactMobileInput.setError("");
				return;
			}
			
			// An empty phone is already caught above, so this check only judges the format.
			if (!ToastUtil.isMobileNumber(contactMobileInput.getText().toString())) {
				contactMobileInput.setError("请填写正确的移动电话号码");
				return;
			}
			
			if (TextUtils.isEmpty(addressInput.getText().toString())) {
				addressInput.setError("请填写详细地址！");
				return;
			}
			
			StatisticsUtil.updateUserInfo(UserPersonalEditActivity.this, contactCallback, "contact" , String.valueOf(uid)
					, String.format("",nameInput.getText().toString(),contactMobileInput.getText().toString(),addressInput.getText().toString()));
		} else if (editMode == 3) {
			if (!ToastUtil.isEmail(nameInput.getText().toString())) {
				nameInput.setError("请填写正确的邮箱地址");
				return;
			}
			StatisticsUtil.bindEmail(UserPersonalEditActivity.this, emailCallback, nameInput.getText().toString() , String.valueOf(uid));
		} else if (editMode == 2) {
			String mobile = userMobileInput.getText().toString();
			if (!ToastUtil.isMobileNumber(userMobileInput.getText().toString())) {
				userMobileInput.setError("请填写正确的移动电话号码");
				return;
			}
			String code = keycodeInput.getText().toString();
			if (TextUtils.isEmpty(code)) {
				keycodeInput.setError("验证码不能为空！");
				return;
			}
			// Both the typed number and the code must equal the pair saved by codeCallback.
			// Changing the number after requesting a code fails here even when the code is right.
			if (!mobile.equals(preferences.getString("user_mobile_edit_mobile")) 
					|| !code.equals(preferences.getString("user_mobile_edit_identifyCode"))) {
				keycodeInput.setError("您输入的验证码不正确！");
				return;
			}
			StatisticsUtil.updateUserInfo(UserPersonalEditActivity.this, contactCallback, "mobile", String.valueOf(uid), mobile);
		} else if (editMode == 1) {
			if (TextUtils.isEmpty(nameInput.getText().toString())) {
				nameInput.setError("");
				return;
			}
			// The request type is "nick", while the cache is updated under fieldKey "nickname".
			StatisticsUtil.updateUserInfo(UserPersonalEditActivity.this, contactCallback, "nick", String.valueOf(uid), nameInput.getText().toString());
		}
		DeviceUtils.hideKeyboard(UserPersonalEditActivity.this);
	}

	/**
	 * Shows a field's clear button while it has text and hides it when the field is empty.
	 * watchType picks the field: 1 name, 2 contact mobile, 3 address, 4 bound mobile, 5 code. Any
	 * other value does nothing.
	 */
	final class DeleteButtonWatcher implements TextWatcher {

		private int watchType = 0;
		
		DeleteButtonWatcher(int watchType) {
			this.watchType = watchType;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (watchType == 1) {
				deleteNameButton.setVisibility((s.length() <= 0 ? View.GONE: View.VISIBLE));
			} else if (watchType == 2) {
				deleteMobileButton.setVisibility((s.length() <= 0 ? View.GONE: View.VISIBLE));
			} else if (watchType == 3) {
				deleteAddressButton.setVisibility((s.length() <= 0 ? View.GONE: View.VISIBLE));
			} else if (watchType == 4) {
				deleteUserMobileButton.setVisibility((s.length() <= 0 ? View.GONE: View.VISIBLE));
			} else if (watchType == 5) {
				deleteKeycodeButton.setVisibility((s.length() <= 0 ? View.GONE: View.VISIBLE));
			}
		}
		
	}

	/**
	 * Emptying a field here also hides its own clear button through DeleteButtonWatcher.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.delete_name:
			nameInput.setText("");
			break;
		case R.id.delete_mobile:
			contactMobileInput.setText("");
			break;
		case R.id.delete_address:
			addressInput.setText("");
			break;
		case R.id.delete_user_mobile:
			userMobileInput.setText("");
			break;
		
		case R.id.delete_keycode:
			keycodeInput.setText("");
			break;
		case R.id.getmobile_identify_code: //发送验证码
			// Redraws until the value is at least 100000, giving 100000 to 1000000. A draw of
			// 0.0423 rounds to 42300 and is redrawn; one of 0.5127 gives 512700.
			verifyCode = Math.round(secureRandom.nextDouble() * 1000000);
			while (verifyCode < 100000) {
				verifyCode = Math.round(secureRandom.nextDouble() * 1000000);
			}
			// Disabled before the empty check and re-enabled at once when the number is blank, so
			// a blank field costs no delay; a new code is still drawn on every press.
			setIdentifyButtonEnabled(false);
			if (TextUtils.isEmpty(userMobileInput.getText().toString())) {
				userMobileInput.setError("手机号不能为空！");
				setIdentifyButtonEnabled(true);
				return;
			}
			StatisticsUtil.sendMobileCode(UserPersonalEditActivity.this, codeCallback, String.valueOf(verifyCode), userMobileInput.getText().toString(), String.valueOf(uid));
			break;
		default:
			break;
		}

	}

	/**
	 * Swaps background and text colour together with clickability, so the button's look matches
	 * whether a code can be requested.
	 */
	private void setIdentifyButtonEnabled(boolean enabled) {
		if (enabled) {
			identifyCodeButton.setBackgroundResource(R.drawable.btn_verification_code_nor);
			identifyCodeButton.setTextColor(getResources().getColor(
					R.color.text_yellow_color));
			identifyCodeButton.setClickable(true);
		} else {
			identifyCodeButton.setBackgroundResource(R.drawable.btn_verification_code_sel);
			identifyCodeButton.setTextColor(getResources().getColor(
					R.color.text_white_color));
			identifyCodeButton.setClickable(false);
		}

	}

	/**
	 * Static, with a WeakReference, so a queued delayed message does not keep a finished activity
	 * alive; once the activity is collected, the message is dropped.
	 */
	static final class ActivityHandler extends Handler {

		WeakReference<UserPersonalEditActivity> activityRef;
		
		ActivityHandler(UserPersonalEditActivity activity) {
			this.activityRef = new WeakReference<UserPersonalEditActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserPersonalEditActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				activity.setIdentifyButtonEnabled(true);
				break;
			default:
				break;
			}
		}

	}
}
