/*
 * Background thread that POSTs a place id and network type as a form body to the ad pull endpoint
 * and collects the response text. It hands that text to an AdController handler as a message whose
 * what is set to 1. Because the message is sent from finally, the controller always gets one
 * reply, holding an empty or partial body when the request fails.
 */
package com.belvaren.galdeza.ads;

import android.os.Message;

import com.color.myxutils.util.LogUtil2;
import com.belvaren.cache.AdController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdPullThread extends Thread
{
	private String placeId;
	private String network;
	private AdController handler;

	public AdPullThread(AdController handler, String placeId, String network)
	{
		this.handler = handler;
		this.network = network;
		this.placeId = placeId;
	}

	public void run()
	{
		super.run();
		LogUtil2.log("place_id->" + placeId);
		// For placeId 12 and network wifi, the body is place_id=12&network=wifi.
		StringBuilder param = new StringBuilder();
		param.append("place_id=").append(placeId).append("&")
				.append("network=").append(network);
		HttpURLConnection connection = null;
		StringBuilder reader = new StringBuilder();
		try
		{
			URL myURL = new URL(com.galdeza.libs.util.ServerSetting.map("http://delivery.adserver.example/pull/ad"));
			connection = (HttpURLConnection) myURL.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(3000);
			// 设置content-Type
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			OutputStreamWriter outStream = new OutputStreamWriter(
					connection.getOutputStream(), "UTF-8");
			outStream.write(param.toString());
			outStream.flush();
			outStream.close();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line = null;
			// readLine drops line breaks, so a multi-line response arrives joined into one string.
			while ((line = br.readLine()) != null)
			{
				reader.append(line);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (connection != null)
				connection.disconnect();
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = reader.toString();
			handler.sendMessage(message);
		}
	}
}
