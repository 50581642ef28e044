package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

/*
 * 
 * @SyncPhonebook  
 * 		#IsDeleteFirst - Whether the old phonebook is deleted first.
 * 		#Numbers - The PhoneNumbers. Strings [array].
 * 
 * 
 */


@Root(name = "PhoneBookData")
public class SyncPhonebook{
	/**
	 * The root is named PhoneBookData, not the class name. Numbers stays null unless assigned.
	 */
	@Element(name="IsDeleteFirst",required=false)
	public boolean IsDeleteFirst;
	@Element(name="Numbers",required=false)
	public String[] Numbers;
}
