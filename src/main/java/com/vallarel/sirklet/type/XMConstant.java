/*
 * Static helpers for sticker status strings, escaping '%' and '#', and page counts.
 */
package com.vallarel.sirklet.type;

public class XMConstant {
	public static boolean isStatusSticker(String str) {
		boolean r = false;
		if (str != null && str.startsWith("#sticker_")) {
			r = true;
		}
		return r;
	}
	public static String getStatusSticker(String str) {
		String r = convertFromEsc(str);
		int l = r.length();
		try {
			// Drops the 9-character "#sticker_" marker after unescaping; shorter input returns the
			// original string.
			r = r.subSequence(9, l).toString();
		} catch(StringIndexOutOfBoundsException e) {r=str;}
		return r;
	}
	public static String convertToEsc(String inS) {
		String r = "";
		if (inS != null) {
			r = inS;
		}
	    // '%' is escaped first so the '%' in "%23" is not escaped twice.
	    return 
	    	r.replace("%", "%25").replace("#", "%23");
	}
	public static String convertFromEsc(String inS) {
		String r = "";
		if (inS != null) {
			r = inS;
		}
		return 
			r.replace("%23", "#").replace("%25", "%");
	}
	public static int calculatePage(int totalItem, int itemPerPage) {
		int r = 1;
		double countPage = (double) totalItem / itemPerPage;
				// no items still gives one page
				if (countPage ==0.0) {
					r = 1;
				} else {
					// For 25 items at 10 per page, 2.5 rounds up to 3.
					r = (int) Math.ceil(countPage);
					}
		return r;
	}
}
