/*
 * Parses comment text that opens with a quote tag naming another comment's server id. It resolves
 * that tag into a Quote holding the reply text, the quoted comment's text and its owner's
 * nickname, read from the local database. When the quoted comment is missing, both quoted fields
 * stay null. When only the owner is missing, Ctrl_Social.checkUserProfile runs on a background
 * thread and quotedOwner stays null for this call.
 */
package com.vallarel.sirklet.util;

import android.content.Context;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;

public class QuoteManipulator {

	public static final String prefix = "[q commentId=\"";
	public static final String suffix = "\" /]";
	public static final String example = prefix + "3273" + suffix;
	
	/**
	 * Assumes the text starts with the prefix. The example constant yields 3273; a missing suffix
	 * or a non-numeric id yields 0, which getQuote treats as no quote.
	 */
	private static int getQuotedCommentId(String text) {
		int cid = 0;
		
		int start = prefix.length();
		int end = text.indexOf(suffix, start);
		
		try {
			String str_cid = text.substring(start, end);
			cid = Integer.parseInt(str_cid);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		return cid;
	}
	
	public static Quote getQuote(final Context context, String text) {
		Quote r = null;
		
		int cid = getQuotedCommentId(text);
		if (cid != 0) {
			r = new Quote();
			
			try {
				// The reply is everything after the first suffix.
				String comment = text.substring( text.indexOf(suffix) + suffix.length(), text.length() );
				r.comment = comment;
			}
			catch ( IndexOutOfBoundsException e ) {
				r.comment = text;
			}
			
			//get quoted comment
			DBAccess dba = new DBAccess(context);
			final Frm_ThreadComment comment = dba.query_byServerID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), cid);
			if (comment==null) { //comment not found locally
				new Thread() {
					@Override
					public void run() {
					}
				}.start();
			}
			else {
				r.quotedComment = cleanContent(comment.COMMENT_CONTENT);
				
				//get owner
				UserAll user = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, comment.PID);
				if (user==null) { //owner not found locally, fetch the profile
					new Thread() {
						@Override
						public void run() {
							Ctrl_Social.checkUserProfile(context, comment.PID);
						}
					}.start();
				}
				else {
					r.quotedOwner = user.NICK_NAME;
				}
			}
		}
		
		return r;
	}
	
	/**
	 * Drops everything up to and including the first quote tag, so quoting a reply shows its own
	 * text and not its tag. If a prefix has no suffix after it, only the text before the prefix is
	 * dropped.
	 */
	private static String cleanContent(String content) {
		String r = content;
		
		int start=0;
		if (r.indexOf(prefix) != -1) { //clean content
			start=r.indexOf(prefix);
			if (r.indexOf(suffix, start) != -1) {
				start=r.indexOf(suffix, start);
				start += suffix.length();
			}
		}
		
		r = r.substring(start);
		
		return r;
	}
}
