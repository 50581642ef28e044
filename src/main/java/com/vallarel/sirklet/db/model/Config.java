/*
 * Seven columns, two int and five String, are bound by @AnnoColumn names. Unlike most models here,
 * no field is flagged isPK, and the first four column names start in lower case.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Config {
    
    @AnnoColumn(name = "themeStatus")
    public int THEME_STATUS;
    
    @AnnoColumn(name = "syncStatus")
    public int SYNC_STATUS;
    
    @AnnoColumn(name = "lastDeviceInfoSendDate")
    public String LAST_DEVICEINFO_SENDDATE;
    
    @AnnoColumn(name = "lastBirthdateCheck")
    public String LAST_BIRTHDATE_CHECK;
    
    @AnnoColumn(name = "DownloadLink")
    public String DOWNLOAD_LINK;
    
    @AnnoColumn(name = "AppList")
    public String APP_LIST;
    
    @AnnoColumn(name = "AuthCode")
    public String AUTH_CODE;
}
