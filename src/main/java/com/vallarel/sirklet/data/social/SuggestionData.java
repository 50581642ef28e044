/*
 * Plain data holder for one suggestion, marked with the JSONSerializer Root and Element
 * annotations: each public field carries an Element of its own name with required=false, including
 * a nested ProfileData.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "SuggestionData")
public class SuggestionData{
	
	@Element(name="SuggestionValue",required=false)
	public String SuggestionValue;
	@Element(name="Date",required=false)
	public String Date;
	@Element(name="Remark",required=false)
	public String Remark;
	@Element(name="SuggestionType",required=false)
	public byte SuggestionType;
	@Element(name="ProfileId",required=false)
	public int ProfileId;
	@Element(name="ProfileMutualSuggested",required=false)
	public ProfileData ProfileMutualSuggested;
	

}
