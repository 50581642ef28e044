/*
 * Holds the criteria for a friend search plus paging values. Every criterion is a String, even
 * ones such as gender, birth date, relation status and online state that ProfileData keeps as int,
 * byte or String.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="SearchFriendData")
public class SearchFriendData {
	/**
	 * Each Param field stays null when not set, so the request can leave any criterion out.
	 */
	@Element(name="NickNameParam", required=false)
	public String NickNameParam;
	
	@Element(name="EmailParam", required=false)
	public String EmailParam;
	
	@Element(name="PhoneParam", required=false)
	public String PhoneParam;
	
	@Element(name="AddressParam", required=false)
	public String AddressParam;
	
	@Element(name="FullNameParam", required=false)
	public String FullNameParam;
	
	@Element(name="PinParam", required=false)
	public String PinParam;
	
	@Element(name="IdentityNumberParam", required=false)
	public String IdentityNumberParam;
	
	@Element(name="LocationParam", required=false)
	public String LocationParam;
	
	/**
	 * The element name isOnlineParam begins lowercase, unlike the other Param elements.
	 */
	@Element(name="isOnlineParam", required=false)
	public String isOnlineParam;
	
	@Element(name="School1Param", required=false)
	public String School1Param;
	
	@Element(name="School2Param", required=false)
	public String School2Param;
	
	@Element(name="School3Param", required=false)
	public String School3Param;
	
	@Element(name="PriorityParam", required=false)
	public String PriorityParam;
	
	@Element(name="BirthPlaceParam", required=false)
	public String BirthPlaceParam;
	
	/**
	 * BirthDateParam is held as text, so no date format is checked here.
	 */
	@Element(name="BirthDateParam", required=false)
	public String BirthDateParam;
	
	@Element(name="RelationStatusParam", required=false)
	public String RelationStatusParam;
	
	@Element(name="IdentityTypeParam", required=false)
	public String IdentityTypeParam;
	
	@Element(name="MutualFriendsParam", required=false)
	public String MutualFriendsParam;
	
	/**
	 * PageIndex and PageSize are the only int fields here, and both default to 0 when unset.
	 */
	@Element(name="PageIndex", required=false)
	public int PageIndex;
	
	@Element(name="PageSize", required=false)
	public int PageSize;
	
	@Element(name="IsFriendParam", required=false)
	public String IsFriendParam;
	
	/**
	 * GenderParam is a String, while ProfileData.Gender is an int, so comparing them needs a
	 * conversion.
	 */
	@Element(name="GenderParam", required=false)
	public String GenderParam;
 
}
