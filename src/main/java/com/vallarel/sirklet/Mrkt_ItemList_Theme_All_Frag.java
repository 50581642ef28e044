/*
 * Lists every Type 4 EmoGroup row not at DownloadStatus 1 whose DateEnd has not passed. It uses
 * price type 2 and loader LOADER_ALL, which is 1, through the base fragment.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Build;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Mrkt_ItemList_Theme_All_Frag extends Mrkt_ItemList_Theme_Frag {


    @Override
    protected int getPriceType() {
        return 2;
    }


    @Override
    protected int getLoader() {
        return Mrkt_ItemList_Theme_Act.LOADER_ALL;
    }


    @Override
    protected void getMarketItem() {

    }

    @Override
    protected String getSql() {
        // aliasFlag below is 1 when DateStart is less than this text. dateNow in the WHERE clause
        // is the quoted current time, which the base class sets before it calls getSql.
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
                + " ORDER BY SortNumber DESC";
        return sql;
    }
}
