/*
 * Payload naming two profiles, ProfileIdBy and ProfileIdSuggested, plus a Remark and a ProfileId;
 * every field carries an Element annotation with its own name and required=false.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "SuggestionRequestData")
public class SuggestionRequestData{
	
	@Element(name="ProfileIdBy",required=false)
	public int ProfileIdBy;
	@Element(name="ProfileIdSuggested",required=false)
	public int ProfileIdSuggested;
	@Element(name="Remark",required=false)
	public String Remark;
	@Element(name="ProfileId",required=false)
	public int ProfileId;
	
	

}
