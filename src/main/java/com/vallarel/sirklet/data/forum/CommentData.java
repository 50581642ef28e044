/*
 * Holds one forum comment: its id, text and thread, the author's profile with name, username,
 * status and picture, a distance, files and moderation fields, plus PageIndex and PageSize for
 * paging. All elements are optional, and omitted ones keep their Java defaults.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name = "CommentData")
public class CommentData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "Comment", required = false)
    public String Comment;
    @Element(name = "ProfileId",required = false)
    public int ProfileId;
    @Element(name = "ThreadId", required = false)
    public int ThreadId;

    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "ReportCount", required = false)
    public int ReportCount;
    /**
     * Named like a flag but typed int, so the payload carries a number rather than true or false.
     */
    @Element(name = "IsFavouriteThread", required = false)
    public int IsFavouriteThread;
    @Element(name = "ProfileName",required = false)
    public String ProfileName;
    @Element(name = "ProfileActiveStatus", required = false)
    public int ProfileActiveStatus;
    @Element(name = "DistanceType", required = false)
    public String DistanceType;
    /**
     * Distance is a double paired with the DistanceType string just above it, and the two are set
     * separately.
     */
    @Element(name = "Distance", required = false)
    public double Distance;
    @Element(name = "ListFile", required = false)
    public List<FileTransferData> ListFile;
    /**
     * A single FileTransferData object, unlike ListFile, which holds a list of them.
     */
    @Element(name = "ProfileCreatorPicture", required = false)
    public FileTransferData ProfileCreatorPicture;
    @Element(name = "CreatorOnlineStatus", required = false)
    public int CreatorOnlineStatus;
    @Element(name = "ForumChatStatus", required = false)
    public int ForumChatStatus;
    @Element(name = "ThreadName", required = false)
    public String ThreadName;
    @Element(name = "Remark", required = false)
    public String Remark;

    @Element(name = "Username", required = false)
    public String Username;

    @Element(name = "BlockedEndDate", required = false)
    public String BlockedEndDate;

    /**
     * Also an int rather than a boolean, like IsFavouriteThread.
     */
    @Element(name = "IsProfileCreatorVerified", required = false)
    public int IsProfileCreatorVerified;

    @Element(name = "PageIndex", required = false)
    public int PageIndex;
    @Element(name = "PageSize", required = false)
    public int PageSize;
}
