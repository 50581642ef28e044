package com.vallarel.sirklet.core.connection;

/**
 * String constants naming server functions and the codes and setting values used with them,
 * grouped by area in nested classes. The nested classes are inner, not static, so before Java 16
 * they may declare static fields only if those are compile-time constants. Being constants, the
 * values are copied into every class that uses them, so changing one means recompiling its
 * callers. Callers reach a value through its nesting, as ServerFunction.Social.FOLLOW.
 */
public class ServerFunction {
	/**
	 * Account-level functions.
	 */
	public class Vallarel{
		public static final String EMAIL_VERIFIED = "EmailVerified";
		public static final String SKY_PROFILE_CHANGED = "SkyProfileChanged";
		public static final String REQUEST_VERIFICATION_EMAIL = "RequestVerificationEmail";
		public static final String EDIT_SKY_PROFILE = "EditSkyProfile";
	}
	/**
	 * Social functions. The values "Accept", "Reject" and "Cancel" here are the same strings as
	 * Group.GROUP_ACCEPT, GROUP_REJECT and GROUP_CANCEL, so a string alone does not show which
	 * class it came from. The recent update types are ints, 1 for following and 2 for friend.
	 */
	public class Social{
		public static final String VERIFY_PROFILE = "VerifyProfile";
		public static final String SEARCH_FRIEND = "SearchFriend";
		public static final String GET_TIMELINE_STATUS = "GetTimelineStatus";
		public static final String UPDATE_STATUS = "UpdateStatus";
		/** 
         * Get all contact profile via service
         */
        public static final String GET_PROFILE = "GetProfile";
        
        /** 
         * Update contact profile via service
         */
        public static final String UPDATE_PROFILE = "UpdateProfile";
        
        /** 
         * Request friend
         */
        public static final String REQUEST_CONTACT ="RequestContact";
        
        /** 
         * Confirm Contact Request
         */
        public static final String CONFIRM_CONTACT ="ConfirmContactReq";
        
        /** 
         * Get All Friend Request
         */
        public static final String GET_FRIEND_REQUEST = "GetFriendRequest";
        
        
        /** 
         * Remove this friend
         */
        public static final String REMOVE_CONTACT ="RemoveContact";
        
        /** 
         * User unfriend 
         */
        public static final String UNFRIEND = "UNFRIEND";
        
        /** 
         * Reject request 
         */
        public static final String REQUEST_REJECT = "Reject";
        
        /** 
         * cancel friend requests
         */
        public static final String REQUEST_CANCEL = "Cancel";
        
        
        /** 
         * Unrequest from pending requests
         */
		public static final String UNREQUESTTO = "UNREQUESTTO";
        
        
        /** 
         * Unrequest from confirmation friend request
         */
        public static final String UNREQUESTFROM = "UNREQUESTFROM";
        
        /** 
         * Unsuggest friend from info
         */
        public static final String UNSUGGEST = "UNSUGGEST";
        
        /** 
         * Accept Request 
         */
        public static final String REQUEST_ACCEPT ="Accept";
        
        
        /** 
         * Get friend suggestions
         */
        public static final String GET_SUGGESTION1="GetSuggestion";
        
        /** 
         * Get suggestion requests
         */
        public static final String GET_SUGGESTION_REQUEST = "GetSuggestionRequest";
        
        /** 
         * Recent update type: following
         */
        public static final int GET_RU_FOLLOWING = 1;
        
        /** 
         * Recent update type: friend
         */
        public static final int GET_RU_FRIEND = 2;
        
        /** 
         * Get All Suggestion List
         */
        public static final String SUGGESTION_REQUEST1="SuggestionRequest";
        
        /** 
         * get birthplace suggestion
         */
        public static final String GET_SUGGESTION_BIRTHPLACE = "GetSuggestionBirthPlace";
        
        /**
         *  Get Mutual Friend
         */
        public static final String GET_MUTUAL_FRIEND1 = "GetMutualFriend";
        
        /**
         * Get followers 
         */
        public static final String GET_FOLLOWERS = "GetFollowers";
        
        /**
         * Get following
         */
        public static final String GET_FOLLOWING = "GetFollowing";
        
        /** 
         * get recent updates
         */
        public static final String GET_RECENT_UPDATE = "GetRecentUpdate";
        
        /** 
         * get detail status by id 
         */
        public static final String GET_STATUS_DETAIL = "GetStatusDetail";
        
        /**
		 * Update forum chat
		 */
		public static final String UPDATE_FORUMCHAT = "UpdateForumChat";

        /**
         * Remove status from timeline
         */
        public static final String REMOVE_STATUS = "RemoveStatus";
        
