/*
 * Carries a file-transfer record through the JSONSerializer under the root name FileTransferData.
 * Its fields share element names with FileDownloadData, except that it has Date,
 * ThumbnailImageWidth and SentToManyProfileId, and lacks ContentType and FileTransferReferenceId.
 */
package com.vallarel.sirklet.data.security;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="FileTransferData")
public class FileTransferData {
	/**
	 * Date is held as a String, so this class does no date parsing or format checking.
	 */
	@Element(name="Date", required=false)
	public String Date;
	
	@Element(name="Description", required=false)
	public String Description;
	
	@Element(name="FileContent", required=false)
	public String FileContent;
	
	@Element(name="FileName", required=false)
	public String FileName;
	
	@Element(name="FileSize64BaseString", required=false)
	public int FileSize64BaseString;
	
	@Element(name="FileTransferState", required=false)
	public String FileTransferState;
	
	@Element(name="FileType", required=false)
	public String FileType;
	
	@Element(name="Id", required=false)
	public int Id;
	
	@Element(name="ObjectRelationId", required=false)
	public int ObjectRelationId;
	
	@Element(name="ObjectStateName", required=false)
	public String ObjectStateName;
	
	@Element(name="ProfileIdFrom", required=false)
	public int ProfileIdFrom;
	
	@Element(name="ProfileIdTo", required=false)
	public int ProfileIdTo;
	
	@Element(name="SendingBlockIndex", required=false)
	public int SendingBlockIndex;
	
	@Element(name="SendingBlockSize", required=false)
	public int SendingBlockSize;
	
	/**
	 * ThumbnailImageWidth is an int that defaults to 0 when no width is given.
	 */
	@Element(name="ThumbnailImageWidth", required=false)
	public int ThumbnailImageWidth;
	
	/**
	 * This field is typed String, while ProfileIdFrom and ProfileIdTo are ints, so its contents
	 * pass through as text.
	 */
	@Element(name="SentToManyProfileId", required=false)
	public String SentToManyProfileId;
	
}
