/*
 * Recognizes self-closing tags in forum text, such as thread links, stickers and pictures, and
 * reduces them to plain text. deformat walks each span from "<" to the next "/>", and
 * deformatMarkup picks the replacement by tag type. getValue pulls the quoted attribute values
 * used both to validate and to replace. old_clearLink handles an older, hash-delimited link form
 * separately.
 */
package com.vallarel.sirklet.util;

public class SirkletMarkup {

	///////////////////////
	// MARK UP CONSTANTS //
	///////////////////////
	public static final String MARK_THREAD_LINK = "thrd";
	public static final String MARK_STICKER = "stk";
	public static final String MARK_FORUM_PICTURE = "img";
	
	
	//////////////////////////
	// ATTRIBUTES CONSTANTS //
	//////////////////////////
	public static final String ATTR_THREAD_ID = "threadid";
	public static final String ATTR_ICON = "icon";
	public static final String ATTR_NAME = "name";
	
	///////////////////
	// STATIC METHOD //
	///////////////////
	public static final String old_clearLink(String text) {
		// Each segment runs from "#threadId=" to the next "#" and is replaced by its quoted name
		// value; a segment with no name value stays unchanged. Positions are searched in the
		// unchanged input text, while replacements go into r.
		String r = text;
		
		if (r!=null) {
			int pos_prefix = text.indexOf("#threadId=");
			int pos_suffix = text.indexOf("#", pos_prefix+1);
			
			while (true) {
				if ( pos_prefix!=-1 && pos_suffix!=-1 ) {
					String markup = r.substring(pos_prefix, pos_suffix+1);
					String markupReplacement = getValue(markup, "name");
					if (markupReplacement != null) {
						r = r.replace(markup, markupReplacement);
					}
				}
				else {
					break;
				}
				
				pos_prefix = text.indexOf("#threadId=", pos_suffix+1);
				pos_suffix = text.indexOf("#", pos_prefix+1);
			}
		}
		
		return r;
	}
	
	public static final boolean isValid_ThreadLink(String text) {
		boolean r = false;
		
		// Valid only when the text starts with the tag name, ends with "/>", and has non-empty
		// quoted threadid and name values.
		if (text.startsWith("<" + MARK_THREAD_LINK) && text.endsWith("/>")) {
			String[] checkList = new String[] {ATTR_THREAD_ID, ATTR_NAME};
			for (String s : checkList) {
				String val = getValue(text, s);
				if (val==null || val.equals("")) {
					return false;
				}
			}
			
			return true;
		}
		
		return r;
	}
	
	public static final boolean isValid_ForumPic(String text) {
		boolean r = false;
		
		if (text.startsWith("<" + MARK_FORUM_PICTURE) && text.endsWith("/>")) {
			String[] checkList = new String[] {ATTR_ICON};
			for (String s : checkList) {
				String val = getValue(text, s);
				if (val==null || val.equals("")) {
					return false;
				}
			}
			
			return true;
		}
		
		return r;
	}
	
	public static final boolean isValid_Sticker(String text) {
		boolean r = false;
		
		if (text.startsWith("<" + MARK_STICKER) && text.endsWith("/>")) {
			String[] checkList = new String[] {ATTR_ICON};
			for (String s : checkList) {
				String val = getValue(text, s);
				if (val==null || val.equals("")) {
					return false;
				}
			}
			
			return true;
		}
		
		return r;
	}
	
	public static String deformat(String text) {
		String r = text;
		
		int pos_cur=getMarkupIndex(r);
		while (pos_cur!=-1) {
			String markup=getMarkup(r, pos_cur);
			String markupReplacement = deformatMarkup(markup);
			// String.replace swaps every identical copy of this tag at once. The next search
			// starts one past the current "<", so unchanged or unknown tags are skipped, not
			// looped on.
			if ( !markup.equals(markupReplacement) ) {
				r = r.replace(markup, markupReplacement);
			}
			pos_cur=getMarkupIndex(r, pos_cur+1);
		}
		
		return r;
	}
	
	private static String deformatMarkup(String text) {
		String r = text;
		
		if (isValid_ThreadLink(r)) {
			r = SirkletMarkup.getValue(r, SirkletMarkup.ATTR_NAME);
		}
		else if (isValid_Sticker(r)) {
			r = "<STICKER>";
		}
		else if (isValid_ForumPic(r)) {
			r = SirkletMarkup.getValue(r, SirkletMarkup.ATTR_ICON);
		}
		
		return r;
	}
	
	public static String getValue(String inText, String field) {
		String r=null;
		
		String text = inText;
		
		// Matches the first occurrence of the field text anywhere, not only as an attribute name,
		// then takes the next pair of double quotes. Example: getValue("<stk icon=\"a.png\" />",
		// "icon") gives a.png. The result is null when the field or either quote is missing.
		int pos = text.indexOf(field);
		if (pos!=-1) {
			int pos_startQuote = text.indexOf("\"", field.length()+pos);
			if (pos_startQuote!=-1) {
				int pos_endQuote = text.indexOf("\"", pos_startQuote+1); //petik penutup setelah petik pembuka
				if (pos_endQuote!=-1) {
					r = text.substring(pos_startQuote+1, pos_endQuote);
				}
			}
		}
		
		return r;
	}
	
	public static int getMarkupIndex(String text, int pos) {
		int r = -1;
		
		int pos_prefix = text.indexOf("<", pos);
		// The span ends at the first "/>" after the "<", even if another "<" lies between them; a
		// "<" with no later "/>" gives -1.
		int pos_suffix = text.indexOf("/>", pos_prefix);
		
		if ( pos_prefix!=-1 && pos_suffix!=-1 ) {
			r = pos_prefix;
		}
		
		return r;
	}
	
	public static int getMarkupIndex(String text) {
		return getMarkupIndex(text, 0);
	}
	
	public static String getMarkup(String text, int pos) {
		String r=null;
		
		int pos_prefix = text.indexOf("<", pos);
		int pos_suffix = text.indexOf("/>", pos_prefix);
		
		if ( pos_prefix!=-1 && pos_suffix!=-1 ) {
			// Adds 2 so the returned markup includes "/>".
			r = text.substring(pos_prefix, pos_suffix+2);
		}
		
		return r;
	}
	
	public static String getMarkup(String text) {
		return getMarkup(text, 0);
	}
}