        /*
         * like this status
         */
        public static final String LIKE_STATUS = "LikeStatus";
        
        /*
         * unlike this status
         */
        public static final String UNDO_LIKE_STATUS = "UndoLikeStatus";
        
        /*
         * post a status comment
         */
        public static final String COMMENTAR_STATUS = "CommentarStatus";
        
        /*
         * remove status comment
         */
        public static final String REMOVE_COMMENTAR_STATUS = "RemoveCommentarStatus";
        
        /*
         * get list of status like and comment
         */
        public static final String GET_STATUS_COMMENT_LIKE = "GetStatusCommentLike";
        
        /*
		 * Follow user 
		 */
		public static final String FOLLOW = "Follow";
		
		/*
		 * Unfollow user 
		 */
		public static final String UNFOLLOW = "Unfollow"; 
		
		/*
		 * Block user 
		 */
		public static final String BLOCK_FOLLOWER = "Blockfollower";
		
		/*
		 * UNBlock blocked user 
		 */
		public static final String UNBLOCK_FOLLOWER = "Unblockfollower";
		
		/*
		 * Get mutual suggest
		 */
		public static final String GET_SUGGESTION_MUTUAL = "GetSuggestionMutual";
		
		/*
		 * Phone number suggestion
		 */
		public static final String REG_PHONENO_SUGGEST = "Reg_PhoneNo_Suggest";
		
		/*
		 * set the phonebook list 
		 */
		public static final String ADD_PHONEBOOK = "AddPhoneBook";
		
		/*
		 * remove the phonebook list 
		 */
		public static final String REMOVE_PHONEBOOK = "RemovePhoneBook";
		
		/**
		 * Get all member in that group
		 */
		public static final String GET_ALL_GROUP_CONTACT = "GetAllGroupContact";
		
		/**
		 * create new group like unsort,nio,etc  
		 */
		public static final String CREATE_GROUP_CONTACT = "CreateNewGroupContact";
		
		/**
		 * Insert new contact to the other group
		 */
		public static final String INSERT_GROUP_CONTACT = "InsertGroupContact";
		
		/**
		 * Delete contact from group
		 */
		public static final String DELETE_CONTENT_GC = "DeleteSingleContentGC";
		
		/**
		 * Delete entire group contact
		 */
		public static final String DELETE_GROUP_CONTACT = "DeleteGroupContact";
		
		/**
		 * Update group
		 */
		public static final String UPDATE_GROUP_CONTACT = "UpdateGroupContact";
		
		/**
		 * POST TO FACEBOOK
		 */
		public static final String POST_TO_FACEBOOK = "PostToFacebook";
		
		/**
		 * update status visibility
		 */
		public static final String UPDATE_STATUS_VISIBILITY = "UpdateStatusVisibility";
		
		/**
		 * find people nearby
		 */
		public static final String SEARCH_FRIEND_NEARBY = "FindPeopleNearby";
		
		//UPDATE_PROFILE_PICTURE
		public static final String UPDATE_PROFILE_PICTURE = "UpdateProfilePicture";
		
		public static final String UPDATE_STATUS_ONLINE = "UpdateStatusOnline";
		
		/**
		 * UpdateVisibility, UpdateStatusVisibility and Chat's UpdateVisibilityChat are three
		 * different strings.
		 */
		public static final String UPDATE_VISIBILITY="UpdateVisibility";
		
		public static final String CHANGE_FRIEND_ALIAS = "ChangeFriendAlias";
		}
	/**
	 * The wallframe sort codes below are ints 0 to 3, with 0 (recently pinned) declared third, so
	 * each code must stay unique across all four.
	 */
	public class Gallery
	{
		/**
		 * Get wallframe of user gallery
		 */
		public static final String GET_WALLFRAME = "GetWallframe";
		
		/**
		 * Get own wallframe
		 */
		public static final String GET_MY_WALLFRAME = "GetMyWallframe";

		
		/*
		 * Get wallframe sort by most commented by 1 
		 */
		
		public static final int WF_SORTBY_MOSTCOMMENTED = 1;
		
		/*
		 * Get wallframe sort by most liked by 2
		 */
		
		public static final int WF_SORTBY_MOSTLIKED = 2;
		
		/*
		 * Get wallframe sort by most recent pinned by 0
		 */
		public static final int WF_SORTBY_RECENTPINNED = 0;
		
		/*
		 * Get wallframe sort by most trending by 3
		 */
		
		public static final int WF_SORTBY_MOST_TRENDING = 3;
		
