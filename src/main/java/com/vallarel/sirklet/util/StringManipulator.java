package com.vallarel.sirklet.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers for search results: keyword lookup, highlighting and preview clips built from words
 * split on single spaces.
 */
public class StringManipulator {
	public final static int MAX_CLIP = 4;
	public final static int WORD_RADIUS = 2;
	public final static String CLIP_DELIMITER = "...";
	public final static String SPACE = " ";
	public final static String HIGHLIGHT_COLOR = "#F7A124";

	/**
	 * replace character at i with string strrep in string str
	 */
	public static String replaceChar(String str, int i, String strrep) {

		// An index outside the string returns str unchanged; a null str throws.
		if(i < 0 || i>=str.length()) return str;

		String res=str.substring(0,i);
		res += strrep;
		// Example: replaceChar("abc", 1, "XY") gives "aXYc".
		res += str.substring(i+1,str.length());

		return res;

	}

	/**
	 * highlight striing str given search query q
	 * 'q' can contain multiple keywords separated by SPACE
	 */
	public static Spannable highlightResult(String str, String q) {
		SpannableString strSpan = new SpannableString(str);
		// Lowercasing both sides makes the first lookup case-insensitive; the query is split into
		// keywords on single spaces.
		String[] keywords = q.toLowerCase().split(SPACE);
		int indexStrSpan = indexOf(str.toLowerCase(), keywords);

		String tempString = str;
		// strSpan.length() - tempString.length() is where tempString starts inside str, so adding
		// it turns a position in the remaining tail into a position in the full string.
		while(indexStrSpan != -1) {
			int matchLen = matchLength(tempString.toLowerCase(), indexStrSpan, keywords);
			if(matchLen == 0) break;
			// highlight color
			strSpan.setSpan(new ForegroundColorSpan(Color.parseColor(HIGHLIGHT_COLOR)), 
					strSpan.length() - tempString.length() + indexStrSpan,
					strSpan.length() - tempString.length() + indexStrSpan + matchLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// truncate string to next portion of string
			tempString = str.substring( 
					strSpan.length() - tempString.length() + indexStrSpan + matchLen, 
					str.length() );

			indexStrSpan = indexOf(tempString.toLowerCase(), keywords);
		}

		return strSpan;
	}

	private static int matchLength(String str, int at, String[] keywords) {
		int len = 0;
		for(String k : keywords) {
			if(str.startsWith(k, at) && k.length() > len) len = k.length();
		}
		return len;
	}
	/*
	 * return result preview of string str given search query q
	 */
	public static String searchResultPreview(String str, String q) {
		String result = null;

		String[] pages = str.split(SPACE);
		String[] keywords = q.toLowerCase().split(SPACE);

		int clipFound = 0;
		// Stops after MAX_CLIP matching words. Returns null when no word matches.
		for(int i=0; i < pages.length && clipFound < MAX_CLIP; ++i) {
			if(indexOf(pages[i].toLowerCase(), keywords) != -1) {
				if(result == null) result = "";
				++clipFound;

				// build clip string
				String clip = pages[i];
				int center = i;
				boolean isLeftEnd = false;
				boolean isRightEnd = false;

				// add previous words
				int wl = 0;
				// Takes up to WORD_RADIUS words before the match; running past the first word
				// marks the left end.
				for(int j=i-1; i-j<=WORD_RADIUS; --j) {
					if(j == -1) {
						isLeftEnd = true;
						break;
					}
					// maintain the word order in the clip
					clip = pages[j] + SPACE + clip;
					++wl;
				}

				// add trailing words
				int wr = 0, wn = WORD_RADIUS*2 - wl;

				// The right side gets the words the left side did not use, up to WORD_RADIUS*2 in
				// total; with 1 left word, up to 3 right words are added.
				for(int j=i+1; j<pages.length && j-i<=wn; ++j) {
					if(j == pages.length) { 
						isRightEnd=true;
						break; 
					}
					// add space
					clip += SPACE + pages[j]; 
					++wr;
					if(indexOf(pages[j], keywords) != -1) {
						// Moving i onto a keyword found among the trailing words keeps the outer
						// loop from starting another clip on that word.
						i = j;
					}
				}

				// check whether we need to add more words from left
				// only do this when not enough right words added
				if(wr < WORD_RADIUS && i > WORD_RADIUS) {
					for(int j=center-wl-1; j>=0 && wl+wr <= MAX_CLIP; --j, ++wl) {
						if(j == -1) {
							isLeftEnd=true;
							break;
						}
						// maintain the word order in the clip
						clip = pages[j] + SPACE + clip;
					}
				}

				// add delimiter
				if(!isLeftEnd && result.equals("")) {
					// Only the first clip gets a leading delimiter, and only when it does not
					// start at the first word.
					clip = CLIP_DELIMITER + clip;
				}
				if(!isRightEnd) {
					clip += CLIP_DELIMITER;
				}

				result += clip;

			}
		}

		return result;
	}

	/**
	 * search for keywords in a text str
	 * return position of the first keyword found
	 */
	public static final int indexOf(String str, String[] keywords) {
		int i=-1, tempi;
		for(int j=0; j<keywords.length; ++j) {
			tempi = str.indexOf(keywords[j]);
			if(i == -1 || ( tempi != -1 && i > tempi ) ) {
				i = tempi;
			}
		}
		return i;
	}
}
