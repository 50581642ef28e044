package com.vallarel.sirklet.util;

public class Quote {
	
	//Quoted owner name
	public String quotedOwner;
	
	//Quoted comment content
	public String quotedComment;
	
	//User comment
	public String comment;
}
