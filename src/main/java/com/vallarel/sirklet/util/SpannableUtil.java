/*
 * Builds styled text for views: counters led by inline icons, red trade labels, prices with
 * dot-grouped digits, and optional sticky or bookmark markers. Each icon covers a one-character
 * placeholder with an ImageSpan. TextUtils.concat joins the pieces and keeps their spans. Labels
 * come from string arrays, the theme manager or the local database, and unmatched codes or ids
 * give empty text.
 */
package com.vallarel.sirklet.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_Location;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Location;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.OthersSupport;

public class SpannableUtil {

	private static final int ICON_HEIGHT = 25;
	
	public static SpannableString getSpanIcon(Drawable drw) {
		// The character "a" only carries the ImageSpan over index 0 to 1, which draws the drawable
		// in its place.
		SpannableString r = new SpannableString("a");
		
		// setBounds changes the passed drawable itself. The height is fixed at 25 pixels, and the
		// width comes from ActionController.getResizeW for that height.
		drw.setBounds(0, 0, ActionController.getResizeW(drw, ICON_HEIGHT), ICON_HEIGHT);
		
		ImageSpan is = new ImageSpan(drw, ImageSpan.ALIGN_BASELINE);
		r.setSpan(is, 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return r;
	}
	
	public static SpannableString getSpanIcon(Drawable drw, final int height) {
		SpannableString r = new SpannableString("a");
		
		// Scales the requested height by 1.2 and truncates, so height 20 gives 24 and height 15
		// gives 18.
		int i = (int) (height*1.20);
		drw.setBounds(0, 0, ActionController.getResizeW(drw, i), i);
		
		ImageSpan is = new ImageSpan(drw, ImageSpan.ALIGN_BASELINE);
		r.setSpan(is, 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return r;
	}
	
	public static CharSequence like(SetupView sv, final int likeCount, final int likeStatus) {
		SpannableString iconLike;
		
		// Status 1 shows the like icon; any other value shows the unlike icon.
		if (likeStatus == 1) {
			iconLike = getSpanIcon(sv.getThemeManager().getDrawable("dicon_like"));
		}
		else {
			iconLike = getSpanIcon(sv.getThemeManager().getDrawable("dicon_unlike"));
		}

		return TextUtils.concat(iconLike, " ", String.valueOf(likeCount));
	}
	
	public static CharSequence view(SetupView sv, final int viewCount) {
		SpannableString r = getSpanIcon(sv.getThemeManager().getDrawable("dicon_viewer"));
		return TextUtils.concat(r, " ", String.valueOf(viewCount));
	}

	public static CharSequence comment(SetupView sv, final int commentCount) {
		SpannableString r = getSpanIcon(sv.getThemeManager().getDrawable("dicon_comment_normal"));
		return TextUtils.concat(r, " ", String.valueOf(commentCount));
	}
	
	public static CharSequence frm_fjbInfo(Context context, int mode, String catSub, int condition, int price) {
		SpannableString sMode = fjb_format(context, mode);
		SpannableString sSubCat = new SpannableString( "(" + OthersSupport.convertCategoryInForumList(catSub) + ")" );
		SpannableString sCond = fjb_condition(context, condition);
		SpannableString sPrice = fjb_price(context, price);
		
		// Gives mode, the sub-category in parentheses, condition and price, separated by single
		// spaces; empty pieces still keep their spaces.
		CharSequence r = TextUtils.concat(sMode, " ", sSubCat, " ", sCond, " ", sPrice);
		
		return r;
	}
	
	public static SpannableString fjb_format(Context context, int mode) {
		String[] arrMode = context.getResources().getStringArray(R.array.FJB_Tujuan);
		
		SpannableString sMode =  new SpannableString("");
		// Mode 1 maps to the first array entry and mode 2 to the second; other values leave the
		// label empty.
		if (mode == 2) {
			sMode = new SpannableString( arrMode[1] );
		}
		else if (mode == 1) {
			sMode = new SpannableString( arrMode[0]);
		}
		
		// 0xFFFF0000 is opaque red in ARGB.
		sMode.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, sMode.length(), Spanned.SPAN_POINT_MARK);
		
		return sMode;
	}
	
	public static SpannableString fjb_condition(Context context, int condition) {
		String[] arrCondition = context.getResources().getStringArray(R.array.FJB_Kondisi);
		
		SpannableString sCond = new SpannableString("");
		// Codes 1 to 3 map to array entries 0 to 2; any other code gives empty text.
		if ( condition == 1 ) {
			sCond = new SpannableString( arrCondition[0] );
		}
		else if ( condition == 2 ) {
			sCond = new SpannableString( arrCondition[1] );
		}
		else if ( condition == 3 ) {
			sCond = new SpannableString( arrCondition[2] );
		}
		
		sCond.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, sCond.length(), Spanned.SPAN_POINT_MARK);
		
		return sCond;
	}
	
	public static SpannableString fjb_price(Context context, int price) {
		SpannableString sPrice = new SpannableString( convertToIDR(price) );
		return sPrice;
	}
	
	public static String convertToIDR(int price) {
		// Example: 1500000 gives "IDR 1.500.000".
		return "IDR" + " " + getReadableNumberFormat(price);
	}
	
	public static String getReadableNumberFormat(int number) {
		String num = number + "";
		String res = "";
		
		int length = num.length();
		// Walks the digits from right to left and puts a dot before each third digit counted from
		// the right, except the leftmost digit. Example: 1234567 gives 1.234.567, and 123456 gives
		// 123.456 because n equals length at its leading digit.
		for (int i = length - 1; i >= 0; i--) {
			int n = num.length() - i;
			res = num.charAt(i) + res;
			if (n != length && n % 3 == 0) res = "." + res;
		}
		
		return res;
	}
	
	public static SpannableString fjb_location(Context context, int locId) {
		DBAccess dba = new DBAccess(context);
		// Opens a new DBAccess on each call; an unknown id leaves the label empty.
		Frm_Location loc = dba.query_byID(Frm_Location.class, new Tbl_Frm_Location().getUri(), locId);
		
		SpannableString sLoc = new SpannableString("");
		if (loc != null) {
			sLoc = new SpannableString(loc.NAME);
		}
		
		return sLoc;
	}

	public static SpannableString frm_sticky(Context context, int stickyState) {
		SpannableString r;
		
		// Only state 1 shows the sticky icon, which comes from app resources, not the theme
		// manager.
		if (stickyState == 1) {
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.sticky));
		}
		else {
			r = new SpannableString(""); 
		}
		
		return r;
	}
	
	public static SpannableString wf_bookmark(SetupView sv, int bmState) {
		SpannableString r;
		
		if (bmState == 1) {
			r = getSpanIcon(sv.getThemeManager().getDrawable("dicon_wf_bookmark"));
		}
		else {
			r = new SpannableString("");
		}
		
		return r;
	}
}
