/*
 * Holds one notification's date, short message, type, identifier and server function.
 */
package com.vallarel.sirklet.core.connection;

public class NotifData {
	public String Date;
	public String ShortMessage;
	public String Type;
	public String ID;
	public String ServerFunction;
}
