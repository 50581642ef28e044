/*
 * Defines a list fragment for EmoGroup rows of Type 1. The price type is -1, the loader id is 2,
 * the item fetch hook does nothing, and the query filters rows by download status and end date.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Build;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Mrkt_ItemList_Sticker_Purchase_Frag extends Mrkt_ItemList_Sticker_Frag {

	@Override
	protected int getPriceType(){
		return -1;
	}
	
	@Override
	protected int getLoader() {
		return 2;
	}

	@Override
	protected void getMarketItem(){
		
	}
	
	@Override
	protected String getSql() {
		String date = DateTime.getCurrentDateandTime(30);
		
		// Rows pass only if DownloadStatus is neither 1 nor 0 and DateEnd is at or after the
		// inherited dateNow. aliasFlag is 1 when DateStart is less than the date text computed
		// above.
		String sql = "SELECT "
				+ "EmoGroup._id AS _id,"
				+ "EmoGroup.ServerId AS aliasServerId,"
				+ "EmoGroup.Name AS aliasName,"
				+ "EmoGroup.Icon AS aliasIcon,"
				+ "EmoGroup.DownloadLink AS aliasDownloadLink,"
				+ "EmoGroup.DownloadStatus AS aliasDownloadStatus,"
				+ "EmoGroup.DateStart AS aliasDurationStart,"
				+ "EmoGroup.DateEnd AS aliasDurationEnd,"
                + " case when EmoGroup.DateStart < '"+date+"' "
                + " THEN 1 ELSE 0 END AS aliasFlag,"
				+ "EmoGroup.DiamondCost AS aliasDiamond"
				+ " FROM EmoGroup"
				+ " WHERE EmoGroup.DownloadStatus<>1"
				+ " AND EmoGroup.Type=1"
				+ " AND EmoGroup.DateEnd>="+dateNow
				+ " AND EmoGroup.DownloadStatus <> 0"
					+ " ORDER BY SortNumber DESC";
		return sql;
	}
}