		/**
		 * Add picture to wallframe
		 */
		public static final String ADD_PICTURE_TO_WALLFRAME = "AddPictureToWallframe";
		
		/**
		 * remove picture to wallframe
		 */
		public static final String REMOVE_PICTURE_WALLFRAME = "RemovePictureWallframe";

		/**
		 * bookmark
		 */
		public static final String BOOKMARK_WALLFRAME_PICTURE = "BookmarkWallframePicture";
		
		/**
		 * unbookmark
		 */
		public static final String UNBOOKMARK_WALLFRAME_PICTURE = "UnbookmarkWallframePicture";		
		
		/**
		 * get gallery bookmark 
		 */
		public static final String GET_WALLFRAME_PICTURE_BOOKMARK = "GetWallframePictureBookmark";
		
		/*
		 * Get the list of gallery from the user 
		 */
		public static final String GET_GALLERIES = "GetGalleries";
		
		/**
		 * Set the picture gallery as an gallery cover
		 */
		public static final String SET_COVER_GALLERY = "SetCoverGallery";
		
		/*
		 * Save the custom gallery 
		 */
		public static final String SAVE_PROFILE_GALLERY = "SaveProfileGallery";
		
		/**
		 * Remove gallery
		 */
		public static final String REMOVE_PROFILE_GALLERY = "RemoveProfileGallery";
		
		/**
		 * get list of pictures in the gallery
		 */
		public static final String GET_PICTURES_IN_GALLERY = "GetPicturesInGallery";
		
		/**
		 * remove the picture in the gallery
		 */
		public static final String REMOVE_PICTURE_GALLERY = "RemovePictureGallery";
		
		/**
		 * get a single picture
		 */
		public static final String GET_SINGLE_PICTURE = "GetSinglePicture";
		
		/**
		 * save picture gallery description
		 */
		public static final String SAVE_PICTURE_GALLERY = "SavePictureGallery";
		
		/**
		 * like picture gallery
		 */
		public static final String LIKE_PICTURE_GALLERY = "LikePictureGallery";
		
		/**
		 * add picture comment  Gallery
		 */
		public static final String ADD_COMMENT_PICTURE_GALLERY = "AddCommentPictureGallery";
		
		/**
		 * remove picture comment  Gallery
		 */
		public static final String REMOVE_COMMENT_PICTURE_GALLERY = "RemoveCommentPictureGallery";
		
		/**
		 * undo like picture gallery
		 */
		public static final String UNDO_LIKE_PICTURE_GALLERY = "UndoLikePictureGallery";
		
		/**
		 * move picture to gallery
		 */
		public static final String MOVE_PICTURE_GALLERY = "MovePictureGallery";
		
		/**
		 * get picture likes
		 */
		public static final String GET_PICTURE_LIKES = "GetPictureLikes";
		
		/**
		 * get picture comments
		 */
		public static final String GET_PICTURE_COMMENTS = "GetPictureComments";
	}
	/**
	 * Group functions, member roles and request types. GROUP_ACCEPT, GROUP_REJECT and GROUP_CANCEL
	 * are the short values, not the function names held in C_ACCEPT_GROUP_INVITATION,
	 * C_REJECT_GROUP_INVITATION and CANCEL_GROUP_INVITATION.
	 */
	public class Group
	{
		/*
		* get group
		*/
		public static final String GET_GROUP = "GetGroup";

		/*
		* group chat
		*/
		public static final String CHAT_GROUP = "ChatGroup";
		
		/**
		 * send push message to dummy to sync topic group contents
		 */
		public static final String DUMMY_SYNC_TOPIC_GROUP = "DummySyncTopicGroup";
		
		/**
		 * send push message to dummy to sync topic group contents 
		 */
		public static final String DUMMY_SYNC_TOPIC_GROUP_CONTENT = "DummySyncTopicGroupContent";
		
		/**
		 * Get topic contents per group
		 */
		public static final String GET_TOPIC_CONTENTS = "GetTopicContents";
		
		//ACCEPT GROUP INVITATION
		public static final String C_ACCEPT_GROUP_INVITATION = "AcceptGroupInvitation";
		
		//REJECT GROUP INVITATION
		public static final String C_REJECT_GROUP_INVITATION = "RejectGroupInvitation";
		
		//CANCEL GROUP INVITATION
		public static final String CANCEL_GROUP_INVITATION = "CancelGroupInvitation";
		
		//ACCEPT INVITATION
		public static final String GROUP_ACCEPT = "Accept";
		
		//REJECT INVITATION
		public static final String GROUP_REJECT = "Reject";
		
		//CANCEL INVITATION
		public static final String GROUP_CANCEL = "Cancel";
		
