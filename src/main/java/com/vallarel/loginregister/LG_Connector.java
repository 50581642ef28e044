package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.sirklet.core.connection.Sirklet_Thread;
import com.vallarel.sirklet.itf.IConnectorRcvListener;

/**
 * Sends login/register requests to the member web service. Listener callbacks run on the shared
 * worker thread, not on the caller's thread.
 */
public class LG_Connector {

	private static LG_Connector _instance = null;
	private static Sirklet_Thread threadData = null;
	private Context context;

	/**
	 * Lazy singleton with a double check. The first caller's context is kept, and later contexts
	 * are ignored.
	 */
	public static LG_Connector getInstance(Context context) {
		if (_instance == null) {
			synchronized (LG_Connector.class) {
				if (_instance == null) {
					_instance = new LG_Connector(context);
				}
			}
		}
		return _instance;
	}

	public LG_Connector(Context context) {
		// Holds the application context so the singleton does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	public void sendData(final String lastURLPath, final String jsonString,
			final IConnectorRcvListener listener) {
		Runnable run = new Runnable() {

			@Override
			public void run() {

				LG_WebService ws = new LG_WebService(context,
						LG_Constraint.getWEBSERVICE_URL() + lastURLPath);
				ReceiveData data = ws.sendData(jsonString);

				// Only a non-null reply with HTTP 200 counts as success. Anything else goes to the
				// failure callback.
				if (data != null && data.StatusCode == 200) {
					if (listener != null) {
						listener.onConnectorRcvListener(context,
								data.JsonString);
					}
				} else {
					if (listener != null) {
						listener.onConnectorFailedListener(context);
					}
				}

			}
		};

		// Requests are queued on a single shared worker thread
		if (threadData == null) {
			threadData = new Sirklet_Thread();
			threadData.start();
		}

		threadData.post(run);
	}

}
