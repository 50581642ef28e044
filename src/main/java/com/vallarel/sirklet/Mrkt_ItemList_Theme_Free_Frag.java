/*
 * Lists Type 4 EmoGroup rows whose DiamondCost equals the text '0'. It uses price type 0 and
 * loader LOADER_FREE, which is -1.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Build;

import com.vallarel.sirklet.support.DateTime;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Mrkt_ItemList_Theme_Free_Frag extends Mrkt_ItemList_Theme_Frag {

    @Override
    protected int getPriceType() {
        return 0;
    }


    @Override
    protected int getLoader() {
        return Mrkt_ItemList_Theme_Act.LOADER_FREE;
    }


    @Override
    protected void getMarketItem() {

    }

    @Override
    protected String getSql() {

        // Same query as the all-items fragment plus the DiamondCost='0' test. Rows must also have
        // a DownloadStatus other than 1 and a DateEnd at or after the quoted dateNow set by the
        // base class, and aliasFlag is 1 when DateStart is less than this date text.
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
                + " AND EmoGroup.DiamondCost='0'"
                + " ORDER BY SortNumber DESC";
        return sql;
    }
}
