/*
 * Part of the stand-in server (see StandInServer): the one table of the server functions that the
 * app's Connector sends, each answered from the store in the shape that the app's ClientRcv_* /
 * listener reads, with replies to other users kept in their outbox and announced on the
 * notification websocket.
 */
package com.vallarel.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

class Functions {

	/**
	 * A handler gets the whole request as a Call and returns the complete ResponseData for the
	 * sending device; any other user is reached only through pushes or notifications the handler
	 * makes itself.
	 */
	interface Handler {
		JSONObject handle(Call c) throws Exception;
	}

	/** One request: who sent it, its function (State), transaction code and payload (Data). */
	static class Call {
		/**
		 * The server and its store are read once here, so a handler reaches everything it needs
		 * through the Call alone.
		 */
		final StandInServer s;
		final StandInServer.Store store;
		final StandInServer.Device dev;
		/**
		 * me is the profile the sending device belongs to, and user is whatever s.user gives for
		 * it; handlers such as UpdateProfile, GpsTracking and BookMarkDownloadedEmo write into
		 * this record with put.
		 */
		final int me;
		final JSONObject user;
		/**
		 * fn picks the handler and is sent back as State; tx is sent back unchanged as Code by
		 * reply.
		 */
		final String fn, tx, data;
		final JSONObject o;
		final int n;

		Call(StandInServer s, StandInServer.Device dev, JSONObject request) {
			this.s = s;
			this.store = s.store;
			this.dev = dev;
			this.me = dev.profileId;
			this.user = s.user(me);
			this.fn = request.optString("State");
			this.tx = request.optString("Code");
			this.data = request.optString("Data");
			// The payload is read both ways for every call, and each handler uses the one it
			// needs: Data "\"7\"" gives an empty o and n 7, while Data "{\"Id\":3}" gives o with
			// Id 3 and n 0.
			this.o = obj(data);
			this.n = num(data);
		}

		/** A ResponseData: State is the function, Code the transaction code, Data the text of data. */
		JSONObject reply(int status, Object data) {
			// Data goes out as text, not as a nested object, and clean first drops every key
			// starting with "_". Status is 1 for success and -2 where a record is missing, but
			// search handlers put a count there instead.
			JSONObject r = new JSONObject();
			put(r, "Id", 0);
			put(r, "State", fn);
			put(r, "Data", data == null ? JSONObject.NULL : clean(data).toString());
			put(r, "Code", tx);
			put(r, "Status", status);
			put(r, "Date", now());
			put(r, "Message", "");
			return r;
		}

		/**
		 * ok is the common success reply; handlers needing another Status call reply directly.
		 */
		JSONObject ok(Object data) {
			return reply(1, data);
		}

		/** Sends the same reply to every user in pids but the sender. */
		JSONObject pushAll(Collection<Integer> pids, JSONObject r) {
			// The set drops repeated ids while keeping their order. For pids [4, 4, me, 9], users
			// 4 and 9 each get one push, and the same object r goes back to the sender as the
			// reply.
			for (int pid : new LinkedHashSet<Integer>(pids))
				if (pid != me)
					s.push(pid, r);
			return r;
		}
	}

	/**
	 * Some Handler objects are registered under two names (comment, block, follows, message,
	 * confMembers and others); such a handler tells its functions apart by c.fn.
	 */
	static Map<String, Handler> table() {
		Map<String, Handler> t = new HashMap<String, Handler>();

		// ---- security and outbox ----
		t.put("GetNotifUri", c -> c.ok("\"" + c.s.getWebSocketUrl() + "\""));
		// The code is wrapped in quotes so the Data text is a JSON string, not a bare word.
		t.put("GetAuthenticationCode", c -> c.ok("\"" + c.s.newAuthCode(c.dev) + "\""));
		// The device info is only echoed back; nothing is stored.
		t.put("UpdateDeviceInfo", c -> c.ok(c.o));
		t.put("Reset", c -> {
			// The reply is built from c.me, which was fixed when the Call was made, so it names
			// the profile the device had before s.reset runs.
			JSONObject r = c.ok(new JSONObject().put("UserId", c.me).put("ProfileId", c.me));
			c.s.reset(c.dev);
			return r;
		});
		t.put("VerifyUserOnlineList", c -> {
			JSONArray a = new JSONArray();
			// Data is an id list such as "[3,5]"; each id is paired with what online gives, which
			// is 0 for a user who is unknown or not connected.
			for (int pid : ints(c.data))
				a.put(new JSONObject().put("ProfileId", pid).put("Status", online(c.s, pid)));
			return c.ok(a);
		});
		t.put("GetUnsentOutbox", c -> {
			List<Integer> ids = new ArrayList<Integer>();
			// Only this profile's outbox entries that GetOutbox has not yet marked Fetched are
			// listed.
			for (JSONObject box : c.store.where("Outbox", b -> b.optInt("ProfileId") == c.me && !b.optBoolean("Fetched")))
				ids.add(box.optInt("Id"));
			// The list prints as "[12, 15]", and removing the spaces sends "[12,15]".
			return c.ok(ids.toString().replace(" ", ""));
		});
		t.put("GetOutbox", c -> {
			// The entry must have the requested id and belong to the sender; anything else gets
			// -2.
			JSONObject box = c.store.first("Outbox", b -> b.optInt("Id") == c.n && b.optInt("ProfileId") == c.me);
			if (box == null)
				return c.reply(-2, null);
			// Marking the entry keeps it out of later GetUnsentOutbox lists, though it stays until
			// DeleteOutbox.
			put(box, "Fetched", true);
			// The reply is a copy of the stored ResponseData itself, with that response's own
			// State and Code, not a new envelope for GetOutbox.
			return copy(box.getJSONObject("Response"));
		});
		t.put("DeleteOutbox", c -> {
			// Only the sender's own entry with that id is removed; the id is echoed whether or not
			// one existed.
			c.store.remove("Outbox", b -> b.optInt("Id") == c.n && b.optInt("ProfileId") == c.me);
			return c.ok(c.n);
		});

		// ---- file transfer by blocks ----
		t.put("FileTransfer", c -> {
			// transferBlock takes this block and returns the file being built; the reply echoes
			// the request's fields.
			StandInServer.StoredFile file = c.s.transferBlock(c.dev, c.o);
			JSONObject r = copy(c.o);
			// The block's content is dropped from the echo so the uploaded data is not sent back.
			r.remove("FileContent");
			// file.id is kept as text, so it is parsed here to give the device a numeric Id.
			put(r, "Id", Integer.parseInt(file.id));
			put(r, "FileTransferState", file.done ? "FINISH" : "SENDING");
			// announced keeps uploaded to a single run per file, even if a finishing block arrives
			// twice.
			if (file.done && !file.announced) {
				file.announced = true;
				uploaded(c.s, c.dev, r, file.name, file.data.size());
			}
			return c.ok(r);
		});
		t.put("FileTransferDownload", c -> {
			// A nonzero FileTransferReferenceId takes precedence over Id to find the file.
			StandInServer.StoredFile file = c.s.transferFile(c.o.optInt("FileTransferReferenceId") != 0 ? c.o.optInt("FileTransferReferenceId") : c.o.optInt("Id"),
					c.o.optString("ObjectStateName"), c.o.optInt("ObjectRelationId"));
			// An unknown file and one still being uploaded both get -2.
			if (file == null || !file.done)
				return c.reply(-2, null);
			// The whole file is Base64-encoded on every request, and blocks are cut from that text
			// rather than from the raw bytes.
			String text = StandInServer.b64(file.data.toByteArray());
			int index = c.o.optInt("SendingBlockIndex");
			// Blocks are 16384 characters of that text. For a 40000-character text, index 1 gives
			// 16384 to 32768, index 2 gives 32768 to 40000, and index 3 gives an empty block at
			// 40000; the min calls keep both ends inside the text.
			int from = Math.min(index * 16384, text.length()), to = Math.min(from + 16384, text.length());
			JSONObject r = copy(c.o);
			put(r, "Id", Integer.parseInt(file.id));
			put(r, "FileName", file.name);
			put(r, "FileType", file.meta.optString("FileType"));
			put(r, "FileContent", text.substring(from, to));
			put(r, "FileSize64BaseString", text.length());
			put(r, "ProfileIdFrom", file.meta.optInt("ProfileIdFrom"));
			put(r, "Description", file.meta.optString("Description"));
			// FINISH marks the block that reaches the end of the text, so the device knows when to
			// stop asking.
			put(r, "FileTransferState", to >= text.length() ? "FINISH" : "SENDING");
			return c.ok(r);
		});
		t.put("ChangeFileTransferState", c -> {
			// Whatever state the payload asks for, the transfer with that Id is dropped and the
			// payload echoed.
			c.s.dropTransfer(c.o.optInt("Id"));
			return c.ok(c.o);
		});

		// ---- profile and settings ----
		t.put("GetProfile", c -> {
			// ProfileId 0 or absent means the sender's own profile; an unknown user gets -2.
			JSONObject p = profile(c.s, c.o.optInt("ProfileId") == 0 ? c.me : c.o.optInt("ProfileId"), c.me);
			return p == null ? c.reply(-2, null) : c.ok(p);
		});
		t.put("GetHelpDesk", c -> c.ok(profile(c.s, StandInServer.HELP_DESK, c.me)));
		t.put("UpdateProfile", c -> {
			for (Iterator<String> keys = c.o.keys(); keys.hasNext();) {
				String key = keys.next();
				// Every other key of the payload is written into the user record, but these four
				// are never copied, so the payload cannot change them.
				if (!key.equals("ProfileId") && !key.equals("Pin") && !key.equals("UserId") && !key.equals("TypeUpdate"))
					put(c.user, key, c.o.get(key));
			}
			// Friends get the same fresh profile the sender gets, as seen by the sender.
			return c.pushAll(friends(c.s, c.me), c.ok(profile(c.s, c.me, c.me)));
		});
		t.put("UpdateVisibility", c -> {
			// Each call replaces the whole visibility list with a one-item list holding this
			// payload.
			put(c.user, "ListVisibility", new JSONArray().put(c.o));
			return c.ok(c.o);
		});
		t.put("UpdateStatusOnline", c -> {
			// The chosen status is kept under a hidden key; online reads it back, and only while
			// the user is connected.
			put(c.user, "_OnlineStatus", c.o.optInt("StatusOnline"));
			// The status sent out comes from online, so a user who is not connected is announced
			// as 0 whatever was asked.
			JSONObject d = new JSONObject().put("ProfileId", c.me).put("StatusOnline", online(c.s, c.me));
			for (int pid : friends(c.s, c.me))
				c.s.notify(pid, 0, "UpdateStatusOnline", d);
			return c.ok(d);
		});
		t.put("GpsTracking", c -> {
			// Hidden coordinates are what FindPeopleNearby searches; a user who never sent them is
			// never found there.
			put(c.user, "_Latitude", c.o.optDouble("Latitude"));
			put(c.user, "_Longitude", c.o.optDouble("Longitude"));
			return c.ok(c.o);
		});
		t.put("SaveSetting", c -> {
			JSONArray list = c.o.optJSONArray("SettingDataList");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject set = list.getJSONObject(i);
				// One Setting row is kept per profile and Type: the old row is removed before the
				// new one is added.
				c.store.remove("Setting", x -> x.optInt("ProfileId") == c.me && x.optString("Type").equals(set.optString("Type")));
				c.store.all("Setting").add(new JSONObject().put("ProfileId", c.me).put("Type", set.optString("Type")).put("Value", set.optString("Value")));
			}
			return c.ok(c.o);
		});
		t.put("GetSetting", c -> {
			JSONArray a = new JSONArray();
			// Settings are returned in store order, as Type and Value pairs only.
			for (JSONObject set : c.store.where("Setting", x -> x.optInt("ProfileId") == c.me))
				a.put(new JSONObject().put("Type", set.optString("Type")).put("Value", set.optString("Value")));
			return c.ok(a);
		});

