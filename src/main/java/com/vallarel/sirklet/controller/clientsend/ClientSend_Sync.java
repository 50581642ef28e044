/*
 * Builds server requests for profile, emoticon, conference, phone book, friend, group, topic,
 * forum location, help desk and subscription data, and hands each one to the shared Connector.
 * Each method fills a SendData with a payload, a server function name, a transaction code and a
 * listener. The listener passes the ResponseData on to the matching ClientRcv_Sync method, so all
 * reply handling lives on the receive side. The caller supplies the transaction code or the method
 * makes a random UUID. The two phone book methods read pending local rows first and, when none are
 * found, finish locally instead of sending.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Sync;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.chat.ConferenceData;
import com.vallarel.sirklet.data.forum.LocationData;
import com.vallarel.sirklet.data.group.GetTopicContentsData;
import com.vallarel.sirklet.data.group.GroupData;
import com.vallarel.sirklet.data.social.ProfileData;
import com.vallarel.sirklet.data.social.SyncPhonebook;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.itf.IConnectorRcvListener;

import java.util.ArrayList;
import java.util.UUID;

public class ClientSend_Sync {
	/**
	 * Sends the caller's transaction code with the stored profile id, and the reply goes to
	 * ClientRcv_Sync.getProfile.
	 */
	public static void getProfile(final Context context, final String txId) {
		ProfileData viewprofile = new ProfileData();
		// A stored id of -1 is sent as 0, and every other value is sent unchanged. The lookup runs
		// a second time in the else branch.
		if (ActionController.actionGetMyProfileID(context) == -1) {
			viewprofile.ProfileId = 0;
		} else {
			viewprofile.ProfileId = ActionController.actionGetMyProfileID(context);
		}

		SendData sendData = new SendData();
		sendData.Object = viewprofile;
		sendData.ServerFunction = "GetProfile";
		sendData.TransactionCode = txId;
		// The callback's own Context parameter shadows the outer one, so the handler gets the
		// Context the Connector passes in, not the one given to this method.
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getProfile(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);

	}

	public static void getBookmarkEmo(final Context context) {
		String txId = UUID.randomUUID().toString();
		// The theme status is set to 1 before the request is sent, so it has already changed
		// whether or not a reply ever arrives.
		Ctrl_General.setThemeStatus(context, 1);

		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getBookmarkEmoGroup(context, response);
			}
		};

		SendData sendData = new SendData();
		// This server function takes no arguments, so an empty string is sent as the payload.
		sendData.Object = "";
		sendData.ServerFunction = "GetBookmarkedEmo";
		sendData.TransactionCode = txId;
		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);

	}

	public static void getConferenceList(Context context, final String txId) {
		ConferenceData data = new ConferenceData();
		// Unlike getProfile, the id is sent as returned, with no mapping of -1 to 0.
		data.ProfileId = ActionController.actionGetMyProfileID(context);

		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetConferenceList";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getConferenceList(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);

	}

	/**
	 * Sends up to 20 phone numbers that have no server id yet. isDeleteAll becomes the request's
	 * IsDeleteFirst flag, and isSync is forwarded to the reply handler.
	 */
	public static void addPhoneBook(Context context, final String txId, final boolean isSync, final boolean isDeleteAll) {
		DBAccess dba = new DBAccess(context);
		// Only rows whose ServerID is still -1 are picked, and the LIMIT 20 string caps each call
		// at 20 rows. A book of 45 such rows therefore needs at least three calls.
		ArrayList<Phonebook> arr = dba.query(Phonebook.class, new Tbl_Phonebook().getUri(), null, "ServerID = ?",
				new String[] { "-1" }, " LIMIT 20");

		if (arr.size() > 0) {
			// The numbers keep the order of the query rows.
			String[] numbers = new String[arr.size()];
			for (int i = 0; i < arr.size(); i++) {
				numbers[i] = arr.get(i).PHONENUMBER;
			}

			SyncPhonebook syncPhonebook = new SyncPhonebook();
			syncPhonebook.IsDeleteFirst = isDeleteAll;
			syncPhonebook.Numbers = numbers;

			SendData sendData = new SendData();
			sendData.Object = syncPhonebook;
			sendData.ServerFunction = "AddPhoneBook";
			sendData.TransactionCode = txId;

			IConnectorRcvListener listener = new IConnectorRcvListener() {

				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					// isSync is captured here so the handler knows whether this request was part
					// of a sync run.
					ClientRcv_Sync.addPhoneBook(context, response, isSync);
				}
			};

			sendData.listener = listener;
			Connector.getInstance(context).sendData(sendData);

		} else {
			// With no unregistered rows there is nothing to send, and the method finishes locally
			// without a round trip.
			if (isSync) {
				// During a sync run the chain moves on at once through nextSync with 19, instead
				// of waiting for a server reply.
				ClientRcv_Sync.nextSync(context, 19);
			} else {
				// Outside a sync run, the queued outbox entry for AddPhoneBook is dropped because
				// nothing is left to send.
				Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "AddPhoneBook");
			}

			// This runs in both branches, once the add step has nothing left to send.
			CtrlView_Social.removePhoneBook(context);
		}
	}

	/**
	 * Sends the server ids of up to 20 phone book rows with STATUS 0. When there are none, it
	 * clears the RemovePhoneBook outbox entry and reloads the phone book chat view.
	 */
	public static void removePhoneBook(Context context, final String txId) {
		DBAccess dba = new DBAccess(context);
		ArrayList<Phonebook> arr = dba.query(Phonebook.class, new Tbl_Phonebook().getUri(), null, "STATUS = ?",
				new String[] { "0" }, " LIMIT 20");

		if (arr.size() > 0) {
			ArrayList<Integer> serverIds = new ArrayList<Integer>();

			for (int i = 0; i < arr.size(); i++) {
				serverIds.add(arr.get(i).SERVER_ID);
			}

			SendData sendData = new SendData();
			// The payload is the bare list of ids, not a wrapper object.
			sendData.Object = serverIds;
			sendData.ServerFunction = "RemovePhoneBook";
			sendData.TransactionCode = txId;

			IConnectorRcvListener listener = new IConnectorRcvListener() {

				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_Sync.removePhoneBook(context, response);
				}
			};

			sendData.listener = listener;
			Connector.getInstance(context).sendData(sendData);

		} else {
			// Only the empty case clears the outbox entry; after a send, the reply handler deals
			// with what follows.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "RemovePhoneBook");

			CtrlView_Social.getAllPhoneBookChat(context);
		}
	}

	public static void getFriendRequest(Context context, String txId) {
		ProfileData data = new ProfileData();
		// The user is named by PIN here, where the profile and conference requests use the profile
		// id.
		data.Pin = ActionController.actionGetMyPIN(context);

		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetFriendRequest";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getFriendRequest(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);
	}

	public static void getAllGroupContact(Context context, String txId) {
		SendData sendData = new SendData();
		sendData.Object = "";
		sendData.ServerFunction = "GetAllGroupContact";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getAllGroupContact(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);
	}

	public static void getForumLocation(Context context, final String txId) {
		// A fresh LocationData is sent with none of its fields set.
		LocationData data = new LocationData();

		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetForumLocation";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getForumLocation(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);
	}

	public static void getGroupList(Context context, String txId) {
		// An unset GroupData is sent; the server function is GetGroup and the reply goes to
		// ClientRcv_Sync.getGroup.
		GroupData data = new GroupData();

		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetGroup";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getGroup(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);

	}

	public static void syncGroupRequest(Context context, String txId) {

		SendData sendData = new SendData();
		sendData.Object = "";
		sendData.ServerFunction = "GetGroupRequest";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.syncGroupRequest(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);
	}

	/**
	 * Asks for one page of a topic's contents. LastId comes from the caller, so repeated calls can
	 * page forward from the last id received.
	 */
	public static void syncTopicGroupContent(Context context, boolean isGetLikeOnly, int serverLastId, int serverTopicId, String txId) {
		GetTopicContentsData data = new GetTopicContentsData();
		data.IsGetLikeOnly = isGetLikeOnly;
		data.LastId = serverLastId;
		// The page size is fixed at 20 no matter what the caller wants.
		data.PageSize = 20;
		data.TopicId = serverTopicId;
		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetTopicContents";
		sendData.TransactionCode = txId;
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.syncTopicGroupContent(context, response);
			}
		};
		sendData.listener = listener;

		Connector.getInstance(context).sendData(sendData);
	}

	/**
	 * Makes its own random transaction code and forwards isSync to the reply handler.
	 */
	public static void getHelpDesk(Context context, final boolean isSync) {
		SendData sendData = new SendData();
		sendData.Object = "";
		sendData.ServerFunction = "GetHelpDesk";
		sendData.TransactionCode = UUID.randomUUID().toString();
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getHelpDesk(context, response, isSync);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);
	}

	/**
	 * Takes no transaction code from the caller and always sends a new random UUID.
	 */
	public static void getActiveSubscription(Context context) {
		SendData sendData = new SendData();
		sendData.Object = "";
		sendData.ServerFunction = "GetActiveSubscription";
		sendData.TransactionCode = UUID.randomUUID().toString();
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_Sync.getActiveSubscription(context, response);
			}
		};

		sendData.listener = listener;
		Connector.getInstance(context).sendData(sendData);
	}
}
