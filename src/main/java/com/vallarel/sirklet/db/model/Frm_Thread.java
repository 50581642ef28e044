/*
 * Row holder for a forum thread: ids, title and content, counters, rating, status flags, sync
 * dates and sort keys, each bound to a column through AnnoColumn, with _id as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_Thread {

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "CatSubId")
    public int CATSUB_ID;

    @AnnoColumn(name = "Title")
    public String TITLE;

    @AnnoColumn(name = "Content")
    public String CONTENT;

    @AnnoColumn(name = "ViewCounter")
    public int VIEW_COUNTER;

    @AnnoColumn(name = "CommentCounter")
    public int COMMENT_COUNTER;

    /**
     * Stored as a double here, while Frm_ThreadRate keeps its Rate as an int, so copying a value
     * across needs a cast that drops the fraction.
     */
    @AnnoColumn(name = "Rate")
    public double RATE;

    @AnnoColumn(name = "ThreadStatus")
    public int THREAD_STATUS;

    @AnnoColumn(name = "FavStatus")
    public int FAV_STATUS;

    /**
     * All dates in this class are plain Strings; no parsing or format check happens here.
     */
    @AnnoColumn(name = "DateCreated")
    public String DATE_CREATED;

    @AnnoColumn(name = "DateSyncComment")
    public String DATE_SYNC_COMMENT;

    @AnnoColumn(name = "ThreadNoPage")
    public int THREAD_NO_PAGE;

    @AnnoColumn(name = "TotalCommentPage")
    public int TOTAL_COMMENT_PAGE;

    @AnnoColumn(name = "ThreadSticky")
    public int THREAD_STICKY;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "RateStatus")
    public int RATE_STATUS;

    @AnnoColumn(name = "ThreadSortDate")
    public String THREAD_SORT_DATE;

    @AnnoColumn(name = "ThreadSortCount")
    public int THREAD_SORT_COUNT;

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
}
