/*
 * Derives display values for a Program: whether it is VIP, a badge image set as the placeholder of
 * a SimpleDraweeView, and player title and subtitle strings. Live programs prefer the static live
 * texts held on PlayerActivity and fall back to the program's own fields.
 */
package com.galdeza.shockwave.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProgramDisplayHelper {

    /**
     * VIP means a non-empty flag that is neither "-1" nor "0", so "1", "2", "3" or any other value
     * counts.
     */
    public static boolean isVipProgram(Program program) {
        String vipFlag = program.getVipFlag();
        return !FormatUtil.isEmpty(vipFlag)
                && !vipFlag.equals("-1")
                && !vipFlag.equals("0");
    }

    /**
     * Delegates to applyBadgeByFlag; price has no effect on the badge.
     */
    public static void setVipBadge(String vipFlag, String price, SimpleDraweeView tagView) {
        // vipFlag : -1,0,1,2,3
        // -1： 今日免费
        // 0：  免费
        // 1：  VIP免费
        // 2：  付费
        // 3：  单期付费
        applyBadgeByFlag(vipFlag, tagView);
    }

    private static void applyBadgeByFlag(String vipFlag, SimpleDraweeView tagView) {
        // A null or empty flag leaves the current placeholder as it is, while "0" or an unlisted
        // flag clears it.
        if (!TextUtils.isEmpty(vipFlag)) {
            switch (vipFlag) {
                case "-1":
                    setBadgeResource(tagView, R.drawable.lab_today_free);
                    break;
                case "1":
                    setBadgeResource(tagView, R.drawable.lab_vip_free);
                    break;
                case "2":
                    setBadgeResource(tagView, R.drawable.lab_pay);
                    break;
                case "3":
                    setBadgeResource(tagView, R.drawable.lab_single_pay);
                    break;
                default:
                    tagView.getHierarchy().setPlaceholderImage((Drawable) null);
            }
        }
    }

    private static void setBadgeResource(SimpleDraweeView tagView, int resid) {
        tagView.getHierarchy().setPlaceholderImage(tagView.getContext().getResources().getDrawable(resid));
    }


    public static String getPlayerTitle(Program program) {
        String playTitle;
        if (program.isLive()) {
            String title = TextUtils.isEmpty(PlayerActivity.liveTitle) ? program.getTitle()
                    : PlayerActivity.liveTitle;
            // Example: an empty liveTitle and a program title of "News" give the prefix followed
            // by "-News"; if both are empty, only the prefix remains.
            title = "星河影音-正在直播".concat(TextUtils.isEmpty(title) ? "" : ("-" + title));
            playTitle = title;
        } else {
            playTitle = program.getTitle();
        }
        return playTitle;
    }

    public static String getPlayerSubtitle(Program program) {
        if (program.isLive()) {
            // Order of preference: liveSubtitle if non-empty, else liveDescription if non-empty,
            // else program.getDocDescription().
            String title =
                    TextUtils.isEmpty(PlayerActivity.liveSubtitle) ?
                            (TextUtils.isEmpty(PlayerActivity.liveDescription) || PlayerActivity.liveDescription
                                    .equals("")) ?
                                    program.getDocDescription() : PlayerActivity.liveDescription : PlayerActivity.liveSubtitle;
            return title;
        } else {
            return program.getSubTitle();
        }
    }

    public static String afterLastSeparator(String text) {
        if (text.contains("") && text.contains("")) {
            return text.substring(text.lastIndexOf("") + "".length());
        }
        return text;
    }

}
