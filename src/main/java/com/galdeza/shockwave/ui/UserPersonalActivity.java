/*
 * Shows the signed-in user's profile as a list of rows and sends taps on those rows to edit
 * screens, pop-ups or logout. onResume rebuilds the rows from UserAccountManager each time, so
 * values edited elsewhere appear on return. Avatar changes use the base class's pick, capture and
 * upload flow. Gender changes go to UserUtil.modifyUserInfo with this activity as the callback,
 * and its onState writes the result back into row 2. refreshProfile fixes the row order, and other
 * code replaces rows by index, so the two must stay in step.
 */
package com.galdeza.shockwave.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.galdeza.lib.analytics.GaldeZaProbe;
import com.galdeza.libs.user.UserUtil;
import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.UserPersonalEditActivity;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.PersonalContent;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.adapter.PersonalAdapter;
import com.galdeza.shockwave.ui.widget.ReportPopup;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

public class UserPersonalActivity extends UserPersonalBaseActivity implements com.galdeza.libs.util.data.network.Callback,PersonalAdapter.OnPersonalActionListener {

    @BindView(R.id.lv_personal)
    RecyclerView lvPersional;
    /**
     * Holds whichever pop-up was built last, avatar or gender, so the shared click listener can
     * dismiss it.
     */
    private ReportPopup avatarDialog;

