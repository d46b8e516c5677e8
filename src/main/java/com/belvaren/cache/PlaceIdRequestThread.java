/*
 * Runs on a background thread and POSTs the form body appid=<appId> to the place-id endpoint. It
 * reads the whole response as one string. In finally, it always sends a what == 1 message carrying
 * that string to the AdController, which does the parsing on its own thread. A failed request
 * sends an empty string, which the controller treats as failure.
 */
package com.belvaren.cache;

import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求广告位ID线程
 */
public class PlaceIdRequestThread extends Thread {
    private AdController handler;
    private String appId;

    /**
     * 广告请求构造函数
     * @param handler   广告控制对象
     */
    public PlaceIdRequestThread(AdController handler, String appId) {
        this.handler = handler;
        this.appId = appId;
    }

    @Override
    public void run() {
        super.run();
        StringBuilder sb = new StringBuilder();
        // The body is a single form field, encoded as UTF-8 by the writer below.
        sb.append("appid" + "=" + appId);
        String line = "";
        StringBuilder data = new StringBuilder();
        //请求接口地址
        HttpURLConnection conn = null;
        try {
            URL url = new URL(com.galdeza.libs.util.ServerSetting.map("http://delivery.placeids.example/pull/PlaceIds"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The connect timeout is 3 seconds.
            conn.setConnectTimeout(3000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            writer.write(sb.toString());
            writer.flush();
            writer.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // readLine drops line breaks, so multi-line responses are joined into one string.
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Sent from finally, so the controller always gets a reply, which is an empty or
            // partial string after an error.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = data.toString();
            handler.sendMessage(msg);
        }

    }
}
