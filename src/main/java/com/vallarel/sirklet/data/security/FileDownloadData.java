/*
 * Carries one file record, or one block of it, through the project's JSONSerializer under the root
 * name FileDownloadData. Every element is marked required=false.
 */
package com.vallarel.sirklet.data.security;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="FileDownloadData")
public class FileDownloadData {
	@Element(name="ContentType", required=false)
	public int ContentType;
	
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
	
	/**
	 * Id, ObjectRelationId and the other int ids default to 0 when never assigned, so this class
	 * alone cannot tell a real 0 from a missing value.
	 */
	@Element(name="Id", required=false)
	public int Id;
	
	@Element(name="ObjectRelationId", required=false)
	public int ObjectRelationId;
	
	/**
	 * The text fields, such as ObjectStateName, stay null until they are set. Callers reading them
	 * must expect null.
	 */
	@Element(name="ObjectStateName", required=false)
	public String ObjectStateName;
	
	@Element(name="ProfileIdFrom", required=false)
	public int ProfileIdFrom;
	
	@Element(name="ProfileIdTo", required=false)
	public int ProfileIdTo;
	
	@Element(name="Description", required=false)
	public String Description;
	
	@Element(name="FileTransferReferenceId", required=false)
	public int FileTransferReferenceId;
	
	/**
	 * SendingBlockIndex and SendingBlockSize are plain ints. An unset record reads as block index
	 * 0 with size 0.
	 */
	@Element(name="SendingBlockIndex", required=false)
	public int SendingBlockIndex;
	
	@Element(name="SendingBlockSize", required=false)
	public int SendingBlockSize;
}
