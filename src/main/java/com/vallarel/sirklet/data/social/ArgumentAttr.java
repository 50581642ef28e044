/*
 * One Field/Value pair of strings. ShareData holds a list of these under ArgumentAttrs.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ArgumentAttr")
public class ArgumentAttr {
	@Element(name="Field", required=false)
	public String Field;
	
	@Element(name="Value", required=false)
	public String Value;

}
