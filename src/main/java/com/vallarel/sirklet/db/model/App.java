/*
 * Holds one row as public fields, each tied by @AnnoColumn to a column name, with ID flagged isPK
 * on _id. Every field is an int or a String, and SQLWrapper.objToWhere accepts both types.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class App {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Title")
    public String TITLE;
    
    @AnnoColumn(name = "Icon")
    public String ICON;
    
    @AnnoColumn(name = "AppStatus")
    public int APP_STATUS;
    
    @AnnoColumn(name = "isDefaultApp")
    public int IS_DEFAULT_APP;
    
    @AnnoColumn(name = "SortNumber")
    public int SORT_NUMBER;
    
    @AnnoColumn(name = "LinkApplication")
    public String LINK_APPLICATION;
    
    @AnnoColumn(name = "LinkGooglePlay")
    public String LINK_GOOGLE_PLAY;
    
    @AnnoColumn(name = "FlagNotif")
    public int FLAG_NOTIF;
}
