/*
 * Holds one follow entry for the JSONSerializer: a profile's id, name, photo, flags and statuses,
 * plus the paging values and requesting profile id.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="FollowData")
public class FollowData {
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	/**
	 * IsVerified and IsBlocked are primitive booleans, so a missing value reads false.
	 */
	@Element(name="IsVerified", required=false)
	public boolean IsVerified;
	
	@Element(name="Name", required=false)
	public String Name;
	
	@Element(name="IsBlocked", required=false)
	public boolean IsBlocked;
	
	@Element(name="PageSize", required=false)
	public int PageSize;
	
	@Element(name="PageIndex", required=false)
	public int PageIndex;
	
	/**
	 * OnlineStatus and ActiveStatus are ints here, while ProfileOnlineStatusData keeps its Status
	 * as a byte. Copying between the two needs a cast.
	 */
	@Element(name="OnlineStatus", required=false)
	public int OnlineStatus;
	
	@Element(name="RequestProfileId", required=false)
	public int RequestProfileId;
	
	@Element(name="ActiveStatus", required=false)
	public int ActiveStatus;
	
	@Element(name="Photo", required=false)
	public String Photo;
	
}
