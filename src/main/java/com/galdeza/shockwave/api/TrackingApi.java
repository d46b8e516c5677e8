/*
 * Declares four tracking beacons: play, app, step and exception events. Each is a GET whose only
 * payload is its query parameters, and each callback receives the raw Response because no body
 * model is parsed. Several Java parameter names do not match the names they are sent under, so
 * callers must go by position and annotation, not by Java name.
 */
package com.galdeza.shockwave.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * trackPlay sends tm as a boxed Long, while sid and ptype are primitive ints that always appear.
 * Its producerid and veditorid values come from the parameters named produced and veditor. In
 * trackApp, sver is filled from the parameter called version and version from apptn, and
 * trackException sends its version1 argument as version. All of these are Strings, so the compiler
 * cannot catch two of them being swapped.
 */
public interface TrackingApi {
    //播放打点
    @GET("/play.js")
    void trackPlay(@Query("sver") String sver,
                   @Query("uid") String uid,
                   @Query("tm") Long tm,
                   @Query("from") String from,
                   @Query("spid") String spid,
                   @Query("appid") String appid,
                   @Query("version") String version,
                   @Query("ref") String ref,
                   @Query("playerid") String playerid,
                   @Query("status") String status,
                   @Query("vid") String vid,
                   @Query("vname") String vname,
                   @Query("sid") int sid,
                   @Query("catid") String catid,
                   @Query("catname") String catname,
                   @Query("ptype") int ptype,
                   @Query("cpid") String cpid,
                   @Query("colid") String colid,
                   @Query("colname") String colname,
                   @Query("producerid") String produced,
                   @Query("veditorid") String veditor,
                   @Query("plat") String plat,
                   @Query("cmschannel") String cmschannel,
                   Callback<Response> callback);

    //应用打点
    @GET("/app.js")
    void trackApp(@Query("sver") String version,
                  @Query("uid") String uid,
                  @Query("tm") Long tm,
                  @Query("from") String from,
                  @Query("spid") String spid,
                  @Query("appid") String appid,
                  @Query("version") String apptn,
                  @Query("eventid") String eventid,
                  @Query("uri") String uri,
                  @Query("sid") int sid,
                  @Query("plat") String plat,
                  Callback<Response> callback);

    //步骤打点
    @GET("/step.js")
    void trackStep(@Query("sver") String version,
                   @Query("uid") String uid,
                   @Query("appid") String appid,
                   @Query("playerid") String playerid,
                   @Query("eventval") String eventval,
                   @Query("status") String status,
                   @Query("objid") String objid,
                   @Query("sid") int sid,
                   @Query("ptype") int ptype,
                   @Query("plat") String plat,
                   Callback<Response> callback);

    //异常打点
    @GET("/exception.js")
    void trackException(@Query("sver") String version,
                        @Query("uid") String uid,
                        @Query("appid") String appid,
                        @Query("playerid") String playerid,
                        @Query("eventval") String eventval,
                        @Query("msg") String msg,
                        @Query("objid") String objid,
                        @Query("sid") int sid,
                        @Query("ptype") int ptype,
                        @Query("plat") String plat,
                        @Query("version") String version1,
                        Callback<Response> callback);
}