    private Dialog logoutDialog;
    /**
     * Display label of the gender just requested; onState maps it back to a code once the server
     * answers.
     */
    private String selectedGender = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personal);
        setToolbarTitle("个人资料");
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume is what picks up changes made in UserPersonalEditActivity.
        refreshProfile();
    }

    private void initList() {
        // contents and adapter are base-class fields that the avatar upload callback also updates,
        // so they must exist before any upload result arrives.
        contents = new ArrayList<>();
        adapter = new PersonalAdapter(this);
        lvPersional.setLayoutManager(new LinearLayoutManager(this));
        lvPersional.setAdapter(adapter);
        adapter.setOnItemActionListener(this);
    }

    private void refreshProfile() {
        UserProfile profile = UserAccountManager.getInstance(this).getProfile();
        uid = profile.getUid();
        // A uid of 0 is treated as having no account, so the screen closes instead of showing an
        // empty profile.
        if(uid == 0) {
            finish();
            return;
        }
        if(contents != null && contents.size() > 0) {
            contents.clear();
        }
        // Any gender other than "f" or "m", including null, keeps the default label; for example
        // "m" gives "男".
        String genderStr = "保密";
        String gender = profile.getGender();
        if(gender != null) {
            genderStr = gender.equals("f") ? "女" : gender.equals("m") ? "男" : genderStr;
        }
        // Row order is fixed. Index 0 is the avatar row (type 0), which the base class overwrites
        // after an upload, and index 2 is gender, which onState overwrites.
        contents.add(new PersonalContent("A", 0, "头像", profile.getAvatar()));
        contents.add(new PersonalContent("A", 1, "昵称", profile.getNickname()));
        contents.add(new PersonalContent("A", 1, "性别", genderStr));
        contents.add(new PersonalContent("A", 1, "手机号", profile.getMobile()));
        contents.add(new PersonalContent("A", 1, "邮箱", profile.getEmail()));
        // The address counts as set only when real name, contact mobile and address are all
        // non-empty; otherwise the placeholder is shown even if some parts exist.
        if(profile.getCtrealname() != null && profile.getCtrealname().length() > 0
                && profile.getCtmobile() != null && profile.getCtmobile().length() > 0
                && profile.getCtaddress() != null && profile.getCtaddress().length() > 0) {
            contents.add(new PersonalContent("B", 1, "收货地址", profile.getCtaddress()));
        } else {
            contents.add(new PersonalContent("B", 1, "收货地址", "未设置"));
        }

        contents.add(new PersonalContent("C", 2, "", ""));
        adapter.replaceAll(contents);

    }


    //更换头像
    private void showAvatarDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(R.layout.personal_avatar_alert_dialog, null);
        avatarDialog = new ReportPopup(findViewById(R.id.persion_layout), this, content);

        content.findViewById(R.id.btn_take_photo).setOnClickListener(dialogClickListener);
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(dialogClickListener);
    }

    //更换性别
    private void showGenderDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(R.layout.personal_gender_alert_dialog, null);
        avatarDialog = new ReportPopup(findViewById(R.id.persion_layout), this, content);

        content.findViewById(R.id.btn_feman).setOnClickListener(dialogClickListener);
        content.findViewById(R.id.btn_man).setOnClickListener(dialogClickListener);
    }



    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The pop-up is closed before acting, so it does not stay over the camera, the picker
            // or the result toast.
            if(avatarDialog != null && avatarDialog.isShowing()) {
                avatarDialog.dismiss();
            }
            switch (view.getId()) {
                case R.id.btn_take_photo:
                    takePhoto();
                    break;
                case R.id.btn_pick_photo:
                    pickImage();
                    break;
                case R.id.btn_man:
                    // selectedGender must be set before the request, because onState reads it to
                    // decide what to store.
                    selectedGender = "男";
                    UserUtil.modifyUserInfo(String.valueOf(uid),"gender","m",UserPersonalActivity.this);
                    break;
                case R.id.btn_feman:
                    selectedGender = "女";
                    UserUtil.modifyUserInfo(String.valueOf(uid),"gender","f",UserPersonalActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onItemClick(String title) {
        // Matching is on the exact titles built in refreshProfile, and a title with no case does
        // nothing. The flag extra tells the edit screen which field to edit: 1 nickname, 2 mobile,
        // 3 email, 4 address.
        switch (title) {
            case "头像":
                showAvatarDialog();
                break;
            case "昵称":
                Intent nameIntent = new Intent(this, UserPersonalEditActivity.class);
                nameIntent.putExtra("flag",1);
                startActivity(nameIntent);
                break;
            case "性别":
                showGenderDialog();
                break;
            case "手机号":
                Intent phoneIntent = new Intent(this, UserPersonalEditActivity.class);
                phoneIntent.putExtra("flag",2);
                startActivity(phoneIntent);
                break;
            case "邮箱":
                Intent emailIntent = new Intent(this, UserPersonalEditActivity.class);
                emailIntent.putExtra("flag",3);
                startActivity(emailIntent);
                break;
            case "收货地址":
                Intent addressIntent = new Intent(this, UserPersonalEditActivity.class);
                addressIntent.putExtra("flag",4);
                startActivity(addressIntent);
                break;
        }
    }

    @Override
    public void onLogoutClick() {
            logoutDialog = DialogUtils.showTwoButtonNewDialog(this, "我骗你的", "注销", "你真的要注销吗？", new DialogUtils.ConfirmListener()   {
                @Override
                public void onPositive() {
                    if(logoutDialog != null) {
                        logoutDialog.dismiss();
                    }
                }

                @Override
                public void onNegative() {
                    if(logoutDialog != null) {
                        logoutDialog.dismiss();
                    }
                    GaldeZaProbe.onEvent("logout");
                    // The push alias is unbound with the uid read from the profile before logout
                    // is called. The global uid, account and chat session are then cleared and the
                    // screen closes.
                    PushManager.getInstance().unBindAlias(UserPersonalActivity.this, String.valueOf(UserAccountManager.getInstance(UserPersonalActivity.this).getProfile().getUid()), true );
                    ShockwaveApplication.uid = 0;
                    UserAccountManager.getInstance(UserPersonalActivity.this).logout();
                    ChatUtil.logOut(null);
                    finish();
                }
            });

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-open logout dialog from outliving the activity's window.
        if(logoutDialog != null) {
            logoutDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onState(int state, String result, Object extra) {
        // Only gender change results arrive here. For example, tapping btn_feman sets "女"; state 0
        // maps it to "f", stores that in the account and replaces row 2 with "女". A label matching
        // no case stores "n".
        if(state == 0) {
            String gender = "n";
            switch (selectedGender) {
                case "男":
                    gender = "m";
                    break;
                case "女":
                    gender = "f";
                    break;
            }
            UserAccountManager.getInstance(this).setGender(gender);
            contents.set(2, new PersonalContent("A", 1, "性别", selectedGender));
            adapter.replaceAll(contents);
        } else if(state == 8) {
            ToastUtil2.showToast(this, getString(R.string.user_token_invalid));
            ShockwaveApplication.uid = 0;
            UserAccountManager.getInstance(this).logout();
            ChatUtil.logOut(null);
            finish();
        } else {
            // Any other state shows the returned result text as a toast.
            ToastUtil.showToast(this, result);
        }
    }
}
