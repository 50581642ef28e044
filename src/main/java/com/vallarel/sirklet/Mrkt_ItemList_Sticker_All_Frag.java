/*
 * Supplies the All page of the sticker market: price type 2, loader id LOADER_ALL, and a query.
 * The query covers type-1 groups that are not in DownloadStatus 1 and have not yet ended, with
 * highest SortNumber first, and includes their dates and DiamondCost.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(3)
public class Mrkt_ItemList_Sticker_All_Frag extends Mrkt_ItemList_Sticker_Frag
{

    @Override
    protected int getPriceType() {

        // Passed to Mrkt_Sticker_Adapter by the base onCreateView.
        return 2;

    }

    @Override
    protected int getLoader() {

        return Mrkt_ItemList_Sticker_Act.LOADER_ALL;

    }

    @Override
    protected void getMarketItem() {

    }

    @Override
    protected String getSql() {
        // dateNow comes from the base class, which sets it in onCreateView before calling getSql.
        String date = DateTime.getCurrentDateandTime(15);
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
                + " ORDER BY SortNumber DESC";
        return sql;
    }
}
