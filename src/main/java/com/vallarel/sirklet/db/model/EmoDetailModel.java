/*
 * ID is the isPK _id, alongside four String fields and three more ints, among them EMOGROUP_ID in
 * the EmoGroupID column.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class EmoDetailModel {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "Name")
    public String NAME;
    
    @AnnoColumn(name = "Picture")
    public String PICTURE;
    
    @AnnoColumn(name = "PictureLink")
    public String PICTURE_LINK;
    
    @AnnoColumn(name = "SortNumber")
    public int SORT_NUMBER;
    
    @AnnoColumn(name = "EmoGroupID")
    public int EMOGROUP_ID;
    
    @AnnoColumn(name = "LastUsedDate")
    public String LASTUSED_DATE;

}
