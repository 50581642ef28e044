/*
 * Describes one shared item: a type, title, application name, date, picture name, two info strings
 * and a list of Field/Value pairs.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name="ShareData")
public class ShareData {
	/**
	 * IsHasPic is a primitive boolean, so it reads false when absent.
	 */
	@Element(name="IsHasPic", required=false)
	public boolean IsHasPic;
	
	@Element(name="Type", required=false)
	public int Type;
	
	@Element(name="Title", required=false)
	public String Title;
	
	/**
	 * ArgumentAttrs is null until assigned, so code reading it must check for null before
	 * iterating.
	 */
	@Element(name="ArgumentAttrs", required=false)
	public List<ArgumentAttr> ArgumentAttrs;
	
	@Element(name="ApplicationName", required=false)
	public String ApplicationName;
	
	@Element(name="Date", required=false)
	public String Date;
	
	@Element(name="PictureName", required=false)
	public String PictureName;
	
	@Element(name="Info1", required=false)
	public String Info1;
	
	@Element(name="Info2", required=false)
	public String Info2;
}