		/**
		 * Role names are upper case, unlike the mixed-case function names in this class.
		 */
		public static final String OWNER_GROUP = "OWNER";
		
		public static final String MODERATOR_GROUP = "MODERATOR";
		
		public static final String MEMBER_GROUP = "MEMBER";
		
		/**
		 * UNGROUP and UNINVITEGROUP use the same upper-case form as Social's UNFRIEND, UNREQUESTTO
		 * and UNREQUESTFROM.
		 */
		public static final String UNGROUP = "UNGROUP";
		
		public static final String UNINVITEGROUP = "UNINVITEGROUP";
		
		/** 
		 * sync group request availability
		 */
		public static final String SYNC_REQUEST_GROUP ="GetGroupRequest";
		
		/** 
         * Request to join group chat
         */
        public static final String REQUEST_GROUP ="SendGroupRequest";
		
        /** 
		 * Get topic group 
		 */
		public static final String GET_TOPIC_GROUP = "GetTopicGroup";
		
		/** 
		 * Create  topic  in the group 
		 */
		public static final String CREATE_TOPIC_GROUP = "CreateTopic";
		
		/** 
		 * Remove topic from the group 
		 */
		public static final String REMOVE_TOPIC_GROUP = "RemoveTopic";
		
		/** 
		 * update group topic
		 */
		public static final String UPDATE_TOPIC_GROUP = "UpdateTopicGroup";
		
		/** 
		 * upload Group Logo
		 */
		public static final String GROUP_LOGO = "GroupLogo";
		
		//GROUP CONFIGURATION
		public static final String GROUP_CONFIGURATION = "GroupConfiguration";
		
		//GROUP INVITATION TYPE
		public static final String GROUP_INVITATION_TYPE = "Invitation";
		
		//GROUP REQUEST TYPE
		public static final String GROUP_REQUEST_TYPE = "Request";
		
		//REMOVE MODERATOR FROM GROUP
		public static final String REMOVE_MOD = "RemoveMemberGroupRole";
		
		/** 
		 * Remove Member From Group
		 */
		public static final String REMOVE_MEMBER_GROUP ="RemoveMemberGroup";
		
		/**
		 * update group topic picture
		 */
		public static final String UPDATE_TOPIC_GROUP_PICTURE = "UpdateTopicGroupPicture";
		
		/**
		 * create group
		 */
		public static final String CREATE_GROUP = "CreateGroup";
		
		/**
		 * update Group
		 */
		public static final String UPDATE_GROUP = "UpdateGroup";
		
		/**
		 * remove  topic group contents/pictures
		 */
		public static final String REMOVE_TOPIC_GROUP_PICTURE = "RemoveTopicGroupPicture";
	
		

		/**
		 * group chat picture
		 */
		public static final String CHAT_GROUP_PICTURE = "ChatGroupPicture";
		public static final String UNDO_LIKE_GROUP_CHAT = "UndoLikeGroupChat";
		/**
		 * The value is "CreateTopicPicture", without "Group", as CREATE_TOPIC_GROUP holds
		 * "CreateTopic"; search by value, not by constant name.
		 */
		public static final String CREATE_TOPIC_GROUP_PICTURE = "CreateTopicPicture";
		
		/**
		 * Remove Group
		 */
		public static final String REMOVE_GROUP = "RemoveGroup";
		
		/**
		 * Confirm group request
		 */
		public static final String CONFIRM_GROUP = "ConfirmGroupReq";

		/**
		 * snap group 
		 */
		public static final String SNAP_GROUP = "SnapGroup";
        
		/**
		 * This is a separate function from UPDATE_GROUP; the two strings differ only by the "WPic"
		 * suffix.
		 */
		public static final String UPDATE_GROUP_W_PIC = "UpdateGroupWPic";
		
		/**
		 * Topic types and group configuration keys
		 */
		public static final int TIPE_TOPIC_CHAT=0;
		/**
		 * Topic types are ints: 0 for chat, 1 for picture.
		 */
		public static final int TIPE_TOPIC_PICTURE=1;
		/**
		 * These configuration keys hold the same text as their own constant names.
		 */
		public static final String GRP_CONFIG_CREATE_TOPIC_CHAT = "GRP_CONFIG_CREATE_TOPIC_CHAT";
		public static final String GRP_CONFIG_INVITE_FRIENDS = "GRP_CONFIG_INVITE_FRIENDS";
	}
	/**
	 * Chat functions. Several names do not match their values, for example SEND_CONFERENCE_MSG
	 * holds "SendConferenceMessage" and SNAP_CONFERENCE holds "SnapConf".
	 */
	public class Chat
	{
		/*
		 * send chat message
		 */
		public static final String SEND_MESSAGE = "SendMessage";
		
