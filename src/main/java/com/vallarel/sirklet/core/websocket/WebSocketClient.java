package com.vallarel.sirklet.core.websocket;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Websocket client that reports to a Listener. The work is handed on to Java-WebSocket's client,
 * so the listener is called on that library's threads. One object serves one connection.
 */
public class WebSocketClient {
	
	public interface Listener {
		public void onConnect();
		public void onMessage(String message);
		public void onMessage(byte[] data);
		public void onDisconnect(int code, String reason);
		public void onError(Exception error);
	}
	
	private Listener mListener;
	private org.java_websocket.client.WebSocketClient mClient;
	
	/**
	 * extraHeaders are sent with the opening handshake.
	 */
	public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
		mListener = listener;
		
		Map<String, String> headers = new HashMap<String, String>();
		if (extraHeaders != null) {
			for (BasicNameValuePair header : extraHeaders) {
				headers.put(header.getName(), header.getValue());
			}
		}
		
		mClient = new org.java_websocket.client.WebSocketClient(uri, headers) {
			
			@Override
			public void onOpen(ServerHandshake handshakedata) {
				mListener.onConnect();
			}
			
			@Override
			public void onMessage(String message) {
				mListener.onMessage(message);
			}
			
			@Override
			public void onMessage(ByteBuffer bytes) {
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				mListener.onMessage(data);
			}
			
			@Override
			public void onClose(int code, String reason, boolean remote) {
				mListener.onDisconnect(code, reason);
			}
			
			@Override
			public void onError(Exception ex) {
				mListener.onError(ex);
			}
		};
	}
	
	/**
	 * Returns at once; onConnect or onError follows.
	 */
	public void connect() {
		mClient.connect();
	}
	
	/**
	 * Sending on a socket that is not open is reported to onError.
	 */
	public void send(String data) {
		try {
			mClient.send(data);
		} catch (WebsocketNotConnectedException e) {
			mListener.onError(e);
		}
	}
	
	public void disconnect() {
		mClient.close();
	}
}
