/*
 * Supplies a premium sticker page: price type 1, loader id LOADER_PREMIUM, and a query. The query
 * covers type-1 groups that are not in DownloadStatus 1 and have not yet ended, whose DiamondCost
 * is above 0, sorted by SortNumber descending.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(3)
public class Mrkt_ItemList_Sticker_Premium_Frag extends Mrkt_ItemList_Sticker_Frag {

    @Override
    protected int getPriceType() {

        return 1;

    }

    @Override
    protected int getLoader() {

        return Mrkt_ItemList_Sticker_Act.LOADER_PREMIUM;

    }

    @Override
    protected void getMarketItem() {
    }

    @Override
    protected String getSql() {
        String date = DateTime.getCurrentDateandTime(15);
        // Matches the All page query except for the DiamondCost> 0 filter. dateNow is filled in by
        // the base class before getSql is called.
        String sql = "SELECT EmoGroup._id AS _id," + "EmoGroup.ServerId AS aliasServerId,"
                + "EmoGroup.Name AS aliasName,"
                + "EmoGroup.Icon AS aliasIcon,"
                + "EmoGroup.DownloadLink AS aliasDownloadLink,"
                + "EmoGroup.DownloadStatus AS aliasDownloadStatus,"
                + "EmoGroup.DateStart AS aliasDurationStart,"
                + "EmoGroup.DateEnd AS aliasDurationEnd, "
                + "case when EmoGroup.DateStart < '" + date + "'  THEN 1 ELSE 0 END AS aliasFlag"
                + ",EmoGroup.DiamondCost AS aliasDiamond FROM EmoGroup WHERE EmoGroup.DownloadStatus<>1"
                + " AND EmoGroup.Type=1"
                + " AND EmoGroup.DateEnd>=" + dateNow
                + " AND EmoGroup.DiamondCost> 0 ORDER BY SortNumber DESC";
        return sql;
    }

}
