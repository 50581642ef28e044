/*
 * Supplies a free sticker page: price type 0, loader id LOADER_FREE, and a query. The query covers
 * type-1 groups that are not in DownloadStatus 1 and have not yet ended, whose DiamondCost equals
 * '0'.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(3)
public class Mrkt_ItemList_Sticker_Free_Frag extends Mrkt_ItemList_Sticker_Frag
{
	
	

	@Override
	protected int getPriceType() {
		
		return 0;

	}

	

	@Override
	protected int getLoader() {

		return Mrkt_ItemList_Sticker_Act.LOADER_FREE;

	}

	@Override
	protected void getMarketItem() {

	}
	
	@Override
	protected String getSql() {
		// Unlike the other sticker pages, aliasFlag is computed against getCurrentDateandTime(30)
		// rather than 15.
		String date = DateTime.getCurrentDateandTime(30);
	    // dateNow is set by the base class before this method runs.
	    String sql =
	    "SELECT EmoGroup._id AS _id," +
	    "EmoGroup.ServerId AS aliasServerId," +
	    "EmoGroup.Name AS aliasName," +
	    "EmoGroup.Icon AS aliasIcon," +
	    "EmoGroup.DownloadLink AS aliasDownloadLink," +
	    "EmoGroup.DownloadStatus AS aliasDownloadStatus," +
	    "EmoGroup.DateStart AS aliasDurationStart," +
	    "EmoGroup.DateEnd AS aliasDurationEnd, " +
	    "case when EmoGroup.DateStart < '" + date + "'  THEN 1 ELSE 0 END AS aliasFlag"
	    + ",EmoGroup.DiamondCost AS aliasDiamond FROM EmoGroup WHERE EmoGroup.DownloadStatus<>1 AND EmoGroup.Type=1 AND EmoGroup.DateEnd>="+dateNow+" AND EmoGroup.DiamondCost='0' ORDER BY SortNumber DESC";
	    return sql;
	}
}
