/*
 * Holds one forum thread or listing as exchanged with the JSON serializer: ids for itself, its
 * category, location, forum and sub-forum, creator details and picture, counts, dates kept as
 * strings, attached files, flags, item sale fields and rating fields. Every element is optional,
 * so an omitted int or double reads as 0, a boolean as false, and a string, list or picture as
 * null.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name="ForumData")
public class ForumData {
    /**
     * Id is distinct from ForumId and SubForumId below, and each is set on its own.
     */
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "CategoryId", required = false)
    public int CategoryId;
    @Element(name = "LocationId", required = false)
    public int LocationId;
    @Element(name = "ForumId", required = false)
    public int ForumId;
    /**
     * A byte, so its values are limited to -128 to 127.
     */
    @Element(name = "Type", required = false)
    public byte Type;
    /**
     * This date and the ones below are plain strings; this class enforces no format, so the client
     * must parse them itself.
     */
    @Element(name = "LastReportDate", required = false)
    public String LastReportDate;
    @Element(name = "ReportCount", required = false)
    public int ReportCount;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    /**
     * An int used like a flag, whereas IsHotThread and IsSticky are typed boolean, so the two
     * kinds are read differently.
     */
    @Element(name = "IsRequestAlreadyRate", required = false)
    public int IsRequestAlreadyRate;
    @Element(name = "ProfileCreatorPicture", required = false)
    public FileTransferData ProfileCreatorPicture;
    @Element(name = "SubForumName", required = false)
    public String SubForumName;
    @Element(name = "SubForumId", required = false)
    public int SubForumId;
    @Element(name = "ProfileCreatorName", required = false)
    public String ProfileCreatorName;
    @Element(name = "ProfileCreatorId" ,required = false)
    public int ProfileCreatorId;
    @Element(name = "ProfileCreatorActiveStatus", required = false)
    public int ProfileCreatorActiveStatus;
    @Element(name = "CreatorUsername", required = false)
    public String CreatorUsername;
    @Element(name = "CommentCount", required = false)
    public int CommentCount;
    @Element(name = "ViewCounter", required = false)
    public int ViewCounter;
    @Element(name = "Name", required = false)
    public String Name;
    @Element(name = "Description", required = false)
    public String Description;
    /**
     * A double distance, paired with the DistanceType string further down.
     */
    @Element(name = "Distance", required = false)
    public double Distance;
    @Element(name = "LastReadDate", required = false)
    public String LastReadDate;
    @Element(name = "SortDate", required = false)
    public String SortDate;
    @Element(name = "UpdatedTime", required = false)
    public String UpdatedTime;
    @Element(name = "LastCommentDate", required = false)
    public String LastCommentDate;
    @Element(name = "ListFile", required = false)
    public List<FileTransferData> ListFile;
    @Element(name = "DistanceType", required = false)
    public String DistanceType;
    /**
     * True booleans, so an omitted element reads as false.
     */
    @Element(name = "IsHotThread", required = false)
    public boolean IsHotThread;
    @Element(name = "IsSticky", required = false)
    public boolean IsSticky;
    @Element(name = "CreatorOnlineStatus", required = false)
    public int CreatorOnlineStatus;
    @Element(name = "ForumChatStatus", required = false)
    public int ForumChatStatus;
    /**
     * SaleOrBuy, ItemStatus and ItemCondition are plain ints with no range checked here, while
     * ItemPrice is a double.
     */
    @Element(name = "SaleOrBuy", required = false)
    public int SaleOrBuy;
    @Element(name = "Sort", required = false)
    public int Sort;
    @Element(name = "ItemStatus", required = false)
    public int ItemStatus;
    @Element(name = "ItemCondition", required = false)
    public int ItemCondition;
    @Element(name = "ItemPrice", required = false)
    public double ItemPrice;
    @Element(name = "IsProfileCreatorVerified", required = false)
    public int IsProfileCreatorVerified;
    @Element(name = "ForumName", required = false)
    public String ForumName;
    /**
     * Carried as a Base64 string rather than as a FileTransferData object like
     * ProfileCreatorPicture.
     */
    @Element(name = "FileIconBase64String", required = false)
    public String FileIconBase64String;
    /**
     * Rate is a double, while RateValue and CountUserRate are ints, so only Rate can hold a
     * fractional value.
     */
    @Element(name = "Rate", required = false)
    public double Rate;
    @Element(name = "RateValue", required = false)
    public int RateValue;
    @Element(name = "Remark", required = false)
    public String Remark;
    @Element(name = "BlockedEndDate" , required = false)
    public String BlockedEndDate;
    @Element(name = "CountUserRate" , required = false)
    public int CountUserRate;
}
