/*
 * Two-column row that pairs a MutualId with a Pid; it has no isPK field.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_MutualDetail {

    @AnnoColumn(name = "MutualId")
    public int MUTUAL_ID;

    @AnnoColumn(name = "Pid")
    public int PID;
}
