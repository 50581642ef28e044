/*
 * Fills each row of the chat list from a cursor whose columns are named by ChatList_Act's alias
 * constants, building rows directly in getView with a ViewHolder cached in each view's tag. The
 * chat type column picks the row's avatar, name, send-status icon and preview text; types 1, 6 and
 * 3 are drawn as a person and type 2 as a group with a member count. Delete mode swaps the unread
 * badge for a checkbox whose state comes from a set of row keys: setDeleteMode starts each mode
 * with an empty set, toggleId flips keys in it, and each change redraws the list. The position
 * getters move the adapter's shared cursor as they read it.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class ChatList_Adapter extends CursorAdapter {

	//==============================================================================================
	// + CONSTRUCTOR
	//==============================================================================================
	
	public ChatList_Adapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		// Kept for the inflater lookup, string resources and content wrapping in getView.
		_context = context;
		
		// One SetupView serves every row for icons, frame color and text styles.
		sv = new SetupView(context);
		// dataSet is not created here; only setDeleteMode makes it, so that must run before
		// toggleId or before rows are drawn in delete mode.
		onDeleteMode = false;
	}

	//==============================================================================================
	// + GETTER/SETTER
	//==============================================================================================
	
	public void setDeleteMode(boolean b){ onDeleteMode = b; dataSet = new UniqueSet<String>(); notifyDataSetChanged();}
	
	/**
	 * Adds the key when it is absent and removes it when present, so toggling the same key twice
	 * leaves the set as it was; a row's checkbox only shows ticked for keys in the form getView
	 * builds, such as "1;7;0".
	 */
	public void toggleId(String id){ 
		if (!dataSet.contain(id)) dataSet.add(id);
		else dataSet.remove(id);
		notifyDataSetChanged();
	}
	/**
	 * Returns the field itself, so a caller sees later toggles until setDeleteMode replaces the
	 * set.
	 */
	public UniqueSet<String> getDataSet(){ return dataSet; }
	
	/**
	 * Reports type 6 as type 1 so callers can treat both alike; getChatType_Ori gives the raw
	 * value.
	 */
	public int getChatType_Edited(int position) {
		// Moving the adapter's own cursor changes its position for any other reader; getView moves
		// it again for each row it draws.
		getCursor().moveToPosition(position);
		int result = getCursor().getInt(getCursor().getColumnIndex(ChatList_Act.ALIAS_CHAT_TYPE));
		// tipe 6 diperlakukan sebagai tipe 1
		if (result==6) result = 1;
		return result;
	}
	
	public int getChatType_Ori(int position) {
		getCursor().moveToPosition(position);
		int result = getCursor().getInt(getCursor().getColumnIndex(ChatList_Act.ALIAS_CHAT_TYPE));
		return result;
	}

	public int getThreadId(int position) {
		getCursor().moveToPosition(position);
		int result = getCursor().getInt(getCursor().getColumnIndex(ChatList_Act.ALIAS_THREAD_ID));
		return result;
	}
	
	/**
	 * Reads the user profile id column, which differs from the ALIAS_ID value used in delete keys.
	 */
	public int getPID(int position) {
		getCursor().moveToPosition(position);
		int result = getCursor().getInt(getCursor().getColumnIndex(ChatList_Act.ALIAS_USER_PROFILE_ID));
		return result;
	}
	
	//==============================================================================================
	// + VARIABLED
	//==============================================================================================
	
	private final Context _context;
	/**
	 * When true, rows show the delete checkbox instead of the unread badge.
	 */
	private boolean onDeleteMode;
	/**
	 * Keys of rows picked in delete mode, in the form chatType;id;threadId.
	 */
	private UniqueSet<String> dataSet;
	
	/**
	 * Holds each row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		public CheckBox cb_delete;
		
		public ProfilePicture pp;
		
		public ImageView iv_otherSirkleter;
		
		public Username tv_name;
		public TextView tv_memberCount;
		
		public ImageView img_sendStatus;
		public EmoTextView tv_content;
		
		public TextView tv_newMsgCount;
	}
	
	// SetupView
	private SetupView sv;
	
	//==============================================================================================
	// + METHODS
	//==============================================================================================
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {        
		int chatType;
		ViewHolder holder = null;
		View v = convertView;

		// A null convertView means no recycled row, so the children are looked up, styled and
		// cached in the tag once; styling and the add-friend icon are set only here because they
		// do not depend on the row.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   	 	// Inflated with no parent, so the layout root's own layout params are not resolved
	   	 	// against the list.
	   	 	v = vi.inflate(R.layout.chatlist_listitem, null);
		
			holder = new ViewHolder();
			holder.pp = (ProfilePicture) v.findViewById(R.id.pp);
			
			holder.iv_otherSirkleter = (ImageView) v.findViewById(R.id.iv_otherSirkleter);
			holder.iv_otherSirkleter.setImageDrawable(sv.getDynamicIcon("dicon_add_friend"));
			
			holder.tv_name = (Username) v.findViewById(R.id.tv_name);
			sv.stylize(holder.tv_name, ThemeManager.STYLE_TV.DARK_P);
			
			holder.tv_memberCount = (TextView) v.findViewById(R.id.tv_memberCount);
			sv.stylize(holder.tv_memberCount, ThemeManager.STYLE_TV.DARK_S);
			
			holder.img_sendStatus = (ImageView) v.findViewById(R.id.img_sendStatus);
			
			holder.tv_content = (EmoTextView) v.findViewById(R.id.tv_content);
			sv.stylize(holder.tv_content, ThemeManager.STYLE_TV.DARK_S);
			
			// Previews show no clickable links.
			holder.tv_content.setLinkEnabled(false);
			holder.tv_newMsgCount = (TextView) v.findViewById(R.id.tv_newMsgCount);
			sv.stylize(holder.tv_newMsgCount, ThemeManager.STYLE_TV.UNREAD_MSG_P);
			
			holder.cb_delete = (CheckBox) v.findViewById(R.id.cb_delete);
			sv.stylize(holder.cb_delete, ThemeManager.STYLE_CB.NORMAL);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Cursor CC = getCursor();

		String name;
		String picture;

		// If the cursor cannot reach this position, the view is returned without being bound.
		if (CC.moveToPosition(position)) {
			
			chatType = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_CHAT_TYPE));

			boolean isImgSendStatusVisible = false;
			
			name           = CC.getString(CC.getColumnIndex(ChatList_Act.ALIAS_NAME));
			picture        = CC.getString(CC.getColumnIndex(ChatList_Act.ALIAS_PICTURE));

			// Types 1, 6 and 3 show a person: picture, name with an optional alias, verified,
			// active and online state, and an empty member count; name "A" with alias "B" shows as
			// "A(B)", while a null or empty alias adds nothing.
			if (chatType == 1 || chatType == 6 || chatType == 3) {
				holder.pp.loadImage(sv.getPPFrameColor(), 50, picture, R.drawable.def_pp_male); 

				String aliasname = CC.getString(CC.getColumnIndex(ChatList_Act.ALIAS_USER_ALIAS));
				if (aliasname!=null && !aliasname.equalsIgnoreCase("")) {
					name += "("+aliasname+")";
				}
				
				int verState = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_USER_VERIFIED));
				
				int olState = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_USER_OL_STAT));
				int activeState = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_USER_ACTIVE_STAT));

				holder.tv_name.setName(verState, name, activeState);
				holder.tv_name.appendOnline(olState);
				
				holder.tv_memberCount.setText("");				
				// Of the person types, only 1 and 6 go on to the send-status icon; type 3 hides
				// it.
				isImgSendStatusVisible = (chatType != 3);
				
			} else if (chatType == 2) {
				
				// Type 2 shows a plain name, the member count in brackets (5 members gives "(5)")
				// and the group icon as the fallback picture.
				holder.tv_name.setText(name);

				int memberCount = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_COUNT_MEMBER));
				holder.tv_memberCount.setText("(" + memberCount + ")");
				
				holder.pp.loadImage(sv.getPPFrameColor(), 50, picture, sv.getDynamicIcon("dicon_conf"));

			}
			
			// Only type 6 shows the add-friend icon set at inflation.
			if (chatType==6) {
				holder.iv_otherSirkleter.setVisibility(TextView.VISIBLE);
			} else {
				holder.iv_otherSirkleter.setVisibility(TextView.GONE);
			}

			int subject_contentType = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_CONTENT_TYPE));
			if (isImgSendStatusVisible) {
				holder.img_sendStatus.setVisibility(View.VISIBLE);
				
				// Type 1 rows with content type 9 or 4 get the broadcast icon whatever their send
				// fields hold; type 6 rows always go on to the send checks.
				if (chatType==1 && (subject_contentType==9 || subject_contentType==4)) {
					holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_broadcast"));			
				} else {
					int int_sendType = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_SEND_TYPE));
					// Send type 2 shows the own-chat icon without reading the send status.
					if (int_sendType == 2) {
						holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_my"));
					} else {
					
						int int_sendStatus = CC
								.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_SEND_STATUS));
		
						// Status -1 gives failed, 2 delivered, 1 read, -2 sending and 3 sent; no
						// other value changes the icon.
						if (int_sendStatus == -1) {
							holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_failed"));
						} else if (int_sendStatus == 2) {
							holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_delivered"));
						} else if (int_sendStatus == 1) {
							holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_read"));
						} else if (int_sendStatus == -2) {
							holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_sending"));
						} else if (int_sendStatus == 3) {
							holder.img_sendStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_sent"));
						}
					}
				}
			} else {
				holder.img_sendStatus.setVisibility(View.GONE);
			}
			
			// Subject
			String subject = CC.getString(CC.getColumnIndex(ChatList_Act.ALIAS_CONTENT));
			// wrapChatContent turns the raw content into preview text using the chat and content
			// types.
			subject = Ctrl_Chat.wrapChatContent(_context, chatType, subject_contentType, subject);

			if (chatType == 3) {
				String prefix = _context.getString(R.string.namaThread);
				holder.tv_content.setText(prefix + subject);
			} else {
				holder.tv_content.setText(subject);
			}
			
			// In normal mode the checkbox is hidden and the badge shows only for a nonzero unread
			// count, so 3 shows "3" and 0 hides it.
			if (!onDeleteMode) {
				holder.tv_newMsgCount.setVisibility(View.VISIBLE);
				holder.cb_delete.setVisibility(View.GONE);
				
				int newMsg = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_COUNT_NEWMSG));
				if (newMsg == 0) {
					holder.tv_newMsgCount.setVisibility(View.GONE);
				} else {
					holder.tv_newMsgCount.setVisibility(View.VISIBLE);
					holder.tv_newMsgCount.setText(newMsg+"");
				}
			}
			// delete mode
			else {
				holder.tv_newMsgCount.setVisibility(View.GONE);
				holder.cb_delete.setVisibility(View.VISIBLE);
				
				// The key joins the chat type, the ALIAS_ID value and, for type 3, the thread id,
				// otherwise 0: type 3 with id 12 and thread 5 gives "3;12;5", and type 1 with id 7
				// gives "1;7;0". The checkbox is set either way, so a recycled row never keeps
				// another row's tick.
				int pid = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_ID));
				String dataId = chatType+";"+pid;
				if (chatType == 3) {				
					int threadId = CC.getInt(CC.getColumnIndex(ChatList_Act.ALIAS_THREAD_ID));
					dataId += ";"+threadId;
				}
				else {
					dataId += ";0";
				}
				
				if (dataSet.contain(dataId))
					holder.cb_delete.setChecked(true);
				else
					holder.cb_delete.setChecked(false);
			}

		}

		return v;

	}

	/**
	 * getView above builds and binds rows itself, so the base class path through newView and
	 * bindView is not taken.
	 */
	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		return null;
	}

	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
	}

}
