/*
 * Builds a popup menu of sharing targets for either an image file or a server-side item, and
 * carries out the share once a target chooser returns. Each constructor maps the shareTo codes to
 * a label and a click listener, then hands both arrays to PopupOption. The mode stored in curType
 * decides what each listener and each result branch sends. Chooser targets get fileName in a
 * Bundle, and the hosting screen must pass its activity results to onActivityResult, where that
 * bundle comes back with the chosen ids.
 */
package com.vallarel.sirklet.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.Chat_Conference_Chooser_Act;
import com.vallarel.sirklet.Chat_Forum_Chooser_Act;
import com.vallarel.sirklet.Chat_Group_Chooser_Act;
import com.vallarel.sirklet.Contact_Chooser_Act;
import com.vallarel.sirklet.Group_Picture_Chooser_Act;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.theme.WallpaperController;

public class PopupOptionSharing {
	/**
	 * Codes a caller puts in shareTo; values 1 to 6 are matched by the constructors' loops, while
	 * the wallpaper row is added by the image constructor itself rather than looked up from this
	 * code.
	 */
	public static final int SHARE_TO_TERRACE = 1;
	public static final int SHARE_TO_CHAT_SINGLE_STRANGER = 2;
	public static final int SHARE_TO_CHAT_CONFERENCE = 3;
	public static final int SHARE_TO_CHAT_FORUM = 4;
	public static final int SHARE_TO_CHAT_GROUP = 5;
	public static final int SHARE_TO_GROUP_PIC = 6;
	public static final int SHARE_TO_WALLPAPER_CHAT = 7;
	
	/**
	 * Mode kept in curType: TYPE_IMAGE comes from the constructor without serverRUId, TYPE_TEXT
	 * from the one with it.
	 */
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_TEXT = 2;
	
	/**
	 * Bundle key under which the file name is sent to each chooser and read back from the bundle
	 * the chooser returns.
	 */
	public static final String FILENAME = "FILENAME";
	
	private FragmentActivity act;
	private PopupOption popupOption;
	/**
	 * Caller-supplied action run alongside image shares: before the terrace status screen opens,
	 * after the wallpaper is saved, and first in every handled chooser result.
	 */
	private View.OnClickListener listenerDownload;
	private int curType;
	
	private String fileName;
	private String textTerrace;
	private String textChatSingle;
	private String textChatConference;
	private String textChatForum;
	private String textChatGroup;
	private String textGroupPic;
	private String textWallpaperChat;
	
	/**
	 * Server id of the shared item, read only in TYPE_TEXT mode; the image constructor leaves it
	 * 0.
	 */
	private int serverRUId;

	/**
	 * Builds an image-sharing menu with one row per shareTo code plus a final wallpaper row, so
	 * both arrays are one longer than shareTo; e.g. {1, 3} gives terrace, conference, wallpaper.
	 */
	public PopupOptionSharing(FragmentActivity act, int[] shareTo, String fileName, View.OnClickListener listenerDownload) {
		this.act = act;
		this.fileName = fileName;
		this.listenerDownload = listenerDownload;
		curType = TYPE_IMAGE;
		// The listener getters below read curType, so it has to be set before they are called
		// further down.
		textTerrace = act.getText(R.string.shareToTerrace).toString();
		textChatSingle = act.getText(R.string.shareToChatSingle).toString();
		textChatConference = act.getText(R.string.shareToChatConference).toString();
		textChatForum = act.getText(R.string.shareToChatForum).toString();
		textChatGroup = act.getText(R.string.shareToChatGroup).toString();
		textGroupPic = act.getText(R.string.shareToGroupPic).toString();
		textWallpaperChat = act.getText(R.string.shareToWallpaperChat).toString();
		
		String[] text = new String[shareTo.length + 1];
		View.OnClickListener[] listener = new View.OnClickListener[shareTo.length + 1];
		
		// Row i follows shareTo[i]; a code that matches none of these branches leaves that row's
		// label and listener null.
		for (int i = 0; i < shareTo.length; i++) {
			if (shareTo[i] == SHARE_TO_TERRACE) {
				text[i] = textTerrace;
				listener[i] = getListenerTerrace();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_SINGLE_STRANGER) {
				text[i] = textChatSingle;
				listener[i] = getListenerChatSingleNStranger();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_CONFERENCE) {
				text[i] = textChatConference;
				listener[i] = getListenerChatConference();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_FORUM) {
				text[i] = textChatForum;
				listener[i] = getListenerChatForum();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_GROUP) {
				text[i] = textChatGroup;
				listener[i] = getListenerChatGroup();
			}
			else if (shareTo[i] == SHARE_TO_GROUP_PIC) {
				text[i] = textGroupPic;
				listener[i] = getListenerGroupPic();
			}
		}
		
		// The last slot is always the chat wallpaper option, whatever shareTo holds.
		text[shareTo.length] = textWallpaperChat;
		listener[shareTo.length] = getListenerChatWallpaper();
		
		popupOption = new PopupOption(act, text, listener, false);
	}
	
