/*
 * Wraps a list of SettingData type and value pairs; the list is null until assigned.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "SaveSettingData")
public class SaveSettingData {
    @Element(name = "SettingDataList", required = false)
    public List<SettingData> SettingDataList;
}
