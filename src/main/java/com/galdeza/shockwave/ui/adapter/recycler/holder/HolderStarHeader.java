/*
 * Shows a star's header row (photo, name, popularity) and lets a logged-in user cast a support
 * vote. bindData copies the item's fields into the views and into popularity, starId and starCode,
 * and onClick later reads those fields to build the encrypted vote request. A successful reply
 * adds one to the local popularity and redraws it, while a user whose uid is 0 is sent to the
 * login screen instead.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.ItemInfo;
import com.galdeza.shockwave.util.DesCipher;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HolderStarHeader extends HolderBase<ItemInfo> {


  @BindView(R.id.star_head_iv)
  SimpleDraweeView star_head_iv;
  @BindView(R.id.star_name_tv)
  TextView star_name_tv;
  @BindView(R.id.star_popularity_tv)
  TextView star_popularity_tv;
  @OnClick(R.id.star_support_tv)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.star_support_tv:
        // A uid of 0 is treated as not logged in; any other uid is sent as sid in the request.
        if (UserAccountManager.getInstance(context).getProfile().getUid() != 0) {
          int mid = UserAccountManager.getInstance(context).getProfile().getUid();
          // starCode is appended as-is after the named pairs, with no key of its own.
          String s = String.format("plat=a&uuid=%s&id=%s&sid=%s&%s", AppConstants.packageKey, starId, mid, starCode);
          String encodeUrl = DesCipher.encrypt(s,"XXXXXXXX");
          ApiFactory.getVoteApi().support("003_003",encodeUrl, new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage errorMessage, Response response) {
              handleSuccess(errorMessage, response);
            }

            public void handleSuccess(ErrorMessage errorMessage, Response response) {
              // Only an error code of "0" counts as success; a null body or any other code goes to
              // the else branch.
              if (errorMessage != null && errorMessage.getErrorCode().equals("0")) {
                Log.d("HolderStarHeader", "success: " + errorMessage.getErrorMessage());
                // The count is kept locally, so the shown value grows by one per success without
                // refetching; the next bindData resets it from the item.
                popularity = popularity + 1;
                star_popularity_tv.setText("人气值：" + popularity);
                Toast toast = Toast.makeText(context, "+1", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              } else {
                // Shows the server's message when a body arrived, otherwise a fixed retry notice.
                Toast toast = Toast.makeText(context, errorMessage != null ? errorMessage.getErrorMessage() : "请检查网络后重试，支持失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }
            }

            @Override
            public void failure(RetrofitError error) {
              Log.d("HolderStarHeader", "failure: " + error.getMessage());
              Toast toast = Toast.makeText(context, "请检查网络后重试，支持失败", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
          });
        } else {
          // NEW_TASK lets startActivity run from a context that is not an Activity.
          context.startActivity(new Intent(context, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        break;
    }
  }

  private int popularity;
  private String starId;
  private String starCode;

  public HolderStarHeader(View itemView) {
    super(itemView);
  }

  @Override
  public void bindData(ItemInfo itemInfo) {
    // An empty or missing URL becomes an empty Uri instead of being passed on as null.
    star_head_iv.setImageURI(Uri.parse(TextUtils.isEmpty(itemInfo.getUrl()) ? "" : itemInfo.getUrl()));
    star_name_tv.setText(itemInfo.getIcon());
    star_popularity_tv.setText(itemInfo.getSummary());
    starCode = itemInfo.getTag();

    starId = itemInfo.getName();
    // popularity is seeded from getPosition while the label first shows getSummary; the two match
    // only after a successful vote rewrites the label.
    popularity = itemInfo.getPosition();
  }
}
