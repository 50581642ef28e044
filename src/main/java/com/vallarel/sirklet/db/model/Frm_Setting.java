/*
 * Row holder for the forum sync date and the favorite and own thread totals; unlike most sibling
 * models, it has no field marked isPK.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_Setting {

    @AnnoColumn(name="ForumSyncDate")
    public String FORUM_SYNC_DATE;

    @AnnoColumn(name="TotalFavThread")
    public int TOTAL_FAV_THREAD;

    @AnnoColumn(name="TotalOwnThread")
    public int TOTAL_OWN_THREAD;
}
