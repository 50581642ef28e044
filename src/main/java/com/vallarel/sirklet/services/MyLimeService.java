package com.vallarel.sirklet.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sirklet_Main;
import com.vallarel.sirklet.controller.clientsend.ClientSend_File;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.http.HttpDownload_Service;
import com.vallarel.sirklet.core.connection.http.HttpUpload_Service;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.HttpDownload;
import com.vallarel.sirklet.db.model.HttpUpload;
import com.vallarel.sirklet.db.model.Svc_FileTransferIn;
import com.vallarel.sirklet.db.model.Svc_FileTransferOut;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_HttpDownload;
import com.vallarel.sirklet.db.tables.Tbl_HttpUpload;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.support.DateTime;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service started by Sirklet_Main, Act_Sirklet and AutoStart. A timer keeps the
 * notification connection checked; while connected, the queued outbox rows, file transfers and
 * http transfers are sent whenever their tables change; and the last known location is kept for
 * the screens that need it.
 * Outbox and outbox temp rows: SendingStatus 1 waits, 2 is sent and waits for its reply (3 waits
 * for its file and is left alone). Rows still at 2 when the connection is lost go again once it
 * is back.
 */
public class MyLimeService extends Service {
	private static final long CHECK_CONNECTION_PERIOD = 30000;
	private static final long LOCATION_MIN_TIME = 60000;
	private static final float LOCATION_MIN_DISTANCE = 100;
	private static final int GPS_TRACKING_HOURS = 1;
	
	private static Context mContext;
	private static Location lastLocation;
	private static LocationListener locationListener;
	
	private Timer timer;
	private HandlerThread handlerThread;
	private Handler handler;
	private ContentObserver obs;
	private boolean isResetPending = true;
	
