package com.vallarel.sirklet.core.connection;

import android.content.Context;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.core.serialization.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Sends each SendData to the server's service link and hands the reply to its listener. Requests
 * wait in a queue on a worker thread and go out one at a time, so the listener is called on that
 * thread, not on the caller's. Keeping and re-sending unsent requests is left to the outbox of the
 * callers (Ctrl_Svc_Outbox, Ctrl_Svc_OutboxTemp).
 */
public class Connector {
	private static Connector _instance;
	private static Sirklet_Thread threadData = null;
	private static Sirklet_Thread threadFile = null;
	private Context context;
	
	/**
	 * Double-checked creation; the context passed after the first call is ignored.
	 */
	public static Connector getInstance(Context context) {
		if (_instance == null) {
			synchronized (Connector.class) {
				if (_instance == null) {
					_instance = new Connector(context);
				}
			}
		}
		
		return _instance;
	}
	
	private Connector(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}
	
	public void sendData(SendData sendData) {
		sendData(sendData, false);
	}
	
	/**
	 * isSendingFile is true for a block of an uploaded file: it goes to a queue of its own, so a
	 * long upload does not hold up the other requests.
	 */
	public void sendData(final SendData sendData, boolean isSendingFile) {
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				post(sendData);
			}
		};
		
		synchronized (Connector.class) {
			if (isSendingFile) {
				if (threadFile == null) {
					threadFile = new Sirklet_Thread();
					threadFile.start();
				}
				threadFile.post(run);
			} else {
				if (threadData == null) {
					threadData = new Sirklet_Thread();
					threadData.start();
				}
				threadData.post(run);
			}
		}
	}
	
	/**
	 * Sends on the calling thread and blocks until the reply is handled. The listener, if any,
	 * is still called. Returns null when no reply could be read.
	 */
	public ResponseData waitingSendData(SendData sendData) {
		return post(sendData);
	}
	
	/**
	 * HTTP 200 goes to the receive callback, 403 to forbidden, 404 to not found and 5xx to server
	 * error; any other status or a connection failure goes to the failure callback.
	 */
	private ResponseData post(SendData sendData) {
		Serializer serializer = new Serializer(context);
		String data = serializer.sendData(sendData.Object, sendData.ServerFunction, sendData.TransactionCode);
		
		int statusCode = 0;
		ResponseData responseData = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ConnectionConstraint.getServiceLink()).openConnection();
			connection.setConnectTimeout(SirkletApplication.CONNECT_TIMEOUT);
			connection.setReadTimeout(SirkletApplication.CONNECT_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			
			OutputStream os = connection.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
			
			statusCode = connection.getResponseCode();
			InputStream is = (statusCode < 400) ? connection.getInputStream() : connection.getErrorStream();
			String reply = "";
			if (is != null) {
				reply = IOUtils.toString(is, "UTF-8");
				is.close();
			}
			connection.disconnect();
			
			if (!reply.equalsIgnoreCase("")) {
				responseData = serializer.deserializedToResponseData(reply);
			}
		} catch (IOException e) {
			e.printStackTrace();
			statusCode = 0;
		}
		
		if (sendData.listener != null) {
			if (statusCode == 200) {
				sendData.listener.onConnectorRcvListener(context, responseData);
			} else if (statusCode == 403) {
				sendData.listener.onConnectorForbiddenListener(context, responseData);
			} else if (statusCode == 404) {
				sendData.listener.onConnectorNotFoundListener(context, responseData);
			} else if (statusCode >= 500) {
				sendData.listener.onConnectorServerErrorListener(context);
			} else {
				sendData.listener.onConnectorFailedListener(context);
			}
		}
		
		return responseData;
	}
}
