/*
 * Sixteen @AnnoColumn fields, eight int and eight String, with ID flagged isPK on _id. DATE_START
 * and DATE_END keep their dates as Strings.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class EmoGroupModel {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Name")
    public String NAME;
    
    @AnnoColumn(name = "Description")
    public String DESCRIPTION;
    
    @AnnoColumn(name = "Type")
    public int TYPE;
    
    /**
     * ICON_LINK is stored in the DownloadLink column, while DOWNLOAD_LINK2 uses DownloadLink2.
     * Queries must go by these column names, not by the field names.
     */
    @AnnoColumn(name = "DownloadLink")
    public String ICON_LINK;
    
    @AnnoColumn(name = "Icon")
    public String ICON;
    
    @AnnoColumn(name = "DateStart")
    public String DATE_START;
    
    @AnnoColumn(name = "DateEnd")
    public String DATE_END;
    
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "CreatedBy")
    public String CREATED_BY;
    
    @AnnoColumn(name = "DownloadStatus")
    public int DOWNLOAD_STATUS;
    
    @AnnoColumn(name = "SortNumber")
    public int SORT_NUMBER;
    
    @AnnoColumn(name = "DownloadLink2")
    public String DOWNLOAD_LINK2;
    
    @AnnoColumn(name = "DiamondCost")
    public int DIAMOND_COST;
    
    /**
     * Stored apart from SortNumber, so the two sort values are held independently.
     */
    @AnnoColumn(name = "EmoLocalSort")
    public int EMO_LOCAL_SORT;
    
    @AnnoColumn(name = "FlagNewContent")
    public int FLAG_NEW_CONTENT;
}