	/**
	 * Builds a menu for sharing the item serverRUId in TYPE_TEXT mode; rows match shareTo one to
	 * one, with no extra wallpaper row.
	 */
	public PopupOptionSharing(FragmentActivity act, int serverRUId, int[] shareTo, String fileName, View.OnClickListener listenerDownload) {
		this.act = act;
		this.fileName = fileName;
		this.listenerDownload = listenerDownload;
		// Set before the getters run so that they build the text-mode listeners.
		curType = TYPE_TEXT;
		this.serverRUId = serverRUId;
		textTerrace = act.getText(R.string.shareToTerrace).toString();
		textChatSingle = act.getText(R.string.shareToChatSingle).toString();
		textChatConference = act.getText(R.string.shareToChatConference).toString();
		textChatForum = act.getText(R.string.shareToChatForum).toString();
		textChatGroup = act.getText(R.string.shareToChatGroup).toString();
		textGroupPic = act.getText(R.string.shareToGroupPic).toString();
		textWallpaperChat = act.getText(R.string.shareToWallpaperChat).toString();
		
		String[] text = new String[shareTo.length];
		View.OnClickListener[] listener = new View.OnClickListener[shareTo.length];
		
		for (int i = 0; i < shareTo.length; i++) {
			if (shareTo[i] == SHARE_TO_TERRACE) {
				text[i] = textTerrace;
				listener[i] = getListenerTerrace();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_SINGLE_STRANGER) {
				text[i] = textChatSingle;
				listener[i] = getListenerChatSingleNStranger();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_CONFERENCE) {
				text[i] = textChatConference;
				listener[i] = getListenerChatConference();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_FORUM) {
				text[i] = textChatForum;
				listener[i] = getListenerChatForum();
			}
			else if (shareTo[i] == SHARE_TO_CHAT_GROUP) {
				text[i] = textChatGroup;
				listener[i] = getListenerChatGroup();
			}
			else if (shareTo[i] == SHARE_TO_GROUP_PIC) {
				text[i] = textGroupPic;
				listener[i] = getListenerGroupPic();
			}
		}
		
		if (curType == TYPE_IMAGE) {
			text[shareTo.length] = textWallpaperChat;
			listener[shareTo.length] = getListenerChatWallpaper();
		}
		
		popupOption = new PopupOption(act, text, listener, false);
	}
	
	/**
	 * Places the popup left of the anchor's left edge by half its width plus 15 px, e.g. an anchor
	 * at x 300 with width 100 gives x 235. If the anchor's bottom passes
	 * SirkletApplication.SCREEN_HEIGHT, y is its top minus its height plus 5. Otherwise y is its
	 * top plus its height minus 5, e.g. top 400 and height 80 give y 475.
	 */
	public void show(View anchor) {
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		
		int x = loc[0] - anchor.getWidth() / 2 - 15;
		int y;
		
		if (loc[1] + anchor.getHeight() > SirkletApplication.SCREEN_HEIGHT)
			y = loc[1] - anchor.getHeight() + 5;
		else
			y = loc[1] + anchor.getHeight() - 5;
		
		popupOption.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
	}
	
