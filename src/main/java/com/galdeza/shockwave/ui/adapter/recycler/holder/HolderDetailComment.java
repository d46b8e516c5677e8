/*
 * Shows one comment with its avatar, nick, praise count, text and a praised or unpraised icon, and
 * lets a logged-in user praise it once. The praise path sets the icon and the praised flag at
 * once, then calls the comment API. The count rises only when the server answers with error code
 * "0". The Comment stored by bindComment is the object that both the click and the callback read
 * and change.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.Comment;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.ui.adapter.recycler.item.CommentItem;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HolderDetailComment extends HolderBase<CommentItem> {
    @BindView(R.id.content)
    EmojiconTextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rating_img)
    ImageView rating_img;
    @BindView(R.id.rating)
    TextView rating;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.image)
    SimpleDraweeView image;

    /**
     * Set by bindComment; praiseClick reads it, so a bind must come before any click.
     */
    private Comment comment;

    public HolderDetailComment(View itemView) {
        super(itemView);
    }

    public void bindComment(CommentItem commentItem) {
        comment = commentItem.getComment();
        image.setImageURI(Uri.parse(TextUtils.isEmpty(comment.getFacepath()) ? "" : comment.getFacepath()));
        title.setText(comment.getNick());
        rating.setText(comment.getPraise() + "");
        content.setText(comment.getContent());
        rating_img.setImageResource(comment.isPraised() ? R.drawable.vod_comment_on : R.drawable.vod_comment_off);

    }

    @OnClick(R.id.rating_img)
    public void praiseClick(final ImageView v) {
        if (!comment.isPraised()) {
            if (ToastUtil2.checkLogin(context)) {
                comment.setPraised(true);
                rating_img.setImageResource(R.drawable.vod_comment_on);
                // The request carries the fixed code "003_003" and parameters signed by
                // ApiUrlBuilder.signCommentDelete from the comment's pid and id.
                ApiFactory.getCommentApi().praiseComment("003_003", ApiUrlBuilder.signCommentDelete(v.getContext(), comment.getPid(), comment.getId()), new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        onPraiseResponse((ErrorMessage) o, response);
                    }

                    public void onPraiseResponse(ErrorMessage message, Response response) {
                        // Only error code "0" counts: a praise count of 5 becomes 6 and the label
                        // is redrawn. Any other code leaves the count unchanged while the flag
                        // stays praised.
                        if (message.getErrorCode().equals("0")) {
                            comment.setPraise(comment.getPraise() + 1);
                            rating.setText(comment.getPraise() + "");
                            LogUtils.logDebug("praise success");
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        LogUtils.logDebug("praise faile");
                    }
                });
            }

        } else {
            ToastUtil.showToast(v.getContext(), "已赞");
        }
    }
}