		/*
		 * send message to sirklet service 
		 */
		public static final String SEND_MESSAGE_TO_SIRKLET = "SendMessageToSirklet";
		
		/*
		 * Delete chat
		 */
		public static final String DELETE_CHAT = "DeleteChat";
		
		/*
		 * Delete single chat forum
		 */
		public static final String DELETE_CHAT_FORUM = "DeleteChatForum";
		
		/*
		 * Get chat history
		 */
		public static final String GET_CHAT_HISTORY = "GetChatHistory";
		
		/**
		 * get forum history 
		 */
		public static final String GET_FORUM_CHAT_HISTORY = "GetForumChatHistory";
		
		/*
		 * update message status
		 */
		public static final String UPDATE_MESSAGE_STATUS = "UpdateMessageStatus";
		
		/*
		 * update chat visibility
		 */
		public static final String UPDATE_VISIBILITY_CHAT = "UpdateVisibilityChat";
		
		/*
		 * snap single chat
		 */
		public static final String SNAP_SINGLE = "SnapSingle";
		
		/*
		* Create conference Group
		*/
		public static final String CREATE_CONFERENCE = "CreateConference";
		
		/*
		* Get conference
		*/
		public static final String GET_CONFERENCE = "GetConference";
		
		/*
		 * GET CONFERENCE LIST
		 */
		public static final String GET_CONFERENCE_LIST = "GetConferenceList";
		
		/*
		* add conference member
		*/
		public static final String ADD_CONFERENCE_MEMBER = "AddConferenceMember";
		
		/*
		* remove conference member
		*/
		public static final String REMOVE_CONFERENCE_MEMBER = "RemoveConferenceMember";
		
		/*
		* send conference message
		*/
		public static final String SEND_CONFERENCE_MSG = "SendConferenceMessage";    
		
		/*
		* send forum message
		*/	            
		public static final String SEND_FORUM_MESSAGE = "SendForumMessage";

		/*
		* send broadcast
		*/
		public static final String BROADCAST_MESSAGE = "SendBroadcast";
		
		/**
		 * dummy sync chat
		 */
		public static final String DUMMY_SYNC_CHAT = "DummySyncChat";
		
		/**
		 * is typing
		 */
		public static final String IS_TYPING = "IsTyping";

		/**
		 * dummy sync phonebook chat
		 */
		public static final String DUMMY_SYNC_PHONEBOOK_CHAT = "DummySyncPhonebookChat";

		/**
		 * snap conference
		 */
		public static final String SNAP_CONFERENCE = "SnapConf";
		
		/**
		 * snap forum
		 */
		public static final String SNAP_FORUM = "SnapForum";
  
    }
	/**
	 * General functions. From SETTING_LANGUAGE down, entries are setting keys and their values
	 * instead of function names.
	 */
	public class General 
	{
		/** 
         * get font
         */
        public static final String DOWNLOAD_FONT ="DownloadFont";
        
        
        /** 
         * get font image 
         */
        public static final String DOWNLOAD_FONT_IMAGE ="DownloadFontImage";

        /** 
         * get theme  
         */
        public static final String DOWNLOAD_THEME ="DownloadTheme";
        
        
        /** 
         * get theme image 
         */
        public static final String DOWNLOAD_THEME_IMAGE ="DownloadThemeImage";
        /** 
         * get wallpaper 
         */
        public static final String DOWNLOAD_WALLPAPER ="DownloadWallpaper";
        
        
        /** 
         * get wallpaper icon 
         */
        public static final String DOWNLOAD_WALLPAPER_THUMB ="DownloadWallpaperThumb";
        
        /** 
         * Get emo
         */
        public static final String GET_EMO="GetEmo";
        
        /** 
         * Get purchased emo groups
         */
        public static final String GET_PURCHASED_EMOGROUP="GetPurchasedEmoGroup";
        
        /** 
         * Get emo detail
         */
        public static final String GET_EMODETAIL="GetEmoDetail";
        
        /** 
         * Sticker Download
         */
        public static final String DOWNLOAD_STICKER="DownloadSticker";
        
        /** 
         * Get emo by type
         */
        public static final String GET_EMO_BY_TYPE="GetEmoByType";
        
        /** 
         * Emo Bookmark Controller
         */
        public static final String BOOKMARK_EMOGROUP="BookMarkDownloadedEmo";
        
