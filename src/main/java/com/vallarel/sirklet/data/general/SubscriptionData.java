/*
 * Records one subscription for a profile: its id, profile id, a code, start and expiry times as
 * text, and an IsExpired flag.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "SubscriptionData")
public class SubscriptionData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "Code", required = false)
    public String Code;
    @Element(name = "StartOn", required = false)
    public String StartOn;
    @Element(name = "ExpiredOn", required = false)
    public String ExpiredOn;
    /**
     * IsExpired is stored as given and is not computed from ExpiredOn in this class.
     */
    @Element(name = "IsExpired", required = false)
    public boolean IsExpired;
}
