/*
 * Pairs a forum category id with its name for the JSON serializer. Both elements are optional.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="CategoryData")
public class CategoryData {
    @Element(name = "CategoryId", required = false) public int CategoryId;
    @Element(name = "CategoryName", required = false) public String CategoryName;
}