        /**
         * Pairs with BOOKMARK_EMOGROUP; the values differ by the "Un" prefix and keep the capital
         * M in "BookMark".
         */
        public static final String UNBOOKMARK_EMOGROUP="UnBookMarkDownloadedEmo";
        
        /** 
         * Get boomarked emo
         */
        public static final String GET_BOOKMARK_EMOGROUP="GetBookmarkedEmo";
        
        /*
		 * Save configuration setting
		 */
		public static final String SAVE_SETTING = "SaveSetting";

		/*
		 * Get configuration setting
		 */
		public static final String GET_SETTING = "GetSetting";
		
		/*
		 * Get greeting card by name
		 */
		public static final String DOWNLOAD_GREETING_CARD = "DownloadGreetingCard";
		
		/*
		 * Get greeting card thumbnail
		 */
		public static final String DOWNLOAD_GREETING_CARD_THUMB = "DownloadGreetingCardThumb";
		
		/*
		 * Update diamond counter
		 */
		public static final String UPDATE_DIAMOND_COUNT = "UpdateDiamondCount";
		
		/**
		 * Emo group notification
		 */
		public static final String NOTIF_EMO_GROUP = "NotifEmoGroup";
		
		/**
		 * Get diamond prices
		 */
		public static final String GET_DIAMOND_PRICES = "GetDiamondPrices";
		
		/**
		 * my diamond 
		 */
		public static final String GET_MY_DIAMONDS = "GetMyDiamonds";
		
		/**
		 * get notify subscription 
		 */
		public static final String NOTIF_SUBSCRIPTION = "NotifSubscription";
		
		/**
		 * get help desk 
		 */
		public static final String GET_HELP_DESK = "GetHelpDesk";
		

		/**
		 * Get active subscription
		 */
		public static final String GET_ACTIVE_SUBSCRIPTION = "GetActiveSubscription";
		
		/**
		 * get market banners 
		 */
		public static final String GET_RANDOM_MARKET_BANNER = "GetRandomMarketBanner";
		
		/**
		 * subscription code
		 */
		public static final String SUBSCRIPTION_CODE_WIZPER = "SNC";

		/**
		 * Language setting key; its values are EN and IN.
		 */
		public static final String SETTING_LANGUAGE = "LANG";
		public static final String SETTING_LANGUAGE_EN = "EN";
		public static final String SETTING_LANGUAGE_IN = "IN";
		/**
		 * The default is a literal copy of "EN", so editing SETTING_LANGUAGE_EN leaves the default
		 * unchanged.
		 */
		public static final String SETTING_LANGUAGE_DEFAULT = "EN";
		
		/**
		 * Both notification defaults hold the same "OPEN" text as SETTING_NOTIF_BUKA.
		 */
		public static final String SETTING_NOTIFICATION_ALERT = "NOTIF_ALERT";
		public static final String SETTING_NOTIFICATION_ALERT_DEFAULT = "OPEN";
		
		public static final String SETTING_NOTIFICATION_VIBRATE = "NOTIF_VIBRATE";
		public static final String SETTING_NOTIFICATION_VIBRATE_DEFAULT = "OPEN";
		
		/**
		 * BUKA and TUTUP are values, not keys: "OPEN" and "CLOSE".
		 */
		public static final String SETTING_NOTIF_BUKA = "OPEN";
		public static final String SETTING_NOTIF_TUTUP = "CLOSE";
		
		/**
		 * FONT_STYLE and FONT are separate keys; the size values below are listed only for FONT.
		 */
		public static final String SETTING_FONT_STYLE = "FONT_STYLE";

		public static final String SETTING_FONT = "FONT";
		public static final String SETTING_FONT_SMALL = "SMALL";
		public static final String SETTING_FONT_MEDIUM = "MEDIUM";
		public static final String SETTING_FONT_LARGE = "LARGE";
		/**
		 * The default is a literal copy of SETTING_FONT_MEDIUM's text.
		 */
		public static final String SETTING_FONT_DEFAULT = "MEDIUM";
		
		public static final String SETTING_THEME = "THEME";
		/**
		 * The theme value is the string "0", not an int.
		 */
		public static final String SETTING_THEME_DEFAULT = "0";
		

		
		public static final String SETTING_DEFAULT_PAGE = "DEFAULT_PAGE";
		/**
		 * Default page values are the digit strings "1" and "2" and compare as text.
		 */
		public static final String SETTING_DEFAULT_PAGE_TERRACE = "1";
		public static final String SETTING_DEFAULT_PAGE_CHAT_LIST = "2";
		
