/*
 * Produces encrypted request tokens for product, page, document, comment, payment and host calls.
 * Every method formats a fixed-order key=value string joined by ampersands, always with plat=a and
 * AppConstants.packageKey. It then passes that string to DesCipher.encrypt under API_SIGN_KEY.
 * Methods taking a Context read the uid from UserAccountManager's profile at call time, so a
 * profile must be available before calling them. Arguments are inserted with %s exactly as given,
 * without escaping, so a value holding & or = changes the body's structure.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.auth.UserAccountManager;

public class ApiUrlBuilder {
    /**
     * For example, signSid(42) encrypts "spId=003_003&plat=a&sid=42&uuid=" followed by the package
     * key.
     */
    public static String signSid(int sid) {
        String body = String.format("spId=%s&%s&sid=%s&uuid=%s", "003_003", "plat=a", sid, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    /**
     * Same prefix as signSid, with prdId inserted before sid.
     */
    public static String signProductSid(String prdId, int sid) {
        String body = String.format("spId=%s&%s&prdId=%s&sid=%s&uuid=%s", "003_003", "plat=a", prdId, sid, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signTypePage(String type, int sid, int page) {
        // pageSize is always 15, here and in every other page method of this class; type sits
        // between the spId-led prefix and sid.
        String body = String.format("spId=%s&%s&type=%s&sid=%s&page=%s&pageSize=%s&uuid=%s", "003_003", "plat=a", type, sid, page, 15, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    /**
     * Reads the uid from the current profile on each call; the values after it are placed into the
     * body strictly by argument position.
     */
    public static String signProductOrder(Context context, String prdId, String mamNodeId, String vipProductFlag){
        int uid = UserAccountManager.getInstance(context).getProfile().getUid();
        String body = String.format("spId=%s&%s&prdId=%s&mamNodeId=%s&sid=%s&vipProductFlag=%s&uid=%s&uuid=%s", "003_003", "plat=a", prdId, mamNodeId, uid, vipProductFlag, AppConstants.packageKey, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }
    public static String signPromoCode(Context context, String prdId, String promCode) {
        // The profile uid goes into the sid field of this body, and unlike the methods above there
        // is no spId.
        int sid = UserAccountManager.getInstance(context).getProfile().getUid();
        String body = String.format("%s&prdId=%s&promCode=%s&sid=%s&uuid=%s", "plat=a", prdId, promCode, sid, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signProductQuery(Context context, String prdId) {
        int uid = UserAccountManager.getInstance(context).getProfile().getUid();
        // Key order differs from signProductSid: prdId comes before spId, and sid holds the
        // profile uid.
        String body = String.format("%s&prdId=%s&spId=%s&sid=%s&uuid=%s", "plat=a", prdId, "003_003", uid, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signPage(int sid, int page) {
        // signPage, signPageLoad, signPageRefresh, signPageSearch and signPageDetail all build
        // identical bodies for the same sid and page. For example, sid 7 and page 2 give
        // "plat=a&sid=7&page=2&pageSize=15&uuid=" plus the package key.
        String body = String.format("%s&sid=%s&page=%s&pageSize=%s&uuid=%s", "plat=a", sid, page, 15, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signGiftOrder(int sid, String giftId, String contact, String mobile, String address) {
        // mobile is sent under the key mp, and contact and address go in as raw text.
        String body = String.format("%s&sid=%s&giftId=%s&contact=%s&mp=%s&address=%s&uuid=%s", "plat=a", sid, giftId, contact, mobile, address, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signPageLoad(int sid, int page) {
        String body = String.format("%s&sid=%s&page=%s&pageSize=%s&uuid=%s", "plat=a", sid, page, 15, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signPageRefresh(int sid, int page) {
        String body = String.format("%s&sid=%s&page=%s&pageSize=%s&uuid=%s", "plat=a", sid, page, 15, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signPayAmount(int sid, String openId, int amount) {
        String body = String.format("%s&sid=%s&openid=%s&amount=%s&uuid=%s", "plat=a", sid, openId, amount, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signDocAction(int sid, String action, String docid, String type, String position, String screenDirect) {
        // Argument order differs from body order: position is written before type, and packageKey
        // before screenDirect. When adding fields, check the format string rather than the
        // parameter list.
        String body = String.format("%s&sid=%s&action=%s&docID=%s&position=%s&type=%s&uuid=%s&screenDirect=%s", "plat=a", sid, action, docid, position, type, AppConstants.packageKey, screenDirect);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signPageSearch(int sid, int page) {
        String body = String.format("%s&sid=%s&page=%s&pageSize=%s&uuid=%s", "plat=a", sid, page, 15, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signDocIds(int sid, String ids) {
        // ids is inserted as one pre-joined string under docIDs; this method does no joining of
        // its own.
        String body = String.format("%s&sid=%s&docIDs=%s&uuid=%s", "plat=a", sid, ids, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signDocType(int sid, String action, String docid, String type) {
        // Same shape as signDocAction, without position and screenDirect.
        String body = String.format("%s&sid=%s&action=%s&docID=%s&type=%s&uuid=%s", "plat=a", sid, action, docid, type, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signPageDetail(int sid, int page) {
        String body = String.format("%s&sid=%s&page=%s&pageSize=%s&uuid=%s", "plat=a", sid, page, 15, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signMediaActivity(String mediaId, String activityId, int sid) {
        // sid is written before mediaId even though it is the last parameter.
        String body = String.format("%s&sid=%s&mediaId=%s&activityId=%s&uuid=%s", "plat=a", sid, mediaId, activityId, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signComment(Context context, String action, String comment) {
        int sid = UserAccountManager.getInstance(context).getProfile().getUid();
        // action is sent under the key id, and sid holds the profile uid.
        String body = String.format("%s&sid=%s&id=%s&comment=%s&uuid=%s", "plat=a", sid, action, comment, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signCommentDelete(Context context, String action, String commentId) {
        int sid = UserAccountManager.getInstance(context).getProfile().getUid();
        // Same as signComment, with commentId in place of the comment text.
        String body = String.format("%s&sid=%s&id=%s&commentId=%s&uuid=%s", "plat=a", sid, action, commentId, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signSid2(int sid) {
        // Writes sid before uuid; signSidTail below uses the reverse order, so the two give
        // different bodies for the same sid.
        String body = String.format("%s&sid=%s&uuid=%s", "plat=a", sid, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }


    public static String signSidTail(int sid) {
        String body = String.format("%s&uuid=%s&sid=%s", "plat=a", AppConstants.packageKey, sid);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signRoomPackage(String roomid, String descript, String amount, String packages, int sid) {
        // amount stays a String and is written unformatted; sid goes last.
        String body = String.format("%s&uuid=%s&roomId=%s&descript=%s&amount=%s&packages=%s&sid=%s", "plat=a", AppConstants.packageKey, roomid, descript, amount, packages, sid);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signHostType(String hostid, String type, int sid) {
        // type is written between hostId and sid.
        String body = String.format("%s&uuid=%s&hostId=%s&type=%s&sid=%s", "plat=a", AppConstants.packageKey, hostid, type, sid);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signHostClient(String hostid, int sid, String clientId) {
        // signHostClientExit builds exactly the same body from the same arguments.
        String body = String.format("%s&uuid=%s&hostId=%s&clientId=%s&sid=%s", "plat=a", AppConstants.packageKey, hostid, clientId, sid);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signHostClientExit(String hostid, int sid, String clientId) {
        String body = String.format("%s&uuid=%s&hostId=%s&clientId=%s&sid=%s", "plat=a", AppConstants.packageKey, hostid, clientId, sid);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signHostActive(String hostid, String active) {
        // This body has no sid, and active is sent under activeId.
        String body = String.format("%s&uuid=%s&hostId=%s&activeId=%s", "plat=a", AppConstants.packageKey, hostid, active);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }

    public static String signHost(String hostid) {
        // The shortest body: only plat, uuid and hostId.
        String body = String.format("%s&uuid=%s&hostId=%s", "plat=a", AppConstants.packageKey, hostid);
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }


}
