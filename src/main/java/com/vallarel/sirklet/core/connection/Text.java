/*
 * Holds a single optional string that the JSONSerializer annotations map under the name "Text".
 */
package com.vallarel.sirklet.core.connection;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="Text")
public class Text{
	
	@Element(name="Text", required = false)
	public String Text;

}