		/**
		 * This value has no SETTING_ prefix and is mixed case like the function names.
		 */
		public static final String GPS_TRACKING = "GpsTracking";

	  
	}
	/**
	 * Security functions plus two separate sets of result codes: ints in STATUS_* and strings in
	 * STATUS_CONNECTION_*.
	 */
	public class Security
	{
		/**
		 * get notification url for messaging
		 */
		public static final String GET_NOTIF_URI = "GetNotifUri";
		public static final String CLEAN_OUTBOX = "CleanOutbox";
		public static final String GET_OUTBOX = "GetOutbox";
		public static final String DELETE_OUTBOX = "DeleteOutbox";
		public static final String VERIFYDEVICE = "VerifyDevice";
		public static final String SEND_ACK = "SendAck";
		public static final String TOKENVALIDATION = "TokenValidation";
		public static final String LOGOUT = "Logout";
		/**
		 * "Reset" is the function name; the connection code for a reset is the separate string
		 * "2".
		 */
		public static final String RESET = "Reset";
		/**
		 * The constant name differs from its value "GetUnsentOutbox".
		 */
		public static final String GET_UNSENT_DATA = "GetUnsentOutbox";
		public static final String VERIFY_USER_ONLINE_LIST = "VerifyUserOnlineList";
		public static final String UPDATE_DEVICE_INFO = "UpdateDeviceInfo";
		public static final String GET_AUTHENTICATION_CODE = "GetAuthenticationCode";
		public static final String SOFTWAREVALIDATION = "SoftwareValidation";
		public static final String FILE_TRANSFER = "FileTransfer";
		public static final String FILE_TRANSFER_DOWNLOAD = "FileTransferDownload";
		public static final String CHANGE_FILE_TRANSFER_STATE = "ChangeFileTransferState";
		
		public static final String CANCEL_OUTBOX = "CancelOutbox";

		/**
		 * Only success is positive; failure is 0, and the specific errors are negative: -1 not
		 * authorized, -2 not found, -3 session expired.
		 */
		public static final int STATUS_SUCCESS=1;
		public static final int STATUS_FAILED=0;
		public static final int STATUS_SESSION_EXPIRED=-3;
		public static final int STATUS_NOT_AUTHORIZED=-1;
		public static final int STATUS_NOT_FOUND=-2;

		/**
		 * Connection codes are strings, so they must be compared with equals, not ==. PIN_CANTIK
		 * and PRIVATE_PIN are both "9", so a received "9" cannot tell them apart, and a switch on
		 * strings can use only one of them as a case label.
		 */
		public static final String STATUS_CONNECTION_PIN_CANTIK="9";
		public static final String STATUS_CONNECTION_PRIVATE_PIN="9";
		public static final String STATUS_CONNECTION_RESET="2";
		public static final String STATUS_CONNECTION_NOT_REGISTERED = "11";
		public static final String STATUS_CONNECTION_APPVERSION_NOT_SUPPORTED = "12";
		/**
		 * WRONG_KEY and WRONG_PUBLIC_KEY are both "13".
		 */
		public static final String STATUS_CONNECTION_WRONG_KEY = "13";
		public static final String STATUS_CONNECTION_WRONG_PUBLIC_KEY = "13";
		public static final String STATUS_CONNECTION_RESET_SIRKLET= "14";
		public static final String STATUS_CONNECTION_SIRKLET_MOVED="15";
		public static final String STATUS_CONNECTION_TOKEN_INVALID="16";
		public static final String STATUS_CONNECTION_SERVER_ERROR="17";
		public static final String STATUS_CONNECTION_NOT_AUTHORIZED = "18";
		public static final String STATUS_CONNECTION_NOT_FOUND = "19";
		public static final String STATUS_CONNECTION_INVALID_PARAM = "20";
		/**
		 * MAINTENANCE and MAINTENANCE_MODE below are both "21".
		 */
		public static final String STATUS_CONNECTION_MAINTENANCE = "21";
		public static final String STATUS_CONNECTION_ALREADY_USE_OTHER_APP = "22";
		public static final String STATUS_CONNECTION_NOT_SIRKLET_VERIFIED_ACC = "23";
		/**
		 * DEVICE_BLOCK and DEVICE_BLOCKED below are both "-4", the only negative connection code.
		 */
		public static final String STATUS_CONNECTION_DEVICE_BLOCK = "-4";

