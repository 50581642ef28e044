/*
 * Holds per-profile settings as ints, mostly one per ProfileData field, each under an element
 * named after the field plus Config. ProfileData keeps a list of these in ListVisibility.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ProfileVisibilityConfigData")
public class ProfileVisibilityConfigData {
	/**
	 * Every setting is an int that defaults to 0 when absent, so an unset setting and an explicit
	 * 0 read the same.
	 */
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="NickNameConfig", required=false)
	public int NickNameConfig;
	
	@Element(name="AddressConfig", required=false)
	public int AddressConfig;
	
	@Element(name="EmailConfig", required=false)
	public int EmailConfig;
	
	@Element(name="GenderConfig", required=false)
	public int GenderConfig;
	
	@Element(name="NIKConfig", required=false)
	public int NIKConfig;
	
	@Element(name="PhoneConfig", required=false)
	public int PhoneConfig;
	
	@Element(name="FullNameConfig", required=false)
	public int FullNameConfig;
	
	@Element(name="PinConfig", required=false)
	public int PinConfig;
	
	@Element(name="BirthPlaceConfig", required=false)
	public int BirthPlaceConfig;
	
	@Element(name="BirthDateConfig", required=false)
	public int BirthDateConfig;
	
	@Element(name="School1Config", required=false)
	public int School1Config;
	
	@Element(name="School2Config", required=false)
	public int School2Config;
	
	@Element(name="School3Config", required=false)
	public int School3Config;
	
	/**
	 * The element is named Location, with no Config suffix, so its JSON key differs from the
	 * pattern used by the other settings.
	 */
	@Element(name="Location", required=false)
	public int Location;
	
	/**
	 * Both the element name and the field start with a lowercase letter, so its key casing differs
	 * from the other elements.
	 */
	@Element(name="statusOnline", required=false)
	public int statusOnline;
	
	/**
	 * ForumChatStatusConfig has no same-named field in ProfileData to pair with.
	 */
	@Element(name="ForumChatStatusConfig", required=false)
	public int ForumChatStatusConfig;
	
	@Element(name="RelationStatusConfig", required=false)
	public int RelationStatusConfig;
	
}
