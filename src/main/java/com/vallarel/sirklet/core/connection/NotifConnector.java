/*
 * Keeps one WebSocket link to the notification endpoint and drives its handshake, liveness check
 * and teardown. checkConnection is the entry point: depending on the global
 * SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE flag, the stored token and the configured URL, it
 * verifies the device, fetches the notification URI, opens a connection or sends a ping. The
 * listener reacts to server replies: a connect reply triggers afterConnect, which sends the token
 * and encrypted device info, and a token-valid reply marks the link connected and tells the UI.
 * isConnected, isStillConnect and the global flag are shared by the calling thread, the socket
 * callbacks and the ping timeout thread.
 */
package com.vallarel.sirklet.core.connection;

import android.content.Context;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.Act_Sirklet;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Connector;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.encryption.AesEncryption;
import com.vallarel.sirklet.core.serialization.Base64Encoder;
import com.vallarel.sirklet.core.websocket.WebSocketClient;
import com.vallarel.sirklet.services.CommonFunction;
import com.vallarel.sirklet.support.DateTime;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;

public class NotifConnector {
	private static NotifConnector _instance;
	private Context context;
	private WebSocketClient _connection;
	private WebSocketClient.Listener listener;
	private static String CONNECTION_DOWN = "CONNECTION_DOWN";
	private static String CONNECT = "RGD";
	private static String INVALID_TOKEN = "INVALID_TOKEN";
	private static String TOKEN_VALID = "RGDOK";
	private static String PING = "1111111111";
	
	/**
	 * Time of the last received message other than a disconnect reply.
	 */
	public static String lastSentTime;
	/**
	 * Time the online status of the logged-on profiles was last requested; null or empty forces a
	 * new request.
	 */
	public static String lastCheckUserOlStat;

	public boolean isConnected;
	/**
	 * Cleared before each ping and set when the ping reply arrives; the timeout thread reads it
	 * ten seconds later.
	 */
	private boolean isStillConnect;
	
	/**
	 * The first caller's context decides which application context is kept; contexts passed later
	 * are ignored.
	 */
	public static NotifConnector getInstance(Context context) {
		 if (_instance == null) {
			 synchronized(Connector.class) {
				 if (_instance == null) {
					 _instance = new NotifConnector(context);
			     }
			 }
		 }
		 
		 return _instance;
	}
	
    private NotifConnector(Context context) {
		// Keeps the application context so the long-lived singleton holds no activity.
		this.context = context.getApplicationContext();
	}
    
    private void connect() {
    	// Lowering the flag stops checkConnection from opening a second socket while this one is
    	// pending; replies, errors and disconnects raise it again.
    	SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
    	setListener();
    	
    	List<BasicNameValuePair> extraHeaders = Arrays.asList(
                new BasicNameValuePair("Cookie", "session=abcd")
        );
    	
    	// The listener is handed over at construction, so setListener must run before this line.
    	_connection = new WebSocketClient(URI.create(SirkletApplication.WEBSOCKET_URL + "/Notif"), listener, extraHeaders);
    	_connection.connect();
	}
    
    /**
     * Runs on the server's connect reply: sends the stored token followed directly by Base64 of
     * the AES-encrypted device number and SIM number, joined by a space, with no separator after
     * the token.
     */
    private void afterConnect() {
    	SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
    	
		String token = Ctrl_General.getFromXML(context, "Connection", "Token");
		CommonFunction cf = new CommonFunction(context);
		String phoneInfo = cf.getDeviceNumber() + " " + cf.getSimNumber();
		
		AesEncryption encryption = new AesEncryption();
		byte[] encryption_res = encryption.encrypt(context, phoneInfo.getBytes());
		String base64_ps = new String(Base64Encoder.encode(encryption_res));
		
		String sendData = token + base64_ps;
		_connection.send(sendData);
	}
    