		public static final String STATUS_CONNECTION_MAINTENANCE_MODE = "21";
		public static final String STATUS_CONNECTION_INVALID_SIM = "3";
		public static final String STATUS_CONNECTION_DEVICE_BLOCKED = "-4";
		/**
		 * Success here is "10", not "1" as in STATUS_SUCCESS; the string and int codes are
		 * separate sets.
		 */
		public static final String STATUS_CONNECTION_SUCCESS = "10";
		
		
		/**
		 * File transfer Protocol
		 */
		public static final String STATE_START = "START";
		/**
		 * File transfer states are upper-case words; SENT and SENDING are different states.
		 */
		public static final String STATE_PAUSE = "PAUSE";
		public static final String STATE_CONTINUE = "CONTINUE";
		public static final String STATE_SENT = "SENT";
		public static final String STATE_SENDING = "SENDING";
		public static final String STATE_FINISH = "FINISH";
		public static final String STATE_CANCEL = "CANCEL";
		
		/**
		 * Notification 
		 */
		public static final String SENT_FILE = "SENTFILE";
		
		/**
		 * Logging
		 */
		public static final String LOG = "LOG";
		
		/**
		 * SNAP FAIL
		 */
		public static final String SNAP_FAIL = "SNAPFAIL";
		
		
	}
	/**
	 * Forum functions and the int codes for forum items and forum kinds.
	 */
	public class Forum
	{
		/*
		 * get forum location 
		 */
		public static final String GET_FORUM_LOCATION= "GetForumLocation";

		/*
		 * get forum
		 */
		public static final String GET_FORUM= "GetForum";
		
		/*
		 * get main forum
		 */
		public static final String GET_MAIN_FORUM = "GetMainForum";
		
		/*
		 * SEARCH_FORUM general 
		 */
		public static final String SEARCH_FORUM = "SearchForum";
		
		/*
		 * SEARCH_COMMENT general 
		 */
		public static final String SEARCH_COMMENT = "SearchComment";
		
		/*
		 * SEARCH_FORUM SORT BY UP general 
		 */
		public static final String SORT_FORUM = "SortUpForum";
		
		/*
		 * SEARCH_FORUM FJB general 
		 */
		public static final String SEARCH_FORUM_FJB = "SearchForumFJB";
		
		/*
		 * Rate this forum general 
		 */
		public static final String RATE_FORUM = "RateForum";
		
		
		/*
		 * Report this forum general 
		 */
		public static final String REPORT_FORUM = "ReportForum";
		/**
		 * ReportForumComment is a separate function from ReportForum.
		 */
		public static final String REPORT_FORUM_COMMENT = "ReportForumComment";
		
		
		/*
		 * Save forum
		 */
		public static final String SAVE_FORUM = "SaveForum";

		/*
		 * Validate whether the user is blocked
		 */
		public static final String VALIDATE_USER_BLOCKED = "ValidateUserBlocked";
		
		/*
		 * Save Forum Comment 
		 */
		public static final String SAVE_COMMENT = "SaveComment";
		
		////////////////////////////////FORUM JUAL BELI/////////////////////////////////////////
		public static final int ITEM_STATUS_AVAILABLE = 1;

		/**
		 * Item status: 1 available, 0 sold out.
		 */
		public static final int ITEM_STATUS_SOLD_OUT = 0;
		
		/**
		 * Item condition runs 1 to 3: new, second, refurbish.
		 */
		public static final int ITEM_CONDITION_NEW = 1;
		
		public static final int ITEM_CONDITION_SECOND = 2;
		
		public static final int ITEM_CONDITION_REFURBISH = 3;
		
		/**
		 * SALE_FORUM and BUY_FORUM reuse the same 1 and 2 as GENERAL_FORUM and FJB_FORUM, so an
		 * int alone does not say which set it belongs to.
		 */
		public static final int SALE_FORUM = 1;
		
		public static final int BUY_FORUM = 2;
		
		public static final int GENERAL_FORUM = 1;
		
		public static final int FJB_FORUM = 2;
		

		
		
		public static final String DELETE_FAVOURITE_THREAD = "DeleteFavouriteThread";
		public static final String GET_FAVOURITE_THREAD = "GetFavouriteThread";
		public static final String SAVE_FAVOURITE_THREAD = "SaveFavouriteThread";
		public static final String FOLLOW_FORUM_COMMENT = "FollowForumComment";
		/**
		 * "UnFollowForumComment" has a capital F, unlike Social's "Unfollow".
		 */
		public static final String UNFOLLOW_FORUM_COMMENT = "UnFollowForumComment";

		/**
		 * These two values are upper case with underscores, matching their constant names, unlike
		 * the other Forum function names.
		 */
		public static final String GET_SEARCH_GENERAL_FORUM = "GET_SEARCH_GENERAL_FORUM";
		
		public static final String GET_SEARCH_FJB_FORUM = "GET_SEARCH_FJB_FORUM";
		
	
		
	}
	
}
