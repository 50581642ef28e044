package com.vallarel.sirklet.type;

/**
 * Mutable record of a file's name, thumbnail width, server function, relation, description,
 * transaction id and recipients.
 */
public class FileDetailObject {
	public String fileName;
	
	public int thumbnailWidth;
	
	public String serverFunction;
	public int objRelationId;
	public String description;
	public String txId;

	public String sendToManyProfileId;
	public int profileIdTo;
}
