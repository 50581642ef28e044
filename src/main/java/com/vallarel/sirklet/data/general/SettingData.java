/*
 * Holds one setting as a pair of strings, Type and Value, with no validation of either.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "SettingData")
public class SettingData {
    @Element(name = "Type", required = false)
    public String Type;

    @Element(name = "Value", required = false)
    public String Value;
}