	/**
	 * Image mode runs listenerDownload and then opens the new-status screen with fileName. Text
	 * mode posts a share of serverRUId as a status at once, with no chooser and no result to
	 * handle.
	 */
	private View.OnClickListener getListenerTerrace() {
		View.OnClickListener listenerTerrace;
		
		if (curType == TYPE_IMAGE) {
			listenerTerrace = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listenerDownload.onClick(v);
					ActionController.open_Trc_StatusNew_Act(act, fileName);
				}
			};
		} else {
			listenerTerrace = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CtrlView_Social.updateStatus_Share(act, serverRUId);
				}
			};
		}
		
		return listenerTerrace;
	}
	
	/**
	 * Opens the forward-message contact chooser with fileName in the bundle, passing null as its
	 * second argument and no request code, unlike the other chooser listeners.
	 */
	private View.OnClickListener getListenerChatSingleNStranger() {
		View.OnClickListener listenerChatSingle = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(FILENAME, fileName);
				ActionController.open_PemilihanGrupKontak_ForwardMsg(act, null, bundle);
			}
		};
		
		return listenerChatSingle;
	}
	
	/**
	 * The request code given here selects the conference branch of onActivityResult.
	 */
	private View.OnClickListener getListenerChatConference() {
		View.OnClickListener listenerChatConference = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(FILENAME, fileName);
				ActionController.open_Chat_Conference_Contact_Chooser(act, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_CONFERENCE);
			}
		};
		
		return listenerChatConference;
	}
	
	/**
	 * The request code given here selects the forum branch of onActivityResult.
	 */
	private View.OnClickListener getListenerChatForum() {
		View.OnClickListener listenerChatForum = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(FILENAME, fileName);
				ActionController.open_Chat_Forum_Contact_Chooser(act, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_FORUM_CHAT);
			}
		};
		
		return listenerChatForum;
	}
	
	/**
	 * The request code given here selects the group chat branch of onActivityResult.
	 */
	private View.OnClickListener getListenerChatGroup() {
		View.OnClickListener listenerChatGroup = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(FILENAME, fileName);
				ActionController.open_Chat_Group_Contact_Chooser(act, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_CHAT);
			}
		};
		
		return listenerChatGroup;
	}
	
	/**
	 * The request code given here selects the group picture branch of onActivityResult.
	 */
	private View.OnClickListener getListenerGroupPic() {
		View.OnClickListener listenerChatGroup = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(FILENAME, fileName);
				ActionController.open_Chat_Group_Picture_Contact_Chooser(act, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_PICTURE);
			}
		};
		
		return listenerChatGroup;
	}
	
	/**
	 * Stores fileName as the custom chat wallpaper preference and then runs listenerDownload; the
	 * toast is shown before the save call.
	 */
	private View.OnClickListener getListenerChatWallpaper() {
		View.OnClickListener listenerChatGroup = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(act, R.string.WallpaperSet, Toast.LENGTH_LONG).show();
				new WallpaperController().saveCustomWallpaperPreferences(act, fileName);
				listenerDownload.onClick(v);
			}
		};
		
		return listenerChatGroup;
	}

	/**
	 * Any result code other than RESULT_OK is ignored. Each branch first runs listenerDownload
	 * with the popup's content view, then splits the returned id string on ';' and sends to each
	 * id in turn. In image mode the file name is read from the returned bundle, and an id of 0 or
	 * an empty file name is skipped. A token that fails to parse leaves its id at 0.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == FragmentActivity.RESULT_OK) {
			if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG) {
				listenerDownload.onClick(popupOption.getContentView());
				
				// E.g. "12;40" yields profiles 12 and 40, and each gets its own send.
				String listOfProfileId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
				String arrProfileId[] = listOfProfileId.split(";");
				Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
				
				for (int i = 0; i < arrProfileId.length; i++) {
					int pid = 0;
					
					try {
						pid = Integer.parseInt(arrProfileId[i]);
					} catch (Exception ex) {}
					
					// Text mode sends the serverRUId share without the id-0 check.
					if (curType == TYPE_IMAGE) {
						if (pid != 0 && !bundle.getString(FILENAME).equalsIgnoreCase(""))
							CtrlView_Chat.sendSingleChatPhoto(act, pid, bundle.getString(FILENAME), true);
					} else {
						CtrlView_Chat.sendingSingleChat_Share(act, pid, serverRUId);
					}
				}
			} else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_CONFERENCE) {
				listenerDownload.onClick(popupOption.getContentView());
				
				String listOfConfId = data.getStringExtra(Chat_Conference_Chooser_Act.GET_ID_SET_STRING);
				String arrConfId[] = listOfConfId.split(";");
				Bundle bundle = data.getBundleExtra(Chat_Conference_Chooser_Act.GET_BUNDLE_SET);
				
				for (int i = 0; i < arrConfId.length; i++) {
					int cid = 0;
					
					try {
						cid = Integer.parseInt(arrConfId[i]);
					} catch (Exception ex) {}
					
					if (curType == TYPE_IMAGE) {
						if (cid != 0 && !bundle.getString(FILENAME).equalsIgnoreCase(""))
							CtrlView_Chat.sendConfChatPhoto(act, cid, bundle.getString(FILENAME), true);
					} else {
						CtrlView_Chat.sendConfChatShare(act, cid, serverRUId);
					}
				}
			} else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_FORUM_CHAT) {
				listenerDownload.onClick(popupOption.getContentView());
				
				String listOfId = data.getStringExtra(Chat_Forum_Chooser_Act.GET_ID_SET_STRING);
				String arrId[] = listOfId.split(";");
				Bundle bundle = data.getBundleExtra(Chat_Forum_Chooser_Act.GET_BUNDLE_SET);
				
				for (int i = 0; i < arrId.length; i++) {
					int pid = 0;
					int tid = 0;
					
					try {
						// Each forum token is "pid,tid", e.g. "7,21" gives pid 7 and tid 21. A
						// token without a comma throws after pid is set, leaving tid 0.
						String id[] = arrId[i].split(",");
						
						pid = Integer.parseInt(id[0]);
						tid = Integer.parseInt(id[1]);
					} catch (Exception ex) {}
					
					if (curType == TYPE_IMAGE) {
						if (pid != 0 && !bundle.getString(FILENAME).equalsIgnoreCase(""))
							CtrlView_Forum.sendForumChatPhoto(act, pid, tid, bundle.getString(FILENAME), true);
					} else {
						CtrlView_Forum.sendForumChatShare(act, pid, tid, serverRUId);
					}
				}
			} else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_CHAT) {
				listenerDownload.onClick(popupOption.getContentView());
				
				String listOfTopicId = data.getStringExtra(Chat_Group_Chooser_Act.GET_ID_SET_STRING);
				String arrTopicId[] = listOfTopicId.split(";");
				Bundle bundle = data.getBundleExtra(Chat_Group_Chooser_Act.GET_BUNDLE_SET);
				
				for (int i = 0; i < arrTopicId.length; i++) {
					int localTopicId = 0;
					
					try {
						localTopicId = Integer.parseInt(arrTopicId[i]);
					} catch (Exception ex) {}
					
					if (curType == TYPE_IMAGE) {
						if (localTopicId != 0 && !bundle.getString(FILENAME).equalsIgnoreCase("")) {
							// Only the group chat branch calls XImage.copyImageToSirkletFileFolder
							// first, giving it the file name as both arguments before the
							// attachment send.
							XImage.copyImageToSirkletFileFolder(act, bundle.getString(FILENAME), bundle.getString(FILENAME));
							CtrlView_Group.sendGroupChatAttachment(act, localTopicId, bundle.getString(FILENAME), true);
						}
					} else {
						CtrlView_Group.sendGroupChatShare(act, localTopicId, serverRUId);
					}
				}
			} else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_PICTURE) {
				listenerDownload.onClick(popupOption.getContentView());
				
				String listOfGroupId = data.getStringExtra(Group_Picture_Chooser_Act.GET_ID_SET_STRING);
				String arrGroupId[] = listOfGroupId.split(";");
				Bundle bundle = data.getBundleExtra(Group_Picture_Chooser_Act.GET_BUNDLE_SET);
				
				for (int i = 0; i < arrGroupId.length; i++) {
					int localGroupId = 0;
					
					try {
						localGroupId = Integer.parseInt(arrGroupId[i]);
					} catch (Exception ex) {}
					
					// A group picture is created only in image mode, titled "Image " followed by
					// the current date in dd MMM yyyy pattern, with an empty string as the next
					// argument; text mode does nothing in this branch.
					if (curType == TYPE_IMAGE) {
						if (localGroupId != 0 && !bundle.getString(FILENAME).equalsIgnoreCase("")) {
							CtrlView_Group.createGroupPicture(act, localGroupId, "Image " + DateTime.getCustomCurrentDateandTime("dd MMM yyyy"), "", bundle.getString(FILENAME), true);
						}
					}
				}
			}
		}
	}
}
