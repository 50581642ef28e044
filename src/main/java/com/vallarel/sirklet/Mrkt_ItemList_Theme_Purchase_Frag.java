/*
 * Lists Type 4 EmoGroup rows whose DownloadStatus is neither 0 nor 1. It uses loader
 * LOADER_PURCHASE, which is 2, and hands price type -1 to the adapter.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Build;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Mrkt_ItemList_Theme_Purchase_Frag extends Mrkt_ItemList_Theme_Frag {


    @Override
    protected int getPriceType() {
        return -1;          //ini artinya ngga dipake
    }


    @Override
    protected int getLoader() {
        return Mrkt_ItemList_Theme_Act.LOADER_PURCHASE;
    }


    @Override
    protected void getMarketItem() {

    }

    @Override
    protected String getSql() {
        // Differs from the all-items query only by the DownloadStatus <> 0 test, so rows at status
        // 0 or 1 drop out. DateEnd must still be at or after dateNow, and aliasFlag is 1 when
        // DateStart is less than this date text.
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
                + " AND EmoGroup.DownloadStatus <> 0"
                + " ORDER BY SortNumber DESC";
        return sql;
    }
}