		// ---- timeline ----
		t.put("UpdateStatus", c -> {
			// StatusId 0 means a new status; an unknown StatusId is also stored as new.
			JSONObject st = c.o.optInt("StatusId") == 0 ? null : c.store.get("Status", "StatusId", c.o.optInt("StatusId"));
			if (st == null) {
				st = copy(c.o);
				// A new status gets a store id and starts unpublished (Id_RecentUpdate 0), so
				// timeline leaves it out until the step below sets it.
				put(st, "StatusId", c.store.newId());
				put(st, "Id_RecentUpdate", 0);
				put(st, "ProfileId", c.me);
				c.store.all("Status").add(st);
			} else {
				// An existing status takes only its content and visibility from the payload.
				put(st, "Content", c.o.optString("Content"));
				put(st, "StatusVisibility", c.o.optInt("StatusVisibility"));
			}
			put(st, "UpdatedDate", now());
			// A picture status is published once its picture has been sent and it comes again.
			boolean publish = st.optInt("RecentUpdateType") != 5 || c.o.optInt("StatusId") != 0;
			// The published id equals the StatusId. A text status is published at once; a picture
			// status (type 5) first sent with StatusId 0 stays at 0, and when sent again with
			// StatusId 31 it gets Id_RecentUpdate 31.
			if (publish && st.optInt("Id_RecentUpdate") == 0)
				put(st, "Id_RecentUpdate", st.optInt("StatusId"));
			JSONObject r = c.ok(status(c.s, st, c.me));
			// Only a published status is pushed, to friends and followers who are not blocked;
			// otherwise only the sender hears of it.
			return publish ? c.pushAll(audience(c.s, c.me), r) : r;
		});
		t.put("UpdateStatusVisibility", c -> {
			// The status is found by its published id, not by StatusId.
			JSONObject st = c.store.get("Status", "Id_RecentUpdate", c.o.optInt("Id_RecentUpdate"));
			if (st == null)
				return c.reply(-2, c.o);
			put(st, "StatusVisibility", c.o.optInt("StatusVisibility"));
			return c.pushAll(audience(c.s, c.me), c.ok(status(c.s, st, c.me)));
		});
		t.put("GetStatusDetail", c -> {
			JSONObject st = c.store.get("Status", "StatusId", c.n);
			return st == null ? c.reply(-2, null) : c.ok(status(c.s, st, c.me));
		});
		t.put("RemoveStatus", c -> {
			// Removal is by published id; an unknown one gets -2 with that id.
			JSONObject st = c.store.get("Status", "Id_RecentUpdate", c.n);
			if (st == null)
				return c.reply(-2, new JSONObject().put("Id_RecentUpdate", c.n));
			c.store.all("Status").remove(st);
			// The status's comments and likes are removed with it, matched by its StatusId.
			c.store.remove("StatusComment", x -> x.optInt("StatusId") == st.optInt("StatusId"));
			JSONObject r = c.ok(st);
			// The reply's Id is set to the removed published id.
			put(r, "Id", c.n);
			return c.pushAll(audience(c.s, c.me), r);
		});
		Handler comment = c -> {
			// Shared by CommentarStatus and LikeStatus; a like is a StatusComment row with
			// CommentType 2. A missing status is marked for HTTP 404.
			JSONObject st = c.store.get("Status", "StatusId", c.o.optInt("StatusId"));
			if (st == null)
				return http(c.reply(-2, c.o), 404);
			JSONObject cm = copy(c.o);
			put(cm, "ProfileId", c.me);
			put(cm, "UpdatedTime", now());
			// Each user keeps at most one like per status: their earlier like row is removed
			// before the new one is added.
			if (cm.optInt("CommentType") == 2)
				c.store.remove("StatusComment", x -> x.optInt("StatusId") == st.optInt("StatusId") && x.optInt("CommentType") == 2 && x.optInt("ProfileId") == c.me);
			c.store.add("StatusComment", "Id", cm);
			List<Integer> to = new ArrayList<Integer>();
			// Only the status owner is told, and pushAll skips even that push when the owner is
			// the sender.
			to.add(st.optInt("ProfileId"));
			return c.pushAll(to, c.ok(cm));
		};
		t.put("CommentarStatus", comment);
		t.put("LikeStatus", comment);
		t.put("UndoLikeStatus", c -> {
			// Only the sender's own like row is removed; the reply echoes StatusId, ProfileId and
			// CommentType 2, with Id set to the status id.
			JSONObject st = c.store.get("Status", "StatusId", c.n);
			JSONObject d = new JSONObject().put("StatusId", c.n).put("ProfileId", c.me).put("CommentType", 2);
			if (st == null)
				return http(c.reply(-2, d), 404);
			c.store.remove("StatusComment", x -> x.optInt("StatusId") == c.n && x.optInt("CommentType") == 2 && x.optInt("ProfileId") == c.me);
			JSONObject r = c.ok(d);
			put(r, "Id", c.n);
			return r;
		});
		t.put("RemoveCommentarStatus", c -> {
			// A comment is removed by its own Id, whoever wrote it.
			JSONObject cm = c.store.get("StatusComment", "Id", c.n);
			if (cm == null)
				return http(c.reply(-2, new JSONObject().put("Id", c.n)), 404);
			c.store.all("StatusComment").remove(cm);
			JSONObject r = c.ok(cm);
			put(r, "Id", c.n);
			return r;
		});
		// One profile's timeline, paged as timeline does it.
		t.put("GetTimelineStatus", c -> c.ok(timeline(c, list(c.o.optInt("ProfileIdOwner")))));
		t.put("GetRecentUpdate", c -> {
			// QueryType 1 shows the users the sender follows, any other value their friends; the
			// sender's own statuses are always included.
			List<Integer> owners = c.o.optInt("QueryType") == 1 ? following(c.s, c.me) : friends(c.s, c.me);
			owners.add(c.me);
			return c.ok(timeline(c, owners));
		});
		t.put("GetStatusCommentLike", c -> {
			// Type picks comments or likes by CommentType, and pages default to 10 rows.
			List<JSONObject> all = c.store.where("StatusComment", x -> x.optInt("StatusId") == c.o.optInt("StatusId") && x.optInt("CommentType") == c.o.optInt("Type"));
			return c.ok(arr(page(all, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10))));
		});

		// ---- friends ----
		t.put("RequestContact", c -> {
			// The request is stored as sent, stamped with the sender and a random WorkflowGuid.
			JSONObject req = copy(c.o);
			put(req, "ProfileIdFrom", c.me);
			put(req, "WorkflowGuid", UUID.randomUUID().toString());
			// At most one request is kept per pair: one between the same two users in either
			// direction is replaced.
			c.store.remove("ContactRequest", x -> pair(x, c.me, req.optInt("ProfileIdTo")));
			c.store.all("ContactRequest").add(req);
			return c.pushAll(list(req.optInt("ProfileIdTo")), c.ok(req));
		});
		t.put("ConfirmContactReq", c -> {
			// Any request between the two is removed whatever the answer; only Accept makes them
			// friends.
			int from = c.o.optInt("ProfileIdFrom"), to = c.o.optInt("ProfileIdTo");
			c.store.remove("ContactRequest", x -> pair(x, from, to));
			if (c.o.optString("RequestValue").equals("Accept"))
				befriend(c.s, from, to);
			// The other side of the request is told: the sender when the answer comes from the
			// receiver, the receiver otherwise.
			return c.pushAll(list(c.me == to ? from : to), c.ok(c.o));
		});
		// Both requests the sender made and requests made to them are listed.
		t.put("GetFriendRequest", c -> c.ok(arr(c.store.where("ContactRequest", x -> x.optInt("ProfileIdFrom") == c.me || x.optInt("ProfileIdTo") == c.me))));
		t.put("RemoveContact", c -> {
			int other = c.o.optInt("ProfileIdRemoveTo");
			// Both directions of the friendship are removed, since befriend keeps one row per
			// direction.
			c.store.remove("Friend", f -> pairOf(f, "ProfileId", "FriendId", c.me, other));
			return c.pushAll(list(other), c.ok(c.o));
		});
		t.put("ChangeFriendAlias", c -> {
			// Only the sender's own row toward that friend changes, so each side keeps its own
			// alias; profile reads it back for that viewer. The payload is echoed even when they
			// are not friends.
			JSONObject f = friend(c.s, c.me, c.o.optInt("ProfileId"));
			if (f != null)
				put(f, "Alias", c.o.optString("Alias"));
			return c.ok(c.o);
		});
		t.put("UpdateVisibilityChat", c -> {
			JSONObject f = friend(c.s, c.me, c.o.optInt("ProfileId"));
			if (f != null)
				put(f, "ChatStatus", c.o.optInt("ChatStatus"));
			return c.ok(c.o);
		});
		t.put("GetAllGroupContact", c -> {
			JSONArray a = new JSONArray();
			// The first entry is a built-in group with id 0 and GroupDefault 1 holding all
			// friends; the sender's own groups follow.
			JSONObject all = new JSONObject().put("ProfileId", c.me).put("GroupContactId", 0).put("GroupDefault", 1).put("GroupContactName", "");
			a.put(all.put("ListContact", profiles(c.s, friends(c.s, c.me), c.me)));
			for (JSONObject g : c.store.where("GroupContact", x -> x.optInt("ProfileId") == c.me))
				a.put(groupContact(c.s, g));
			return c.ok(a);
		});
		t.put("CreateNewGroupContact", c -> {
			// Members are kept as bare ids under a hidden key, which groupContact turns back into
			// profiles.
			JSONObject g = new JSONObject().put("ProfileId", c.me).put("GroupContactName", c.o.optString("GroupContactName")).put("GroupDefault", 0);
			JSONArray members = new JSONArray();
			JSONArray listed = c.o.optJSONArray("ListContact");
			for (int i = 0; listed != null && i < listed.length(); i++)
				members.put(listed.getJSONObject(i).optInt("ProfileId"));
			put(g, "_Members", members);
			c.store.add("GroupContact", "GroupContactId", g);
			return c.ok(groupContact(c.s, g));
		});
		t.put("InsertGroupContact", c -> {
			JSONObject g = c.store.get("GroupContact", "GroupContactId", c.o.optInt("GroupContactId"));
			if (g != null)
				g.getJSONArray("_Members").put(c.o.optInt("ProfileIdContact"));
			JSONObject r = copy(c.o);
			// The reply carries a new ContactId from the store and Status 1 inside its data.
			put(r, "ContactId", c.store.newId());
			put(r, "Status", 1);
			return c.ok(r);
		});
		t.put("UpdateGroupContact", c -> {
			JSONObject g = c.store.get("GroupContact", "GroupContactId", c.o.optInt("GroupContactId"));
			if (g != null)
				put(g, "GroupContactName", c.o.optString("GroupContactName"));
			return c.ok(c.o);
		});
		t.put("DeleteGroupContact", c -> {
			c.store.remove("GroupContact", x -> x.optInt("GroupContactId") == c.o.optInt("GroupContactId") && x.optInt("ProfileId") == c.me);
			return c.ok(c.o);
		});
		t.put("DeleteSingleContentGC", c -> {
			JSONObject g = c.store.get("GroupContact", "GroupContactId", c.o.optInt("GroupContactId"));
			if (g != null) {
				JSONArray kept = new JSONArray();
				// The member list is rebuilt without that contact, so every copy of the id goes.
				for (int pid : ints(g.getJSONArray("_Members").toString()))
					if (pid != c.o.optInt("ProfileIdContact"))
						kept.put(pid);
				put(g, "_Members", kept);
			}
			return c.ok(c.o);
		});
		t.put("AddPhoneBook", c -> {
			// IsDeleteFirst clears the sender's whole phonebook before these numbers are added.
			if (c.o.optBoolean("IsDeleteFirst"))
				c.store.remove("Phonebook", x -> x.optInt("_Owner") == c.me);
			JSONArray numbers = c.o.optJSONArray("Numbers");
			List<JSONObject> added = new ArrayList<JSONObject>();
			for (int i = 0; numbers != null && i < numbers.length(); i++) {
				String number = numbers.getString(i);
				// Each number is linked to the first profile whose phone samePhone matches, or to
				// ProfileId 0 when none does.
				JSONObject match = c.store.first("Profile", u -> samePhone(u.optString("Phone"), number));
				JSONObject pb = new JSONObject().put("_Owner", c.me).put("PhoneNumber", number).put("ProfileId", match == null ? 0 : match.optInt("ProfileId"));
				added.add(c.store.add("Phonebook", "Id", pb));
			}
			return c.ok(arr(added));
		});
		t.put("RemovePhoneBook", c -> {
			// Data is an id list; only the sender's own entries with those ids go, and the list is
			// echoed as "[1,2]".
			List<Integer> ids = ints(c.data);
			c.store.remove("Phonebook", x -> x.optInt("_Owner") == c.me && ids.contains(x.optInt("Id")));
			return c.ok(ids.toString().replace(" ", ""));
		});
		t.put("SearchFriend", c -> {
			// Each pair is a payload key and the profile field it filters.
			String[][] params = { { "NickNameParam", "NickName" }, { "EmailParam", "Email" }, { "PhoneParam", "Phone" },
					{ "AddressParam", "Address" }, { "FullNameParam", "FullName" }, { "PinParam", "Pin" }, { "LocationParam", "Location" },
					{ "BirthPlaceParam", "BirthPlace" }, { "GenderParam", "Gender" }, { "RelationStatusParam", "RelationStatus" } };
			List<JSONObject> found = c.store.where("Profile", u -> {
				if (u.optInt("ProfileId") == c.me || u.optInt("ProfileId") == StandInServer.HELP_DESK)
					return false;
				for (String[] p : params) {
					String want = c.o.optString(p[0]).toLowerCase(Locale.ENGLISH);
					// Every non-empty parameter must be a case-insensitive part of its field:
					// NickNameParam "sky" keeps "Blue Sky" and drops "Sea". Empty parameters
					// filter nothing, so an empty query returns everyone but the sender and the
					// help desk.
					if (!want.isEmpty() && !u.optString(p[1]).toLowerCase(Locale.ENGLISH).contains(want))
						return false;
				}
				return true;
			});
			// Status carries the total number of matches, while Data holds only the requested page
			// of profiles (15 by default).
			return c.reply(found.size(), profiles(c.s, ids(page(found, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 15)), "ProfileId"), c.me));
		});
		t.put("FindPeopleNearby", c -> {
			double lat = c.o.optDouble("Latitude"), lon = c.o.optDouble("Longitude");
			String name = c.o.optString("UserName").toLowerCase(Locale.ENGLISH);
			// Distance uses degrees times 111.2 km, with the longitude gap shrunk by the cosine of
			// the latitude; for example a gap of 0.05 degrees both ways at latitude 0 gives about
			// 7.9 km, inside the 10 km limit. An empty UserName matches every name.
			List<JSONObject> found = c.store.where("Profile", u -> u.optInt("ProfileId") != c.me && u.has("_Latitude")
					&& Math.hypot(u.optDouble("_Latitude") - lat, (u.optDouble("_Longitude") - lon) * Math.cos(Math.toRadians(lat))) * 111.2 <= 10
					&& u.optString("NickName").toLowerCase(Locale.ENGLISH).contains(name));
			return c.reply(found.size(), profiles(c.s, ids(page(found, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 15)), "ProfileId"), c.me));
		});
		t.put("SuggestionRequest", c -> {
			JSONObject sg = copy(c.o);
			put(sg, "ProfileIdBy", c.me);
			put(sg, "_Date", now());
			c.store.all("Suggestion").add(sg);
			return c.pushAll(list(sg.optInt("ProfileId")), c.ok(sg));
		});
		t.put("GetSuggestion", c -> {
			// Friends, the sender and the help desk are never suggested.
			int type = c.o.optInt("SuggestionType");
			List<JSONObject> found = new ArrayList<JSONObject>();
			Set<Integer> known = new LinkedHashSet<Integer>(friends(c.s, c.me));
			known.add(c.me);
			known.add(StandInServer.HELP_DESK);
			// Type 2 lists suggestions other users sent to the sender; each row's ProfileId is
			// then rewritten to the user who suggested it.
			if (type == 2) {
				for (JSONObject sg : c.store.where("Suggestion", x -> x.optInt("ProfileId") == c.me))
					if (!known.contains(sg.optInt("ProfileIdSuggested")))
						found.add(suggestion(c, sg.optInt("ProfileIdSuggested"), type).put("ProfileId", sg.optInt("ProfileIdBy")).put("Date", sg.optString("_Date")).put("Remark", sg.optString("Remark")));
			} else {
				Set<Integer> pids = new LinkedHashSet<Integer>();
				// Type 3 is friends of friends; the set keeps each person once.
				if (type == 3) {
					for (int f : friends(c.s, c.me))
						pids.addAll(friends(c.s, f));
				} else {
					// Other types match users born in the same place, case-insensitively; a sender
					// with no birthplace gets none.
					String place = c.user.optString("BirthPlace");
					for (JSONObject u : c.store.where("Profile", u -> !place.isEmpty() && place.equalsIgnoreCase(u.optString("BirthPlace"))))
						pids.add(u.optInt("ProfileId"));
				}
				// The filter runs after all candidates are gathered, which also drops the sender
				// themself from a birthplace match.
				pids.removeAll(known);
				for (int pid : pids)
					found.add(suggestion(c, pid, type));
			}
			return c.reply(found.size(), arr(page(found, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10))));
		});
		t.put("GetMutualFriend", c -> {
			int other = c.o.optInt("MutualFriendId");
			// The mutual list is shared by every row, so MutualCount is the same number on each.
			List<Integer> mutual = mutualFriends(c.s, c.me, other);
			JSONArray a = new JSONArray();
			for (int pid : mutual) {
				JSONObject p = profile(c.s, pid, c.me);
				a.put(p.put("Id", pid).put("ProfileIdMutualWith", other).put("ProfileIdSuggested", other).put("MutualCount", mutual.size()));
			}
			return c.ok(a);
		});

		// ---- follow ----
		t.put("Follow", c -> {
			// A second Follow of the same user adds no row; a new row starts unblocked.
			if (c.store.first("Follow", f -> f.optInt("Follower") == c.me && f.optInt("Followed") == c.n) == null)
				c.store.all("Follow").add(new JSONObject().put("Follower", c.me).put("Followed", c.n).put("IsBlocked", false));
			JSONObject r = c.ok(profile(c.s, c.n, c.me));
			put(r, "Id", c.n);
			// The followed user is pushed the follower's profile as they see it, with State
			// Follow.
			JSONObject told = c.ok(profile(c.s, c.me, c.n));
			c.s.push(c.n, told);
			return r;
		});
		t.put("Unfollow", c -> {
			c.store.remove("Follow", f -> f.optInt("Follower") == c.me && f.optInt("Followed") == c.n);
			JSONObject r = c.ok(profile(c.s, c.n, c.me));
			put(r, "Id", c.n);
			return r;
		});
		Handler block = c -> {
			// Shared by Blockfollower and Unblockfollower: the flag goes on the row where user n
			// follows the sender, and audience leaves blocked followers out.
			JSONObject f = c.store.first("Follow", x -> x.optInt("Follower") == c.n && x.optInt("Followed") == c.me);
			if (f != null)
				put(f, "IsBlocked", c.fn.equals("Blockfollower"));
			JSONObject r = c.ok(profile(c.s, c.n, c.me));
			put(r, "Id", c.n);
			return r;
		};
		t.put("Blockfollower", block);
		t.put("Unblockfollower", block);
		Handler follows = c -> {
			// GetFollowers lists rows where the requested user is followed and shows each
			// follower; GetFollowing lists the reverse.
			int pid = c.o.optInt("RequestProfileId");
			boolean followers = c.fn.equals("GetFollowers");
			List<JSONObject> rows = c.store.where("Follow", f -> f.optInt(followers ? "Followed" : "Follower") == pid);
			JSONArray a = new JSONArray();
			for (JSONObject f : page(rows, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10))) {
				JSONObject p = profile(c.s, f.optInt(followers ? "Follower" : "Followed"), c.me);
				// Followers whose profile is gone are skipped, so a page can hold fewer rows than
				// PageSize.
				if (p != null)
					a.put(p.put("IsBlocked", f.optBoolean("IsBlocked")).put("RequestProfileId", pid));
			}
			return c.ok(a);
		};
		t.put("GetFollowers", follows);
		t.put("GetFollowing", follows);

		// ---- chat ----
		Handler message = c -> {
			// Shared by SendMessage and SendMessageToSirklet: each message gets a new MessageId
			// and is stored with Status 3, and a missing Date becomes the server time.
			JSONObject m = copy(c.o);
			put(m, "MessageId", c.store.newId());
			put(m, "ProfileIdFrom", c.me);
			if (m.optString("Date").isEmpty())
				put(m, "Date", now());
			put(m, "Status", 3);
			c.store.all("Chat").add(m);
			// A file snap is acknowledged only to the sender; its receiver gets it from snap once
			// the file has been uploaded.
			if (held(m))
				return c.ok(m);
			return c.pushAll(list(m.optInt("ProfileIdTo")), c.ok(m));
		};
		t.put("SendMessage", message);
		t.put("SendMessageToSirklet", message);
		t.put("GetChatHistory", c -> {
			// Messages between the two users in either direction are matched; a missing
			// TypeMessageArray prints as "null", which ints reads as empty, meaning every type.
			int a = c.o.optInt("ProfileIdFrom"), b = c.o.optInt("ProfileIdTo");
			List<Integer> types = ints(String.valueOf(c.o.optJSONArray("TypeMessageArray")));
			String to = c.o.optString("DateTo");
			List<JSONObject> found = c.store.where("Chat", m -> pairOf(m, "ProfileIdFrom", "ProfileIdTo", a, b)
					&& (types.isEmpty() || types.contains(m.optInt("TypeMessage"))) && (to.isEmpty() || m.optString("Date").compareTo(to) <= 0));
			int size = c.o.optInt("PageSize", 50);
			// The last PageSize matches are returned (50 by default): with 120 matches, indexes 70
			// to 119.
			return c.ok(arr(found.subList(Math.max(found.size() - size, 0), found.size())));
		});
		t.put("DeleteChat", c -> {
			int a = c.o.optInt("ProfileIdFrom"), b = c.o.optInt("ProfileIdTo");
			List<Integer> types = ints(String.valueOf(c.o.optJSONArray("TypeMessageArray")));
			// Messages in both directions are removed, filtered by type the same way as
			// GetChatHistory.
			c.store.remove("Chat", m -> pairOf(m, "ProfileIdFrom", "ProfileIdTo", a, b) && (types.isEmpty() || types.contains(m.optInt("TypeMessage"))));
			return c.ok("true");
		});
		t.put("UpdateMessageStatus", c -> {
			String state = c.o.optString("StateName");
			// StateName picks where the message lives: conference and topic messages are found by
			// Id, chat messages by MessageId.
			JSONObject m = state.equals("SendConferenceMessage") ? c.store.get("ConfMessage", "Id", c.o.optInt("MessageId"))
					: state.equals("ChatGroup") ? c.store.get("TopicContent", "Id", c.o.optInt("MessageId"))
					: c.store.get("Chat", "MessageId", c.o.optInt("MessageId"));
			if (m == null)
				return http(c.reply(-2, c.o), 404);
			put(m, "Status", c.o.optInt("Status"));
			// Without an explicit ProfileIdReceiver, the message's sender is told: ProfileIdFrom
			// for chat rows, ProfileId for the other tables.
			int to = c.o.optInt("ProfileIdReceiver") != 0 ? c.o.optInt("ProfileIdReceiver") : m.optInt(m.has("ProfileIdFrom") ? "ProfileIdFrom" : "ProfileId");
			return c.pushAll(list(to), c.ok(c.o));
		});
		t.put("IsTyping", c -> {
			// The receiver is told who is typing through the ProfileIdTo field, which holds the
			// sender here.
			c.s.notify(c.o.optInt("ProfileIdTo"), 0, "IsTyping", new JSONObject().put("TypeMessage", c.o.optInt("TypeMessage")).put("ProfileIdTo", c.me));
			return c.ok(c.o);
		});
		t.put("SendBroadcast", c -> {
			JSONObject b = copy(c.o);
			// The broadcast gets its own id, and each recipient below gets a separate Chat row
			// marked IsBroadcast.
			put(b, "BroadcastId", c.store.newId());
			put(b, "ProfileIdFrom", c.me);
			JSONArray to = b.optJSONArray("Recipients");
			List<Integer> pids = new ArrayList<Integer>();
			for (int i = 0; to != null && i < to.length(); i++) {
				// A broadcast without a Date gets the server time.
				JSONObject m = new JSONObject().put("MessageId", c.store.newId()).put("ProfileIdFrom", c.me)
						.put("ProfileIdTo", to.getJSONObject(i).optInt("ProfileId")).put("Message", b.optString("Message"))
						.put("TypeMessage", b.optInt("MessageType")).put("Date", b.optString("Date", now())).put("Status", 3).put("IsBroadcast", true);
				c.store.all("Chat").add(m);
				pids.add(m.optInt("ProfileIdTo"));
			}
			// recipients get the broadcast itself (ClientRcv_Chat.broadcast keeps it in their broadcast inbox)
			return c.pushAll(pids, c.ok(b));
		});
		t.put("CreateConference", c -> {
			// The creator is added first, then each listed member; a member listed twice is stored
			// twice.
			JSONArray members = new JSONArray().put(c.me);
			JSONArray listed = c.o.optJSONArray("Members");
			for (int i = 0; listed != null && i < listed.length(); i++)
				members.put(listed.getJSONObject(i).optInt("ProfileId"));
			JSONObject conf = new JSONObject().put("ProfileId", c.me).put("Subject", c.o.optString("Subject")).put("_Members", members);
			c.store.add("Conference", "ConferenceId", conf);
			// Every member but the creator is pushed the new conference.
			return c.pushAll(ints(members.toString()), c.ok(conference(c.s, conf)));
		});
		t.put("GetConference", c -> {
			JSONObject conf = c.store.get("Conference", "ConferenceId", c.o.optInt("ConferenceId"));
			return conf == null ? c.reply(-2, null) : c.ok(conference(c.s, conf));
		});
		t.put("GetConferenceList", c -> {
			JSONArray a = new JSONArray();
			// Only conferences the sender is a member of are listed.
			for (JSONObject conf : c.store.where("Conference", x -> ints(x.optJSONArray("_Members").toString()).contains(c.me)))
				a.put(conference(c.s, conf));
			return c.ok(a);
		});
		// Shared by AddConferenceMember and RemoveConferenceMember. told starts as the current
		// members, so people being removed still hear of it.
		Handler confMembers = c -> {
			JSONObject conf = c.store.get("Conference", "ConferenceId", c.o.optInt("ConferenceId"));
			if (conf == null)
				return c.reply(-2, c.o);
			List<Integer> members = ints(conf.getJSONArray("_Members").toString());
			List<Integer> told = new ArrayList<Integer>(members);
			JSONObject r = copy(c.o);
			JSONArray listed = r.optJSONArray("Members");
			for (int i = 0; listed != null && i < listed.length(); i++) {
				JSONObject member = listed.getJSONObject(i);
				// pid is an Integer so that members.remove below removes by value; an int would
				// make it remove by index.
				Integer pid = member.optInt("ProfileId");
				put(member, "ConferenceId", conf.optInt("ConferenceId"));
				// A member is added only once, and a newly added member is also told.
				if (c.fn.equals("AddConferenceMember") && !members.contains(pid)) {
					members.add(pid);
					told.add(pid);
				} else if (c.fn.equals("RemoveConferenceMember")) {
					members.remove(pid);
				}
				// Any messages sent along with a member are stored as conference messages.
				addConfMessages(c, conf, member.optJSONArray("ListMessage"));
			}
			put(conf, "_Members", new JSONArray(members));
			put(r, "Subject", conf.optString("Subject"));
			// The reply echoes the payload, with each member stamped with the ConferenceId and the
			// stored Subject added.
			return c.pushAll(told, c.ok(r));
		};
		t.put("AddConferenceMember", confMembers);
		t.put("RemoveConferenceMember", confMembers);
		t.put("SendConferenceMessage", c -> {
			JSONObject conf = c.store.get("Conference", "ConferenceId", c.o.optInt("ConferenceId"));
			if (conf == null)
				return c.reply(-2, c.o);
			JSONObject r = copy(c.o);
			// If any of the messages is a file snap, only the sender gets the reply now.
			if (addConfMessages(c, conf, r.optJSONArray("ListMessage")))
				return c.ok(r);
			return c.pushAll(ints(conf.getJSONArray("_Members").toString()), c.ok(r));
		});

		// ---- forum ----
		t.put("GetMainForum", c -> c.ok(arr(c.store.all("MainForum"))));
		t.put("GetForumLocation", c -> c.ok(arr(c.store.all("ForumLocation"))));
		// Status 0 with "false": no user is ever reported blocked.
		t.put("ValidateUserBlocked", c -> c.reply(0, "false"));
		t.put("SaveForum", c -> {
			// Id 0 or an unknown Id makes a new thread with zero counters; otherwise every payload
			// key overwrites the stored one.
			JSONObject th = c.o.optInt("Id") == 0 ? null : c.store.get("Thread", "Id", c.o.optInt("Id"));
			if (th == null) {
				th = copy(c.o);
				put(th, "CreatedDate", now());
				put(th, "SortDate", now());
				put(th, "CommentCount", 0);
				put(th, "ViewCounter", 0);
				c.store.add("Thread", "Id", th);
			} else {
				for (Iterator<String> keys = c.o.keys(); keys.hasNext();) {
					String key = keys.next();
					put(th, key, c.o.get(key));
				}
			}
			// Creator fields are set from the user saving, on every save.
			put(th, "ProfileCreatorId", c.me);
			put(th, "ProfileCreatorName", c.user.optString("FullName"));
			put(th, "CreatorUsername", c.user.optString("NickName"));
			put(th, "UpdatedTime", now());
			// A thread saved without ForumId takes the main forum that holds its SubForumId, or 0.
			if (th.optInt("ForumId") == 0)
				put(th, "ForumId", forumOf(c.s, th.optInt("SubForumId")));
			return c.ok(thread(c, th));
		});
		t.put("GetForum", c -> {
			JSONObject th = c.store.get("Thread", "Id", c.n);
			if (th == null)
				return c.reply(-2, null);
			// Each fetch counts as a view.
			put(th, "ViewCounter", th.optInt("ViewCounter") + 1);
			return c.ok(thread(c, th));
		});
		t.put("SearchForum", c -> {
			JSONObject q = c.o;
			// A zero or empty parameter filters nothing; a thread without Type counts as Type 1,
			// and name parts are matched without regard to case.
			List<JSONObject> found = c.store.where("Thread", th -> (q.optInt("ForumType") == 0 || th.optInt("Type", 1) == q.optInt("ForumType"))
					&& (q.optInt("SubForumId") == 0 || th.optInt("SubForumId") == q.optInt("SubForumId"))
					&& (q.optInt("ForumId") == 0 || th.optInt("ForumId") == q.optInt("ForumId"))
					&& (q.optInt("ProfileIdCreated") == 0 || th.optInt("ProfileCreatorId") == q.optInt("ProfileIdCreated"))
					&& (!q.optBoolean("IsSticky") || th.optBoolean("IsSticky"))
					&& contains(th, "Name", q.optString("Name")) && contains(th, "Description", q.optString("Description"))
					&& contains(th, "ProfileCreatorName", q.optString("ProfileName")));
			String by = q.optBoolean("IsHotThread") ? "CommentCount" : q.optString("SortBy");
			// IsHotThread sorts by comment count, CreatedTime maps to CreatedDate and an empty
			// SortBy means SortDate; the order is descending unless SortDirection is ASC.
			sort(found, by.equals("CreatedTime") ? "CreatedDate" : by.isEmpty() ? "SortDate" : by, !q.optString("SortDirection").equals("ASC"));
			return threads(c, found, q.optInt("PageIndex"), q.optInt("PageSize", 10));
		});
		t.put("SearchForumFJB", c -> {
			JSONObject q = c.o;
			// Only Type 2 threads are searched; CategoryParam is a comma list of subforum ids,
			// wrapped in brackets so ints reads it.
			List<Integer> cats = ints("[" + q.optString("CategoryParam") + "]");
			List<JSONObject> found = c.store.where("Thread", th -> th.optInt("Type") == 2
					&& (cats.isEmpty() || cats.contains(th.optInt("SubForumId")))
					&& (q.optString("FormatFJBParam").isEmpty() || q.optString("FormatFJBParam").equals(String.valueOf(th.optInt("SaleOrBuy"))))
					&& (q.optString("ItemConditionParam").isEmpty() || q.optString("ItemConditionParam").equals(String.valueOf(th.optInt("ItemCondition"))))
					&& (q.optString("LocationParam").isEmpty() || q.optString("LocationParam").equals(String.valueOf(th.optInt("LocationId"))))
					&& (q.optString("ItemPriceMinParam").isEmpty() || th.optDouble("ItemPrice") >= Double.parseDouble(q.optString("ItemPriceMinParam")))
					&& (q.optString("ItemPriceMaxParam").isEmpty() || th.optDouble("ItemPrice") <= Double.parseDouble(q.optString("ItemPriceMaxParam")))
					&& contains(th, "Name", q.optString("NameParam")) && contains(th, "Description", q.optString("DescriptionParam"))
					&& contains(th, "CreatorUsername", q.optString("UserNameParam")));
			sort(found, "SortDate", true);
			return threads(c, found, q.optInt("PageIndex"), q.optInt("PageSize", 10));
		});
		t.put("SortUpForum", c -> {
			JSONObject th = c.store.get("Thread", "Id", c.n);
			// Only the thread's creator can bump it; anyone else gets Status 0.
			if (th == null || th.optInt("ProfileCreatorId") != c.me)
				return c.reply(0, c.n);
			put(th, "Sort", th.optInt("Sort") + 1);
			// A fresh SortDate moves the thread to the top of the default SortDate order.
			put(th, "SortDate", now());
			return c.ok(c.n);
		});
		t.put("RateForum", c -> {
			JSONObject th = c.store.get("Thread", "Id", c.o.optInt("Id"));
			if (th == null)
				return http(c.reply(-2, c.o), 404);
			// Each user keeps one rating per thread: the old row is replaced.
			c.store.remove("Rate", x -> x.optInt("ThreadId") == th.optInt("Id") && x.optInt("ProfileId") == c.me);
			c.store.all("Rate").add(new JSONObject().put("ThreadId", th.optInt("Id")).put("ProfileId", c.me).put("RateValue", c.o.optInt("RateValue")));
			List<JSONObject> rates = c.store.where("Rate", x -> x.optInt("ThreadId") == th.optInt("Id"));
			double sum = 0;
			for (JSONObject x : rates)
				sum += x.optInt("RateValue");
			// The average of all ratings, for example 4 and 5 give Rate 4.5 and CountUserRate 2.
			// The list holds at least the row just added, so the division is never by zero.
			put(th, "Rate", sum / rates.size());
			put(th, "CountUserRate", rates.size());
			return c.ok(thread(c, th));
		});
		Handler report = c -> {
			// Shared by ReportForum and ReportForumComment; the report is kept with its kind and
			// reporter under hidden keys.
			JSONObject rp = copy(c.o);
			put(rp, "_Kind", c.fn);
			put(rp, "_ProfileId", c.me);
			c.store.all("Report").add(rp);
			// ReportForum counts against the thread, the other name against the comment with that
			// Id.
			JSONObject th = c.fn.equals("ReportForum") ? c.store.get("Thread", "Id", c.o.optInt("Id")) : c.store.get("Comment", "Id", c.o.optInt("Id"));
			if (th != null)
				put(th, "ReportCount", th.optInt("ReportCount") + 1);
			return c.ok(c.o);
		};
		t.put("ReportForum", report);
		t.put("ReportForumComment", report);
		t.put("SaveComment", c -> {
			JSONObject th = c.store.get("Thread", "Id", c.o.optInt("ThreadId"));
			if (th == null)
				return http(c.reply(-2, c.o), 404);
			JSONObject cm = copy(c.o);
			put(cm, "ProfileId", c.me);
			put(cm, "CreatedDate", now());
			put(cm, "ProfileName", c.user.optString("FullName"));
			put(cm, "Username", c.user.optString("NickName"));
			put(cm, "ThreadName", th.optString("Name"));
			// the page (of 10, from 0) the comment lands on, as SearchComment pages them
			put(cm, "PageIndex", c.store.where("Comment", x -> x.optInt("ThreadId") == th.optInt("Id")).size() / 10);
			// The count above is taken before this add, so 25 earlier comments give 25 / 10 = 2
			// for the 26th.
			c.store.add("Comment", "Id", cm);
			put(th, "CommentCount", th.optInt("CommentCount") + 1);
			put(th, "LastCommentDate", now());
			// The creator and each follower of the thread are told once, but never the commenter.
			Set<Integer> to = new LinkedHashSet<Integer>();
			to.add(th.optInt("ProfileCreatorId"));
			for (JSONObject f : c.store.where("ThreadFollow", x -> x.optInt("ThreadId") == th.optInt("Id")))
				to.add(f.optInt("ProfileId"));
			to.remove(c.me);
			for (int pid : to)
				c.s.notify(pid, 0, "SaveComment", cm);
			return c.ok(cm);
		});
		t.put("SearchComment", c -> {
			List<JSONObject> all = c.store.where("Comment", x -> x.optInt("ThreadId") == c.o.optInt("ThreadId"));
			// Status is the last page's index: 25 comments give pages(25, 10) = 3 and Status 2,
			// while 0 comments give 0. Pages are always 10.
			return c.reply(Math.max(pages(all.size(), 10) - 1, 0), arr(page(all, c.o.optInt("PageIndex"), 10)));
		});
		t.put("FollowForumComment", c -> {
			// One follow row per user and thread: the old row is removed first.
			c.store.remove("ThreadFollow", x -> x.optInt("ThreadId") == c.n && x.optInt("ProfileId") == c.me);
			c.store.all("ThreadFollow").add(new JSONObject().put("ThreadId", c.n).put("ProfileId", c.me));
			return c.ok(c.n);
		});
		t.put("UnFollowForumComment", c -> {
			c.store.remove("ThreadFollow", x -> x.optInt("ThreadId") == c.n && x.optInt("ProfileId") == c.me);
			return c.ok(c.n);
		});
		t.put("SaveFavouriteThread", c -> {
			c.store.remove("Favourite", x -> x.optInt("ThreadId") == c.n && x.optInt("ProfileId") == c.me);
			// Saving again refreshes LastReadDate; the reply's Data is the id as a quoted string
			// and Message carries the time saved.
			c.store.all("Favourite").add(new JSONObject().put("ThreadId", c.n).put("ProfileId", c.me).put("LastReadDate", now()));
			JSONObject r = c.ok("\"" + c.n + "\"");
			put(r, "Message", now());
			return r;
		});
		t.put("DeleteFavouriteThread", c -> {
			c.store.remove("Favourite", x -> x.optInt("ThreadId") == c.n && x.optInt("ProfileId") == c.me);
			return c.ok(c.n);
		});
		t.put("GetFavouriteThread", c -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			// Each favourite becomes a copy of its thread with its LastReadDate; favourites whose
			// thread is gone are skipped.
			for (JSONObject f : c.store.where("Favourite", x -> x.optInt("ProfileId") == c.me)) {
				JSONObject th = c.store.get("Thread", "Id", f.optInt("ThreadId"));
				if (th != null)
					found.add(copy(th).put("LastReadDate", f.optString("LastReadDate")));
			}
			return threads(c, found, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10));
		});

		// ---- groups ----
		t.put("CreateGroup", c -> {
			// The creator becomes the only member, as OWNER, and both default settings start at
			// Access 0.
			JSONObject g = copy(c.o);
			int id = c.store.newId();
			put(g, "Id", id);
			put(g, "DateCreated", now());
			put(g, "PinOwner", c.user.optString("Pin"));
			put(g, "PinCreated", c.user.optString("Pin"));
			JSONArray config = new JSONArray().put(new JSONObject().put("ConfigName", "GRP_CONFIG_CREATE_TOPIC_CHAT").put("Access", 0))
					.put(new JSONObject().put("ConfigName", "GRP_CONFIG_INVITE_FRIENDS").put("Access", 0));
			put(g, "GroupConfig", new JSONObject().put("GroupId", id).put("UpdatedUser", c.user.optString("Pin")).put("configuration", config));
			put(g, "Members", new JSONArray().put(member(id, c.me, c.me, "OWNER")));
			// Invitations sent with the group are taken out of it and stored as GroupRequest rows
			// below, so group shows them from that table.
			JSONArray requests = g.optJSONArray("RequestDatas");
			put(g, "RequestDatas", new JSONArray());
			c.store.all("Group").add(g);
			JSONObject r = c.ok(group(c.s, g));
			for (int i = 0; requests != null && i < requests.length(); i++)
				groupRequest(c, requests.getJSONObject(i).put("GroupId", id));
			// The reply was built before the invitations existed; rebuilding its Data here puts
			// them into RequestDatas.
			put(r, "Data", group(c.s, g).toString());
			return r;
		});
		t.put("GetGroup", c -> {
			JSONArray a = new JSONArray();
			// An Id picks that one group; without one, the sender's groups are those they belong
			// to or have been invited to.
			for (JSONObject g : c.store.where("Group", g -> c.o.optInt("Id") != 0 ? g.optInt("Id") == c.o.optInt("Id") : memberOf(g, c.me) != null
					|| c.store.first("GroupRequest", x -> x.optInt("GroupId") == g.optInt("Id") && x.optInt("ProfileIdRequestTo") == c.me) != null))
				a.put(group(c.s, g));
			return c.ok(a);
		});
		t.put("UpdateGroup", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("Id"));
			if (g == null)
				return c.reply(-2, c.o);
			put(g, "GroupName", c.o.optString("GroupName"));
			put(g, "Description", c.o.optString("Description"));
			put(g, "DateUpdated", now());
			put(g, "PinUpdated", c.user.optString("Pin"));
			// Every member but the sender is pushed the updated group.
			return c.pushAll(groupMembers(g), c.ok(group(c.s, g)));
		});
		t.put("RemoveGroup", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("Id"));
			if (g == null)
				return c.reply(-2, c.o);
			// The group's invitations go with it; its members are still told, from the group
			// object in hand.
			c.store.all("Group").remove(g);
			c.store.remove("GroupRequest", x -> x.optInt("GroupId") == g.optInt("Id"));
			return c.pushAll(groupMembers(g), c.ok(group(c.s, g)));
		});
		t.put("RemoveMemberGroup", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("Id"));
			if (g == null)
				return c.reply(-2, c.o);
			// Members are read before removal, so removed members are told as well.
			List<Integer> told = groupMembers(g);
			JSONArray gone = c.o.optJSONArray("Members");
			for (int i = 0; gone != null && i < gone.length(); i++) {
				int pid = gone.getJSONObject(i).optInt("ProfileId");
				JSONArray kept = new JSONArray();
				for (int j = 0; j < g.getJSONArray("Members").length(); j++)
					if (g.getJSONArray("Members").getJSONObject(j).optInt("ProfileId") != pid)
						kept.put(g.getJSONArray("Members").getJSONObject(j));
				put(g, "Members", kept);
			}
			JSONObject r = copy(c.o);
			put(r, "GroupName", g.optString("GroupName"));
			return c.pushAll(told, c.ok(r));
		});
		t.put("SendGroupRequest", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("GroupId"));
			if (g == null)
				return c.reply(-2, c.o);
			return c.ok(groupRequest(c, copy(c.o)));
		});
		t.put("CancelGroupInvitation", c -> {
			c.store.remove("GroupRequest", x -> x.optInt("GroupId") == c.o.optInt("GroupId") && x.optInt("ProfileIdRequestTo") == c.o.optInt("ProfileIdRequestTo"));
			return c.pushAll(list(c.o.optInt("ProfileIdRequestTo")), c.ok(c.o));
		});
		t.put("GetGroupRequest", c -> c.ok(arr(c.store.where("GroupRequest", x -> x.optInt("ProfileIdRequestFrom") == c.me || x.optInt("ProfileIdRequestTo") == c.me))));
		t.put("ConfirmGroupReq", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("GroupId"));
			// The invitation is matched by group and invited user from the payload; a missing
			// group or invitation gets -2.
			JSONObject req = c.store.first("GroupRequest", x -> x.optInt("GroupId") == c.o.optInt("GroupId") && x.optInt("ProfileIdRequestTo") == c.o.optInt("ProfileIdRequestTo"));
			if (g == null || req == null)
				return c.reply(-2, c.o);
			c.store.all("GroupRequest").remove(req);
			JSONObject r = copy(req);
			put(r, "RequestValue", c.o.optString("RequestValue"));
			// Accept from a non-member joins the sender with the invited role (MEMBER by default)
			// and the inviter recorded; any other answer only removes the invitation.
			if (c.o.optString("RequestValue").equals("Accept") && memberOf(g, c.me) == null)
				g.getJSONArray("Members").put(member(g.optInt("Id"), c.me, req.optInt("ProfileIdRequestFrom"), req.optString("RoleName", "MEMBER")));
			else if (c.o.optString("RequestValue").equals("Accept")) {
				// A role invitation to a member: the role moves to the member (an owner's own becomes MEMBER).
				if (req.optString("RoleName").equals("OWNER") && memberOf(g, req.optInt("ProfileIdRequestFrom")) != null)
					put(memberOf(g, req.optInt("ProfileIdRequestFrom")), "Position", "MEMBER");
				put(memberOf(g, c.me), "Position", req.optString("RoleName", "MEMBER"));
			}
			return c.pushAll(groupMembers(g), c.ok(r));
		});
		t.put("RemoveMemberGroupRole", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("GroupId"));
			JSONObject m = g == null ? null : memberOf(g, c.o.optInt("ProfileId"));
			if (m == null)
				return c.reply(-2, c.o);
			// Whoever had a role, the member's Position goes back to MEMBER.
			put(m, "Position", "MEMBER");
			return c.pushAll(groupMembers(g), c.ok(m));
		});
		t.put("GroupConfiguration", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("GroupId"));
			if (g == null)
				return c.reply(-2, c.o);
			// The whole payload replaces the group's configuration.
			put(g, "GroupConfig", c.o);
			return c.pushAll(groupMembers(g), c.ok(c.o));
		});
		t.put("CreateTopic", c -> {
			JSONObject g = c.store.get("Group", "Id", c.o.optInt("GroupId"));
			if (g == null)
				return c.reply(-2, c.o);
			JSONObject tp = copy(c.o);
			put(tp, "ProfileId", c.me);
			put(tp, "PinCreated", c.user.optString("Pin"));
			put(tp, "DateCreated", now());
			// The store gives the topic its TopicId, and members are pushed the topic with its
			// counts.
			c.store.add("Topic", "TopicId", tp);
			return c.pushAll(groupMembers(g), c.ok(topic(c, tp)));
		});
		t.put("UpdateTopicGroup", c -> {
			JSONObject tp = c.store.get("Topic", "TopicId", c.o.optInt("TopicId"));
			if (tp == null)
				return c.reply(-2, c.o);
			put(tp, "TopicName", c.o.optString("TopicName"));
			put(tp, "Description", c.o.optString("Description"));
			// Members are found through the topic's group; a group that is gone gives an empty
			// list.
			return c.pushAll(groupMembers(c.store.get("Group", "Id", tp.optInt("GroupId"))), c.ok(topic(c, tp)));
		});
		t.put("RemoveTopic", c -> {
			JSONObject tp = c.store.get("Topic", "TopicId", c.o.optInt("TopicId"));
			if (tp == null)
				return c.reply(-2, c.o);
			c.store.all("Topic").remove(tp);
			// The topic's messages are removed with it.
			c.store.remove("TopicContent", x -> x.optInt("TopicId") == tp.optInt("TopicId"));
			return c.pushAll(groupMembers(c.store.get("Group", "Id", tp.optInt("GroupId"))), c.ok(tp));
		});
		t.put("GetTopicGroup", c -> {
			JSONArray a = new JSONArray();
			// Data is the group id as a number.
			for (JSONObject tp : c.store.where("Topic", x -> x.optInt("GroupId") == c.n))
				a.put(topic(c, tp));
			return c.ok(a);
		});
		t.put("ChatGroup", c -> {
			JSONObject tp = c.store.get("Topic", "TopicId", c.o.optInt("TopicId"));
			if (tp == null)
				return c.reply(-2, c.o);
			JSONObject m = copy(c.o);
			put(m, "ProfileId", c.me);
			put(m, "PinUser", c.user.optString("Pin"));
			// A message without UpdateTime gets the server time.
			if (m.optString("UpdateTime").isEmpty())
				put(m, "UpdateTime", now());
			c.store.add("TopicContent", "Id", m);
			// A file snap waits for its upload, as in message.
			if (held(m))
				return c.ok(m);
			return c.pushAll(groupMembers(c.store.get("Group", "Id", tp.optInt("GroupId"))), c.ok(m));
		});
		t.put("GetTopicContents", c -> {
			// Only rows with an Id above LastId are returned, oldest first, up to PageSize (20 by
			// default); IsGetLikeOnly keeps only likes (TypeMessage 2).
			List<JSONObject> found = c.store.where("TopicContent", x -> x.optInt("TopicId") == c.o.optInt("TopicId") && x.optInt("Id") > c.o.optInt("LastId")
					&& (!c.o.optBoolean("IsGetLikeOnly") || x.optInt("TypeMessage") == 2));
			return c.ok(arr(found.subList(0, Math.min(found.size(), c.o.optInt("PageSize", 20)))));
		});
		t.put("UndoLikeGroupChat", c -> {
			JSONObject m = c.store.get("TopicContent", "Id", c.n);
			if (m == null)
				return c.reply(-2, new JSONObject().put("Id", c.n));
			// A like is a TopicContent row itself, so undoing it removes that row; members are
			// told only while its topic and group still exist.
			c.store.all("TopicContent").remove(m);
			JSONObject tp = c.store.get("Topic", "TopicId", m.optInt("TopicId"));
			JSONObject g = tp == null ? null : c.store.get("Group", "Id", tp.optInt("GroupId"));
			return c.pushAll(g == null ? new ArrayList<Integer>() : groupMembers(g), c.ok(m));
		});

		// ---- gallery ----
		t.put("GetGalleries", c -> {
			// An Id gives that one gallery; otherwise a page of the galleries of ProfileId.
			if (c.o.optInt("Id") != 0) {
				JSONObject ga = c.store.get("Gallery", "Id", c.o.optInt("Id"));
				return ga == null ? c.reply(-2, null) : c.ok(gallery(c, ga));
			}
			JSONArray a = new JSONArray();
			for (JSONObject ga : page(c.store.where("Gallery", x -> x.optInt("ProfileId") == c.o.optInt("ProfileId")), c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10)))
				a.put(gallery(c, ga));
			return c.ok(a);
		});
		t.put("SaveProfileGallery", c -> {
			// Id 0 or an unknown Id makes a new gallery for the sender.
			JSONObject ga = c.o.optInt("Id") == 0 ? null : c.store.get("Gallery", "Id", c.o.optInt("Id"));
			if (ga == null) {
				ga = new JSONObject().put("ProfileId", c.me).put("CreatedDate", now()).put("IsDefault", false);
				c.store.add("Gallery", "Id", ga);
			}
			put(ga, "Name", c.o.optString("Name"));
			put(ga, "Description", c.o.optString("Description"));
			JSONObject r = c.ok(gallery(c, ga));
			// Id and Date are set on the reply itself, next to the gallery in Data.
			put(r, "Id", ga.optInt("Id"));
			put(r, "Date", ga.optString("CreatedDate"));
			return r;
		});
		t.put("RemoveProfileGallery", c -> {
			// The gallery goes only when it belongs to the sender, while pictures are removed by
			// gallery id.
			c.store.remove("Gallery", x -> x.optInt("Id") == c.n && x.optInt("ProfileId") == c.me);
			c.store.remove("Picture", x -> x.optInt("ProfileGalleryId") == c.n);
			JSONObject r = c.ok(c.n);
			put(r, "Id", c.n);
			return r;
		});
		t.put("SavePictureGallery", c -> {
			JSONObject pic = c.o.optInt("Id") == 0 ? null : c.store.get("Picture", "Id", c.o.optInt("Id"));
			if (pic == null) {
				pic = copy(c.o);
				put(pic, "UploadDate", now());
				c.store.add("Picture", "Id", pic);
			} else {
				put(pic, "Description", c.o.optString("Description"));
				put(pic, "PostVisibility", c.o.optInt("PostVisibility"));
				put(pic, "ProfileGalleryId", c.o.optInt("ProfileGalleryId"));
			}
			put(pic, "ProfileIdOwner", c.me);
			JSONObject r = c.ok(pic.optInt("Id"));
			put(r, "Id", pic.optInt("Id"));
			put(r, "Date", pic.optString("UploadDate"));
			// Friends are told of a new picture only, not of edits.
			return c.o.optInt("Id") == 0 ? c.pushAll(friends(c.s, c.me), r) : r;
		});
		t.put("GetPicturesInGallery", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject pic : page(c.store.where("Picture", x -> x.optInt("ProfileGalleryId") == c.o.optInt("Id")), c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10)))
				a.put(picture(c, pic));
			return c.ok(a);
		});
		t.put("GetSinglePicture", c -> {
			JSONObject pic = c.store.get("Picture", "Id", c.n);
			return pic == null ? c.reply(-2, null) : c.ok(picture(c, pic));
		});
		t.put("RemovePictureGallery", c -> {
			c.store.remove("Picture", x -> x.optInt("Id") == c.n && x.optInt("ProfileIdOwner") == c.me);
			c.store.remove("PictureComment", x -> x.optInt("ProfilePictureId") == c.n);
			JSONObject r = c.ok(c.n);
			put(r, "Id", c.n);
			return r;
		});
		t.put("MovePictureGallery", c -> {
			JSONObject pic = c.store.get("Picture", "Id", c.o.optInt("PictureId"));
			if (pic == null)
				return c.reply(-2, c.o);
			put(pic, "ProfileGalleryId", c.o.optInt("GalleryId"));
			return c.ok(c.o);
		});
		t.put("SetCoverGallery", c -> {
			JSONObject ga = c.store.get("Gallery", "Id", c.o.optInt("Id"));
			if (ga == null)
				return c.reply(-2, c.o);
			put(ga, "LatestPictureId", c.o.optInt("LatestPictureId"));
			return c.ok(gallery(c, ga));
		});
		Handler picComment = c -> {
			JSONObject pic = c.store.get("Picture", "Id", c.o.optInt("ProfilePictureId"));
			if (pic == null)
				return http(c.reply(-2, c.o), 404);
			JSONObject cm = copy(c.o);
			put(cm, "ProfileId", c.me);
			put(cm, "CommentDate", now());
			if (c.fn.equals("LikePictureGallery"))
				c.store.remove("PictureComment", x -> x.optInt("ProfilePictureId") == pic.optInt("Id") && x.optInt("PostType") == 2 && x.optInt("ProfileId") == c.me);
			c.store.add("PictureComment", "Id", cm);
			return c.pushAll(list(pic.optInt("ProfileIdOwner")), c.ok(cm));
		};
		t.put("AddCommentPictureGallery", picComment);
		t.put("LikePictureGallery", picComment);
		t.put("RemoveCommentPictureGallery", c -> {
			JSONObject cm = c.store.get("PictureComment", "Id", c.o.optInt("Id"));
			if (cm == null)
				return http(c.reply(-2, c.o), 404);
			c.store.all("PictureComment").remove(cm);
			return c.ok(cm);
		});
		t.put("UndoLikePictureGallery", c -> {
			JSONObject pic = c.store.get("Picture", "Id", c.n);
			JSONObject d = new JSONObject().put("ProfilePictureId", c.n).put("ProfileId", c.me).put("PostType", 2);
			if (pic == null)
				return http(c.reply(-2, d), 404);
			JSONObject like = c.store.first("PictureComment", x -> x.optInt("ProfilePictureId") == c.n && x.optInt("PostType") == 2 && x.optInt("ProfileId") == c.me);
			if (like != null) {
				c.store.all("PictureComment").remove(like);
				put(d, "Id", like.optInt("Id"));
			}
			return c.ok(d);
		});
		Handler picComments = c -> {
			int type = c.fn.equals("GetPictureLikes") ? 2 : 1;
			return c.ok(arr(page(c.store.where("PictureComment", x -> x.optInt("ProfilePictureId") == c.o.optInt("Id") && x.optInt("PostType", 1) == type),
					c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10))));
		};
		t.put("GetPictureComments", picComments);
		t.put("GetPictureLikes", picComments);
		t.put("AddPictureToWallframe", c -> pin(c, true));
		t.put("RemovePictureWallframe", c -> pin(c, false));
		t.put("BookmarkWallframePicture", c -> {
			c.store.remove("Bookmark", x -> x.optInt("PictureId") == c.n && x.optInt("ProfileId") == c.me);
			c.store.all("Bookmark").add(new JSONObject().put("PictureId", c.n).put("ProfileId", c.me));
			return c.ok(c.n);
		});
		t.put("UnbookmarkWallframePicture", c -> {
			c.store.remove("Bookmark", x -> x.optInt("PictureId") == c.n && x.optInt("ProfileId") == c.me);
			return c.ok(c.n);
		});
		t.put("GetWallframe", c -> {
			// Pinned pictures of every owner are shown.
			List<JSONObject> found = c.store.where("Picture", x -> x.optBoolean("IsPinned"));
			int by = c.o.optInt("SortingBy");
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject pic : found)
				shown.add(picture(c, pic));
			// Sorting runs on the built rows because only picture adds TotalComments and
			// TotalLikes; _PinnedDate survives the copy, and clean drops it from the reply.
			// SortingBy 1 sorts by comments, 2 and 3 by likes, anything else by pin time, newest
			// or most first.
			sort(shown, by == 1 ? "TotalComments" : by == 2 || by == 3 ? "TotalLikes" : "_PinnedDate", true);
			return c.ok(arr(page(shown, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10))));
		});
		t.put("GetMyWallframe", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject pic : page(c.store.where("Picture", x -> x.optBoolean("IsPinned") && x.optInt("ProfileIdOwner") == c.me), c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10)))
				a.put(picture(c, pic));
			return c.ok(a);
		});
		t.put("GetWallframePictureBookmark", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject b : page(c.store.where("Bookmark", x -> x.optInt("ProfileId") == c.me), c.o.optInt("PageIndex"), c.o.optInt("PageSize", 10))) {
				JSONObject pic = c.store.get("Picture", "Id", b.optInt("PictureId"));
				if (pic != null)
					a.put(picture(c, pic));
			}
			return c.ok(a);
		});

		// ---- market and diamonds ----
		t.put("GetEmoByType", c -> {
			int price = c.o.optInt("EmoPriceType");
			// EmoPriceType 2 lists every group, 1 only free ones (Diamond 0), and any other value
			// only paid ones.
			List<JSONObject> found = c.store.where("EmoGroup", e -> e.optInt("EmoType") == c.o.optInt("EmoType")
					&& (price == 2 || (price == 1) == (e.optInt("Diamond") == 0)));
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject e : page(found, c.o.optInt("PageIndex"), c.o.optInt("PageSize", 15))) {
				// lists carry no stickers: the app takes a group with details as downloaded
				JSONObject shownItem = emo(c, e);
				shownItem.remove("EmoGroupDetails");
				shown.add(shownItem);
			}
			return c.ok(arr(shown));
		});
		t.put("GetEmo", c -> {
			// Data 0 lists every group with its stickers; otherwise the group with that id.
			if (c.n == 0) {
				List<JSONObject> shown = new ArrayList<JSONObject>();
				for (JSONObject e : c.store.all("EmoGroup"))
					shown.add(emo(c, e));
				return c.ok(arr(shown));
			}
			JSONObject e = c.store.get("EmoGroup", "Id", c.n);
			return e == null ? c.reply(-2, null) : c.ok(emo(c, e));
		});
		t.put("GetEmoDetail", c -> {
			// The raw Data text is compared with each sticker's Code; the first match is returned
			// with the id of its group.
			for (JSONObject e : c.store.all("EmoGroup")) {
				JSONArray details = e.optJSONArray("EmoGroupDetails");
				for (int i = 0; details != null && i < details.length(); i++)
					if (details.getJSONObject(i).optString("Code").equals(c.data))
						return c.ok(copy(details.getJSONObject(i)).put("gen_EmoGroupId", e.optInt("Id")));
			}
			return c.reply(-2, null);
		});
		t.put("BookMarkDownloadedEmo", c -> {
			JSONObject e = c.store.get("EmoGroup", "Id", c.n);
			if (e == null)
				return c.reply(-2, "\"" + c.n + "\"");
			// The owned row is created even when the purchase fails below.
			JSONObject own = owned(c, c.n);
			int cost = e.optInt("Diamond");
			// Diamonds are charged once: with balance 80 and cost 50, 30 is left and the group is
			// marked purchased; with balance 30, Status 0 comes back and nothing is charged.
			if (cost > 0 && !own.optBoolean("IsPurchased")) {
				int balance = c.user.optInt("_Diamonds");
				if (balance < cost)
					return c.reply(0, "\"" + c.n + "\"");
				put(c.user, "_Diamonds", balance - cost);
				put(own, "IsPurchased", true);
			}
			put(own, "IsBookmarked", true);
			return c.ok("\"" + c.n + "\"");
		});
		t.put("UnBookMarkDownloadedEmo", c -> {
			// Unbookmarking keeps any purchase.
			put(owned(c, c.n), "IsBookmarked", false);
			return c.ok("\"" + c.n + "\"");
		});
		t.put("GetBookmarkedEmo", c -> c.ok(arr(ownedEmo(c, "IsBookmarked", 0))));
		t.put("GetPurchasedEmoGroup", c -> c.ok(arr(page(ownedEmo(c, "IsPurchased", c.o.optInt("EmoType")), c.o.optInt("PageIndex"), c.o.optInt("PageSize", 15)))));
		t.put("GetRandomMarketBanner", c -> {
			List<JSONObject> found = c.store.where("EmoGroup", e -> e.optInt("EmoType") == c.n);
			// Data is the EmoType; Status 0 when no group has it.
			return found.isEmpty() ? c.reply(0, null) : c.ok(emo(c, found.get(new Random().nextInt(found.size()))));
		});
		t.put("GetDiamondPrices", c -> c.ok(arr(c.store.all("DiamondPrice"))));
		// The balance lives under a hidden key and is 0 until something sets it.
		t.put("GetMyDiamonds", c -> c.ok(c.user.optInt("_Diamonds")));
		t.put("GetActiveSubscription", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject sub : c.store.where("Subscription", o -> o.optInt("ProfileId") == c.me))
				a.put(subscription(sub));
			return c.ok(a);
		});
		return t;
	}

	// ---- what the handlers share ----

	/**
	 * Binds a finished upload to what it was sent for. A new profile picture goes to the friends
	 * as UpdateProfile (they fetch it over Http/); a snap's file (SnapSingle, SnapForum, SnapConf,
	 * SnapGroup) lets its message go (snap); any other file is announced as SENTFILE to the users
	 * it is for, whose devices then fetch it with FileTransferDownload.
	 */
	static void uploaded(StandInServer s, StandInServer.Device dev, JSONObject meta, String fileName, int size) {
		// The server's monitor is held for the whole binding, so this runs one at a time with any
		// other code that locks on the server.
		synchronized (s) {
			JSONObject user = s.user(dev.profileId);
			String state = meta.optString("ObjectStateName");
			JSONObject r = new JSONObject();
			put(r, "Id", 0);
			put(r, "Code", "");
			// No request of the receivers' is answered here, so Code is empty and Status 1.
			put(r, "Status", 1);
			put(r, "Date", now());
			put(r, "Message", "");
			Set<Integer> to = new LinkedHashSet<Integer>();
			int rel = meta.optInt("ObjectRelationId");
			// SnapSingle and SnapForum look up a Chat row by MessageId, SnapConf a conference
			// message and SnapGroup a topic message; other states find no row.
			JSONObject snap = state.matches("Snap(Single|Forum)") ? s.store.get("Chat", "MessageId", rel) : state.equals("SnapConf") ? s.store.get("ConfMessage", "Id", rel)
					: state.equals("SnapGroup") ? s.store.get("TopicContent", "Id", rel) : null;
			if (state.equals("UpdateProfilePicture")) {
				put(user, "ProfilePicture", fileName);
				put(r, "State", "UpdateProfile");
				try {
					put(r, "Data", profile(s, dev.profileId, dev.profileId).toString());
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
				to.addAll(friends(s, dev.profileId));
			} else if (snap != null && snap.optJSONObject("SnapMessage") != null) {
				snap(s, snap, s.transferFile(meta.optInt("Id"), state, rel), dev.profileId);
				return;
			} else {
				if (state.equals("UpdateProfile"))
					put(user, "TimeLinePicture", fileName);
				JSONObject ft = copy(meta);
				put(ft, "FileName", fileName);
				put(ft, "ProfileIdFrom", dev.profileId);
				put(ft, "Date", now());
				// The size is put in front once: size 2048 with "photo" gives "2048;photo", and an
				// existing "2048;photo" is left as it is.
				if (!ft.optString("Description").matches("\\d+;.*"))
					put(ft, "Description", size + ";" + ft.optString("Description"));
				put(r, "State", "SENTFILE");
				put(r, "Data", ft.toString());
				to.add(meta.optInt("ProfileIdTo"));
				// SentToManyProfileId is a semicolon list, such as "3;5", which becomes [3,5].
				to.addAll(ints("[" + meta.optString("SentToManyProfileId").replace(';', ',') + "]"));
			}
			// The uploader is never notified of their own file.
			to.remove(dev.profileId);
			for (int pid : to)
				s.push(pid, r);
		}
	}

	/**
	 * A snap's file goes to the receivers as a password-protected archive: the archive is served
	 * at Snap/, and the held message is sent with the archive's name and password (a chat's
	 * SendMessage to its receiver, a conference's SendConferenceMessage or a topic's ChatGroup to
	 * the other members).
	 */
	static void snap(StandInServer s, JSONObject chat, StandInServer.StoredFile file, int from) {
		// The message is a copy, so the stored row keeps its own file name and gets no password.
		JSONObject m = copy(chat);
		JSONObject snap = m.optJSONObject("SnapMessage");
		// The password is a random UUID's 32 hex digits.
		String password = UUID.randomUUID().toString().replace("-", "");
		// Conference and topic messages have no MessageId, so their Id names the archive.
		String name = "snap" + m.optInt("MessageId", m.optInt("Id")) + ".zip";
		java.io.File dir = null;
		try {
			// The archive is built in a temporary folder, served under its name through putFile,
			// and the file deleted; any failure is rethrown as IllegalStateException.
			dir = java.nio.file.Files.createTempDirectory("snap").toFile();
			java.io.File zip = new java.io.File(dir, name);
			net.lingala.zip4j.model.ZipParameters p = new net.lingala.zip4j.model.ZipParameters();
			p.setSourceExternalStream(true);
			// Inside the archive the file keeps the name the message gave it, while the archive
			// gets the name snapN.zip.
			p.setFileNameInZip(snap.optString("Filename"));
			p.setEncryptFiles(true);
			p.setEncryptionMethod(net.lingala.zip4j.util.Zip4jConstants.ENC_METHOD_STANDARD);
			p.setPassword(password);
			new net.lingala.zip4j.core.ZipFile(zip).addStream(new java.io.ByteArrayInputStream(file.data.toByteArray()), p);
			s.putFile(name, java.nio.file.Files.readAllBytes(zip.toPath()));
			zip.delete();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			if (dir != null)
				dir.delete();
		}
		put(snap, "Filename", name);
		put(snap, "Password", password);
		JSONObject conf = s.store.get("Conference", "ConferenceId", m.optInt("ConferenceId"));
		JSONObject topic = s.store.get("Topic", "TopicId", m.optInt("TopicId"));
		// Receivers are a conference's members, else the topic's group members, else the message's
		// ProfileIdTo, with the uploader removed.
		Set<Integer> to = new LinkedHashSet<Integer>();
		if (conf != null)
			to.addAll(ints(conf.optJSONArray("_Members").toString()));
		else if (topic != null)
			to.addAll(groupMembers(s.store.get("Group", "Id", topic.optInt("GroupId"))));
		else
			to.add(m.optInt("ProfileIdTo"));
		to.remove(from);
		JSONObject sent = m;
		// A conference receives it in the SendConferenceMessage form: ConferenceId moves out of
		// the message into a wrapper holding it as a one-item ListMessage.
		if (conf != null) {
			m.remove("ConferenceId");
			sent = new JSONObject();
			put(sent, "ConferenceId", conf.optInt("ConferenceId"));
			put(sent, "ListMessage", new JSONArray().put(m));
			put(sent, "Status", 3);
		}
		JSONObject r = notice(conf != null ? "SendConferenceMessage" : topic != null ? "ChatGroup" : "SendMessage", sent);
		for (int pid : to)
			s.push(pid, r);
	}

	/** A ResponseData that the server sends by itself (no request of the receiver's). */
	static JSONObject notice(String state, JSONObject data) {
		JSONObject r = new JSONObject();
		put(r, "Id", 0);
		put(r, "State", state);
		put(r, "Data", clean(data).toString());
		// With no request to answer, each notice gets a random Code.
		put(r, "Code", UUID.randomUUID().toString());
		put(r, "Status", 1);
		put(r, "Date", now());
		put(r, "Message", "");
		return r;
	}

	static JSONObject subscription(JSONObject sub) {
		JSONObject r = copy(sub);
		// Dates share one text form, so comparing text compares times; an empty ExpiredOn counts
		// as expired.
		put(r, "IsExpired", sub.optString("ExpiredOn").compareTo(now()) < 0);
		return r;
	}

	static List<Integer> mutualFriends(StandInServer s, int a, int b) {
		// friends returns a new list, so keeping only the shared ids changes nothing stored; the
		// order follows a's friend rows.
		List<Integer> mutual = friends(s, a);
		mutual.retainAll(friends(s, b));
		return mutual;
	}

	static List<Integer> friends(StandInServer s, int pid) {
		// Friend rows are one-way, so this reads only pid's own rows.
		List<Integer> list = new ArrayList<Integer>();
		for (JSONObject f : s.store.where("Friend", f -> f.optInt("ProfileId") == pid))
			list.add(f.optInt("FriendId"));
		return list;
	}

	static JSONObject friend(StandInServer s, int pid, int other) {
		return s.store.first("Friend", f -> f.optInt("ProfileId") == pid && f.optInt("FriendId") == other);
	}

	static void befriend(StandInServer s, int a, int b) throws JSONException {
		// Each direction is added only if missing, so befriending twice makes no duplicates; new
		// rows start with no alias and ChatStatus 1.
		if (friend(s, a, b) == null)
			s.store.all("Friend").add(new JSONObject().put("ProfileId", a).put("FriendId", b).put("Alias", "").put("ChatStatus", 1));
		if (friend(s, b, a) == null)
			s.store.all("Friend").add(new JSONObject().put("ProfileId", b).put("FriendId", a).put("Alias", "").put("ChatStatus", 1));
	}

	static List<Integer> following(StandInServer s, int pid) {
		List<Integer> list = new ArrayList<Integer>();
		for (JSONObject f : s.store.where("Follow", f -> f.optInt("Follower") == pid))
			list.add(f.optInt("Followed"));
		return list;
	}

	static List<Integer> audience(StandInServer s, int pid) {
		// Friends come first, then followers who are not blocked; the set keeps each user once.
		Set<Integer> to = new LinkedHashSet<Integer>(friends(s, pid));
		for (JSONObject f : s.store.where("Follow", f -> f.optInt("Followed") == pid && !f.optBoolean("IsBlocked")))
			to.add(f.optInt("Follower"));
		return new ArrayList<Integer>(to);
	}

	static int online(StandInServer s, int pid) {
		JSONObject u = s.user(pid);
		// A connected user reports the status they chose, 1 if they never chose; anyone unknown or
		// not connected gives 0.
		return u != null && s.isOnline(pid) ? u.optInt("_OnlineStatus", 1) : 0;
	}

	/** A user as ProfileData, with the FollowData names too, as seen by viewer. */
	static JSONObject profile(StandInServer s, int pid, int viewer) throws JSONException {
		JSONObject u = s.user(pid);
		if (u == null)
			return null;
		JSONObject p = new JSONObject();
		// Hidden keys (starting with "_") are left out, and stored keys come before the computed
		// ones below, which overwrite any with the same name.
		for (Iterator<String> keys = u.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.startsWith("_"))
				p.put(key, u.get(key));
		}
		// Alias and ChatStatus come from the viewer's row toward this user, so each viewer sees
		// their own values.
		JSONObject f = friend(s, viewer, pid);
		p.put("Alias", f == null ? "" : f.optString("Alias"));
		p.put("OnlineStatus", online(s, pid));
		// As the app reads them (Ctrl_Social.updateToTblFlw): IsFollowing = the profile follows the
		// viewer, IsFollower = the viewer follows the profile.
		p.put("IsFollowing", following(s, pid).contains(viewer));
		p.put("IsFollower", following(s, viewer).contains(pid));
		p.put("TotalFollowers", s.store.where("Follow", x -> x.optInt("Followed") == pid).size());
		p.put("TotalFollowings", following(s, pid).size());
		p.put("Name", u.optString("FullName"));
		p.put("Photo", u.optString("ProfilePicture"));
		p.put("ActiveStatus", 1);
		p.put("Visibility", new JSONObject().put("ProfileId", pid).put("ProfileIdOwner", viewer)
				.put("ChatStatus", f == null ? 1 : f.optInt("ChatStatus", 1)).put("StatusOnline", online(s, pid)));
		// The shown status text is the last type 3 status in store order.
		List<JSONObject> said = s.store.where("Status", x -> x.optInt("ProfileId") == pid && x.optInt("RecentUpdateType") == 3);
		if (!said.isEmpty())
			p.put("StatusUpdate", said.get(said.size() - 1).optString("Content"));
		return p;
	}

	static JSONArray profiles(StandInServer s, List<Integer> pids, int viewer) throws JSONException {
		JSONArray a = new JSONArray();
		for (int pid : pids) {
			JSONObject p = profile(s, pid, viewer);
			if (p != null)
				a.put(p);
		}
		return a;
	}

	/** A type 3 (mutual) suggestion's value is the number of friends that the two users share. */
	static JSONObject suggestion(Call c, int pid, int type) throws JSONException {
		// A type 3 value is a count as text, for example "2" for two shared friends; other types
		// leave it empty.
		String value = type == 3 ? mutualFriends(c.s, c.me, pid).size() + "" : "";
		return new JSONObject().put("SuggestionType", type).put("ProfileId", pid).put("SuggestionValue", value).put("Date", now()).put("Remark", "")
				.put("ProfileMutualSuggested", profile(c.s, pid, c.me));
	}

	static JSONObject groupContact(StandInServer s, JSONObject g) throws JSONException {
		JSONObject r = new JSONObject().put("ProfileId", g.optInt("ProfileId")).put("GroupContactId", g.optInt("GroupContactId"))
				.put("GroupContactName", g.optString("GroupContactName")).put("GroupDefault", 0);
		// Member profiles are seen as the group's owner sees them.
		return r.put("ListContact", profiles(s, ints(g.getJSONArray("_Members").toString()), g.optInt("ProfileId")));
	}

	/** A status as RecentUpdateData, with the TimelineStatusData names too. */
	static JSONObject status(StandInServer s, JSONObject st, int viewer) throws JSONException {
		JSONObject r = copy(st);
		// Likes (CommentType 2) and comments are split into two lists, while ListCommentar keeps
		// all of them.
		List<JSONObject> all = s.store.where("StatusComment", x -> x.optInt("StatusId") == st.optInt("StatusId"));
		JSONArray likes = new JSONArray(), comments = new JSONArray();
		boolean liked = false;
		for (JSONObject cm : all) {
			if (cm.optInt("CommentType") == 2) {
				likes.put(cm);
				liked |= cm.optInt("ProfileId") == viewer;
			} else {
				comments.put(cm);
			}
		}
		r.put("ListCommentar", arr(all));
		r.put("LikeBy", likes);
		r.put("Commentars", comments);
		r.put("TotalLikes", likes.length());
		r.put("TotalComments", comments.length());
		r.put("IsAlreadyLiked", liked);
		r.put("RecentId", st.optInt("Id_RecentUpdate"));
		r.put("UpdateStatusType", st.optInt("RecentUpdateType"));
		r.put("PostVisibility", st.optInt("StatusVisibility"));
		r.put("PostDate", st.optString("UpdatedDate"));
		return r;
	}

	static JSONArray timeline(Call c, List<Integer> owners) throws JSONException {
		int last = c.o.optInt("RecentUpdateId");
		// Only published statuses count, and a nonzero RecentUpdateId keeps those below it. With
		// published ids 5, 8, 12, 15, RecentUpdateId 15 and PageSize 2, the result is 12 then 8,
		// newest first, so sending 8 next gives 5.
		List<JSONObject> found = c.store.where("Status", st -> owners.contains(st.optInt("ProfileId")) && st.optInt("Id_RecentUpdate") != 0
				&& (last == 0 || st.optInt("Id_RecentUpdate") < last));
		JSONArray a = new JSONArray();
		int size = c.o.optInt("PageSize", 10);
		for (int i = found.size() - 1; i >= 0 && a.length() < size; i--)
			a.put(status(c.s, found.get(i), c.me));
		return a;
	}

	static JSONObject conference(StandInServer s, JSONObject conf) throws JSONException {
		JSONObject r = new JSONObject().put("ConferenceId", conf.optInt("ConferenceId")).put("ProfileId", conf.optInt("ProfileId")).put("Subject", conf.optString("Subject"));
		JSONArray members = new JSONArray();
		// Each member carries the conference messages they sent, matched by ProfileId.
		for (int pid : ints(conf.getJSONArray("_Members").toString())) {
			JSONArray messages = new JSONArray();
			for (JSONObject m : s.store.where("ConfMessage", x -> x.optInt("ConferenceId") == conf.optInt("ConferenceId") && x.optInt("ProfileId") == pid))
				messages.put(m);
			members.put(new JSONObject().put("ConferenceId", conf.optInt("ConferenceId")).put("ProfileId", pid).put("Status", 1).put("ListMessage", messages));
		}
		return r.put("Members", members);
	}

	/** Keeps a conference's messages; true when one is a file snap, held until its file came. */
	static boolean addConfMessages(Call c, JSONObject conf, JSONArray messages) throws JSONException {
		boolean held = false;
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			// The id goes into the request's own message, so the reply built from that request
			// shows it too.
			put(m, "Id", c.store.newId());
			held |= held(m);
			// held fills a snap's missing texts in the request's message before the copy is kept.
			if (m.optString("DateCreated").isEmpty())
				put(m, "DateCreated", now());
			JSONObject kept = copy(m);
			put(kept, "ConferenceId", conf.optInt("ConferenceId"));
			c.store.all("ConfMessage").add(kept);
		}
		return held;
	}

	/**
	 * Gives a snap's missing texts (a text snap has no file, type or password, a file snap no
	 * message) as empty ones, as the receiving app reads them; true for a file snap, which goes to
	 * its receivers once its file came (uploaded).
	 */
	static boolean held(JSONObject m) {
		// A message without SnapMessage is left as it is and gives false.
		JSONObject snap = m.optJSONObject("SnapMessage");
		for (String key : new String[] { "Filetype", "Filename", "Password", "Message" })
			if (snap != null && !snap.has(key))
				put(snap, key, "");
		return snap != null && !snap.optString("Filename").isEmpty();
	}

	static int forumOf(StandInServer s, int subForumId) {
		// Returns the main forum whose subforum list holds the id, or 0 when none does.
		for (JSONObject f : s.store.all("MainForum")) {
			JSONArray subs = f.optJSONArray("SubforumList");
			for (int i = 0; subs != null && i < subs.length(); i++)
				if (subs.optJSONObject(i).optInt("Id") == subForumId)
					return f.optInt("Id");
		}
		return 0;
	}

	static JSONObject thread(Call c, JSONObject th) throws JSONException {
		JSONObject r = copy(th);
		// IsRequestAlreadyRate is 1 when the viewer has rated the thread, 0 otherwise.
		r.put("IsRequestAlreadyRate", c.store.first("Rate", x -> x.optInt("ThreadId") == th.optInt("Id") && x.optInt("ProfileId") == c.me) == null ? 0 : 1);
		r.put("CreatorOnlineStatus", online(c.s, th.optInt("ProfileCreatorId")));
		return r;
	}

	/** A page of threads; Status is the number of threads found (the screens page it by 10). */
	static JSONObject threads(Call c, List<JSONObject> found, int index, int size) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject th : page(found, index, size))
			a.put(thread(c, th));
		return c.reply(found.size(), a);
	}

	/**
	 * A new member starts with Status 1, the join time, and no roles or topics.
	 */
	static JSONObject member(int groupId, int pid, int inviter, String position) throws JSONException {
		return new JSONObject().put("GroupId", groupId).put("ProfileId", pid).put("ProfileIdInviter", inviter).put("Position", position)
				.put("Status", 1).put("JoinDate", now()).put("Roles", new JSONArray()).put("Topics", new JSONArray());
	}

	static JSONObject memberOf(JSONObject g, int pid) {
		// Returns the stored member object itself, so callers change its Position in place.
		JSONArray members = g.optJSONArray("Members");
		for (int i = 0; members != null && i < members.length(); i++)
			if (members.optJSONObject(i).optInt("ProfileId") == pid)
				return members.optJSONObject(i);
		return null;
	}

	static List<Integer> groupMembers(JSONObject g) {
		List<Integer> list = new ArrayList<Integer>();
		// A missing group gives an empty list, which lets callers pass a lookup result straight
		// in.
		JSONArray members = g == null ? null : g.optJSONArray("Members");
		for (int i = 0; members != null && i < members.length(); i++)
			list.add(members.optJSONObject(i).optInt("ProfileId"));
		return list;
	}

	static JSONObject group(StandInServer s, JSONObject g) throws JSONException {
		JSONObject r = copy(g);
		// Invitations are read from the GroupRequest table each time, replacing whatever the
		// stored group held.
		r.put("RequestDatas", arr(s.store.where("GroupRequest", x -> x.optInt("GroupId") == g.optInt("Id"))));
		return r;
	}

	/** Keeps an invitation and sends it to the invited user. */
	static JSONObject groupRequest(Call c, JSONObject req) throws JSONException {
		put(req, "ProfileIdRequestFrom", c.me);
		put(req, "RequestType", "Invitation");
		put(req, "WorkflowGuid", UUID.randomUUID().toString());
		if (req.optString("InvitationDate").isEmpty())
			put(req, "InvitationDate", now());
		if (req.optString("RoleName").isEmpty())
			put(req, "RoleName", "MEMBER");
		// One invitation is kept per group and invited user: an earlier one is replaced.
		c.store.remove("GroupRequest", x -> x.optInt("GroupId") == req.optInt("GroupId") && x.optInt("ProfileIdRequestTo") == req.optInt("ProfileIdRequestTo"));
		c.store.all("GroupRequest").add(req);
		JSONObject r = c.ok(req);
		// The push names SendGroupRequest even when the call was CreateGroup, so invitees always
		// see an invitation.
		put(r, "State", "SendGroupRequest");
		c.pushAll(list(req.optInt("ProfileIdRequestTo")), r);
		return req;
	}

	static JSONObject topic(Call c, JSONObject tp) throws JSONException {
		JSONObject r = copy(tp);
		// A like is a topic message with TypeMessage 2; every other message counts as a comment.
		List<JSONObject> contents = c.store.where("TopicContent", x -> x.optInt("TopicId") == tp.optInt("TopicId"));
		int likes = 0;
		boolean liked = false;
		for (JSONObject m : contents) {
			if (m.optInt("TypeMessage") == 2) {
				likes++;
				liked |= m.optInt("ProfileId") == c.me;
			}
		}
		r.put("TotalLikes", likes);
		r.put("TotalComments", contents.size() - likes);
		r.put("IsAlreadyLike", liked);
		r.put("TopicContents", new JSONArray());
		return r;
	}

	static JSONObject gallery(Call c, JSONObject ga) throws JSONException {
		JSONObject r = copy(ga);
		List<JSONObject> pics = c.store.where("Picture", x -> x.optInt("ProfileGalleryId") == ga.optInt("Id"));
		r.put("TotalPictures", pics.size());
		// A gallery without a chosen cover shows its last picture in store order.
		if (ga.optInt("LatestPictureId") == 0 && !pics.isEmpty())
			r.put("LatestPictureId", pics.get(pics.size() - 1).optInt("Id"));
		return r;
	}

	static JSONObject picture(Call c, JSONObject pic) throws JSONException {
		JSONObject r = copy(pic);
		// A like has PostType 2; every other row counts as a comment.
		List<JSONObject> all = c.store.where("PictureComment", x -> x.optInt("ProfilePictureId") == pic.optInt("Id"));
		int likes = 0;
		boolean liked = false;
		for (JSONObject cm : all) {
			if (cm.optInt("PostType") == 2) {
				likes++;
				liked |= cm.optInt("ProfileId") == c.me;
			}
		}
		r.put("TotalLikes", likes);
		r.put("TotalComments", all.size() - likes);
		r.put("IsAlreadyLikeByViewer", liked);
		r.put("IsBookmarkedByViewer", c.store.first("Bookmark", x -> x.optInt("PictureId") == pic.optInt("Id") && x.optInt("ProfileId") == c.me) != null);
		return r;
	}

	static JSONObject pin(Call c, boolean pinned) throws JSONException {
		JSONObject pic = c.store.get("Picture", "Id", c.n);
		// Only the owner may pin or unpin; anyone else gets -2 with the id.
		if (pic == null || pic.optInt("ProfileIdOwner") != c.me)
			return c.reply(-2, c.n);
		put(pic, "IsPinned", pinned);
		// Unpinning also sets the pin time.
		put(pic, "_PinnedDate", now());
		return c.ok(c.n);
	}

	/** What a user did with a market item (bookmarked, purchased). */
	static JSONObject owned(Call c, int emoId) throws JSONException {
		// Finds the sender's row for this group, or creates and stores an empty one.
		JSONObject own = c.store.first("EmoOwned", x -> x.optInt("EmoGroupId") == emoId && x.optInt("ProfileId") == c.me);
		if (own == null) {
			own = new JSONObject().put("EmoGroupId", emoId).put("ProfileId", c.me);
			c.store.all("EmoOwned").add(own);
		}
		return own;
	}

	static List<JSONObject> ownedEmo(Call c, String flag, int type) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// Type 0 means every type.
		for (JSONObject own : c.store.where("EmoOwned", x -> x.optInt("ProfileId") == c.me && x.optBoolean(flag))) {
			JSONObject e = c.store.get("EmoGroup", "Id", own.optInt("EmoGroupId"));
			if (e != null && (type == 0 || e.optInt("EmoType") == type))
				list.add(emo(c, e));
		}
		return list;
	}

	static JSONObject emo(Call c, JSONObject e) throws JSONException {
		JSONObject own = c.store.first("EmoOwned", x -> x.optInt("EmoGroupId") == e.optInt("Id") && x.optInt("ProfileId") == c.me);
		return copy(e).put("IsPurchased", own != null && own.optBoolean("IsPurchased"));
	}

	// ---- JSON and list helpers ----

	static void put(JSONObject o, String key, Object value) {
		try {
			// put turns the checked JSONException into an unchecked one so lambdas can call it
			// freely.
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** A copy without the keys that start with "_" (what the server keeps for itself). */
	static Object clean(Object value) {
		if (value instanceof JSONObject) {
			JSONObject o = new JSONObject();
			// Hidden keys are dropped at every depth, inside arrays too; other values pass through
			// unchanged.
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.startsWith("_"))
					put(o, key, clean(((JSONObject) value).opt(key)));
			}
			return o;
		} else if (value instanceof JSONArray) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < ((JSONArray) value).length(); i++)
				a.put(clean(((JSONArray) value).opt(i)));
			return a;
		}
		return value;
	}

	static JSONObject obj(String text) {
		try {
			// Text not starting with "{" and text that fails to parse both give an empty object.
			return text != null && text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	static JSONObject copy(JSONObject o) {
		// Going through text gives a copy that shares no nested objects with o.
		return obj(o.toString());
	}

	static int num(String text) {
		try {
			// Quotes are stripped, so "\"42\"" gives 42; anything not a whole number gives 0.
			return Integer.parseInt(text.replace("\"", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The numbers in a text such as "[1, 2]" or "12,34". */
	static List<Integer> ints(String text) {
		List<Integer> list = new ArrayList<Integer>();
		// Brackets and quotes are removed and each comma part kept if it is a whole number: "[1,
		// 2]" gives [1, 2], and "null" gives an empty list.
		for (String part : String.valueOf(text).replaceAll("[\\[\\]\"]", "").split(","))
			if (part.trim().matches("-?\\d+"))
				list.add(Integer.parseInt(part.trim()));
		return list;
	}

	static List<Integer> list(int pid) {
		List<Integer> list = new ArrayList<Integer>();
		list.add(pid);
		return list;
	}

	static List<Integer> ids(List<JSONObject> objects, String key) {
		List<Integer> list = new ArrayList<Integer>();
		for (JSONObject o : objects)
			list.add(o.optInt(key));
		return list;
	}

	static JSONArray arr(List<JSONObject> objects) {
		JSONArray a = new JSONArray();
		for (JSONObject o : objects)
			a.put(o);
		return a;
	}

	static List<JSONObject> page(List<JSONObject> all, int index, int size) {
		// Page index counts from 0: with 25 items and size 10, index 2 gives items 20 to 24 and
		// index 3 an empty page; a negative index reads as 0.
		int from = Math.min(Math.max(index, 0) * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	static int pages(int total, int size) {
		// Rounds up: 25 items in pages of 10 give 3, and a size of 0 or less gives 0.
		return size <= 0 ? 0 : (total + size - 1) / size;
	}

	static void sort(List<JSONObject> list, String key, boolean descending) {
		// Values are padded on the left to 20 characters, so numbers of different lengths sort by
		// size ("9" before "10") and dates sort by time.
		Comparator<JSONObject> order = Comparator.comparing(o -> String.format("%20s", o.optString(key)));
		list.sort(descending ? order.reversed() : order);
	}

	static boolean contains(JSONObject o, String key, String want) {
		// An empty or null wanted text matches everything.
		return want == null || want.isEmpty() || o.optString(key).toLowerCase(Locale.ENGLISH).contains(want.toLowerCase(Locale.ENGLISH));
	}

	static boolean pair(JSONObject req, int a, int b) {
		return pairOf(req, "ProfileIdFrom", "ProfileIdTo", a, b);
	}

	static boolean pairOf(JSONObject o, String k1, String k2, int a, int b) {
		// True for a and b in either order.
		return (o.optInt(k1) == a && o.optInt(k2) == b) || (o.optInt(k1) == b && o.optInt(k2) == a);
	}

	static boolean samePhone(String a, String b) {
		// Only digits count, and the last n digits must agree, with n up to 9: "+62 812-3456-7890"
		// and "0812 3456 7890" agree on "234567890". Numbers shorter than 6 digits never match.
		String x = a.replaceAll("\\D", ""), y = b.replaceAll("\\D", "");
		int n = Math.min(9, Math.min(x.length(), y.length()));
		return n >= 6 && x.endsWith(y.substring(y.length() - n)) && y.endsWith(x.substring(x.length() - n));
	}

	static JSONObject http(JSONObject response, int status) {
		// The status is put on the reply object itself under a hidden key, and the same object is
		// returned.
		put(response, "_http", status);
		return response;
	}

	/** The server's time, as the app writes dates (GMT+7, yyyy-MM-dd HH:mm:ss). */
	static String now() {
		return format(System.currentTimeMillis());
	}

	static String format(long millis) {
		// A new formatter per call means none is shared between threads; the fixed offset
		// GMT+07:00 ignores the host's time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
		return format.format(new Date(millis));
	}
}
