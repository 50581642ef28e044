/*
 * Holds the main profile record for the JSONSerializer. UserData nests it as Profile, and
 * GroupContactData lists it in ListContact. In turn it nests a list of ProfileVisibilityConfigData
 * under ListVisibility and a VisibilityChatData under Visibility, so serializing it walks those
 * objects too.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name="ProfileData")
public class ProfileData {
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="NickName", required=false)
	public String NickName;
	
	@Element(name="Phone", required=false)
	public String Phone;
	
	@Element(name="Gender", required=false)
	public int Gender;
	
	@Element(name="Email", required=false)
	public String Email;
	
	@Element(name="Address", required=false)
	public String Address;
	
	@Element(name="BirthPlace", required=false)
	public String BirthPlace;
	
	@Element(name="BirthDate", required=false)
	public String BirthDate;
	
	@Element(name="SchoolName1", required=false)
	public String SchoolName1;
	
	@Element(name="SchoolName2", required=false)
	public String SchoolName2;
	
	@Element(name="SchoolName3", required=false)
	public String SchoolName3;
	
	@Element(name="Location", required=false)
	public String Location;
	
	/**
	 * RelationStatus is a byte ranging from -128 to 127. It reads 0 when unset.
	 */
	@Element(name="RelationStatus", required=false)
	public byte RelationStatus;
	
	@Element(name="IdentityType", required=false)
	public String IdentityType;
	
	@Element(name="IdentityNumber", required=false)
	public String IdentityNumber;
	
	@Element(name="FullName", required=false)
	public String FullName;
	
	@Element(name="Alias", required=false)
	public String Alias;
	
	@Element(name="NIK", required=false)
	public String NIK;
	
	@Element(name="Pin", required=false)
	public String Pin;
	
	@Element(name="OnlineStatus", required=false)
	public int OnlineStatus;
	
	/**
	 * IsVerified, IsFollowing and IsFollower are primitive booleans, so a record without them
	 * reads false, the same as an explicit false.
	 */
	@Element(name="IsVerified", required=false)
	public boolean IsVerified;
	
	@Element(name="UserId", required=false)
	public int UserId;
	
	/**
	 * ListVisibility is null until assigned. Readers must check for null before iterating.
	 */
	@Element(name="ListVisibility", required=false)
	public List<ProfileVisibilityConfigData> ListVisibility;
	
	@Element(name="ActiveStatus", required=false)
	public int ActiveStatus;
	
	@Element(name="IsFollowing", required=false)
	public boolean IsFollowing;
	
	/**
	 * ProfilePicture is a String, while ProfilePictureContent holds raw bytes in a byte array. The
	 * two are separate elements, and either can be set without the other.
	 */
	@Element(name="ProfilePicture", required=false)
	public String ProfilePicture;
	
	@Element(name="ProfilePictureContent", required=false)
	public byte[] ProfilePictureContent;
	
	/**
	 * TotalFollowers and TotalFollowings default to 0, which an unset value shares with a real
	 * count of zero.
	 */
	@Element(name="TotalFollowers", required=false)
	public int TotalFollowers;
	
	@Element(name="TotalFollowings", required=false)
	public int TotalFollowings;
	
	@Element(name="IsFollower", required=false)
	public boolean IsFollower;
	
	/**
	 * RecentID is an int that defaults to 0 when absent.
	 */
	@Element(name="RecentID", required=false)
	public int RecentID;
	
	@Element(name="StatusUpdate", required=false)
	public String StatusUpdate;
	
	@Element(name="PasswordTwitter", required=false)
	public String PasswordTwitter;
	
	@Element(name="AccountFb", required=false)
	public String AccountFb;
	
	@Element(name="PasswordFb", required=false)
	public String PasswordFb;
	
	@Element(name="AccountTwitter", required=false)
	public String AccountTwitter;
	
	@Element(name="TypeUpdate", required=false)
	public int TypeUpdate;
	
	/**
	 * Visibility stays null unless a VisibilityChatData is assigned.
	 */
	@Element(name="Visibility", required=false)
	public VisibilityChatData Visibility;
	
}