    /**
     * Does nothing while the flag is false. When not connected, an empty token leads to device
     * verification, an empty URL to fetching the notification URI, and otherwise to connect; when
     * connected, it sends a ping.
     */
    public void checkConnection() {
    	String token = Ctrl_General.getFromXML(context, "Connection", "Token");
    	if (SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE) {
    		if (!isConnected) {
    			if (token.equalsIgnoreCase("")) {
    				LG_CtrlSend.verifyDevice(context);
    			} else {
    				if (SirkletApplication.WEBSOCKET_URL.equalsIgnoreCase("")) {
    					SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
    					CtrlView_Security.getNotifUri(context);
    				} else {
    					connect();
    				}
    			}
    		} else {
    			if (_connection == null) {
    				connect();
    			} else {
    				// Reset before sending, so only a reply to this ping can set it again.
    				isStillConnect = false;
    				// The ping is the token plus ten random characters.
    				String ping = token + ActionController.randomChar(10, "");
    				_connection.send(ping);
    				
    				// Treat the connection as lost if no ping reply arrives in time
    				Thread readTimeout = new Thread() {
    					@Override
    					public void run() {
    						try {
    							// If no ping reply has set isStillConnect after 10 s,
    							// onDisconnect(false) closes the socket but keeps the token.
    							sleep(10000L);
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
    						
    						if (!isStillConnect) {
    							onDisconnect(false);
    						}
    					}
    				};
    				
    				readTimeout.start();
    			}
    		}
    	}
	}
    
    /**
     * Builds a new listener each time, replacing any earlier one; connect calls it before creating
     * the client.
     */
    public void setListener() {
    	listener = new WebSocketClient.Listener() {
			
			@Override
			public void onMessage(byte[] data) {
			}

			@Override
			public void onMessage(String message) {
				boolean updateLastSentTime = true;
				// A message containing "~" splits into several parts and skips every handler
				// below, yet still updates lastSentTime.
				String[] data = message.split("~");
				
				if (data.length == 1) {
					// The server sends this once the socket is open; the device info is sent in
					// reply.
					if (message.equalsIgnoreCase(CONNECT)) {
						SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
						afterConnect();
					} else if (message.equalsIgnoreCase(TOKEN_VALID)) {
						SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
						isConnected = true;
						
						if (Act_Sirklet.appIsRunning()) {
							Act_Sirklet.getFragmentActivity().runOnUiThread(new Runnable() {
				                @Override
				                public void run() {
				                	((Act_Sirklet)Act_Sirklet.getFragmentActivity()).onConnectivityChange(isConnected);
				                }
				            });
						}
						
						CtrlView_Security.doAfterGetToken(context);
					} else if (message.equalsIgnoreCase(PING)) {
						isStillConnect = true;
					} else if (message.equalsIgnoreCase("Logout")) {
						ClientRcv_Security.logout(context);
					} else if (message.equalsIgnoreCase(CONNECTION_DOWN) || message.equalsIgnoreCase(INVALID_TOKEN)) {
						// Disconnect replies are not counted as activity, and the stored token is
						// cleared.
						updateLastSentTime = false;
						NotifConnector.this.onDisconnect(true);
					} else {
						// Any other single-part message is handed on as a notification.
						ClientRcv_Connector.getNotif(context, message);
					}
				}
				
				if (updateLastSentTime) {
					lastSentTime = DateTime.getCurrentDateandTime();
					
					if (Act_LoggedOn.appIsRunning()) {
						// Online status is requested only when none was recorded yet or
						// DateTime.isInRange reports the last request outside a range of 60.
						if (lastCheckUserOlStat == null || lastCheckUserOlStat.equalsIgnoreCase("") || !DateTime.isInRange(lastCheckUserOlStat, 60)) {
							lastCheckUserOlStat = DateTime.getCurrentDateandTime();
							
							final ArrayList<Integer> arr = Act_LoggedOn.getProfileIdList();
			    			
			    			if (arr.size() > 0) {
			    				CtrlView_Security.verifyUserOnlineList(context, arr);
			    			}
						}
					}
				}
			}

			@Override
			public void onError(Exception error) {
				// Reset or refused connections and HTTP 503, 301 or 404 empty the URL, so the next
				// checkConnection fetches a new notification URI instead of reconnecting to the
				// same address.
				if (error != null && error.getMessage() != null) {
					if (error.getMessage().contains("ECONNRESET") || error.getMessage().contains("ECONNREFUSED") ||
						error instanceof HttpResponseException && (((HttpResponseException) error).getStatusCode() == 503 ||
																   ((HttpResponseException) error).getStatusCode() == 301 ||
																   ((HttpResponseException) error).getStatusCode() == 404)) {
						SirkletApplication.WEBSOCKET_URL = "";
					}
				}
				
				isConnected = false;
				_connection.disconnect();
				
				if (Act_Sirklet.getFragmentActivity() != null) {
					Act_Sirklet.getFragmentActivity().runOnUiThread(new Runnable() {
		                @Override
		                public void run() {
		                	((Act_Sirklet)Act_Sirklet.getFragmentActivity()).onConnectivityChange(isConnected);
		                }
		            });
				}
				
				// Raising the flag lets the next checkConnection retry.
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
			}

			@Override
			public void onDisconnect(int code, String reason) {
				// Unlike onError, this leaves the global flag as it is.
				isConnected = false;
				_connection.disconnect();
				
				if (Act_Sirklet.getFragmentActivity() != null) {
					Act_Sirklet.getFragmentActivity().runOnUiThread(new Runnable() {
		                @Override
		                public void run() {
		                	((Act_Sirklet)Act_Sirklet.getFragmentActivity()).onConnectivityChange(isConnected);
		                }
		            });
				}
			}

			@Override
			public void onConnect() {
				isConnected = true;
				
				if (Act_Sirklet.getFragmentActivity() != null) {
					Act_Sirklet.getFragmentActivity().runOnUiThread(new Runnable() {
		                @Override
		                public void run() {
		                	((Act_Sirklet)Act_Sirklet.getFragmentActivity()).onConnectivityChange(isConnected);
		                }
		            });
				}
			}
		};
    }
    
    /**
     * Called with false by the ping timeout and with true on a server disconnect reply.
     * isConnected is not changed here; the UI receives its current value.
     */
    public void onDisconnect(boolean clearToken) {
    	if (clearToken) {
			Ctrl_General.clearToken(context);
		}
		
		if (_connection != null) {
			_connection.disconnect();
		}
		
		if (Act_Sirklet.appIsRunning()) {
			Act_Sirklet.getFragmentActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   ((Act_Sirklet)Act_Sirklet.getFragmentActivity()).onConnectivityChange(isConnected);
               }
           });
		}
		
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
    }
}
