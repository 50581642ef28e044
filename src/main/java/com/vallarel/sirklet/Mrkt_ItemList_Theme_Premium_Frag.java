/*
 * Lists Type 4 EmoGroup rows whose DiamondCost is greater than 0. It uses price type 1 and loader
 * LOADER_PREMIUM, which is -1.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Build;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Mrkt_ItemList_Theme_Premium_Frag extends Mrkt_ItemList_Theme_Frag {


    @Override
    protected int getPriceType() {
        return 1;
    }


    @Override
    protected int getLoader() {
        return Mrkt_ItemList_Theme_Act.LOADER_PREMIUM;
    }

    @Override
    protected void getMarketItem() {

    }

    @Override
    protected String getSql() {

        // Same query as the all-items fragment plus DiamondCost> 0, which compares with a number,
        // unlike the free list's text '0'. Rows also need a DownloadStatus other than 1 and a
        // DateEnd at or after dateNow, and aliasFlag is 1 when DateStart is less than this date
        // text.
        String date = DateTime.getCurrentDateandTime(15);

        String sql = "SELECT "
                + "EmoGroup._id AS _id,"
                + "EmoGroup.ServerId AS aliasServerId,"
                + "EmoGroup.Name AS aliasName,"
                + "EmoGroup.Icon AS aliasIcon,"
                + "EmoGroup.DownloadLink AS aliasDownloadLink,"
                + "EmoGroup.DownloadStatus AS aliasDownloadStatus,"
                + "EmoGroup.DateStart AS aliasDurationStart,"
                + "EmoGroup.DateEnd AS aliasDurationEnd,"
                + " case when EmoGroup.DateStart < '" + date + "' "
                + " THEN 1 ELSE 0 END AS aliasFlag,"
                + "EmoGroup.DiamondCost AS aliasDiamond"
                + " FROM EmoGroup"
                + " WHERE EmoGroup.DownloadStatus<>1"
                + " AND EmoGroup.Type=4"
                + " AND EmoGroup.DateEnd>=" + dateNow
                + " AND EmoGroup.DiamondCost> 0"
                + " ORDER BY SortNumber DESC";
        return sql;
    }
}