	private final Runnable sendPending = new Runnable() {
		@Override
		public void run() {
			sendPending();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// Started at boot, nothing else allows the connection: as after Sirklet_Main's check, it
		// is allowed when the app's database is there.
		if (Sirklet_Main.checkDataBase()) {
			SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
		}
		
		handlerThread = new HandlerThread("MyLimeService");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		
		obs = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				sendPending();
			}
		};
		getContentResolver().registerContentObserver(new Tbl_Svc_Outbox().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_Svc_OutboxTemp().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_Svc_FileTransferOut().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_Svc_FileTransferIn().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_HttpUpload().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_HttpDownload().getUri(), false, obs);
		
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				lastLocation = location;
				trackLocation();
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				NotifConnector.getInstance(mContext).checkConnection();
				handler.post(sendPending);
			}
		}, 0, CHECK_CONNECTION_PERIOD);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		timer.cancel();
		getContentResolver().unregisterContentObserver(obs);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		handlerThread.quit();
		super.onDestroy();
	}
	
	/**
	 * The service's own context; null until the service has been created.
	 */
	public static Context getContext() {
		return mContext;
	}
	
	/**
	 * The last location reported to the service, or else the providers' last known one; null
	 * when there is none.
	 */
	public static Location getLocation(Context context) {
		if (lastLocation == null) {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			lastLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastLocation == null) {
				lastLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		return lastLocation;
	}
	
	/**
	 * Asks the enabled providers for location updates and queues the current location for the
	 * server when the last one sent is older than GPS_TRACKING_HOURS. Does nothing before the
	 * service is created.
	 */
	public static void checkLocation() {
		if (mContext == null) {
			return;
		}
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, locationListener, Looper.getMainLooper());
		}
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, locationListener, Looper.getMainLooper());
		}
		trackLocation();
	}
	
	private static void trackLocation() {
		Location loc = getLocation(mContext);
		if (loc != null) {
			DBAccess dba = new DBAccess(mContext);
			UserDataModel udm = dba.query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
			// isUpdateGPS is also true for an empty or unparseable date.
			if (udm != null && (udm.LAST_GPS_UPDATE_DATE == null || DateTime.isUpdateGPS(udm.LAST_GPS_UPDATE_DATE, GPS_TRACKING_HOURS))) {
				CtrlView_General.gpsTracking(mContext, loc.getLatitude(), loc.getLongitude(), loc.getAltitude());
				
				UserDataModel userData = new UserDataModel();
				userData.LAST_GPS_UPDATE_DATE = DateTime.getCurrentDateandTime();
				dba.update(new Tbl_UserData().getUri(), userData, new String[]{"LastGPSUpdateDate"}, null, null);
			}
		}
	}
	
	/**
	 * Daily work kept in the Config row: the device info is queued and today's birthdays are
	 * notified once per calendar day.
	 */
	public static void manageConfig(Context context) {
		DBAccess dba = new DBAccess(context);
		Config config = dba.query_first(Config.class, new Tbl_Config().getUri(), null, null, null);
		if (config != null) {
			String today = DateTime.getDateNow("yyyy-MM-dd");
			
			if (config.LAST_DEVICEINFO_SENDDATE == null || !config.LAST_DEVICEINFO_SENDDATE.startsWith(today)) {
				CtrlView_Security.updateDeviceInfo(context);
				
				Config conf = new Config();
				conf.LAST_DEVICEINFO_SENDDATE = DateTime.getCurrentDateandTime();
				dba.update(new Tbl_Config().getUri(), conf, new String[]{"lastDeviceInfoSendDate"}, null, null);
			}
			
			if (config.LAST_BIRTHDATE_CHECK == null || !config.LAST_BIRTHDATE_CHECK.startsWith(today)) {
				ActionController.insertBirthdayToNotif(context);
				
				Config conf = new Config();
				conf.LAST_BIRTHDATE_CHECK = DateTime.getCurrentDateandTime();
				dba.update(new Tbl_Config().getUri(), conf, new String[]{"lastBirthdateCheck"}, null, null);
			}
		}
	}
	
	/**
	 * Runs on the service's own thread. Nothing goes out while the connection is down, while the
	 * outbox round of ClientRcv_Connector is still running or while the database is being reset.
	 */
	private void sendPending() {
		if (!NotifConnector.getInstance(this).isConnected) {
			isResetPending = true;
			return;
		}
		if (SirkletApplication.IS_GETTING_OUTBOX || SirkletApplication.IS_DELETING_DB) {
			return;
		}
		
		DBAccess dba = new DBAccess(this);
		if (isResetPending) {
			isResetPending = false;
			resetSending(dba);
		}
		
		ArrayList<Svc_Outbox> outboxs = dba.query(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), null, 
				"SendingStatus = ? ", new String[]{"1"}, "_id ASC");
		for (int i = 0; i < outboxs.size(); i++) {
			Svc_Outbox out = outboxs.get(i);
			Ctrl_Svc_Outbox.updateOutboxSendingStatus(this, out.ID, 2, false);
			Ctrl_Svc_Outbox.outboxManager(this, out);
		}
		
		ArrayList<Svc_OutboxTemp> outboxTemps = dba.query(Svc_OutboxTemp.class, new Tbl_Svc_OutboxTemp().getUri(), null, 
				"SendingStatus = ? ", new String[]{"1"}, "_id ASC");
		for (int i = 0; i < outboxTemps.size(); i++) {
			Svc_OutboxTemp out = outboxTemps.get(i);
			Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(this, out.ID, 2, false);
			// Data is "outboxRefId;serverFunction" and ReferenceId the server transfer id (see
			// CtrlView_Security.changeTableSendingFileState); outboxManager then drops the row.
			if (out.SERVER_FUNCTION.equalsIgnoreCase("ChangeFileTransferState")) {
				String[] data = out.DATA.split(";");
				ClientSend_File.changeFileTransferState(this, out.REFERENCE_ID, data[1], Integer.parseInt(data[0]));
			}
			Ctrl_Svc_OutboxTemp.outboxManager(this, out);
		}
		
		ArrayList<Svc_FileTransferOut> ftos = dba.query(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(), null, 
				"Status = ? ", new String[]{"START"}, "_id ASC");
		for (int i = 0; i < ftos.size(); i++) {
			Svc_FileTransferOut fto = ftos.get(i);
			Svc_FileTransferOut svc = new Svc_FileTransferOut();
			svc.STATUS = "SENDING";
			dba.update_byID(new Tbl_Svc_FileTransferOut().getUri(), svc, new String[]{"Status"}, fto.ID, false);
			ClientSend_File.sendFile(this, fto);
		}
		
		ArrayList<Svc_FileTransferIn> ftis = dba.query(Svc_FileTransferIn.class, new Tbl_Svc_FileTransferIn().getUri(), null, 
				"Status = ? OR Status = ? ", new String[]{"START", "CONTINUE"}, "_id ASC");
		for (int i = 0; i < ftis.size(); i++) {
			Svc_FileTransferIn fti = ftis.get(i);
			Svc_FileTransferIn svc = new Svc_FileTransferIn();
			svc.STATUS = "SENDING";
			dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc, new String[]{"Status"}, fti.ID, false);
			ClientSend_File.downloadingFile(this, fti);
		}
		
		// One http upload and one http download at a time, each on a thread of its own; the
		// transfer services put OutboxStatus back to 0 or delete the row when they are done.
		if (dba.query_isEmpty(new Tbl_HttpUpload().getUri(), "OutboxStatus = ? ", new String[]{"1"})) {
			final HttpUpload httpUpload = dba.query_first(HttpUpload.class, new Tbl_HttpUpload().getUri(), 
					"OutboxStatus = ? ", new String[]{"0"}, "_id ASC");
			if (httpUpload != null) {
				httpUpload.OUTBOX_STATUS = 1;
				dba.update_byID(new Tbl_HttpUpload().getUri(), httpUpload, new String[]{"OutboxStatus"}, httpUpload.ID, false);
				new Thread() {
					@Override
					public void run() {
						new HttpUpload_Service(mContext, httpUpload.ID).startUpload();
					}
				}.start();
			}
		}
		
		if (dba.query_isEmpty(new Tbl_HttpDownload().getUri(), "OutboxStatus = ? ", new String[]{"1"})) {
			final HttpDownload httpDownload = dba.query_first(HttpDownload.class, new Tbl_HttpDownload().getUri(), 
					"OutboxStatus = ? ", new String[]{"0"}, "_id ASC");
			if (httpDownload != null) {
				httpDownload.OUTBOX_STATUS = 1;
				dba.update_byID(new Tbl_HttpDownload().getUri(), httpDownload, new String[]{"OutboxStatus"}, httpDownload.ID, false);
				new Thread() {
					@Override
					public void run() {
						new HttpDownload_Service(mContext, httpDownload.ID).startDownload();
					}
				}.start();
			}
		}
	}
	
	/**
	 * Puts back to waiting what was in flight when the connection went down: outbox rows at 2,
	 * uploads that were sending or paused, downloads that were sending and http transfers at 1.
	 */
	private void resetSending(DBAccess dba) {
		Svc_Outbox out = new Svc_Outbox();
		out.SENDING_STATUS = 1;
		dba.update(new Tbl_Svc_Outbox().getUri(), out, new String[]{"SendingStatus"}, "SendingStatus = ? ", new String[]{"2"}, false);
		
		Svc_OutboxTemp outTemp = new Svc_OutboxTemp();
		outTemp.SENDING_STATUS = 1;
		dba.update(new Tbl_Svc_OutboxTemp().getUri(), outTemp, new String[]{"SendingStatus"}, "SendingStatus = ? ", new String[]{"2"}, false);
		
		Svc_FileTransferOut fto = new Svc_FileTransferOut();
		fto.STATUS = "START";
		dba.update(new Tbl_Svc_FileTransferOut().getUri(), fto, new String[]{"Status"}, "Status = ? OR Status = ? ", new String[]{"SENDING", "PAUSE"}, false);
		
		Svc_FileTransferIn fti = new Svc_FileTransferIn();
		fti.STATUS = "CONTINUE";
		dba.update(new Tbl_Svc_FileTransferIn().getUri(), fti, new String[]{"Status"}, "Status = ? ", new String[]{"SENDING"}, false);
		
		HttpUpload httpUpload = new HttpUpload();
		httpUpload.OUTBOX_STATUS = 0;
		dba.update(new Tbl_HttpUpload().getUri(), httpUpload, new String[]{"OutboxStatus"}, "OutboxStatus = ? ", new String[]{"1"}, false);
		
		HttpDownload httpDownload = new HttpDownload();
		httpDownload.OUTBOX_STATUS = 0;
		dba.update(new Tbl_HttpDownload().getUri(), httpDownload, new String[]{"OutboxStatus"}, "OutboxStatus = ? ", new String[]{"1"}, false);
	}
}
