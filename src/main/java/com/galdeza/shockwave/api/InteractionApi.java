/*
 * Declares the interaction calls used during programs: support, barrage, gifts, quizzes, guesses,
 * votes, rewards and bets. ApiFactory builds it on several bases, and every path here is relative
 * to the base the caller picked. Most features pair a GET that returns details wrapped in
 * Interaction with a form-encoded POST that submits an action and answers with ErrorMessage.
 * Almost every call carries spId and token, and all of them report asynchronously through their
 * Callback.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.BarragePage;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.InteractionCheckData;
import com.galdeza.shockwave.model.InteractionGiftItem;
import com.galdeza.shockwave.model.InteractionRadioData;
import com.galdeza.shockwave.model.LiveBottomData;
import com.galdeza.shockwave.model.ProgramSupport;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 互动性API
 */
public interface InteractionApi {
    /* 支持 start */
    @GET("/supportForHd/readSupport")
    void readSupport(@Query("spId") String spId, @Query("ids") String ids,
                     @Query("plat") String plat,
                     Callback<ProgramSupport> returnCallback);

    /**
     * Form-encoded, so spId and token travel in the request body, not in the query string as they
     * do for readSupport above.
     */
    @FormUrlEncoded
    @POST("/supportForHd/support")
    void support(@Field("spId") String spId, @Field("token") String token,
                 Callback<ErrorMessage> returnCallBack);
    /* 支持 end */

    @GET("/getLivePlugins.action")
    void getLivePlugins(@Query("mediaId") String mediaId,
                        @Query("activityId") String programId,
                        @Query("uuid") String uuid,
                        Callback<LiveBottomData> callback);

    /* 弹幕 start */
    @FormUrlEncoded
    @POST("/barrageForHost/barrage")
    void sendBarrage(@Field("spId") String spId, @Field("token") String token,
                     Callback<ErrorMessage> returnCallback);

    /**
     * Joining the chatroom is a GET with spId and token in the query, while sending a barrage is a
     * form POST. Both answer with ErrorMessage.
     */
    @GET("/enterChatroom.action")
    void enterChatroom(@Query("spId") String spId,
                       @Query("token") String token,
                       Callback<ErrorMessage> returnCallback);

    /**
     * Returns a BarragePage, not the Interaction wrapper used by the other detail calls.
     */
    @GET("/getBarrage.action")
    void getBarrage(@Query("spId") String spId,
                    @Query("token") String token,
                    Callback<BarragePage> returnCallback);
    /* 弹幕 end */

    /* 礼物 start */
    @GET("/getGiftDetail.action")
    void getGiftDetail(@Query("spId") String spId,
                       @Query("token") String token,
                       Callback<Interaction<List<InteractionGiftItem>>> returnCallback);

    /**
     * presentGift and presentHostGift take the same fields and differ only in path, so the path
     * alone decides which kind of gift is sent.
     */
    @FormUrlEncoded
    @POST("/gift/presentGift")
    void presentGift(@Field("spId") String spId, @Field("token") String token,
                     Callback<ErrorMessage> returnCallback);

    @FormUrlEncoded
    @POST("/giftForHost/presentGift")
    void presentHostGift(@Field("spId") String spId, @Field("token") String token,
                         Callback<ErrorMessage> returnCallback);
    /* 礼物 end */

    /* 竞猜 start */
    @GET("/getQADetail.action")
    void getQaDetail(@Query("spId") String spId, @Query("token") String token,
                     Callback<Interaction<InteractionRadioData>> returnCallback);

    /**
     * Quiz answers go to the qaForHd path. Details for the same feature come from getQaDetail as
     * InteractionRadioData.
     */
    @FormUrlEncoded
    @POST("/qaForHd/qa")
    void submitQa(@Field("spId") String spId, @Field("token") String token,
                  Callback<ErrorMessage> returnCallback);

    /**
     * Guess details reuse InteractionRadioData, the same payload type as quiz and vote details.
     */
    @GET("/getGuessDetail.action")
    void getGuessDetail(@Query("spId") String spId,
                        @Query("token") String token,
                        Callback<Interaction<InteractionRadioData>> returnCallback);

    @FormUrlEncoded
    @POST("/guessForHd/guess")
    void submitGuess(@Field("spId") String spId, @Field("token") String token,
                     Callback<ErrorMessage> returnCallback);
    /* 竞猜 end */

    /* 投票 start */
    @GET("/getVoteDetail.action")
    void getVoteDetail(@Query("spId") String spId,
                       @Query("token") String token,
                       Callback<Interaction<InteractionRadioData>> returnCallback);

    /**
     * The two vote submissions share one set of fields and differ only in path: voteForCommonV2
     * here and voteForHd below.
     */
    @FormUrlEncoded
    @POST("/voteForCommonV2/vote")
    void submitCommonVote(@Field("spId") String spId, @Field("token") String token,
                          Callback<ErrorMessage> returnCallback);

    @FormUrlEncoded
    @POST("/voteForHd/vote")
    void submitVote(@Field("spId") String spId, @Field("token") String token,
                    Callback<ErrorMessage> returnCallback);


    /* 投票 end */
    /* 奖励 start */
    @GET("/getRewardDetail.action")
    void getRewardDetail(@Query("spId") String spId,
                         @Query("token") String token,
                         Callback<Interaction<InteractionCheckData>> returnCallback);

    /**
     * Reward and bet details both come as InteractionCheckData, unlike the InteractionRadioData
     * payload of quizzes, guesses and votes.
     */
    @FormUrlEncoded
    @POST("/awardForHd/award")
    void awardReward(@Field("spId") String spId, @Field("token") String token,
                     Callback<ErrorMessage> returnCallback);
    /* 奖励 end */

    /* 下注 start */
    @GET("/getBetDetail.action")
    void getBetDetail(@Query("spId") String spId, @Query("token") String token,
                      Callback<Interaction<InteractionCheckData>> returnCallback);

    /**
     * Same shape as every other submit: form fields spId and token, with the answer in
     * ErrorMessage.
     */
    @FormUrlEncoded
    @POST("/betForHd/bet")
    void placeBet(@Field("spId") String spId, @Field("token") String token,
                  Callback<ErrorMessage> returnCallback);
    /* 下注 end */

}
