/*
 * Query parameters for suggestions: paging by PageSize and PageIndex, a byte SuggestionType and a
 * ProfileId, all declared as optional elements of the SuggestionQueryData root.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "SuggestionQueryData")
public class SuggestionQueryData{
	
	@Element(name="PageSize",required=false)
	public int PageSize;
	@Element(name="PageIndex",required=false)
	public int PageIndex;
	@Element(name="SuggestionType",required=false)
	public byte SuggestionType;
	@Element(name="ProfileId",required=false)
	public int ProfileId;
	

}
