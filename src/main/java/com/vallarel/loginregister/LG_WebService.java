package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.core.connection.JSONString;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Posts JSON text to one address of the member web service and reads the JSON reply.
 */
public class LG_WebService {
	private String url;
	
	public LG_WebService(Context context, String url) {
		this.url = url;
	}
	
	/**
	 * Blocks until the reply arrives. StatusCode is the HTTP status, and JsonString is read only
	 * from a 200 reply. When the server cannot be reached or a 200 reply cannot be read,
	 * StatusCode stays 0.
	 */
	public ReceiveData sendData(String json) {
		ReceiveData receiveData = new ReceiveData();
		
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(SirkletApplication.CONNECT_TIMEOUT);
			connection.setReadTimeout(SirkletApplication.CONNECT_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			
			OutputStream os = connection.getOutputStream();
			os.write(json.getBytes("UTF-8"));
			os.close();
			
			int statusCode = connection.getResponseCode();
			if (statusCode == 200) {
				InputStream is = connection.getInputStream();
				String reply = IOUtils.toString(is, "UTF-8");
				is.close();
				receiveData.JsonString = new JSONSerializer().deserialize(JSONString.class, reply);
			}
			connection.disconnect();
			
			receiveData.StatusCode = statusCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return receiveData;
	}
}
